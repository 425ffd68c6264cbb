/*
 * Stores an event and its sensor samples in Realm and converts them back. The constructor copies a
 * SmartEvent, wrapping each SmartSensor in a SmartSensorRealm, and getEvent rebuilds a SmartEvent
 * from the stored fields.
 */
package br.com.branelia.sdk.data.realm;

import androidx.annotation.NonNull;

import br.com.branelia.sdk.data.model.SmartEvent;
import br.com.branelia.sdk.data.model.SmartSensor;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.List;

public class SmartEventRealm extends RealmObject {

    private Double lat;

    private Double lng;

    private Double velocity;

    private Integer battery;

    private String type;

    private String date;

    private String timestamp;

    private RealmList<SmartSensorRealm> sensors;

    /**
     * Realm needs a public no-argument constructor to create and load instances.
     */
    public SmartEventRealm() {

    }

    public SmartEventRealm(@NonNull SmartEvent event) {
        lat = event.getLat();
        lng = event.getLng();
        velocity = event.getVelocity();
        battery = event.getBattery();
        type = event.getType();
        date = event.getDate();
        timestamp = event.getTimestamp();
        // A null or empty sensor list leaves sensors null. The list is created before the loop
        // because the loop adds through getSensors().
        if (event.getSensors() != null && !event.getSensors().isEmpty()) {
            sensors = new RealmList<>();
            for (SmartSensor sensor : event.getSensors()) {
                SmartSensorRealm sensorRealm = new SmartSensorRealm(sensor);
                getSensors().add(sensorRealm);
            }
        }
    }

    public SmartEvent getEvent() {
        List<SmartSensor> smartSensors = new ArrayList<>();
        // An event built with no sensors has no list.
        if (getSensors() != null) {
            for (SmartSensorRealm sensorRealm : getSensors()) {
                smartSensors.add(sensorRealm.getSensor());
            }
        }
        // Samples come back in stored order, so an event saved with three sensors returns three in
        // the same order, and an event saved with none returns an empty list.
        return new SmartEvent(lat, lng, velocity, battery, type, date, timestamp, smartSensors);
    }

    public RealmList<SmartSensorRealm> getSensors() {
        return sensors;
    }
}
