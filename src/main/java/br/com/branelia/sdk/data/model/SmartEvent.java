/*
 * Models one reported sample of location, speed, battery level, type and sensor readings,
 * serialized by Gson. Only type can change after construction, and no shown code assigns id.
 * getCreatedDateAt turns the date string into a Date, read as UTC with the day first.
 */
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

@SuppressWarnings("WeakerAccess")
public class SmartEvent implements Serializable {

    /**
     * Without SerializedName, Gson uses the field name "id"; no constructor or setter assigns it.
     */
    private Long id;

    @SerializedName("lat")
    private Double lat;

    @SerializedName("lng")
    private Double lng;

    @SerializedName("velocity")
    private Double velocity;

    @SerializedName("battery")
    private Integer battery;

    @SerializedName("type")
    private String type;

    @SerializedName("date")
    private String date;

    @SerializedName("timestamp")
    private String timestamp;

    @SerializedName("sensors")
    private List<SmartSensor> sensors;

    public SmartEvent(Double lat, Double lng, Double velocity, Integer battery, String type, String date, String timestamp, List<SmartSensor> sensors) {
        this.lat = lat;
        this.lng = lng;
        this.velocity = velocity;
        this.battery = battery;
        this.type = type;
        this.date = date;
        this.timestamp = timestamp;
        this.sensors = sensors;
    }

    public Long getId() {
        return id;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public Double getVelocity() {
        return velocity;
    }

    public Integer getBattery() {
        return battery;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    @Nullable
    public Date getCreatedDateAt() {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe; the pattern
        // expects day, month, four-digit year, then time.
        @SuppressLint("SimpleDateFormat") DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
        // The string carries no zone, so it is read as UTC rather than the device zone.
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            // Malformed text yields null after the stack trace prints; only ParseException is
            // caught here.
            return null;
        }
    }

    public List<SmartSensor> getSensors() {
        return sensors;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
