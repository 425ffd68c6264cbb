/*
 * Starts TripService again on every broadcast it receives, unless the broadcast sets
 * EXTRA_STOP_LOCATION_SERVICE to true.
 */
package br.com.branelia.sdk.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import br.com.branelia.sdk.services.trip.TripService;

public class RestartTripServiceBroadcastReceiver extends BroadcastReceiver {

    public static final String EXTRA_STOP_LOCATION_SERVICE = "EXTRA_STOP_LOCATION_SERVICE";

    @Override
    public void onReceive(Context context, Intent intent) {

        // A missing extra reads as false, so a broadcast without it restarts the service.
        boolean stopService = intent.getBooleanExtra(EXTRA_STOP_LOCATION_SERVICE, false);

        if(!stopService){

            Log.i(RestartTripServiceBroadcastReceiver.class.getSimpleName(), "TripService restart.");

            // start this service again.
            Intent tripServiceIntent = new Intent(context, TripService.class);

            // If TripService is already running, this only delivers another onStartCommand instead
            // of creating a second instance.
            context.startService(tripServiceIntent);

        }
    }
}
