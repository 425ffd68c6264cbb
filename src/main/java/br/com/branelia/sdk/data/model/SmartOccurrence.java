/*
 * Models an occurrence exchanged as JSON through Gson: where and when it was raised, its service
 * type, victim flag and battery, plus fields filled only from JSON such as the decoded address,
 * state, images and messages. One constructor builds the report with location and type; the other
 * builds one carrying breathing, responding and extra text. Fields the chosen constructor skips
 * stay null until read from JSON or, for id, set through setId.
 */
package br.com.branelia.sdk.data.model;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.branelia.sdk.data.type.ServiceType;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("unused")
public class SmartOccurrence implements Serializable {

    @SerializedName("occurrence_id")
    private String id;

    @SerializedName("service_type")
    private String serviceType;

    @SerializedName("lat")
    private Double lat;

    @SerializedName("lng")
    private Double lng;

    @SerializedName("victim")
    private Boolean victim;

    @SerializedName("address_decoded")
    private String address;

    /**
     * Battery is kept as a string here, unlike the Integer in SmartEvent.
     */
    @SerializedName("battery")
    private String battery;

    @SerializedName("date")
    private String date;

    @SerializedName("is_breathing")
    private Boolean isBreathing;

    @SerializedName("is_responding")
    private Boolean isResponding;

    @SerializedName("extras")
    private String extras;

    @SerializedName("state_type")
    private String stateType;

    @SerializedName("images")
    private List<SmartImage> images;

    @SerializedName("messages")
    private List<SmartMessage> messages;

    public SmartOccurrence(Double lat, Double lng, String serviceType, Boolean victim, String battery, String date) {
        this.lat = lat;
        this.lng = lng;
        this.serviceType = serviceType;
        this.victim = victim;
        this.battery = battery;
        this.date = date;
    }

    public SmartOccurrence(Boolean isBreathing, Boolean isResponding, String extras) {
        this.isBreathing = isBreathing;
        this.isResponding = isResponding;
        this.extras = extras;
    }

    public String getId() {
        return id;
    }

    public ServiceType getServiceType() {
        // serviceType holds a number as text and is converted through ServiceType.fromInt; null or
        // non-numeric text throws NumberFormatException from Integer.valueOf.
        return ServiceType.fromInt(Integer.valueOf(serviceType));
    }

    public boolean isVictim() {
        // Unboxes victim, so it throws NullPointerException when victim is null, as on an instance
        // built by the second constructor; getVictim returns the Boolean itself.
        return victim;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public String getStateType() {
        return stateType;
    }

    public Boolean getVictim() {
        return victim;
    }

    public String getBattery() {
        return battery;
    }

    @Nullable
    public Date getDate() {
        // No time zone is set here, so the dd-MM-yyyy HH:mm:ss text is read in the device's
        // default zone; malformed text yields null.
        @SuppressLint("SimpleDateFormat") DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
        try {
            return formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public Boolean isBreathing() {
        // A missing value counts as true, so a null isBreathing reads as yes; isResponding below
        // does the same.
        return isBreathing != null ? isBreathing : true;
    }

    public Boolean isResponding() {
        return isResponding != null ? isResponding : true;
    }

    public String getExtras() {
        return extras;
    }

    public List<SmartImage> getImages() {
        return images;
    }

    public List<SmartMessage> getMessages() {
        return messages;
    }

    public String getAddress() {
        return address;
    }
}
