/*
 * Mirrors SmartSensor field for field so that a sensor sample can be saved in Realm. Values are
 * copied in through the constructor and out through getSensor.
 */
package br.com.branelia.sdk.data.realm;

import androidx.annotation.NonNull;

import br.com.branelia.sdk.data.model.SmartSensor;

import io.realm.RealmObject;

public class SmartSensorRealm extends RealmObject {

    private Float accx;

    private Float accy;

    private Float accz;

    private Float gyrox;

    private Float gyroy;

    private Float gyroz;

    private String timestampAcc;

    private String timestampGyro;

    public SmartSensorRealm() {

    }

    public SmartSensorRealm(@NonNull SmartSensor sensor) {
        accx = sensor.getAccx();
        accy = sensor.getAccy();
        accz = sensor.getAccz();
        gyrox = sensor.getGyrox();
        gyroy = sensor.getGyroy();
        gyroz = sensor.getGyroz();
        timestampAcc = sensor.getTimestampAcc();
        timestampGyro = sensor.getTimestampGyro();
    }

    /**
     * Unboxes each axis with floatValue(), so all six axes must be non-null; a sample copied from
     * a SmartSensor with a null axis makes this throw NullPointerException.
     */
    public SmartSensor getSensor() {
        return new SmartSensor(
                accx.floatValue(),
                accy.floatValue(),
                accz.floatValue(),
                timestampAcc,
                gyrox.floatValue(),
                gyroy.floatValue(),
                gyroz.floatValue(),
                timestampGyro
        );
    }

}
