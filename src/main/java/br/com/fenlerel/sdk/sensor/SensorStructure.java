package br.com.fenlerel.sdk.sensor;

import android.hardware.Sensor;

public class SensorStructure {
    private final int type;
    /**
     * 0 equals SensorManager.SENSOR_DELAY_FASTEST; trigger sensors also keep 0.
     */
    private int delay = 0;
    /**
     * Null until SensorAPI resolves the device sensor.
     */
    private Sensor sensor;

    public SensorStructure(int type) {
        this.type = type;
    }

    public SensorStructure(int type, int delay) {
        this.type = type;
        this.delay = delay;
    }

    public void setSensor(Sensor sensor) {
        this.sensor = sensor;
    }

    public Sensor getSensor() {
        return sensor;
    }

    public int getType() {
        return type;
    }

    public int getDelay() {
        return delay;
    }

}
