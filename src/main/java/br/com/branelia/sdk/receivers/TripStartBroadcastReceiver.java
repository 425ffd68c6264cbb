/*
 * Brings the host app to the front through its launcher intent; the action is never checked, so
 * both declared actions lead to the same result.
 */
package br.com.branelia.sdk.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TripStartBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION_TRIP_START = ".TRIP_START";
    public static final String ACTION_START_APP = ".START_APP";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A tap on either notification opens the app at its launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launch intent is null when the package has no launcher activity, and then the
        // broadcast does nothing.
        if (launch != null) {
            // A receiver's context is not an activity, so starting an activity from it needs a new
            // task.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }
}
