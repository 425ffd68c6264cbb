/*
 * Shows a list of trips in a RecyclerView with the newest first. setData sorts the incoming list
 * by creation date before handing it to the base adapter, and onCreateViewHolder inflates one row
 * per item. Each ViewHolder shows the trip's creation date and passes row clicks, with the trip,
 * to the base adapter's onItemClickListener.
 */
package br.com.branelia.presentation.trip.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.branelia.R;
import br.com.branelia.presentation.base.view.adapter.BaseRecyclerAdapter;
import br.com.branelia.sdk.data.model.SmartTripList;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TripRecyclerAdapter extends BaseRecyclerAdapter<SmartTripList, TripRecyclerAdapter.ViewHolder> {

    @NonNull
    @Override
    public TripRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_trip, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // data is the list stored by super.setData, which is already sorted, so position 0 is the
        // newest trip.
        viewHolder.bind(data.get(position));
    }

    @Override
    public void setData(List<SmartTripList> data) {

        // newest trips first
        Collections.sort(data, new Comparator<SmartTripList>() {
            public int compare(SmartTripList o1, SmartTripList o2) {
                // o2 is compared against o1 to get descending order: a later date compares greater
                // and so sorts earlier.
                return o2.getCreatedDateAt().compareTo(o1.getCreatedDateAt());
            }
        });

        super.setData(data);
    }

    @Override
    public boolean validateData() {
        return false;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView date;
        private TextView points;
        private View container;

        ViewHolder(View container) {
            super(container);

            this.container = container;

            points = container.findViewById(R.id.item_points);
            date = container.findViewById(R.id.item_date);

        }

        void bind(final SmartTripList item) {

            date.setText(timeTextFormattedFromDate(item.getCreatedDateAt()));

            // A new listener is set on each bind because a recycled row is bound to a different
            // item. onItemClickListener is read at click time, so a listener set after binding
            // still receives clicks.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClickListener(view, item);
                    }
                }
            });

        }

        @NonNull
        private String timeTextFormattedFromDate(@NonNull Date date) {
            // A new formatter is built on every call. The pattern gives day-month-year and 24-hour
            // hours:minutes, in the device's locale and time zone as they are when bind runs.
            SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
            dateFormatter.setTimeZone(TimeZone.getDefault());
            return dateFormatter.format(date);
        }
    }
}
