/*
 * Keeps the player session and the per-player tuning settings, working through a PlayerRepository
 * bound to the SmartContext of the Smart singleton. Network methods first check connectivity, then
 * call the repository. An unsuccessful or data-less BaseModel becomes a SmartException, and a good
 * result is stored: authenticate saves the player, and fetchSettings writes every server setting
 * as a string under its SETTINGS_ key. The typed getters read those strings back and fall back to
 * DEFAULT_VALUES when nothing usable is stored, so they work even before fetchSettings has ever
 * succeeded.
 */
package br.com.branelia.sdk.business;

import android.annotation.SuppressLint;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Preconditions;

import br.com.branelia.sdk.common.SmartException;
import br.com.branelia.sdk.data.model.BaseModel;
import br.com.branelia.sdk.data.model.SmartPlayer;
import br.com.branelia.sdk.data.model.SmartPlayerSettings;
import br.com.branelia.sdk.data.repository.PlayerRepository;
import br.com.branelia.sdk.smart.Smart;
import br.com.branelia.sdk.util.SmartContext;

import java.util.HashMap;
import java.util.Map;

public class PlayerBusiness {
    private static final String TAG = PlayerBusiness.class.getSimpleName();

    /**
     * Player settings entities
     */
    public static final String SETTINGS_TRACKING_ON = "SETTINGS_TRACKING_ON";
    public static final String SETTINGS_SYNC_WIFI = "SETTINGS_SYNC_WIFI";
    public static final String SETTINGS_SYNC_3G = "SETTINGS_SYNC_3G";
    public static final String SETTINGS_SYNC_TIME = "SETTINGS_SYNC_TIME";
    public static final String SETTINGS_TRACKING_TIME_OFF_TRIP = "SETTINGS_TRACKING_TIME_OFF_TRIP";
    public static final String SETTINGS_TRACKING_MIN_DISTANCE_OFF_TRIP = "SETTINGS_TRACKING_MIN_DISTANCE_OFF_TRIP";
    public static final String SETTINGS_TRACKING_TIME_ON_TRIP = "SETTINGS_TRACKING_TIME_ON_TRIP";
    public static final String SETTINGS_TRACKING_MIN_DISTANCE_ON_TRIP = "SETTINGS_TRACKING_MIN_DISTANCE_ON_TRIP";
    public static final String SETTINGS_STOP_TRIP_DELAY_TIME = "SETTINGS_STOP_TRIP_DELAY_TIME";
    public static final String SETTINGS_TRIP_START_SPEED_TRIGGER = "SETTINGS_TRIP_START_SPEED_TRIGGER";
    public static final String SETTINGS_TRIP_STOP_SPEED_TRIGGER = "SETTINGS_TRIP_STOP_SPEED_TRIGGER";
    public static final String SETTINGS_BREAKING_STANDARD = "SETTINGS_BREAKING_STANDARD";
    public static final String SETTINGS_CRASH_STANDARD = "SETTINGS_CRASH_STANDARD";
    public static final String SETTINGS_CRASH_EVENT_VALIDATE_DELAY = "SETTINGS_CRASH_EVENT_VALIDATE_DELAY";
    public static final String SETTINGS_CRASH_MONITORING_DELAY = "SETTINGS_CRASH_MONITORING_DELAY";
    public static final String SETTINGS_CRASH_EVENT_SPEED_TRIGGER = "SETTINGS_CRASH_EVENT_SPEED_TRIGGER";
    public static final String SETTINGS_CRASH_CURRENT_SPEED_TRIGGER = "SETTINGS_CRASH_CURRENT_SPEED_TRIGGER";
    public static final String SETTINGS_LOCATION_ACCURACY = "SETTINGS_LOCATION_ACCURACY";

