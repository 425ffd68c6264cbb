/*
 * Shows an occurrence's images as a list, each row holding one image view that Glide fills from
 * the SmartImage's image source. Each row is inflated from one layout, and each bind reads the
 * item at the given position from the base adapter's data list.
 */
package br.com.branelia.presentation.occurrence.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.branelia.R;
import br.com.branelia.presentation.base.view.adapter.BaseRecyclerAdapter;
import br.com.branelia.sdk.data.model.SmartImage;

import com.bumptech.glide.Glide;

/**
 * Occurrence images RecyclerView Adapter
 */
public class OccurrenceImageRecyclerAdapter extends BaseRecyclerAdapter<SmartImage, OccurrenceImageRecyclerAdapter.ViewHolder>
{
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType)
    {
        // The row is inflated unattached (attachToRoot false) because RecyclerView adds it to the
        // parent itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_item_occurrence_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position)
    {
        // position indexes straight into data, so data must hold at least position + 1 items when
        // RecyclerView binds.
        holder.bind(data.get(position));
    }

    @Override
    public boolean validateData()
    {
        return false;
    }

    class ViewHolder extends RecyclerView.ViewHolder
    {
        private View container;
        private ImageView image;

        ViewHolder(View container)
        {
            super(container);
            this.container = container;

            image = container.findViewById(R.id.occurrence_image_view);
        }

        /**
         * The parameter shadows the field: this.image is the ImageView, image the data. Glide
         * loads asynchronously, and targeting the view replaces any earlier load for it when a
         * recycled row is rebound.
         */
        void bind(SmartImage image)
        {
            Glide.with(this.image.getContext())
                    .load(image.getImage())
                    .into(this.image);
        }
    }
}
