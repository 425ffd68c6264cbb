/*
 * Package-private second receiver of sensor callbacks, which SensorAPI invokes after the public
 * listener.
 */
package br.com.fenlerel.sdk.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import androidx.annotation.NonNull;

interface Strategy {
    void onSensorChangedStrategy(@NonNull SensorEvent event);
    void onAccuracyChangedStrategy(@NonNull Sensor sensor, int accuracy);
}
