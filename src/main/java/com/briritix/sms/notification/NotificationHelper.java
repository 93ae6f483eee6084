/*
 * Posts message notifications through channels: callers set sound and vibrate on an instance, then
 * show creates the matching channel and posts under the given id, while the static helpers check
 * and cancel by id via G's application context.
 */
package com.briritix.sms.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.service.notification.StatusBarNotification;

import com.briritix.sms.R;
import com.briritix.sms.global.G;

public class NotificationHelper {
    /**
     * Alternating off and on durations in milliseconds: no wait, 300 on, 200 off, 300 on.
     */
    static final long[] VIBRATE_PATTERN = {0, 300, 200, 300};
    final Context context;
    // sound (null: silent) and vibration of the notification shown next
    public Uri sound;
    public boolean vibrate;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    public void show(String title, String text, String ticker, Intent intent, int id) {
        // on SDK 26+ sound and vibration belong to the channel: one channel per sound/vibration choice
        String channelId = "sms" + (sound == null ? "" : " " + sound) + (vibrate ? " vibrate" : "");
        // Silent, non-vibrating channels get low importance; any sound or vibration makes the
        // channel high importance.
        NotificationChannel channel = new NotificationChannel(channelId, context.getString(R.string.notification_channel_messages),
                sound == null && !vibrate ? NotificationManager.IMPORTANCE_LOW : NotificationManager.IMPORTANCE_HIGH);
        channel.setSound(sound, sound == null ? null : Notification.AUDIO_ATTRIBUTES_DEFAULT);
        channel.enableVibration(vibrate);
        if (vibrate)
            channel.setVibrationPattern(VIBRATE_PATTERN);
        // Recreating an existing id keeps its first sound and vibration, so each combination needs
        // its own id, e.g. vibrate without sound gives "sms vibrate".
        manager().createNotificationChannel(channel);
        // The notification id doubles as the PendingIntent request code, so each id keeps its own
        // intent, and FLAG_UPDATE_CURRENT refreshes its extras.
        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(ticker)
                .setSound(sound)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        if (vibrate)
            builder.setVibrate(VIBRATE_PATTERN);
        manager().notify(id, builder.build());
    }

    // owner: the screen that shows this notification (the id alone identifies it)
    public static boolean isShowing(int id, Class owner) {
        // getActiveNotifications lists only this app's notifications still shown, so a dismissed
        // or auto-cancelled one gives false.
        for (StatusBarNotification notification : manager().getActiveNotifications()) {
            if (notification.getId() == id)
                return true;
        }
        return false;
    }

    public static void cancel(int id) {
        manager().cancel(id);
    }

    static NotificationManager manager() {
        return (NotificationManager) G.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
