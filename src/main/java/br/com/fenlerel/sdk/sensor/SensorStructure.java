/*
 * Pairs a sensor type with its sampling delay. Once SensorAPI resolves the entry, it also holds
 * the matching Sensor. Until then getSensor returns null. An entry built without a delay uses the
 * fastest rate.
 */
package br.com.fenlerel.sdk.sensor;

import android.hardware.Sensor;
import android.hardware.SensorManager;

public class SensorStructure {
    private final int type;
    /**
     * Trigger sensors also keep this default.
     */
    private int delay = SensorManager.SENSOR_DELAY_FASTEST;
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
