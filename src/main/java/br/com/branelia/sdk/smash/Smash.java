/*
 * Sets up the default Realm database when the product starts, then serves as a static entry point
 * for trip tracking, location and battery helpers, and occurrence requests. startSmashTracking
 * checks three things in order: a player session, a user session and location permissions. Only
 * when all three pass does it start the trip sync and trip foreground services. Listener changes
 * on the trip service go through a short-lived bind that releases itself as soon as the binder
 * arrives. Most helpers get their context from the Smash product registered in SmartCore, so that
 * registration has to exist before they are called.
 */
package br.com.branelia.sdk.smash;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import br.com.branelia.sdk.R;
import br.com.branelia.sdk.SmartCore;
import br.com.branelia.sdk.business.TripBusiness;
import br.com.branelia.sdk.common.ProductKit;
import br.com.branelia.sdk.controller.OccurrenceController;
import br.com.branelia.sdk.controller.SmartControllerCallback;
import br.com.branelia.sdk.data.database.SmartDatabase;
import br.com.branelia.sdk.data.model.SmartCancel;
import br.com.branelia.sdk.data.model.SmartId;
import br.com.branelia.sdk.data.model.SmartImage;
import br.com.branelia.sdk.data.model.SmartMessage;
import br.com.branelia.sdk.data.model.SmartOccurrence;
import br.com.branelia.sdk.services.trip.TripService;
import br.com.branelia.sdk.services.trip.TripServiceListener;
import br.com.branelia.sdk.services.trip.TripSyncService;
import br.com.branelia.sdk.smart.Smart;
import br.com.fenlerel.sdk.location.LocationAPI;
import br.com.fenlerel.sdk.location.LocationSdkListener;
import br.com.fenlerel.sdk.location.LocationSdkPermission;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.List;

public class Smash extends ProductKit {
    // The tag used to log to adb console.
    public static final String TAG = "Smash";

    /**
     * Returns whatever SmartCore holds for the Smash class. startSmashTracking, the listener
     * methods, hasNecessaryPermissions, hasGpsDevice and isProviderEnabled all reach the context
     * through this lookup.
     */
    public static Smash getInstance() {
        return SmartCore.getProduct(Smash.class);
    }

    @Override
    public void initProduct() {
        // Database setup is the only start-up work here, and it uses the context that the
        // ProductKit base class provides.
        initializeDatabase(getSmartContext());
    }

    /**
     * Realm.init has to run before the configuration is built and set as default. Because of
     * deleteRealmIfMigrationNeeded, a schema change or a new SmartDatabase.VERSION without a
     * migration wipes the stored data instead of throwing. Every later default Realm instance
     * opens the file named SmartDatabase.NAME.
     */
    private void initializeDatabase(@NonNull Context context) {
        // Initialize Realm
        Realm.init(context.getApplicationContext());

        // Create the Realm configuration
        RealmConfiguration config = new RealmConfiguration.Builder()
                .deleteRealmIfMigrationNeeded()
                .name(SmartDatabase.NAME)
                .schemaVersion(SmartDatabase.VERSION)
                .build();

        // Use the config
        Realm.setDefaultConfiguration(config);
    }

    /**
     * Confirm that the classe is initialized.
     * <p>
     * This need to be used on all public methods of the sdk.
     *
     * @throws IllegalStateException Throws the exception if is not initialized.
     */
    private static void checkInitialized() {
        if (getInstance() == null) {
            throw new IllegalStateException("Smash must be initialized by calling Smash(Context)"
                    + " prior to calling Smash.getInstance()");
        }
    }

    /**
     * Each failed check only logs and returns, so the caller gets no other signal. The player
     * session checked first is the one that Smart.initProduct sets up, by authenticating when no
     * session exists.
     */
    public static void startSmashTracking() {
        if (!Smart.playerHasSession()) {
            Log.e(TAG, "Please check your SmartCore setting" +
                    "\n- Do you have an Smart account?" +
                    "\n- Your CLIENT_KEY and PACKAGE_NAME are correct?" +
                    "\n- Initialize SmartCore with Smash in your application");
            return;
        }

        if (!Smart.userHasSession()) {
            Log.e(TAG, "Please create or authenticate your user");
            return;
        }

        // When permissions are missing, hasNecessaryPermissions has already logged which ones, so
        // nothing more is logged here. ContextCompat uses startForegroundService on API 26 and
        // later and startService below that. The sync service is started before the trip service.
        if (hasNecessaryPermissions()) {
            ContextCompat.startForegroundService(getInstance().getSmartContext(), new Intent(getInstance().getSmartContext(), TripSyncService.class));
            ContextCompat.startForegroundService(getInstance().getSmartContext(), new Intent(getInstance().getSmartContext(), TripService.class));
        }
    }

