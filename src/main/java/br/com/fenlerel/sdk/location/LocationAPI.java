package br.com.fenlerel.sdk.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Location permissions and the last known location, on the platform's LocationManager.
 */
public final class LocationAPI {

    /**
     * Request code of the permission request made by requestLocationPermissions. Results with any
     * other code belong to someone else and are ignored.
     */
    public static final int LOCATION_REQUEST_CODE = 1001;

    /**
     * The one-shot update still waiting for a fix, if any; a new call hands it the new listener
     * instead of registering again.
     */
    private static SingleUpdate pendingUpdate;

    private LocationAPI() {
    }

    /**
     * True when both fine and coarse location are granted. A null context has no permissions.
     */
    public static boolean hasNecessaryPermissions(@Nullable Context context) {
        return context != null
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the given permissions with {@link #LOCATION_REQUEST_CODE}; the answer arrives in the
     * activity's onRequestPermissionsResult.
     */
    public static void requestLocationPermissions(@NonNull Activity activity, @NonNull String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, LOCATION_REQUEST_CODE);
    }

    /**
     * Calls exactly one listener method for a result of {@link #LOCATION_REQUEST_CODE}: granted
     * when every permission was granted; denied when the request was interrupted (no results);
     * rationale when the system would still ask again; never ask again otherwise.
     */
    public static void onRequestPermissionsResult(@NonNull Activity activity,
                                                  int requestCode,
                                                  @NonNull String[] permissions,
                                                  @NonNull int[] grantResults,
                                                  @NonNull LocationSdkPermission listener) {
        if (requestCode != LOCATION_REQUEST_CODE) {
            return;
        }

        final String appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();

        if (grantResults.length == 0) {
            listener.onPermissionDenied(appName);
            return;
        }

        boolean granted = true;
        boolean rationale = false;
        for (int index = 0; index < grantResults.length; index++) {
            if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                if (index < permissions.length
                        && ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[index])) {
                    rationale = true;
                }
            }
        }

        if (granted) {
            listener.onPermissionsGranted();
        } else if (rationale) {
            listener.onShouldRequestPermissionRationale(appName);
        } else {
            listener.onNeverAskAgain(appName);
        }
    }

    /**
     * Delivers the freshest last known fix of the listener's provider (GPS and network when it
     * names none) to listener.onLocationChanged, posted to the main looper so that it arrives
     * after the caller's own set-up (e.g. its map) as from an asynchronous service. Without one, a
     * single update is requested on the main looper and removed after its first fix. Nothing is
     * delivered when the permission was revoked or no provider is enabled.
     */
    public static void lastKnowLocation(@NonNull Activity activity, @NonNull final LocationSdkListener listener) {
        final LocationManager manager = (LocationManager) activity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return;
        }

        final List<String> providers = listener.getProvider() != null
                ? Collections.singletonList(listener.getProvider())
                : Arrays.asList(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER);

        Location best = null;
        for (String provider : providers) {
            try {
                final Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // Revoked permission or unknown provider: try the next one.
            }
        }

        if (best != null) {
            final Location fix = best;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onLocationChanged(fix);
                }
            });
            return;
        }

        if (pendingUpdate != null) {
            pendingUpdate.listener = listener;
            return;
        }

        final SingleUpdate update = new SingleUpdate(manager, listener);
        boolean registered = false;
        for (String provider : providers) {
            try {
                if (manager.isProviderEnabled(provider)) {
                    manager.requestLocationUpdates(provider, listener.getMinTime(), listener.getMinDistance(),
                            update, Looper.getMainLooper());
                    registered = true;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // Revoked permission or unknown provider: try the next one.
            }
        }
        if (registered) {
            pendingUpdate = update;
        }
    }

    /**
     * Forwards the first fix from any provider, then unregisters itself from all of them.
     */
    private static final class SingleUpdate implements LocationListener {

        private final LocationManager manager;
        private LocationSdkListener listener;

        SingleUpdate(@NonNull LocationManager manager, @NonNull LocationSdkListener listener) {
            this.manager = manager;
            this.listener = listener;
        }

        @Override
        public void onLocationChanged(@NonNull Location location) {
            manager.removeUpdates(this);
            if (pendingUpdate == this) {
                pendingUpdate = null;
            }
            listener.onLocationChanged(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            listener.onStatusChanged(provider, status, extras);
        }

        @Override
        public void onProviderEnabled(@NonNull String provider) {
            listener.onProviderEnabled(provider);
        }

        @Override
        public void onProviderDisabled(@NonNull String provider) {
            listener.onProviderDisabled(provider);
        }
    }
}
