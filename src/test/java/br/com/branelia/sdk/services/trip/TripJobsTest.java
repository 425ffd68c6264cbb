/*
 * Runs the trip services under Robolectric against a simulated device that feeds GPS fixes,
 * accelerometer samples and network callbacks, then checks the local TripRepository, the shown
 * notifications and the backend reached through TestSupport and Smart. Each test signs in its own
 * e-mail address first. The location and sensor tests call startTracking before any fix or sample.
 * Time moves by idling the main looper, so stop and crash delays elapse at once instead of in real
 * time. The latitude field carries over between fixes within one test, so each fix lands at a new
 * position.
 */
package br.com.branelia.sdk.services.trip;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;

import br.com.branelia.TestSupport;
import br.com.branelia.sdk.controller.TripController;
import br.com.branelia.sdk.data.model.SmartEvent;
import br.com.branelia.sdk.data.model.SmartServiceNumber;
import br.com.branelia.sdk.data.model.SmartTripList;
import br.com.branelia.sdk.data.repository.TripRepository;
import br.com.branelia.sdk.smart.Smart;
import br.com.branelia.sdk.smash.Smash;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The service jobs as the device drives them: fixes from the LocationManager, accelerometer samples
 * from the SensorManager, network callbacks from the ConnectivityManager.
 */