    /**
     * Holds one default string for each of the eighteen SETTINGS_ keys, and getValue depends on
     * that being complete. Each string is parsed into whatever type the caller asks for, so it
     * must suit that type: "3.5" works through getDoubleValue, but
     * getIntValue(SETTINGS_BREAKING_STANDARD) would throw NumberFormatException from
     * Integer.valueOf.
     */
    private static final Map<String, String> DEFAULT_VALUES = new HashMap<>();
    static {
        DEFAULT_VALUES.put(SETTINGS_TRACKING_ON, "true");
        DEFAULT_VALUES.put(SETTINGS_SYNC_WIFI, "true");
        DEFAULT_VALUES.put(SETTINGS_SYNC_3G, "true");
        DEFAULT_VALUES.put(SETTINGS_SYNC_TIME, "18000000");
        DEFAULT_VALUES.put(SETTINGS_TRACKING_TIME_OFF_TRIP, "0");
        DEFAULT_VALUES.put(SETTINGS_TRACKING_MIN_DISTANCE_OFF_TRIP, "30");
        DEFAULT_VALUES.put(SETTINGS_TRACKING_TIME_ON_TRIP, "0");
        DEFAULT_VALUES.put(SETTINGS_TRACKING_MIN_DISTANCE_ON_TRIP, "6");
        DEFAULT_VALUES.put(SETTINGS_STOP_TRIP_DELAY_TIME, "120000");
        DEFAULT_VALUES.put(SETTINGS_TRIP_START_SPEED_TRIGGER, "20");
        DEFAULT_VALUES.put(SETTINGS_TRIP_STOP_SPEED_TRIGGER, "10");
        DEFAULT_VALUES.put(SETTINGS_BREAKING_STANDARD, "3.5");
        DEFAULT_VALUES.put(SETTINGS_CRASH_STANDARD, "6.5");
        DEFAULT_VALUES.put(SETTINGS_CRASH_EVENT_VALIDATE_DELAY, "10000");
        DEFAULT_VALUES.put(SETTINGS_CRASH_MONITORING_DELAY, "10000");
        DEFAULT_VALUES.put(SETTINGS_CRASH_EVENT_SPEED_TRIGGER, "5");
        DEFAULT_VALUES.put(SETTINGS_CRASH_CURRENT_SPEED_TRIGGER, "5");
        DEFAULT_VALUES.put(SETTINGS_LOCATION_ACCURACY, "20");
    }

    /**
     * Business variables
     */
    private final SmartContext context;

    /**
     * Built once in the constructor with the shared context, which is also passed to every read
     * and write.
     */
    private PlayerRepository playerRepository;

    private static PlayerBusiness instance = null;

    /**
     * Returns reference instance of this singleton class!
     *
     * @return The instance of the singleton class
     */
    public static PlayerBusiness getInstance() {
        // A constructor that throws leaves instance null, so the next call tries again to build
        // it.
        if (instance == null) {
            instance = new PlayerBusiness();
        }
        return instance;
    }

    /**
     * Private constructor
     */
    private PlayerBusiness() throws SmartException {
        // Smart must already be initialised, because the context taken from it is used for every
        // repository call.
        Smart smart = Smart.getInstance();
        if (smart == null)
            throw new SmartException("Please initialize Smart kit product in SmartCore initialization.");
        context = smart.getSmartContext();
        playerRepository = new PlayerRepository(context);
    }

    /**
     * This accessor and the three that follow hand the repository's stored values straight through
     * with the shared context, so they may return null when nothing is stored.
     */
    @Nullable
    public String clientPackageName() {
        return playerRepository.clientPackageName(context);
    }

    @Nullable
    public String clientKey() {
        return playerRepository.clientKey(context);
    }

    public boolean hasSession() {
        return playerRepository.hasSession(context);
    }

    @Nullable
    public String accessToken() {
        return playerRepository.accessToken(context);
    }

