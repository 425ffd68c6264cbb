package br.com.branelia.presentation.base.view.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter backed by a list held in data. setData keeps the given list itself, so
 * later changes through the adapter are made on that list.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<T> data = new ArrayList<>();

    protected OnItemClickListener<T> onItemClickListener;

    public abstract boolean validateData();

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public void addEntity(T entity) {
        data.add(entity);
        notifyItemInserted(data.size() - 1);
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnItemClickListener<T> {
        void onItemClickListener(@NonNull View view, @NonNull T item);
    }
}
