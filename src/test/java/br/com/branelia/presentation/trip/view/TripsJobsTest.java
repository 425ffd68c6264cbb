/*
 * Checks the trip history end to end. A trip recorded and uploaded through the SDK appears as the
 * single row of TripsActivity, with its date in local time. Tapping that row opens TripActivity,
 * whose map centres on the route's latest fix at zoom 17. The default time zone is pinned to
 * America/Sao_Paulo for the test and restored afterwards, since the expected date strings are
 * formatted in the default zone.
 */
package br.com.branelia.presentation.trip.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.branelia.R;
import br.com.branelia.TestSupport;
import br.com.branelia.sdk.business.TripBusiness;
import br.com.branelia.sdk.controller.TripController;
import br.com.branelia.sdk.data.model.SmartEvent;
import br.com.branelia.sdk.data.model.SmartServiceNumber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TripsJobsTest {

    @Test
    public void theHistoryListsTheUploadedTripAtItsLocalTimeAndItsScreenShowsTheRouteUpToItsLastFix() {
        // The previous default is kept so the finally block restores it even when an assertion
        // fails, leaving other tests in the same JVM on their own zone.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/Sao_Paulo"));
        try {
            showTheUploadedTrip();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private void showTheUploadedTrip() {
        TestSupport.signIn("trip-history@example.com");
        SimpleDateFormat local = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
        // The row must show the upload moment to the minute, so the time is taken before and after
        // the upload; if the minute rolls over meanwhile, say from 10:59 to 11:00, either value
        // passes.
        String before = local.format(new Date());
        // Recorded out of date order: the route must end at the latest fix.
        uploadTrip(new double[] {-23.52, -23.50, -23.51}, new String[] {"10:00:09", "10:00:01", "10:00:05"});
        String after = local.format(new Date());

        TripsActivity trips = Robolectric.buildActivity(TripsActivity.class).setup().get();
        RecyclerView list = trips.findViewById(R.id.trips_recycler_view);
        TestSupport.waitFor("the trip row", () -> list.getAdapter().getItemCount() == 1);
        // The list is measured and laid out at 1080x1920 by hand so that its adapter binds a row
        // view at child index 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        String shown = ((TextView) row.findViewById(R.id.item_date)).getText().toString();
        assertTrue(shown, shown.equals(before) || shown.equals(after));

        row.performClick();
        Intent intent = shadowOf(trips).getNextStartedActivity();
        TripActivity trip = Robolectric.buildActivity(TripActivity.class, intent).setup().get();
        // The fixes were sent at 10:00:09, 10:00:01 and 10:00:05, so the latest, 10:00:09, is the
        // one at latitude -23.52; the camera targets it only once the route is drawn, hence the
        // wait.
        TestSupport.waitFor("the route", () -> trip.googleMap.getCameraPosition().target.latitude == -23.52);
        assertEquals(17, trip.googleMap.getCameraPosition().zoom, 0);
    }

    /** Records a finished trip through the SDK and uploads it as TripSyncService does. */
    private static void uploadTrip(double[] latitudes, String[] times) {
        // Opens a trip and sends each latitude as an event at longitude -46.63 on 10-03-2024 at
        // its own time. It then stops the trip locally and sends the stored trip id so its events
        // upload.
        TestSupport.await(TripController::createTrip);
        for (int i = 0; i < latitudes.length; i++) {
            SmartEvent event = new SmartEvent(latitudes[i], -46.63, 40d, 80, "DEFAULT", "10-03-2024 " + times[i], "1", new ArrayList<>());
            TestSupport.<SmartServiceNumber>await(callback -> TripController.sendEvent(event, callback));
        }
        new TripBusiness().stopTripLocal();
        String id = TestSupport.await(TripController::nextTripId);
        TestSupport.<Boolean>await(callback -> TripController.sendEvent(id, callback));
    }
}