    //////////////////////////////////////////////////////////////////////////
    // Network calls ////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////
    public SmartPlayer authenticate(boolean force) throws SmartException {
        // Called outside the try, so a connectivity failure reaches the caller with its own
        // message and is not wrapped as an authentication error.
        ConnectionBusiness.assertInternetConnection(context);
        try {
            // force is handed to the repository unchanged.
            BaseModel<SmartPlayer> baseModel = playerRepository.authenticate(force);
            // If getMessage() is null, concat throws NullPointerException, and the generic catch
            // below turns it into an "Error authenticate player" SmartException.
            if (!baseModel.success())
                throw new SmartException(
                        "Server message: ".concat(baseModel.getMessage()),
                        SmartException.Code.GENERIC_ERROR);
            if (baseModel.getData() == null)
                throw new SmartException(SmartException.Code.GENERIC_ERROR);
            // The player is saved before it is returned, so hasSession and accessToken read the
            // new session from the repository afterwards.
            playerRepository.savePlayer(context, baseModel.getData());
            return baseModel.getData();
        } catch (SmartException e) {
            // SmartExceptions thrown above are rethrown unchanged, so only unexpected exceptions
            // get the "Error authenticate player" prefix.
            throw e;
        } catch (Exception e) {
            String errorMsg = "Error authenticate player: " + e.getMessage();
            Log.e(TAG, errorMsg);
            throw new SmartException(errorMsg, SmartException.Code.GENERIC_ERROR);
        }
    }

    @NonNull
    public Boolean fetchSettings() throws SmartException {
        ConnectionBusiness.assertInternetConnection(context);
        try {
            BaseModel<SmartPlayerSettings> baseModel = playerRepository.settings();
            if (!baseModel.success())
                throw new SmartException(
                        "Server message: ".concat(baseModel.getMessage()),
                        SmartException.Code.GENERIC_ERROR);
            if (baseModel.getData() == null)
                throw new SmartException(SmartException.Code.GENERIC_ERROR);

            SmartPlayerSettings settings = baseModel.getData();

            // Every value is stored through String.valueOf so that convertValue can parse it back
            // later, e.g. a boolean true becomes "true" and Boolean.valueOf returns true. The
            // writes happen one at a time, so an exception partway through leaves the earlier keys
            // already updated.
            playerRepository.put(context, SETTINGS_TRACKING_ON, String.valueOf(settings.isTrackingOn()));
            playerRepository.put(context, SETTINGS_SYNC_WIFI, String.valueOf(settings.isSyncWifi()));
            playerRepository.put(context, SETTINGS_SYNC_3G, String.valueOf(settings.isSync3g()));
            playerRepository.put(context, SETTINGS_SYNC_TIME, String.valueOf(settings.getSyncTime()));
            playerRepository.put(context, SETTINGS_TRACKING_TIME_OFF_TRIP, String.valueOf(settings.getTrackingTimeOffTrip()));
            playerRepository.put(context, SETTINGS_TRACKING_TIME_ON_TRIP, String.valueOf(settings.getTrackingTimeOnTrip()));
            playerRepository.put(context, SETTINGS_TRACKING_MIN_DISTANCE_OFF_TRIP, String.valueOf(settings.getTrackingMinDistanceOffTrip()));
            playerRepository.put(context, SETTINGS_TRACKING_MIN_DISTANCE_ON_TRIP, String.valueOf(settings.getTrackingMinDistanceOnTrip()));
            playerRepository.put(context, SETTINGS_STOP_TRIP_DELAY_TIME, String.valueOf(settings.getStopTripDelayTime()));
            playerRepository.put(context, SETTINGS_TRIP_START_SPEED_TRIGGER, String.valueOf(settings.getTripStartSpeedTrigger()));
            playerRepository.put(context, SETTINGS_TRIP_STOP_SPEED_TRIGGER, String.valueOf(settings.getTripStopSpeedTrigger()));
            playerRepository.put(context, SETTINGS_BREAKING_STANDARD, String.valueOf(settings.getBreakingStandard()));
            playerRepository.put(context, SETTINGS_CRASH_STANDARD, String.valueOf(settings.getCrashStandard()));
            playerRepository.put(context, SETTINGS_CRASH_EVENT_VALIDATE_DELAY, String.valueOf(settings.getCrashEventValidateDelay()));
            playerRepository.put(context, SETTINGS_CRASH_MONITORING_DELAY, String.valueOf(settings.getCrashMonitoringDelay()));
            playerRepository.put(context, SETTINGS_CRASH_EVENT_SPEED_TRIGGER, String.valueOf(settings.getCrashEventSpeedTrigger()));
            playerRepository.put(context, SETTINGS_CRASH_CURRENT_SPEED_TRIGGER, String.valueOf(settings.getCrashCurrentSpeedTrigger()));
            playerRepository.put(context, SETTINGS_LOCATION_ACCURACY, String.valueOf(settings.getLocationAccuracy()));
            return true;
        } catch (SmartException e) {
            throw e;
        } catch (Exception e) {
            String errorMsg = "Error get player settings: " + e.getMessage();
            Log.e(TAG, errorMsg);
            throw new SmartException(errorMsg, SmartException.Code.GENERIC_ERROR);
        }
    }

