/*
 * Registers a set of hardware sensors with the platform SensorManager and passes each reading to
 * an optional SensorListener and an optional package-internal Strategy. The Builder collects
 * sensor types and delays as SensorStructure entries; build() creates the instance, and init() on
 * that instance registers every entry. Builder.init() does both steps at once. More sensors can be
 * added after start, including one-shot trigger sensors, and the shared entry list records each
 * resolved Sensor.
 */
package br.com.fenlerel.sdk.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.TriggerEventListener;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.List;

public class SensorAPI implements SensorEventListener {

    private SensorManager sensorManager;
    private SensorListener listener;
    private Strategy strategy;
    private List<SensorStructure> sensorStructures;

    /**
     * The fields are stored before the context check, and a null context fails with GENERIC_ERROR.
     * The list is the same object the Builder holds, not a copy.
     */
    private SensorAPI(@Nullable Context context, SensorListener listener,  Strategy strategy,  @Nullable List<SensorStructure> sensorStructures) throws SensorException {
        this.listener = listener;
        this.strategy = strategy;
        this.sensorStructures = sensorStructures;

        if (context == null)
            throw new SensorException(SensorException.SensorErrorCode.GENERIC_ERROR);

        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Resolves each entry's type to the default sensor and registers at that entry's delay, in
     * list order. If a type is missing, buildSensor throws mid-loop and the earlier entries stay
     * registered. An empty list fails with NO_SENSORS before anything is registered.
     */
    public void init() throws SensorException {
        if (sensorStructures.isEmpty())
            throw new SensorException(SensorException.SensorErrorCode.NO_SENSORS);

        if (sensorManager == null)
            throw  new SensorException(SensorException.SensorErrorCode.GENERIC_ERROR);

        for (int index = 0; index < sensorStructures.size(); index++) {
            Sensor sensor = buildSensor(sensorStructures.get(index).getType());

            sensorManager.registerListener(this, sensor, sensorStructures.get(index).getDelay());
            sensorStructures.get(index).setSensor(sensor);
        }
    }

    /**
     * Registers at once and appends to the live list, so getSensors reflects the new entry. A
     * missing type throws before either step.
     */
    public void addSensor(int sensorType, int delay) throws SensorException {
        Sensor sensor = buildSensor(sensorType);

        sensorManager.registerListener(this, sensor, delay);
        SensorStructure sensorStructure = new SensorStructure(sensorType, delay);
        sensorStructure.setSensor(sensor);

        sensorStructures.add(sensorStructure);
    }

    /**
     * The trigger is delivered to the caller's TriggerEventListener, not to this object, so
     * listener and strategy never see it.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void addTriggerEvent(@NonNull TriggerEventListener triggerEventListener, int type) throws SensorException {
        Sensor sensor = buildSensor(type);

        sensorManager.requestTriggerSensor(triggerEventListener, sensor);
        SensorStructure sensorStructure = new SensorStructure(type);
        sensorStructure.setSensor(sensor);

        sensorStructures.add(sensorStructure);
    }

    public @NonNull SensorManager getSensorManager() {
        return this.sensorManager;
    }

    /**
     * Returns the internal list itself, so caller changes alter this instance's state.
     */
    public @NonNull List<SensorStructure> getSensors() {
        return this.sensorStructures;
    }

    /**
     * Unregisters this object from every sensor it listens to. Trigger requests belong to their
     * own listener and are outside this call.
     */
    public void stop() {
        sensorManager.unregisterListener(this);
    }

    /**
     * The listener receives each event first, then the strategy; either may be absent.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (listener != null) listener.onSensorChanged(event);
        if (strategy != null) strategy.onSensorChangedStrategy(event);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        if (listener != null) listener.onAccuracyChanged(sensor, accuracy);
        if (strategy != null) strategy.onAccuracyChangedStrategy(sensor, accuracy);
    }

    /**
     * getDefaultSensor returns null for a type the device lacks, and that becomes SENSOR_NOT_FIND
     * with the type number in the message.
     */
    private Sensor buildSensor(int type) throws SensorException {
        Sensor sensor = sensorManager.getDefaultSensor(type);

        if (sensor == null)
            throw new SensorException("Sensor: " + type + " not exists on this device. " +
                    "Android does not require device manufacturers to build any particular types of " +
                    "sensors into their Android-powered devices, so devices can have a wide range " +
                    "of sensor configurations.", SensorException.SensorErrorCode.SENSOR_NOT_FIND);

        return sensor;
    }

    /**
     * Sensors added here are only recorded; they are registered when init runs.
     */
    public static class Builder {
        private final Context context;
        private SensorListener listener;
        private Strategy strategy;
        private List<SensorStructure> sensorStructures;

        public Builder(@Nullable Context context) {
            this.context = context;
            this.sensorStructures = new ArrayList<>();
        }

        public Builder addSensor(int type) {
            sensorStructures.add(new SensorStructure(type));
            return this;
        }

        public Builder addSensor(int type, int delay) {
            sensorStructures.add(new SensorStructure(type, delay));
            return this;
        }

        public Builder listener(@NonNull SensorListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder strategy(@NonNull Strategy strategy) {
            this.strategy = strategy;
            return this;
        }

        public SensorAPI build() throws SensorException {
            return new SensorAPI(context, listener, strategy, sensorStructures);
        }

        /**
         * Builds and registers in one step, and returns the instance to stop. If a sensor fails,
         * those already registered are stopped.
         */
        public SensorAPI init() throws SensorException {
            SensorAPI sensorAPI = new SensorAPI(context,
                    listener,
                    strategy ,
                    sensorStructures);

            // Only registration failures reach this catch. A null context throws in the
            // constructor, before any instance exists to stop.
            try {
                sensorAPI.init();
            } catch (SensorException e) {
                sensorAPI.stop();
                throw e;
            }
            return sensorAPI;
        }
    }

}