@RunWith(RobolectricTestRunner.class)
public class TripJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Starting latitude. Each fix lowers it by 0.001 degrees, and JUnit builds a new instance for
     * every test, so each test starts again from here.
     */
    private double latitude = -23.55;

    /**
     * Runs before each test: the location grants, the accelerometer feature flag and a registered
     * accelerometer sensor make the device look able to track trips.
     */
    @Before
    public void device() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER, true);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    @Test
    public void fastFixesStartATripThatStoresItsEventsUntilTheStopTimeEndsIt() {
        TestSupport.signIn("trip-record@example.com");
        TripRepository store = startTracking();

        fix(60);
        waitForTripStart();
        String trip = store.getLocalTripIdInProgress();
        // A 2 g sample followed by a 40 km/h fix; the assertions below expect the first event to
        // carry exactly this one sample and 40 as its velocity.
        accelerate(2);
        fix(40);
        TestSupport.waitFor("the first event", () -> store.getEventsLocal(trip).size() == 1);
        // Slowing to 8 km/h records the second event and, per the test's name, starts the stop
        // time that will end the trip.
        fix(8);
        TestSupport.waitFor("the second event", () -> store.getEventsLocal(trip).size() == 2);
        assertEquals(1, store.getEventsLocal(trip).get(0).getSensors().size());
        assertEquals(40, store.getEventsLocal(trip).get(0).getVelocity(), 0.01);

        // After 119 s of idling the trip is still open; 2 s more reach 121 s and end it, so the
        // stop time lies between the two.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(119));
        assertTrue(store.hasTripInProgress());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(store.hasTripInProgress());
        // The ended trip waits in the local queue under its own id, and the last service started
        // is the sync service.
        assertEquals(trip, store.nextTripLocalId());
        assertEquals(TripSyncService.class.getName(), lastStartedService().getComponent().getClassName());
    }

    @Test
    public void gpsSwitchedOffWhileStoppingEndsTheTripAndItsStopDelayLeavesTheNextTripRunning() {
        TestSupport.signIn("trip-gps-off@example.com");
        TripRepository store = startTracking();
        fix(60);
        waitForTripStart();
        // The slow fix puts the trip into stopping before the GPS goes off.
        fix(8);

        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Turning off the GPS provider and idling ends the trip at once, without waiting out the
        // stop time.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(getMainLooper()).idle();
        assertFalse(store.hasTripInProgress());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // 60 s off-trip, then a new trip. The 70 s that follow bring the total to 130 s since the
        // slow fix, past the 120 s seen in the first test, so a stop delay still pending from the
        // first trip would have ended this one.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        fix(60);
        waitForTripStart();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(70));
        assertTrue(store.hasTripInProgress());
    }

    @Test
    public void anEventTheBackendRefusesIsKeptLocallyOnce() {
        TestSupport.signIn("trip-refused@example.com");
        TripRepository store = new TripRepository(app);
        TestSupport.await(TripController::createTrip);
        SmartEvent undated = new SmartEvent(-23.55, -46.63, 50d, 80, "BREAKING", "", "1", new ArrayList<>());
        // The event carries an empty date, which the backend refuses; await surfaces that failure
        // as the AssertionError expected here.
        assertThrows(AssertionError.class, () -> TestSupport.<SmartServiceNumber>await(callback -> TripController.sendEvent(undated, callback)));
        // Exactly one local copy: the refused upload neither drops the event nor stores it twice.
        assertEquals(1, store.getEventsLocal(store.getLocalTripIdInProgress()).size());
    }

    @Test
    public void whenTheNetworkComesBackTheFinishedTripIsUploadedWithItsOfflinePointsAndDroppedLocally() {
        TestSupport.signIn("trip-sync@example.com");
        TripRepository store = new TripRepository(app);
        TestSupport.await(TripController::createTrip);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Three points 0.01 degrees apart. Only the first is sent while online, because the
        // network is cleared after each send.
        for (double lat : new double[] {-23.55, -23.56, -23.57}) {
            SmartEvent event = new SmartEvent(lat, -46.63, 50d, 80, "DEFAULT", "10-03-2024 10:00:00", "1", new ArrayList<>());
            TestSupport.<SmartServiceNumber>await(callback -> TripController.sendEvent(event, callback));
            // The points after the first are recorded with the network off.
            shadowOf(connectivity).setActiveNetworkInfo(null);
        }
        // Marks the trip as no longer in progress, so the sync service sees it as finished.
        store.setLocalTripInProgress(store.getLocalTripIdInProgress(), false);

        PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        // The screen goes off before the service is created, so the wake lock checked after
        // destroy is the one taken for screen-off.
        shadowOf(power).setIsInteractive(false);
        ServiceController<TripSyncService> controller = Robolectric.buildService(TripSyncService.class).create();
        TripSyncService sync = controller.get();
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The network's return is delivered by calling each registered callback by hand.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(connectivity.getActiveNetwork());
        }
        // The sync is over when the service stops itself. After that no trip is queued locally,
        // and the backend holds one trip with all three points.
        TestSupport.waitFor("the sync to finish", () -> shadowOf(sync).isStoppedBySelf());

        assertNull(store.nextTripLocalId());
        List<SmartTripList> trips = TestSupport.await(Smart::getAllTrips);
        assertEquals(1, trips.size());
        SmartTripList uploaded = TestSupport.await(callback -> Smart.getTrip(trips.get(0).getTripId(), callback));
        assertEquals(3, uploaded.getEvents().size());

        // Stopped, the service lets go of the network callback and of the screen-off wake lock.
        controller.destroy();
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void aCrashRaisesTheNotificationAndWithNoAnswerTheCrashEventIsSent() throws Exception {
        TestSupport.signIn("trip-crash@example.com");
        // Two crash samples in a row; the prompt offers two actions.
        Notification asked = crashUntilAsked(2);
        assertEquals(2, asked.actions.length);

        // With no answer for 10 s, the prompt is withdrawn and the crash event goes to the
        // backend.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(notifications()).getNotification(TripService.CRASH_NOTIFICATION_ID));
        TestSupport.waitFor("the crash event on the backend", () -> !TestSupport.await(Smart::getAllTrips).isEmpty());
        String id = TestSupport.await(Smart::getAllTrips).get(0).getTripId();
        SmartTripList trip = TestSupport.await(callback -> Smart.getTrip(id, callback));
        assertEquals("CRASH", trip.getEvents().get(0).getType());
        // Two crash fixes in a row give one prompt and one crash event.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Another 10 s of idling plus a short real-time sleep give any second crash event time to
        // reach the backend before the counts are checked.
        Thread.sleep(500);
        assertEquals(1, TestSupport.await(Smart::getAllTrips).size());
        assertEquals(1, TestSupport.<SmartTripList>await(callback -> Smart.getTrip(id, callback)).getEvents().size());
    }

    @Test
    public void answeringWellInTimeKeepsTheCrashEventFromTheBackend() throws Exception {
        TestSupport.signIn("trip-well@example.com");
        Notification asked = crashUntilAsked(1);

        // The first action answers the prompt, per the test's name, as being well.
        asked.actions[0].actionIntent.send();
        // 11 s passes the 10 s that sent the unanswered crash event in the previous test, so a
        // crash event would have gone out by now if the answer had not stopped it.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        Thread.sleep(500);

        assertNull(shadowOf(notifications()).getNotification(TripService.CRASH_NOTIFICATION_ID));
        assertTrue(TestSupport.await(Smart::getAllTrips).isEmpty());
    }

    /** Drives fast, crashes (crash fix after crash fix), nearly stops; returns the crash notification once it shows. */
    private Notification crashUntilAsked(int crashes) {
        startTracking();
        fix(60);
        waitForTripStart();
        fix(60);
        // Each round is a 7 g sample followed by a fix, so every fix arrives after a crash-level
        // sample; 50 - i gives 50 km/h, then 49 km/h.
        for (int i = 0; i < crashes; i++) {
            accelerate(7);
            fix(50 - i);
        }
        // At 2 km/h the car has nearly stopped; the 10 s of idling that follow bring up the
        // prompt.
        fix(2);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        Notification asked = shadowOf(notifications()).getNotification(TripService.CRASH_NOTIFICATION_ID);
        assertNotNull(asked);
        return asked;
    }

    /** The trip has started once its monitoring notification (8978) shows. */
    private void waitForTripStart() {
        TestSupport.waitFor("the trip to start", () -> shadowOf(notifications()).getNotification(8978) != null);
    }

    /** Starts tracking as Home does and creates the services it asked for; binds go to TripService. */
    private TripRepository startTracking() {
        Smash.startSmashTracking();
        // Tracking first starts TripSyncService and then TripService; the second intent is read
        // and used to build the service.
        assertEquals(TripSyncService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Intent intent = shadowOf(app).getNextStartedService();
        // startCommand(0, 1) passes no flags and start id 1, as for a first start.
        TripService service = Robolectric.buildService(TripService.class, intent).create().startCommand(0, 1).get();
        // Any later bindService to TripService receives this instance's binder, so the SDK talks
        // to the service built here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TripService.class), service.onBind(intent));
        return new TripRepository(app);
    }

    private void fix(float kmh) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // 0.001 degrees of latitude is about 111 m, so each fix lies at a new point south of the
        // previous one.
        latitude -= 0.001;
        location.setLatitude(latitude);
        location.setLongitude(-46.63);
        location.setAccuracy(5);
        // Location speed is in m/s: 60 km/h becomes 16.67 m/s.
        location.setSpeed(kmh / 3.6f);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Idling the main looper delivers the fix to the listeners before fix returns.
        shadowOf(getMainLooper()).idle();
    }

    /** One accelerometer sample of the given g along x. */
    private void accelerate(double g) {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The timestamp is fixed at 1 for every sample. The x axis carries g times 9.81, so 7 g
        // becomes 68.67 m/s².
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {(float) (g * 9.81), 0, 0})
                .setTimestamp(1).build());
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Intent lastStartedService() {
        Intent last = null;
        // Drains the queue of started-service intents and keeps the last one; returns null when
        // nothing was started since the previous read.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) last = next;
        return last;
    }
}
