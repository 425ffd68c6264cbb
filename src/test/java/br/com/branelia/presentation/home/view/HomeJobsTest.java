/*
 * Opens HomeActivity for a signed-in user with Robolectric's location, power and permission
 * shadows set up, and checks what it requests, starts and shows. The tracking test meets the
 * prerequisites one at a time on the same activity and resumes it after each change. The other
 * tests meet them all at once through openHome, which also supplies a last known GPS position and
 * waits for the map and speed readout. Bindings to TripService are answered by a real TripService
 * instance. Started services are drained from the shadow application's queue, so each check sees
 * only what was started after the last drain. Occurrences are read back through Smash from the
 * backend replacement.
 */
package br.com.branelia.presentation.home.view;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import br.com.branelia.R;
import br.com.branelia.TestSupport;
import br.com.branelia.presentation.contact.view.ContactsActivity;
import br.com.branelia.presentation.medical.view.MedicalRecordPriorActivity;
import br.com.branelia.presentation.occurrence.view.OccurrenceActivity;
import br.com.branelia.presentation.sign.view.SignInActivity;
import br.com.branelia.presentation.sign.view.SignUpActivity;
import br.com.branelia.presentation.tutorial.view.TutorialActivity;
import br.com.branelia.sdk.data.model.SmartId;
import br.com.branelia.sdk.data.model.SmartMedicalRecord;
import br.com.branelia.sdk.data.model.SmartOccurrence;
import br.com.branelia.sdk.data.type.ServiceType;
import br.com.branelia.sdk.services.trip.TripSyncService;
import br.com.branelia.sdk.services.trip.TripService;
import br.com.branelia.sdk.smart.Smart;
import br.com.branelia.sdk.smash.Smash;
import br.com.branelia.sdk.util.Date;
import br.com.fenlerel.sdk.location.GpsProviderEnableDialog;
import br.com.fenlerel.sdk.location.LocationAPI;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * These coordinates are the position openHome supplies; map and occurrence checks compare
     * against them within 1e-6 degrees.
     */
    private static final double LAT = -23.5505;
    private static final double LNG = -46.6333;

    /**
     * JUnit creates a new instance for each test, so these fields come from the application of the
     * test that is running.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    @Test
    public void trackingStartsOncePermissionAGpsDeviceGpsOnAndBatteryExemptionAreThere() {
        TestSupport.signIn("home-tracking@example.com");
        // This is set up before setup() so that Home's binding to TripService reaches a real
        // service.
        answerTripServiceBinding();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();

        // Without location permission, Home requests it with LocationAPI's request code.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(LocationAPI.LOCATION_REQUEST_CODE, request.requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Cleared so that the battery-exemption request checked later is the next started
        // activity.
        shadowOf(home).clearNextStartedActivities();
        // With no GPS provider at all, the permission result ends in the not-supported toast.
        shadowOf(locationManager).removeProvider(LocationManager.GPS_PROVIDER);
        // The grant is passed to the callback directly; 0 is PERMISSION_GRANTED for both
        // permissions.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0, 0});
        assertEquals(home.getString(R.string.home_device_not_support_gps), ShadowToast.getTextOfLatestToast());
        // The same screen on a phone that has GPS, switched off.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // Resuming runs the checks again; with GPS now off, Home shows a platform AlertDialog.
        controller.pause().resume();

        // The dialog's positive button opens the location settings for a result.
        TestSupport.click(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        assertEquals(GpsProviderEnableDialog.REQUEST_CHECK_SETTINGS, settings.requestCode);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // GPS is switched on before the result arrives, so Home moves on to the battery check.
        shadowOf(home).receiveResult(settings.intent, Activity.RESULT_OK, null);

        // The app is not yet exempt, so Home asks to ignore battery optimizations and has not
        // started TripSyncService.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(home).getNextStartedActivity().getAction());
        assertFalse(startedServices().contains(TripSyncService.class.getName()));
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        // With the exemption set, the next resume finds every prerequisite met.
        controller.pause().resume();

        // Robolectric also lists bindings as started services; the two foreground starts come together.
        assertTrue(Collections.indexOfSubList(startedServices(), Arrays.asList(TripSyncService.class.getName(), TripService.class.getName())) >= 0);
        // Adding and removing the trip listener leave no binding behind.
        controller.pause();
        // Idling runs what the pause posted, so the released bindings are gone before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void theMapShowsOwnPositionSpeedAndAddressAndRecenters() throws Exception {
        HomeActivity home = openHome("home-map@example.com");
        // This is Home's map field; openHome has already waited for it to be set.
        GoogleMap map = home.googleMap;

        assertAt(map.getCameraPosition().target);
        // The 10 m/s speed from openHome shows as 36, which is 10 × 3.6, the speed in km/h.
        assertEquals("36", home.speedTextView.getText().toString());

        // The info window is requested directly, with a null marker.
        View info = ((GoogleMap.InfoWindowAdapter) mapListener(map, "infoWindowAdapter")).getInfoWindow(null);
        // Robolectric's Geocoder finds nothing for a new instance, so the marker's window shows the fallback.
        assertEquals(View.VISIBLE, info.findViewById(R.id.info_container).getVisibility());
        assertEquals("Endereço não identificado", ((TextView) info.findViewById(R.id.pin_info_address)).getText().toString());

        // After the camera moves away, a replayed gesture start makes Home show the recenter
        // button; clicking it moves the camera back to the position and hides the button.
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(0, 0)));
        ((GoogleMap.OnCameraMoveStartedListener) mapListener(map, "onCameraMoveStartedListener"))
                .onCameraMoveStarted(GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE);
        assertEquals(View.VISIBLE, home.recenterButtonView.getVisibility());
        TestSupport.click(home.recenterButtonView);
        assertAt(map.getCameraPosition().target);
        assertEquals(View.GONE, home.recenterButtonView.getVisibility());
    }

    @Test
    public void requestHelpCreatesTheOccurrenceAndCallsTheServiceAndASecondRequestIsRefused() {
        HomeActivity home = openHome("home-help@example.com");

        // Help request, then ambulance, then "for me": the test expects a call to 192 and an
        // occurrence at the position with the user as the victim.
        TestSupport.click(home.findViewById(R.id.request_help_button));
        TestSupport.click(home.findViewById(R.id.ambulance_container));
        TestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.for_me_container));
        Intent call = nextStarted(home);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:192", call.getDataString());
        // The occurrence is found through the active-occurrence id and then loaded in full.
        SmartId active = TestSupport.await(Smash::checkActiveOccurrence);
        SmartOccurrence created = TestSupport.await(callback -> Smash.getOccurrence(active.getId(), callback));
        assertEquals(LAT, created.getLat(), 1e-6);
        assertTrue(created.isVictim());
        assertEquals(ServiceType.AMBULANCE, created.getServiceType());

        // A second request, police for someone else, still dials 190 but is refused with the
        // already-active toast.
        TestSupport.click(home.findViewById(R.id.request_help_button));
        TestSupport.click(home.findViewById(R.id.police_container));
        TestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.for_other_container));
        assertEquals("tel:190", nextStarted(home).getDataString());
        assertEquals(home.getString(R.string.home_occurrence_already_active_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWitnessAddsVictimDetailsThenTheOccurrenceOpens() {
        HomeActivity home = openHome("home-details@example.com");
        TestSupport.click(home.findViewById(R.id.request_help_button));
        TestSupport.click(home.findViewById(R.id.ambulance_container));
        Dialog picker = ShadowDialog.getLatestDialog();
        TestSupport.click(picker.findViewById(R.id.for_other_container));

        // The details dialog appears only after the picker, so the test waits for a dialog other
        // than the picker.
        TestSupport.waitFor("the details dialog", () -> ShadowDialog.getLatestDialog() != picker);
        Dialog details = ShadowDialog.getLatestDialog();
        ((CheckBox) details.findViewById(R.id.occurrence_information_breath_check_box)).setChecked(true);
        ((EditText) details.findViewById(R.id.occurrence_information_edit_text)).setText("Moto caída");
        TestSupport.click(details.findViewById(R.id.occurrence_information_button));

        // Sending the details starts OccurrenceActivity, and the stored occurrence has victim
        // false ("for someone else") and the typed text as its extras.
        assertEquals(OccurrenceActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        SmartId active = TestSupport.await(Smash::checkActiveOccurrence);
        SmartOccurrence updated = TestSupport.await(callback -> Smash.getOccurrence(active.getId(), callback));
        assertFalse(updated.getVictim());
        assertFalse(updated.isBreathing());
        assertTrue(updated.isResponding());
        assertEquals("Moto caída", updated.getExtras());
    }

    @Test
    public void anActiveOccurrenceOpensOnResume() {
        TestSupport.signIn("home-active@example.com");
        // The occurrence already exists on the backend when Home is built, so setup alone leads to
        // OccurrenceActivity, with no tap.
        TestSupport.<SmartId>await(callback -> Smash.createOccurrence(
                new SmartOccurrence(LAT, LNG, "1", true, "80", Date.now()), callback));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(OccurrenceActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void theDrawerFlagsAMedicalRecordLeftHalfFilled() {
        TestSupport.signIn("home-badge@example.com");
        SmartMedicalRecord record = TestSupport.await(Smart::getMedicalRecord);
        // The test treats a health plan that is marked as held but has an empty name as half
        // filled.
        record.hasHealthPlan(true);
        record.setHealthPlanName("");
        TestSupport.<SmartMedicalRecord>await(callback -> Smart.updateMedicalRecord(record, callback));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView badge = (TextView) home.navigationView.getMenu().findItem(R.id.menu_medical_record).getActionView();
        // The badge is the menu item's action view and only shows "!" after the record loads, so
        // the test waits for it.
        TestSupport.waitFor("the badge", () -> "!".equals(badge.getText().toString()));
    }

    @Test
    public void drawerShowsTheUserAndEachItemOpensItsScreenAndLogOutReturnsToSignIn() {
        HomeActivity home = openHome("home-drawer@example.com");
        View header = home.navigationView.getHeaderView(0);
        // The name and e-mail come from the user that signIn created; the e-mail is shown in
        // parentheses.
        assertEquals("Ana Lima", ((TextView) header.findViewById(R.id.menu_name)).getText().toString());
        assertEquals("(home-drawer@example.com)", ((TextView) home.findViewById(R.id.menu_exit_email)).getText().toString());

        TestSupport.click(header);
        Intent profile = nextStarted(home);
        assertEquals(SignUpActivity.class.getName(), profile.getComponent().getClassName());
        // Tapping the header opens the profile wizard in its edit flow.
        assertTrue(profile.getBooleanExtra("EXTRA_KEY_EDIT_FLOW", false));

        assertEquals(MedicalRecordPriorActivity.class.getName(), drawerItem(home, R.id.menu_medical_record).getComponent().getClassName());
        assertEquals(ContactsActivity.class.getName(), drawerItem(home, R.id.menu_contacts).getComponent().getClassName());
        Intent tutorial = drawerItem(home, R.id.menu_tutorial);
        assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        assertEquals(TutorialActivity.FROM_HOME_ACTIVITY, tutorial.getIntExtra(TutorialActivity.EXTRA_FLOW, 0));
        // Share and talk-to-us start chooser intents, so the intent each one wraps is read from
        // EXTRA_INTENT.
        Intent share = drawerItem(home, R.id.menu_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(home.getString(R.string.share_message), share.getStringExtra(Intent.EXTRA_TEXT));
        Intent mail = drawerItem(home, R.id.menu_talk_to_us).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(home.getString(R.string.talk_to_us_mailto), mail.getDataString());
        Intent rate = drawerItem(home, R.id.menu_evaluate);
        // Rating opens the Play Store page for this package.
        assertEquals("https://play.google.com/store/apps/details?id=" + home.getPackageName(), rate.getDataString());

        TestSupport.click(home.findViewById(R.id.menu_exit_container));
        // Log out asks for confirmation in an AndroidX AlertDialog; confirming opens sign-in,
        // finishes Home and ends the user's session.
        TestSupport.click(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(SignInActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertFalse(Smart.userHasSession());
    }

    /** Signs in, meets every tracking prerequisite with a fix at LAT, LNG moving at 10 m/s, and opens Home. */
    private HomeActivity openHome(String email) {
        TestSupport.signIn(email);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(LAT);
        fix.setLongitude(LNG);
        fix.setSpeed(10);
        // The time is set to now, so the position is a current one.
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        answerTripServiceBinding();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Returns only once the map is set and the speed readout is visible.
        TestSupport.waitFor("the first fix", () -> home.googleMap != null && home.speedContainer.getVisibility() == View.VISIBLE);
        return home;
    }

    /** Robolectric creates no service on bindService; the real TripService answers Home's bindings here. */
    private void answerTripServiceBinding() {
        // The service is created here, not bound; onBind(null) supplies the binder that the shadow
        // hands to each bind to the TripService component.
        TripService service = Robolectric.buildService(TripService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TripService.class), service.onBind(null));
        // Drains the queue so that later checks see only services started after this point.
        startedServices();
    }

    private List<String> startedServices() {
        List<String> names = new ArrayList<>();
        // Each getNextStartedService call removes the intent it returns, so building this list
        // also empties the queue.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) names.add(next.getComponent().getClassName());
        return names;
    }

    /** Clicks, then runs what the click posted (ButterKnife lets one click through per frame; dialog buttons post theirs). */
    private static void assertAt(LatLng target) {
        // Both coordinates must lie within 1e-6 degrees of the position openHome supplies.
        assertEquals(LAT, target.latitude, 1e-6);
        assertEquals(LNG, target.longitude, 1e-6);
    }

    private static Intent nextStarted(Activity activity) {
        // A one-element array carries the intent out of the lambda, which can only capture
        // effectively final variables.
        Intent[] next = new Intent[1];
        // The start is polled for because some activities start only after an SDK answer.
        TestSupport.waitFor("a started activity", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static Intent drawerItem(HomeActivity home, int id) {
        // Selects the drawer item as a tap would, then waits for the activity it starts.
        home.navigationView.getMenu().performIdentifierAction(id, 0);
        return nextStarted(home);
    }

    /** The stand-in map fires no listener, so the test plays the user's gesture on the one Home gave it. */
    private static Object mapListener(GoogleMap map, String name) throws Exception {
        Field field = GoogleMap.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(map);
    }
}
