/*
 * Checks the two ways trip tracking reaches back into the app. Tapping TripService's foreground
 * notification opens SplashActivity. RestartTripServiceBroadcastReceiver starts TripService again
 * unless the broadcast carries EXTRA_STOP_LOCATION_SERVICE set to true.
 */
package br.com.branelia.sdk.receivers;

import android.app.Application;
import android.content.Intent;

import br.com.branelia.presentation.splash.view.SplashActivity;
import br.com.branelia.sdk.services.trip.TripService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TripReceiversJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tappingTheTrackingNotificationOpensTheApp() throws Exception {
        TripService service = Robolectric.buildService(TripService.class).create().startCommand(0, 1).get();

        // The notification's PendingIntent is sent and the main looper idled, so the activity
        // start it triggers is recorded before it is read.
        shadowOf(service).getLastForegroundNotification().contentIntent.send();
        shadowOf(getMainLooper()).idle();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void theRestartBroadcastStartsTrackingUnlessTheStopWasMeant() {
        app.sendBroadcast(new Intent(app, RestartTripServiceBroadcastReceiver.class)
                .putExtra(RestartTripServiceBroadcastReceiver.EXTRA_STOP_LOCATION_SERVICE, true));
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        app.sendBroadcast(new Intent(app, RestartTripServiceBroadcastReceiver.class));
        shadowOf(getMainLooper()).idle();
        assertEquals(TripService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
