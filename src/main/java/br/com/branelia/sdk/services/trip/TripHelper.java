package br.com.branelia.sdk.services.trip;

import androidx.annotation.NonNull;

import br.com.branelia.sdk.business.PlayerBusiness;
import br.com.branelia.sdk.data.model.SmartSensor;
import br.com.branelia.sdk.data.type.EventType;

import java.util.List;

public class TripHelper {

    /**
     * Converts the speed from meters per seconds(m/s) to km/hour
     * <br>
     * <i>Note.: m/s = (km/h) * (5/18)</i>
     *
     * @param speedInMs a float representing the speed in m/s
     *
     * @return the speed on km/h
     */
    public static double convertToKmH(float speedInMs) {
        // 18/5 is 3.6, so 10 m/s becomes 36 km/h.
        return speedInMs * (18d / 5d);
    }

    /**
     * From the sensors values iterates in order to find an event. It return the first EventType.CRASH found or
     * EventType.BREAKING if any sensor exceeded the breaking setting. If nothing it found EventType.DEFAULT will be returned
     * <br>
     * <i>The variables used are: SETTINGS_CRASH_STANDARD and SETTINGS_BREAKING_STANDARD</i>
     * <i>The formula used to get the event is: Sqrt(Sqr(accx) + Sqr(accy) + Sqr(accz)) > (9.81 * settingValue)</i>
     * @param sensors a list with the sensors gathered from the start trip to finish it
     * @return the name of the event type found
     */
    public static String createEventTypeBySensors(@NonNull List<SmartSensor> sensors) {
        // Setting a value of event before iterate in order to avoid null value
        PlayerBusiness playerBusiness = PlayerBusiness.getInstance();
        // An empty list returns DEFAULT.
        String eventTypeValue = EventType.DEFAULT.getName();

        for (SmartSensor sensor : sensors) {
            // Magnitude of the acceleration; for (3, 4, 12) it is 13.
            final double squareFormula = Math.sqrt((double) (sensor.getAccx() * sensor.getAccx()) + (double) (sensor.getAccy() * sensor.getAccy()) + (double) (sensor.getAccz() * sensor.getAccz()));

            // Verify it in order to avoid unnecessary check between SETTINGS_CRASH_STANDARD and SETTINGS_BREAKING_STANDARD
            if ((squareFormula > (playerBusiness.getDoubleValue(PlayerBusiness.SETTINGS_CRASH_STANDARD) * 9.81))) {
                // A crash ends the search at once and outranks any breaking already seen.
                return EventType.CRASH.getName();
            } else {
                if (squareFormula > (playerBusiness.getDoubleValue(PlayerBusiness.SETTINGS_BREAKING_STANDARD) * 9.81)) {
                    // Breaking does not stop the loop, since a later sensor may still report a
                    // crash.
                    eventTypeValue = EventType.BREAKING.getName();
                }
            }
        }

        return eventTypeValue;
    }
}
