/*
 * Handles the reply to a crash notification. Any broadcast delivered here first cancels the crash
 * notification, and only the positive action goes on to bind to TripService through the SDK
 * context, call stopCrashEvent on the bound instance and unbind again. Both action constants are
 * suffixes that are appended to the receiving app's package name before comparison.
 */
package br.com.branelia.sdk.receivers;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import br.com.branelia.sdk.services.trip.TripService;
import br.com.branelia.sdk.smart.Smart;
import br.com.branelia.sdk.util.Notification;

public class CrashEventBroadcastReceiver extends BroadcastReceiver {

    /**
     * The full action is the package name plus this suffix, so a package a.b gives
     * a.b.ACTION_EVENT_CRASH_POSITIVE_STATE.
     */
    public static final String ACTION_EVENT_CRASH_POSITIVE_STATE = ".ACTION_EVENT_CRASH_POSITIVE_STATE";
    /**
     * No branch reads this action, so a negative reply only cancels the notification.
     */
    public static final String ACTION_EVENT_CRASH_NEGATIVE_STATE = ".ACTION_EVENT_CRASH_NEGATIVE_STATE";

    @Override
    public void onReceive(Context context, Intent intent) {

        /*When CRASH event occurrence responds (true or false), then cancel the notification*/
        Notification.cancelNotification(context, TripService.CRASH_NOTIFICATION_ID);

        // The built string is the receiver of equals, so a broadcast with a null action simply
        // fails the test.
        if((context.getPackageName() + ACTION_EVENT_CRASH_POSITIVE_STATE).equals(intent.getAction())){

            // This is a true operation!
            ServiceConnection serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    TripService.LocalBinder binder = (TripService.LocalBinder) service;

                    TripService tripService = binder.getServiceInstance();
                    tripService.stopCrashEvent();
                    // Unbinding happens only after stopCrashEvent, and it goes through the same
                    // context that bound, which the platform requires for unbindService.
                    Smart.getInstance().getSmartContext().unbindService(this);
                }
                @Override
                public void onServiceDisconnected(ComponentName name) {}
            };
            Intent tripServiceIntent = new Intent(Smart.getInstance().getSmartContext(), TripService.class);

            // BIND_AUTO_CREATE creates TripService if it is not running; onServiceConnected runs
            // later on the main thread, after onReceive has returned.
            Smart.getInstance().getSmartContext().bindService(tripServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

        }

    }
}