    /**
     * This is an instance method, yet it reaches the context through getInstance() rather than
     * this. Registration is asynchronous: the listener is added only when onServiceConnected runs,
     * so it is not yet in place when this method returns. BIND_AUTO_CREATE creates the trip
     * service if it is not running.
     */
    public void addTripServiceListener(@NonNull TripServiceListener tripServiceListener) {
        if (!hasNecessaryPermissions()) {
            return;
        }

        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // The cast to TripService.LocalBinder holds only because this binds to TripService
                // inside the same process.
                TripService ts = ((TripService.LocalBinder) binder).getServiceInstance();

                // Add listener. The service keeps it, so the binding is released.
                ts.addTripServiceListener(tripServiceListener);
                // Unbinding ends this connection only. A service that was also started, as
                // startSmashTracking does, keeps running afterwards.
                getInstance().getSmartContext().unbindService(this);
            }

            // Nothing to clean up here, because the connection is released right after it
            // connects.
            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        getInstance().getSmartContext().bindService(new Intent(getInstance().getSmartContext(), TripService.class), connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Uses the same bind-then-unbind pattern as addTripServiceListener. With BIND_AUTO_CREATE,
     * calling this while the service is stopped creates the service just to remove the listener.
     */
    public void removeTripServiceListener(@NonNull TripServiceListener tripServiceListener) {
        if (!hasNecessaryPermissions()) {
            return;
        }

        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                TripService ts = ((TripService.LocalBinder) binder).getServiceInstance();

                // Remove listener, then release the binding.
                ts.removeTripServiceListener(tripServiceListener);
                getInstance().getSmartContext().unbindService(this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        getInstance().getSmartContext().bindService(new Intent(getInstance().getSmartContext(), TripService.class), connection, Context.BIND_AUTO_CREATE);
    }

    ////Location Permission
    public static boolean hasNecessaryPermissions() {
        // Returns true at once when LocationAPI reports the permissions as granted. Otherwise it
        // logs both location permission names and returns false. startSmashTracking and both
        // listener methods depend on this result.
        if (LocationAPI.hasNecessaryPermissions(getInstance().getSmartContext())) {
            return true;
        }
        SmartCore.getLogger().e(TAG, "Your user need to accept locations permissions "
                + "Manifest.permission.ACCESS_COARSE_LOCATION"
                + " and " + "Manifest.permission.ACCESS_FINE_LOCATION");
        return false;
    }

    /**
     * Pair this with onRequestLocationPermissionsResult, which passes the Activity's request code,
     * permissions and grant results to LocationAPI along with a LocationSdkPermission listener.
     */
    public static void requestLocationPermissions(@NonNull Activity context,
                                                  @NonNull String[] permissions) {
        LocationAPI.requestLocationPermissions(context, permissions);
    }

    public static void onRequestLocationPermissionsResult(@NonNull Activity context,
                                                          int requestCode,
                                                          String permissions[],
                                                          int[] grantResults,
                                                          @NonNull LocationSdkPermission listener) {
        LocationAPI.onRequestPermissionsResult(context, requestCode, permissions, grantResults, listener);
    }

    /**
     * Both the Activity and the listener go straight to LocationAPI; the location is not read or
     * stored here.
     */
    public static void lastKnowLocation(@NonNull Activity activity,
                                        @NonNull LocationSdkListener listener) {
        LocationAPI.lastKnowLocation(activity, listener);
    }

    public static boolean hasGpsDevice() {
        // If the system returns no LocationManager, the device is reported as having no GPS.
        // getAllProviders also lists disabled providers, so this checks whether GPS hardware
        // exists, not whether it is switched on.
        final LocationManager mgr = (LocationManager) getInstance().getSmartContext().getSystemService(Context.LOCATION_SERVICE);
        if (mgr == null) return false;
        final List<String> providers = mgr.getAllProviders();
        return providers != null && providers.contains(LocationManager.GPS_PROVIDER);
    }

    public static boolean isProviderEnabled(@NonNull String provider) {
        // Takes provider names such as LocationManager.GPS_PROVIDER and reports whether that
        // provider is currently enabled. hasGpsDevice answers only whether it exists.
        final LocationManager mgr = (LocationManager) getInstance().getSmartContext().getSystemService(Context.LOCATION_SERVICE);
        return mgr.isProviderEnabled(provider);
    }

    public static boolean isIgnoringBatteryOptimizations(@NonNull Context context) {
        boolean isIgnoring = true;

        // Battery optimization exemptions exist from API 23 (M) onward. On older versions the
        // default of true stays, so callers treat those devices as already exempt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String packageName = context.getPackageName();
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            isIgnoring = pm.isIgnoringBatteryOptimizations(packageName);
        }

        return isIgnoring;
    }

    /**
     * Opens the system screen that asks to exempt this package from battery optimizations. An
     * Activity is required both to start that screen and to show the fallback dialog.
     */
    public static void checkIgnoringBatteryOptimizations(@NonNull Activity context) {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            // If starting the settings activity throws, the catch shows a dialog instead.
            // setCancelable(false) means the dialog closes only through its button.
            context.startActivity(intent);

        } catch (Exception e) {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.SDK_CORE_emergencia_dialog_ignore_battery_optimizations_title)
                    .setMessage(R.string.SDK_CORE_emergencia_dialog_ignore_battery_optimizations_message)
                    .setPositiveButton(R.string.SDK_CORE_emergencia_dialog_ignore_battery_optimizations_button, (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .setCancelable(false)
                    .create().show();
        }
    }

    /**
     * Check if user is on a trip now
     *
     * @return true if is in a trip
     */
    public static boolean isOnTrip() {
        // A new TripBusiness is built on each call, and the answer comes from it rather than from
        // any state kept in Smash.
        TripBusiness tripBusiness = new TripBusiness();
        return tripBusiness.hasTripInProgress();
    }

    /**
     * Creates a Occurrence
     *
     * @param smartOccurrence Object with informations to be used
     * @param callback        Callback listener
     * @see SmartOccurrence
     * @see OccurrenceController
     */
    public static void createOccurrence(@Nullable SmartOccurrence smartOccurrence,
                                        @Nullable SmartControllerCallback<SmartId> callback) {
        // Each occurrence method checks its arguments in declared order and returns after the
        // first null with one log line. The callback is never invoked for a rejected call, and the
        // request never reaches OccurrenceController.
        if (smartOccurrence == null) {
            SmartCore.getLogger().e(TAG, "SmartOccurrence cannot be null");
            return;
        }
        if (callback == null) {
            SmartCore.getLogger().e(TAG, "Callback cannot be null");
            return;
        }

        OccurrenceController.create(smartOccurrence, callback);
    }

    /**
     * Update a Occurrence
     *
     * @param id              Id
     * @param smartOccurrence Object with informations to be used
     * @param callback        Callback listener
     * @see SmartOccurrence
     * @see OccurrenceController
     */
    public static void updateOccurrence(@Nullable String id,
                                        @Nullable SmartOccurrence smartOccurrence,
                                        @Nullable SmartControllerCallback<SmartOccurrence> callback) {
        // The id is checked first, so a call with every argument null logs only the id message.
        if (id == null) {
            SmartCore.getLogger().e(TAG, "Occurrence id cannot be null");
            return;
        }
        if (smartOccurrence == null) {
            SmartCore.getLogger().e(TAG, "SmartOccurrence cannot be null");
            return;
        }
        if (callback == null) {
            SmartCore.getLogger().e(TAG, "Callback cannot be null");
            return;
        }

        OccurrenceController.update(id, smartOccurrence, callback);
    }

    /**
     * Get Occurrence info
     *
     * @param id       Id
     * @param callback Callback listener
     * @see SmartOccurrence
     * @see OccurrenceController
     */
    public static void getOccurrence(@Nullable String id,
                                     @Nullable SmartControllerCallback<SmartOccurrence> callback) {
        // A null id or a null callback stops the lookup before OccurrenceController.get is
        // reached.
        if (id == null) {
            SmartCore.getLogger().e(TAG, "Occurrence id cannot be null");
            return;
        }
        if (callback == null) {
            SmartCore.getLogger().e(TAG, "Callback cannot be null");
            return;
        }
        OccurrenceController.get(id, callback);
    }

    /**
     * Cancel a occurrence
     *
     * @param id          Id
     * @param smartCancel Object with cancel informations
     * @param callback    Callback listener
     * @see SmartOccurrence
     * @see OccurrenceController
     */
    public static void cancelOccurrence(@Nullable String id,
                                        @Nullable SmartCancel smartCancel,
                                        @Nullable SmartControllerCallback<Boolean> callback) {
        // All three of id, cancel data and callback must be present before
        // OccurrenceController.cancel runs.
        if (id == null) {
            SmartCore.getLogger().e(TAG, "Occurrence id cannot be null");
            return;
        }
        if (smartCancel == null) {
            SmartCore.getLogger().e(TAG, "SmartCancel cannot be null");
            return;
        }
        if (callback == null) {
            SmartCore.getLogger().e(TAG, "Callback cannot be null");
            return;
        }

        OccurrenceController.cancel(id, smartCancel, callback);
    }

    /**
     * Check user active occurrence
     *
     * @param callback Callback listener, receives the active occurrence <b>SmartId</b>
     */
    public static void checkActiveOccurrence(@Nullable SmartControllerCallback<SmartId> callback) {
        // No id is needed: OccurrenceController.checkActive looks up the user's active occurrence
        // and reports it through the callback.
        if (callback == null) {
            SmartCore.getLogger().e(TAG, "Callback cannot be null");
            return;
        }
        OccurrenceController.checkActive(callback);
    }

    /**
     * Send occurrence image
     *
     * @param id            Id
     * @param smartImage    Object with images info
     * @param callback      Callback listener
     * @see SmartImage
     * @see OccurrenceController
     */
    public static void sendOccurrenceImage(@Nullable String id,
                                           @Nullable SmartImage smartImage,
                                           @Nullable SmartControllerCallback<SmartImage> callback) {
        // The image upload needs the occurrence id, the SmartImage and the callback; any null
        // among them stops it here.
        if (id == null) {
            SmartCore.getLogger().e(TAG, "Occurrence id cannot be null");
            return;
        }
        if (smartImage == null) {
            SmartCore.getLogger().e(TAG, "SmartImage cannot be null");
            return;
        }
        if (callback == null) {
            SmartCore.getLogger().e(TAG, "Callback cannot be null");
            return;
        }

        OccurrenceController.image(id, smartImage, callback);
    }

    /**
     * Send occurrence message
     *
     * @param id              Id
     * @param smartMessage    Object with messages info
     * @param callback        Callback listener
     * @see SmartMessage
     * @see OccurrenceController
     */
    public static void sendOccurrenceMessage(@Nullable String id,
                                             @Nullable SmartMessage smartMessage,
                                             @Nullable SmartControllerCallback<SmartMessage> callback) {
        // The message upload needs the occurrence id, the SmartMessage and the callback; any null
        // among them stops it here.
        if (id == null) {
            SmartCore.getLogger().e(TAG, "Occurrence id cannot be null");
            return;
        }
        if (smartMessage == null) {
            SmartCore.getLogger().e(TAG, "SmartMessage cannot be null");
            return;
        }
        if (callback == null) {
            SmartCore.getLogger().e(TAG, "Callback cannot be null");
            return;
        }

        OccurrenceController.message(id, smartMessage, callback);
    }

    @Override
    public String getIdentifier() {
        // Returns a fixed identifier in the same form as Smart's, with a smash suffix. getVersion
        // below returns a fixed string as well.
        return "br.com.core.sdk.android:smash";
    }

    @Override
    public String getVersion() {
        return "0.0.1";
    }
}
