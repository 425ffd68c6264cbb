/*
 * Holds the sync, location tracking, trip and crash tuning values that Gson reads from JSON under
 * the serialized names, exposed only through getters. With no setters or constructor, each value
 * comes only from deserialization, and a key missing from the JSON leaves its field at the Java
 * default of false or 0. The class also carries whatever SmartCode holds, and it is Serializable
 * so a whole settings object can be passed or stored in one piece.
 */
package br.com.branelia.sdk.data.model;

import br.com.branelia.sdk.common.SmartCode;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SmartPlayerSettings extends SmartCode implements Serializable {

    /**
     * The two sync flags are independent booleans, so any of the four on/off combinations can
     * arrive from the JSON.
     */
    @SerializedName("syncWifi")
    private boolean syncWifi;

    @SerializedName("sync3g")
    private boolean sync3g;

    @SerializedName("syncTime")
    private int syncTime;

    @SerializedName("trackingOn")
    private boolean trackingOn;

    /**
     * Tracking has two interval and distance pairs, one for on trip and one for off trip; the
     * getters return each pair unchanged and leave the choice between them to callers.
     */
    @SerializedName("trackingTimeOnTrip")
    private int trackingTimeOnTrip;

    @SerializedName("trackingMinDistanceOnTrip")
    private int trackingMinDistanceOnTrip;

    @SerializedName("trackingTimeOffTrip")
    private int trackingTimeOffTrip;

    @SerializedName("trackingMinDistanceOffTrip")
    private int trackingMinDistanceOffTrip;

    /**
     * Both standards are doubles rather than ints, so the JSON can carry fractional thresholds; a
     * missing key yields 0.0.
     */
    @SerializedName("breakingStandard")
    private double breakingStandard;

    @SerializedName("crashStandard")
    private double crashStandard;

    /**
     * None of the delays or speed triggers below is range-checked here, so a zero or negative
     * value from the JSON reaches callers as is.
     */
    @SerializedName("stopTripDelayTime")
    private int stopTripDelayTime;

    @SerializedName("crashEventValidateDelay")
    private int crashEventValidateDelay;

    @SerializedName("crashMonitoringDelay")
    private int crashMonitoringDelay;

    @SerializedName("crashEventSpeedTrigger")
    private int crashEventSpeedTrigger;

    @SerializedName("crashCurrentSpeedTrigger")
    private int crashCurrentSpeedTrigger;

    @SerializedName("tripStartSpeedTrigger")
    private int tripStartSpeedTrigger;

    @SerializedName("tripStopSpeedTrigger")
    private int tripStopSpeedTrigger;

    @SerializedName("locationAccuracy")
    private int locationAccuracy;

    public boolean isTrackingOn() {
        return trackingOn;
    }

    public boolean isSyncWifi() {
        return syncWifi;
    }

    public boolean isSync3g() {
        return sync3g;
    }

    public int getSyncTime() {
        return syncTime;
    }

    public int getTrackingMinDistanceOffTrip() {
        return trackingMinDistanceOffTrip;
    }

    public int getTrackingTimeOffTrip() {
        return trackingTimeOffTrip;
    }

    public int getTrackingMinDistanceOnTrip() {
        return trackingMinDistanceOnTrip;
    }

    public int getTrackingTimeOnTrip() {
        return trackingTimeOnTrip;
    }

    public double getBreakingStandard() {
        return breakingStandard;
    }

    public double getCrashStandard() {
        return crashStandard;
    }

    public int getStopTripDelayTime() {
        return stopTripDelayTime;
    }

    public int getCrashEventValidateDelay() {
        return crashEventValidateDelay;
    }

    public int getCrashMonitoringDelay() {
        return crashMonitoringDelay;
    }

    public int getCrashEventSpeedTrigger() {
        return crashEventSpeedTrigger;
    }

    public int getCrashCurrentSpeedTrigger() {
        return crashCurrentSpeedTrigger;
    }

    public int getTripStartSpeedTrigger() {
        return tripStartSpeedTrigger;
    }

    public int getTripStopSpeedTrigger() {
        return tripStopSpeedTrigger;
    }

    public int getLocationAccuracy() {
        return locationAccuracy;
    }
}
