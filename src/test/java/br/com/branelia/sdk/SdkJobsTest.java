/*
 * Checks the SDK below the UI in three parts. It confirms that app start-up authenticates the
 * player and stores the server's settings in the player preferences. It covers how
 * SmartCore.Builder registers products and refuses misuse. It checks that TripRepository keeps a
 * trip's events and their sensors locally until the trip is deleted.
 */
package br.com.branelia.sdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import br.com.branelia.AppApplication;
import br.com.branelia.TestSupport;
import br.com.branelia.sdk.business.PlayerBusiness;
import br.com.branelia.sdk.data.model.SmartEvent;
import br.com.branelia.sdk.data.model.SmartSensor;
import br.com.branelia.sdk.data.repository.TripRepository;
import br.com.branelia.sdk.smart.Smart;
import br.com.branelia.sdk.smash.Smash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {

    @Test
    public void theAppStartsTheSdkWhichAuthenticatesThePlayerAndStoresTheSettings() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AppApplication);
        SharedPreferences player = app.getSharedPreferences("br.com.smart.core.player.PREFERENCES_PLAYER", Context.MODE_PRIVATE);
        // The settings arrive after start-up, so the test waits for the location-accuracy key
        // before reading any of them; the sync time and crash standard are stored as strings,
        // while accuracy reads back through getIntValue as 20.
        TestSupport.waitFor("the player's settings", () -> player.contains(PlayerBusiness.SETTINGS_LOCATION_ACCURACY));

        assertTrue(Smart.playerHasSession());
        assertFalse(PlayerBusiness.getInstance().accessToken().isEmpty());
        assertEquals("18000000", player.getString(PlayerBusiness.SETTINGS_SYNC_TIME, null));
        assertEquals("6.5", player.getString(PlayerBusiness.SETTINGS_CRASH_STANDARD, null));
        assertEquals(Integer.valueOf(20), PlayerBusiness.getInstance().getIntValue(PlayerBusiness.SETTINGS_LOCATION_ACCURACY));
    }

    @Test
    public void aCallerBuildsSmartCoreOnceWithOneKitPerClass() {
        Context app = RuntimeEnvironment.getApplication();
        Smash smash = new Smash();
        // Two Smash instances are passed, and getProduct returning the second shows that a later
        // kit of one class replaces the earlier one; Smart, never passed, is absent.
        SmartCore core = new SmartCore.Builder(app).products(new Smash(), smash).build();
        core.init();

        assertSame(smash, SmartCore.getProduct(Smash.class));
        assertNull(SmartCore.getProduct(Smart.class));
        // with() hands back the core already built above rather than building another.
        assertSame(core, SmartCore.with(app, new Smart()));
        assertSame(app, smash.getSmartContext().getBaseContext());
        try {
            // A second products() on one builder throws IllegalStateException, and a null context
            // throws IllegalArgumentException as soon as the builder is constructed.
            new SmartCore.Builder(app).products(smash).products(new Smart());
            fail("a second products() is refused");
        } catch (IllegalStateException expected) {
            // the first kits stay
        }
        try {
            new SmartCore.Builder(null);
            fail("a null context is refused");
        } catch (IllegalArgumentException expected) {
            // no SmartCore without a context
        }
    }

    @Test
    public void aTripWithEventsWrittenThroughTheRepositoryReadsBackAndIsDeleted() {
        TripRepository trips = new TripRepository(Smash.getInstance().getSmartContext());
        assertTrue(trips.createLocalTrip());
        String id = trips.getLocalTripIdInProgress();
        SmartSensor sensor = new SmartSensor(0.1f, 9.8f, 0.2f, "1000", 0f, 0.5f, 0f, "1001");
        trips.saveLocalEvent(new SmartEvent(-23.5, -46.6, 42.0, 80, "DEFAULT", "01-02-2024 10:00:00", "1000",
                Collections.singletonList(sensor)), id);
        trips.saveLocalEvent(new SmartEvent(-23.6, -46.7, 3.0, 79, "BREAKING", "01-02-2024 10:00:05", "1005", null), id);
        // While the trip is flagged in progress, nextTripLocalId returns null; clearing the flag
        // makes the trip the next one to send.
        assertNull("a trip in progress is not ready to send", trips.nextTripLocalId());
        trips.setLocalTripInProgress(id, false);

        assertEquals(id, trips.nextTripLocalId());
        List<SmartEvent> events = trips.getEventsLocal(id);
        assertEquals(2, events.size());
        assertEquals(Double.valueOf(42.0), events.get(0).getVelocity());
        assertEquals(Float.valueOf(9.8f), events.get(0).getSensors().get(0).getAccy());
        assertEquals("BREAKING", events.get(1).getType());
        // An event saved with null sensors reads back with an empty list, while the first event
        // keeps its single sensor with accy 9.8.
        assertTrue(events.get(1).getSensors().isEmpty());

        // Deleting removes the trip and its events, so nothing is left to send.
        trips.deleteLocalTrip(id);
        assertTrue(trips.getEventsLocal(id).isEmpty());
        assertNull(trips.nextTripLocalId());
    }
}
