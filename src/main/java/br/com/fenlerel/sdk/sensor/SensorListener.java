/*
 * Receives every sensor reading and accuracy change forwarded by SensorAPI.
 */
package br.com.fenlerel.sdk.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

public interface SensorListener {
    void onSensorChanged(SensorEvent event);
    void onAccuracyChanged(Sensor sensor, int accuracy);
}