    public String clientAppName() {
        return playerRepository.clientAppName(context);
    }

    /**
     * Counts a Long of 0 as empty, but not an Integer, Double or Boolean. A stored "0" read
     * through getIntValue therefore stays 0 and does not fall back to the default.
     */
    private static boolean isNullOrEmpty(Object value) {
        if (value == null)
            return true;
        if (value instanceof String)
            return ((String) value).length() == 0;
        if (value instanceof Long)
            return ((Long) value) == 0L;
        return false;
    }

    /**
     * Unboxes the result. A Boolean is never null here, because Boolean.valueOf always returns a
     * value and defaults exist for every SETTINGS_ key.
     */
    public boolean getBooleanValue(String key) {
        return getValue(key, Boolean.class);
    }

    public Integer getIntValue(String key) {
        return getValue(key, Integer.class);
    }

    public Double getDoubleValue(String key) {
        return getValue(key, Double.class);
    }

    public String getStringValue(String key) {
        return getValue(key, String.class);
    }

    /**
     * The lint suppression covers the restricted androidx Preconditions call.
     */
    @SuppressLint("RestrictedApi")
    private <T> T getValue(String key, Class<T> classe) {
        // Example: with nothing stored for SETTINGS_SYNC_TIME, getLocalValue returns null, the
        // default "18000000" is found, and getIntValue returns 18000000. For a key with no default
        // and nothing stored, checkNotNull throws NullPointerException carrying the key in its
        // message. A stored value is returned even when the key has no default.
        T value = getLocalValue(key, classe);
        if (isNullOrEmpty(value)) {
            String defaultValue = Preconditions.checkNotNull(DEFAULT_VALUES.get(key), "Cannot find default value for key: " + key);
            return convertValue(defaultValue, classe);
        } else {
            return value;
        }
    }

    private <T> T getLocalValue(String key, Class<T> classe) {
        // An empty stored string counts as missing, so the default is used. A non-empty but
        // unparsable string, such as "abc" read as Integer, throws NumberFormatException and does
        // not fall back.
        String value = playerRepository.get(context, key);
        if (isNullOrEmpty(value))
            return null;
        else
            return convertValue(value, classe);
    }

    private <T> T convertValue(String source, Class<T> classe) {
        // isAssignableFrom asks whether classe is String or a supertype of it, so the order of
        // these checks matters: Object.class matches the first branch and gets the raw string
        // back. Boolean.valueOf returns false for any text other than a case-insensitive "true".
        // Any other target type, such as Long.class, reaches the IllegalArgumentException.
        if (classe.isAssignableFrom(String.class))
            return classe.cast(source);
        if (classe.isAssignableFrom(Double.class))
            return classe.cast(Double.valueOf(source));
        if (classe.isAssignableFrom(Integer.class))
            return classe.cast(Integer.valueOf(source));
        if (classe.isAssignableFrom(Boolean.class)) {
            return classe.cast(Boolean.valueOf(source));
        }
        throw new IllegalArgumentException("Cannot convert value: " + source + " for target class: " + classe);
    }
}
