package br.com.branelia.sdk.data.model;

import android.annotation.SuppressLint;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A trip as the server lists it: its id, its creation date and, when asked for, its events.
 */
public class SmartTripList implements Serializable {

    @SerializedName("trip_id")
    private String tripId;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("events")
    private List<SmartEvent> events;

    public String getTripId() {
        return tripId;
    }

    /**
     * Parses createdAt as day-month-year with 24-hour time, read as UTC, like SmartEvent. Returns
     * null when the text does not match the pattern.
     */
    @Nullable
    public Date getCreatedDateAt() {
        @SuppressLint("SimpleDateFormat") DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return formatter.parse(createdAt);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<SmartEvent> getEvents() {
        return events;
    }
}
