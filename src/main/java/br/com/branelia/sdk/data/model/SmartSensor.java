/*
 * Carries one sample of three-axis accelerometer and three-axis gyroscope readings, each set with
 * its own timestamp string, in the JSON shape that Gson reads and writes.
 */
package br.com.branelia.sdk.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SmartSensor implements Serializable {

    /**
     * The axis values are boxed Float, so an object made by the empty constructor, or parsed from
     * JSON that lacks a key, holds null rather than 0.
     */
    @SerializedName("accx")
    private Float accx;

    @SerializedName("accy")
    private Float accy;

    @SerializedName("accz")
    private Float accz;

    @SerializedName("gyrox")
    private Float gyrox;

    @SerializedName("gyroy")
    private Float gyroy;

    @SerializedName("gyroz")
    private Float gyroz;

    @SerializedName("timestamp_acc")
    private String timestampAcc;

    @SerializedName("timestamp_gyro")
    private String timestampGyro;

    public SmartSensor() {

    }

    /**
     * The arguments are primitive floats, so every axis of an object built here is non-null; in
     * the argument order, each timestamp follows its own three axes.
     */
    public SmartSensor(float accx, float accy, float accz, String timestampAcc, float gyrox, float gyroy, float gyroz, String timestampGyro) {
        this.accx = accx;
        this.accy = accy;
        this.accz = accz;
        this.gyrox = gyrox;
        this.gyroy = gyroy;
        this.gyroz = gyroz;
        this.timestampAcc = timestampAcc;
        this.timestampGyro = timestampGyro;
    }

    public Float getAccx() {
        return accx;
    }

    public Float getAccy() {
        return accy;
    }

    public Float getAccz() {
        return accz;
    }

    public Float getGyrox() {
        return gyrox;
    }

    public Float getGyroy() {
        return gyroy;
    }

    public Float getGyroz() {
        return gyroz;
    }

    public String getTimestampAcc() {
        return timestampAcc;
    }

    public String getTimestampGyro() {
        return timestampGyro;
    }
}
