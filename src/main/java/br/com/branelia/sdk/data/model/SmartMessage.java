package br.com.branelia.sdk.data.model;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@SuppressWarnings("WeakerAccess")
public class SmartMessage implements Serializable {
    @SerializedName("createdAt")
    private String createdAt;

    @SerializedName("message")
    private String message;

    /**
     * The constructor sets only the text; createdAt comes from the JSON key createdAt.
     */
    public SmartMessage(@NonNull String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Tries the space-separated form first, then the ISO form with milliseconds and a literal Z;
     * both are read as UTC. Returns null if neither matches or no date was set.
     */
    public Date getCreatedAt() {
        if (createdAt == null)
            return null;

        Date date = getDate("yyyy-MM-dd HH:mm:ss");

        if(date != null)
            return date;

        return getDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    }

    @Nullable
    private Date getDate(@NonNull String format) {
        @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat(format,
                Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            return dateFormat.parse(createdAt);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }


}
