package br.com.branelia.sdk.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

/**
 * Notification helpers for the SDK's services and receivers.
 */
public class Notification {

    /**
     * A builder on the given channel. On API 26 and later the channel is created first, named
     * after its id and with the given importance (a NotificationManager.IMPORTANCE_* value);
     * creating an existing channel again changes nothing.
     */
    @NonNull
    public static NotificationCompat.Builder getBuilder(@NonNull Context context, @NonNull String channelId, int importance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(new NotificationChannel(channelId, channelId, importance));
            }
        }
        return new NotificationCompat.Builder(context, channelId);
    }

    public static void cancelNotification(@NonNull Context context, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(id);
        }
    }
}
