/*
 * Base for SDK services that run in the foreground and hold a partial wake lock while the screen
 * is off. onCreate builds the lock with the subclass tag and then sets its state at once. Every
 * onStartCommand posts the foreground notification from getForegroundNotificationSpec and returns
 * START_STICKY so the system recreates the service after killing it. Subclasses supply getTag and
 * may override the notification spec; handleSleepMode can be called again to match the lock to the
 * current screen state.
 */
package br.com.branelia.sdk.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import br.com.branelia.sdk.R;
import br.com.branelia.sdk.business.PlayerBusiness;
import br.com.branelia.sdk.receivers.TripStartBroadcastReceiver;
import br.com.branelia.sdk.util.Notification;

abstract public class AbstractService extends Service {

    /**
     * Reusing one id means each startForeground call replaces the same notification instead of
     * adding another.
     */
    private static final int FOREGROUND_ID = 8977;

    private PowerManager powerManager;
    /**
     * A default wake lock is reference counted; because handleSleepMode checks isHeld before
     * acquiring, at most one acquire is outstanding, so one release frees it.
     */
    private PowerManager.WakeLock wakeLock;

    @Override
    public void onCreate() {
        super.onCreate();
        this.logService(" onCreate");

        // Create an instance of PowerManager
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

        // create a object capable of forcing the system to stay awake
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getTag());

        // This has to come after both fields are assigned, because handleSleepMode reads
        // powerManager and wakeLock.
        this.handleSleepMode();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.logService(" onDestroy");
        // A lock taken while the screen was off is released with the service.
        if (wakeLock.isHeld()) wakeLock.release();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags,startId);
        this.logService(" onStartCommand");
        this.startForeground();
        return Service.START_STICKY;
    }

    private void startForeground(){
        ForegroundNotification foregroundNotification = this.getForegroundNotificationSpec();
        NotificationCompat.Builder builder = Notification.getBuilder(this, "channel_default", NotificationManager.IMPORTANCE_DEFAULT);
        builder.setOngoing(foregroundNotification.isOngoing())
                .setContentTitle(foregroundNotification.getTitle())
                .setContentText(foregroundNotification.getText())
                .setColor(foregroundNotification.getColor())
                .setSmallIcon(foregroundNotification.getResourceId());

        if(foregroundNotification.getIntent() != null)
            builder.setContentIntent(foregroundNotification.getIntent());

        // This is the platform's two-argument Service.startForeground, not the private no-argument
        // overload above.
        startForeground(foregroundNotification.getId(), builder.build());
    }

    @Nullable
    protected ForegroundNotification getForegroundNotificationSpec(){
        ForegroundNotification foregroundNotification = new ForegroundNotification();

        foregroundNotification.setId(FOREGROUND_ID);
        foregroundNotification.setText(this.getString(R.string.SDK_CORE_emergencia_location_service_foreground_notification_text));
        foregroundNotification.setTitle(this.getString(R.string.SDK_CORE_emergencia_location_service_foreground_notification_title));
        foregroundNotification.setResourceId(R.drawable.ic_stat_secure);
        foregroundNotification.setColor(ContextCompat.getColor(this, R.color.SDK_CORE_emergencia_grey));

        Intent notificationIntent = new Intent();
        notificationIntent.setAction(PlayerBusiness.getInstance().clientPackageName() + TripStartBroadcastReceiver.ACTION_START_APP);

        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending intent that matches
        // this one and creates a new one, so only the latest handle stays valid.
        foregroundNotification.setIntent(PendingIntent.getBroadcast(
                this,
                0,
                notificationIntent,
                PendingIntent.FLAG_CANCEL_CURRENT
        ));

        // An ongoing notification cannot be swiped away while the service runs in the foreground.
        foregroundNotification.setOngoing(true);

        return foregroundNotification;
    }

    protected final void handleSleepMode(){

        /* Handle sleep mode according to Android API versions
        * Lock in screen off, release otherwise
        * Case 1 or 3, stay awake
        * Case 2 or 4, stay sleep mode */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH ) {

            // isInteractive exists only from API 20; older devices use isScreenOn. When the screen
            // state and lock state already agree, neither branch runs and nothing changes.
            if (!powerManager.isInteractive() && !wakeLock.isHeld()) { // 1. API >= 20, Screen is off
                Log.i(this.getTag(), "Acquire lock");
                wakeLock.acquire();
            } else if (powerManager.isInteractive() && wakeLock.isHeld()) { // 2. API >= 20, Screen is on
                Log.i(this.getTag(), "Release lock");
                wakeLock.release();
            }

        } else {

            if (!powerManager.isScreenOn() && !wakeLock.isHeld()) { // 3. API < 20, Screen is off
                Log.i(this.getTag(), "Acquire lock");
                wakeLock.acquire();
            } else if (powerManager.isScreenOn() && wakeLock.isHeld()) { // 4. API < 20, Screen is on
                Log.i(this.getTag(), "Release lock");
                wakeLock.release();
            }

        }

    }

    @NonNull
    abstract protected String getTag();

    private void logService(@NonNull String log){
        // The tag also prefixes the message, so the tag TripService logs "TripService onCreate".
        Log.i(this.getTag(), this.getTag()+log);
    }
}
