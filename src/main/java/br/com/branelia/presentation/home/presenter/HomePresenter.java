/*
 * Runs the home screen. On each resume it checks for an active occurrence, shows the trip state,
 * and walks a chain of location prerequisites (permissions, GPS hardware, GPS enabled, battery
 * optimizations) before it fetches the last location, starts tracking and registers the trip
 * listener. Permission results, the GPS settings activity result and GPS provider on/off events
 * all re-run checkLocationNecessarySettings, so the chain picks up again at the first unmet step.
 * The trip listener is removed in onPause and onStop. Occurrence creation, medical record checks,
 * logout and reverse geocoding hand their asynchronous results to HomeView calls.
 */
package br.com.branelia.presentation.home.presenter;

import android.Manifest;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.annotation.NonNull;

import br.com.branelia.R;
import br.com.branelia.presentation.base.presenter.BasePresenter;
import br.com.branelia.presentation.home.view.HomeView;
import br.com.branelia.sdk.common.SmartException;
import br.com.branelia.sdk.controller.SmartControllerCallback;
import br.com.branelia.sdk.data.model.SmartId;
import br.com.branelia.sdk.data.model.SmartMedicalRecord;
import br.com.branelia.sdk.data.model.SmartOccurrence;
import br.com.branelia.sdk.data.model.SmartUser;
import br.com.branelia.sdk.data.type.ServiceType;
import br.com.branelia.sdk.services.trip.TripServiceListener;
import br.com.branelia.sdk.smart.Smart;
import br.com.branelia.sdk.smash.Smash;
import br.com.fenlerel.sdk.location.GpsProviderEnableDialog;
import br.com.fenlerel.sdk.location.LocationSdkListener;
import br.com.fenlerel.sdk.location.LocationSdkPermission;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class HomePresenter extends BasePresenter {

    private static final String TAG = HomePresenter.class.getSimpleName();

    private final HomeView view;
    /**
     * Created once in the constructor, so the same instance is passed to addTripServiceListener
     * and removeTripServiceListener.
     */
    private final TripListener tripListener;
    private final LocationPermissionListener permissionListener;

    /**
     * Set only by LastKnowLocationListener and by GPS-provider fixes in TripListener; null until
     * the first such fix arrives.
     */
    private Location lastKnowLocation;

    public HomePresenter(@NonNull HomeView view) {
        this.view = view;
        this.tripListener = new TripListener();
        this.permissionListener = new LocationPermissionListener();
    }

    /**
     * A success with a non-null id means an occurrence is still open, and the occurrence screen is
     * started; a null id or a failure leaves the home screen as it is.
     */
    private void verifyActiveOccurrence() {
        Smash.checkActiveOccurrence(new SmartControllerCallback<SmartId>() {
            @Override
            public void success(@NonNull SmartId response) {
                if (response.getId() != null) {
                    view.startOccurrenceActivity();
                }
            }

            @Override
            public void failure(@NonNull SmartException e) {
                /* No operations */
            }
        });
    }

    /**
     * Within this class it is called only from the victim branch of onCreateOccurrence. On
     * success, a record without speech or hearing conditions leads straight to calling the
     * service; otherwise the information dialog opens with true. On failure a victim occurrence
     * also calls the service directly.
     */
    private void requestMedicalRecord(@NonNull final SmartOccurrence occurrence) {
        Smart.getMedicalRecord(new SmartControllerCallback<SmartMedicalRecord>() {
            @Override
            public void success(@NonNull SmartMedicalRecord response) {
                if (!response.getSpecialConditions().hasSpeaks() && !response.getSpecialConditions().hasHearing()) {
                    view.callToService(occurrence.getServiceType());
                } else {
                    view.showOccurrenceInformationDialog(occurrence.getId(), occurrence.getServiceType(), true);
                }
            }

            @Override
            public void failure(@NonNull SmartException e) {
                if (occurrence.isVictim()) {
                    view.callToService(occurrence.getServiceType());
                } else {
                    view.showOccurrenceInformationDialog(occurrence.getId(), occurrence.getServiceType(), false);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Active occurrence first, then trip state, then the location chain, which may open
        // permission or settings screens.
        verifyActiveOccurrence();
        checkTripState();
        checkLocationNecessarySettings();
    }

    @Override
    public void onStop() {
        // The listener is also removed in onPause; here the removal runs before super.onStop.
        Smash.getInstance().removeTripServiceListener(tripListener);
        super.onStop();
    }

    private void checkTripState() {
        if (Smash.isOnTrip()) {
            view.showIsOnTrip();
        } else {
            view.showIsNotOnTrip();
        }
    }

    /**
     * Each failing check acts and stops there, and the last three steps run only when every check
     * passes. For example, with permissions granted but GPS switched off, only the enable dialog
     * is shown, and its result in onActivityResult calls this method again.
     */
    public void checkLocationNecessarySettings() {
        if (!Smash.hasNecessaryPermissions()) {
            /* Check location permissions */
            Smash.requestLocationPermissions(view.activity(), new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            });
        } else if (!Smash.hasGpsDevice()) {
            /* Check GPS support */
            view.showDeviceNotSupportGps();
        } else if (!Smash.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            /* Check GPS is enabled */
            GpsProviderEnableDialog.enableGpsProvider(view.activity());
        } else if (!Smash.isIgnoringBatteryOptimizations(view.context())) {
            /* Check device battery optimizations */
            Smash.checkIgnoringBatteryOptimizations(view.activity());
        } else {
            /* Get last know location to update location map markers and speed controls */
            Smash.lastKnowLocation(view.activity(), new LastKnowLocationListener());

            /* Start Smash */
            Smash.startSmashTracking();

            /* Observe Trip location and state */
            Smash.getInstance().addTripServiceListener(tripListener);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the GPS settings request code re-runs the chain; any other result goes to super
        // alone.
        if (requestCode == GpsProviderEnableDialog.REQUEST_CHECK_SETTINGS) {
            checkLocationNecessarySettings();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Smash.getInstance().removeTripServiceListener(tripListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GpsProviderEnableDialog.disconnect();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is handed to Smash together with permissionListener, which decides whether to
        // re-run the chain or show a dialog.
        Smash.onRequestLocationPermissionsResult(view.activity(), requestCode, permissions, grantResults, permissionListener);
    }

    public SmartUser getUser() {
        return Smart.getUser();
    }

    public Location getLastKnowLocation() {
        return lastKnowLocation;
    }

    /**
     * On success the returned id is stored on the occurrence. POLICE calls the service at once, a
     * witness sees the information dialog with false, and a victim goes through
     * requestMedicalRecord. On failure an error is shown first, and then the service is called
     * anyway.
     */
    public void onCreateOccurrence(@NonNull final SmartOccurrence occurrence) {
        Smash.createOccurrence(occurrence, new SmartControllerCallback<SmartId>() {
            @Override
            public void success(@NonNull SmartId response) {
                occurrence.setId(response.getId());
                view.showCreateOccurrenceSuccess();

                if (ServiceType.POLICE.equals(occurrence.getServiceType())) {
                    view.callToService(occurrence.getServiceType());
                } else if (!occurrence.isVictim()) { // Is WITNESS
                    view.showOccurrenceInformationDialog(response.getId(), occurrence.getServiceType(), false);
                } else { // Is VICTIM
                    requestMedicalRecord(occurrence);
                }
            }

            @Override
            public void failure(@NonNull SmartException e) {
                if (e.code().equals(SmartException.Code.OCCURRENCE_ALREADY_ACTIVE)) {
                    view.showOccurrenceAlreadyActiveError();
                } else {
                    view.showGenericError();
                }

                view.callToService(occurrence.getServiceType());
            }
        });
    }

    public void logout() {
        // The progress dialog is dismissed on both outcomes before the result is shown.
        view.showProgressDialog(view.context().getString(R.string.home_logout_progress_dialog));
        Smart.logout(new SmartControllerCallback<Boolean>() {
            @Override
            public void success(@NonNull Boolean response) {
                view.dismissProgressDialog();
                view.showLogoutSuccess();
            }

            @Override
            public void failure(@NonNull SmartException e) {
                view.dismissProgressDialog();
                view.showGenericError();
            }
        });
    }

    public void onUpdateOccurrence(@NonNull String occurrenceId, @NonNull SmartOccurrence occurrence) {
        // Success and failure both open the occurrence activity, and a failure shows no error.
        Smash.updateOccurrence(occurrenceId, occurrence, new SmartControllerCallback<SmartOccurrence>() {
            @Override
            public void success(@NonNull SmartOccurrence response) {
                view.startOccurrenceActivity();
            }

            @Override
            public void failure(@NonNull SmartException e) {
                view.startOccurrenceActivity();
            }
        });
    }

    /**
     * Geocoder runs synchronously on the calling thread and asks for at most one result. A null or
     * empty result and an IOException all show the fallback text.
     */
    public void onRequestAddress(@NonNull Location location) {
        Geocoder geocoder = new Geocoder(view.context(), Locale.getDefault());

        try {
            List<Address> addressList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addressList != null && !addressList.isEmpty()) {
                String fullAddress = addressList.get(0).getAddressLine(0);
                view.setLocationAddress(fullAddress);
            } else {
                view.setLocationAddress("Endereço não identificado");
            }
        } catch (IOException e) {
            e.printStackTrace();
            view.setLocationAddress("Endereço não identificado");
        }
    }

    /**
     * The badge shows "!" when any declared section is incomplete, e.g. hasDiseases true with an
     * empty disease list. Otherwise it is cleared with an empty text. A failure leaves the badge
     * unchanged.
     */
    public void onMedicalRecordVerifyFillState() {
        Smart.getMedicalRecord(new SmartControllerCallback<SmartMedicalRecord>() {
            @Override
            public void success(@NonNull SmartMedicalRecord response) {
                if ((response.hasSpecialConditions() && response.getSpecialConditions().isMissingFill()) ||
                        (response.hasAllergy() && response.getAllergy().isMissingFill()) ||
                        (response.hasDiseases() && response.getDiseaseList().isEmpty()) ||
                        (response.useMedicines() && response.getMedicinesList().isEmpty()) ||
                        (response.hasHealthPlan() && response.getHealthPlanName().isEmpty())) {

                    view.setBadgeState("!", true);

                } else {
                    view.setBadgeState("", false);
                }
            }

            @Override
            public void failure(@NonNull SmartException e) {
                // No operations
            }
        });
    }

    /**
     * Only onLocationChanged acts. The SDK is given zero minimum time, zero minimum distance and a
     * null provider.
     */
    private class LastKnowLocationListener implements LocationSdkListener {
        @Override
        public void onLocationChanged(Location location) {
            // Stores every location from this listener, whatever its provider, unlike
            // TripListener.
            lastKnowLocation = location;

            view.setLocation(location);
            view.setSpeed(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Not used
        }

        @Override
        public void onProviderEnabled(String provider) {
            // Not used
        }

        @Override
        public void onProviderDisabled(String provider) {
            // Not used
        }

        @Override
        public long getMinTime() {
            return 0L;
        }

        @Override
        public float getMinDistance() {
            return 0.0F;
        }

        @Override
        public String getProvider() {
            return null;
        }
    }

    /**
     * A grant re-runs the location chain. Denial and a rationale request both show the rationale
     * dialog, and never-ask-again shows its own dialog.
     */
    private class LocationPermissionListener implements LocationSdkPermission {
        @Override
        public void onPermissionsGranted() {
            checkLocationNecessarySettings();
        }

        @Override
        public void onPermissionDenied(@NonNull String appName) {
            view.showLocationPermissionRationaleDialog();
        }

        @Override
        public void onShouldRequestPermissionRationale(@NonNull String appName) {
            view.showLocationPermissionRationaleDialog();
        }

        @Override
        public void onNeverAskAgain(@NonNull String appName) {
            view.showLocationPermissionNeverAskAgainDialog();
        }
    }

    /**
     * Provider changes in both directions re-run the chain. A disabled provider then fails the
     * isProviderEnabled check and opens the enable dialog.
     */
    private class TripListener implements TripServiceListener {
        @Override
        public void onGpsProviderDisabled(@NonNull String locationManager) {
            checkLocationNecessarySettings();
        }

        @Override
        public void onGpsProviderEnabled() {
            checkLocationNecessarySettings();
        }

        @Override
        public void onLocationChanged(@NonNull Location location) {
            // GPS fixes are stored and shown unchanged. Fixes from other providers are shown but
            // not stored, and their speed is capped at 2 on the passed Location itself before
            // setSpeed: 5.3 becomes 2, while 1.4 stays 1.4.
            if (location.getProvider().equals(LocationManager.GPS_PROVIDER)) {
                lastKnowLocation = location;

                view.setLocation(location);
                view.setSpeed(location);
            } else {
                view.setLocation(location);
                location.setSpeed(location.getSpeed() > 2 ? 2 : location.getSpeed());
                view.setSpeed(location);
            }
        }

        @Override
        public void onTripStarted() {
            // The trip start and stop events update the view the same way checkTripState does on
            // resume.
            view.showIsOnTrip();
        }

        @Override
        public void onTripStop() {
            view.showIsNotOnTrip();
        }
    }
}
