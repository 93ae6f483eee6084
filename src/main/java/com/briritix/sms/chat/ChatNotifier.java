/*
 * Finds the newest unread inbox message of the thread, then either cancels the thread's
 * notification or shows one built from that message through NotificationHelper. The notification
 * id is the numeric thread id. Sound and vibration are set only when text is non-null. The tap
 * intent opens the thread in ChatActivity, or goes through LockActivity with the thread URI and
 * the target class name when the lock setting is on.
 */
package com.briritix.sms.chat;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import app.settings.SmsSettings;
import com.briritix.sms.R;
import com.briritix.sms.command.ChatUtils;
import com.briritix.sms.lock.LockActivity;
import com.briritix.sms.notification.NotificationHelper;

/**
 * The notification of a thread (its id is the thread id): shows its latest unread message, or goes away when none is
 * left. text != null: a new message came (ringtone and vibration as set).
 */
public class ChatNotifier {

    public static void updateNotifications(Context context, String text, String threadId) {
        int id;
        // A thread id that does not parse as an int returns without changing any notification,
        // because no notification id can be derived from it.
        try {
            id = Integer.parseInt(threadId);
        } catch (Exception e) {
            return;
        }
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"), new String[]{"address", "body"},
                "thread_id = ? AND read = 0", new String[]{threadId}, "date DESC");
        String address = null, body = null;
        // A null cursor or no unread row leaves address null, which cancels the notification
        // below.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                address = cursor.getString(0);
                body = cursor.getString(1);
            }
            cursor.close();
        }
        SmsSettings settings = SmsSettings.getInstance(context);
        // no notification: nothing unread, a spam number, or the number's notifications are off (no ringtone)
        Uri sound = address == null || settings.isSpam(address) ? null : settings.getRingtoneUri(address);
        if (sound == null) {
            NotificationHelper.cancel(id);
            return;
        }
        NotificationHelper notification = new NotificationHelper(context);
        if (text != null) {
            notification.sound = sound;
            notification.vibrate = ChatUtils.accessBooleanPref("read", "receive_vibrate", false);
        }
        boolean locked = ChatUtils.accessBooleanPref("read", LockActivity.LOCK_KEY_PREF, false);
        // With both the lock and the private-message setting on, the body is replaced by a generic
        // text.
        if (locked && ChatUtils.accessBooleanPref("read", "PREFS_PRIVATE_MESSAGE", false))
            body = context.getString(R.string.notification_new_message);
        Uri threadUri = Uri.parse("content://mms-sms/conversations/" + threadId);
        Intent intent = new Intent(Intent.ACTION_VIEW, threadUri, context, ChatActivity.class);
        if (locked) {
            intent = new Intent(context, LockActivity.class);
            intent.putExtra("lock_action", LockActivity.OPEN_LOCK_ACTION);
            intent.putExtra("after_open", ChatActivity.class.getSimpleName());
            intent.putExtra("uri", threadUri.toString());
        }
        // The title is the contact name up to its first comma; the body fills both text arguments.
        notification.show(ChatUtils.getContactName(context, address).split(",")[0], body, body, intent, id);
    }
}
