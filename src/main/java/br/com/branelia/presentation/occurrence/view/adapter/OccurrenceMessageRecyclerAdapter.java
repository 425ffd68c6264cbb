/*
 * Shows an occurrence's messages as a list, each row showing the message text and its creation
 * time. Each row is inflated from one layout, and each bind reads the item at its position from
 * the base adapter's data list. The SmartMessage's date is formatted as day/month/year plus
 * 24-hour time in the device's locale and time zone.
 */
package br.com.branelia.presentation.occurrence.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.branelia.R;
import br.com.branelia.presentation.base.view.adapter.BaseRecyclerAdapter;
import br.com.branelia.sdk.data.model.SmartMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Occurrence messages RecyclerView Adapter
 */
public class OccurrenceMessageRecyclerAdapter extends BaseRecyclerAdapter<SmartMessage, OccurrenceMessageRecyclerAdapter.ViewHolder>
{
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType)
    {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_item_occurrence_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position)
    {
        // As with images, position indexes directly into data, so the list must already contain
        // that index.
        holder.bind(data.get(position));
    }

    @Override
    public boolean validateData()
    {
        return false;
    }

    class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView message;
        private TextView messageDateTime;

        ViewHolder(View itemView)
        {
            super(itemView);

            message = itemView.findViewById(R.id.message_text_view);
            messageDateTime = itemView.findViewById(R.id.message_date_text_view);
        }

        /**
         * The parameter shadows the field: this.message is the TextView, message the data item.
         * getCreatedAt must not return null, since the formatter needs a date.
         */
        void bind(SmartMessage message)
        {
            this.message.setText(message.getMessage());
            this.messageDateTime.setText(timeDateTextFormattedFromDate(message.getCreatedAt()));
        }

        /**
         * HH gives a 24-hour clock and every two-letter field is zero-padded, so 9:03 in the
         * evening prints as 21:03 and the fifth day of a month as 05.
         */
        @NonNull
        private String timeDateTextFormattedFromDate(@NonNull Date date)
        {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
            // The default zone is read on each call, so a change of device time zone appears on
            // the next bind.
            simpleDateFormat.setTimeZone(TimeZone.getDefault());
            return simpleDateFormat.format(date);
        }
    }
}
