package com.briritix.sms.back_process;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.telephony.SubscriptionManager;
import android.util.Log;

import app.category.CategorizeTask;
import app.settings.SmsSettings;
import com.briritix.sms.Floating.FloatingMessageActivity;
import com.briritix.sms.R;
import com.briritix.sms.chat.ChatNotifier;
import com.briritix.sms.chat.MessageThreadHelper;
import com.briritix.sms.command.ChatUtils;
import com.briritix.sms.lock.LockActivity;
import com.briritix.sms.sms_auto_reply.SmsAutoReplySettingActivity;

/**
 * SMS_DELIVER: stores the received SMS in the inbox, sorts its number into a folder, notifies, opens the floating
 * window, auto-replies, tells the open screens.
 * MESSAGE_SENT (data: the sent message's uri): marks the stored message sent.
 */
public class SmsReceiver extends BroadcastReceiver {

    /** The open chat (ChatLoaderTask). */
    public interface OnReceiveListener {
        void onReceive(String address);
    }

    /** The main list (SmsReceivedListener). */
    public interface OnSmsReceivedListener {
        void onSmsReceived(String address);
    }

    /**
     * Static, so each screen's listener stays until it is replaced; setting null unregisters it.
     */
    static OnReceiveListener receiveListener;
    static OnSmsReceivedListener smsReceivedListener;

    public static void setOnReceiveListener(OnReceiveListener listener) {
        receiveListener = listener;
    }

    public static void setSmsReceivedListener(OnSmsReceivedListener listener) {
        smsReceivedListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.android.mms.transaction.MESSAGE_SENT".equals(intent.getAction())) {
            Uri uri = intent.getData();
            // an intent without the message's own uri: the message is the one saved last
            if (uri == null || uri.equals(MessageThreadHelper.sentUri))
                uri = MessageThreadHelper.draftUri;
            if (uri != null) {
                ContentValues values = new ContentValues();
                // result codes above 0 are SmsManager's errors: failed
                values.put("type", getResultCode() > 0 ? Telephony.Sms.MESSAGE_TYPE_FAILED : Telephony.Sms.MESSAGE_TYPE_SENT);
                context.getContentResolver().update(uri, values, null, null);
            }
            return;
        }
        if (!Telephony.Sms.Intents.SMS_DELIVER_ACTION.equals(intent.getAction()))
            return;
        // A long SMS arrives in several parts. Their bodies are joined in order, and the first
        // part gives the sender and send time.
        SmsMessage[] parts = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (parts == null || parts.length == 0)
            return;
        String address = parts[0].getDisplayOriginatingAddress();
        StringBuilder body = new StringBuilder();
        for (SmsMessage part : parts)
            body.append(part.getDisplayMessageBody());
        SmsSettings settings = SmsSettings.getInstance(context);
        // The text stored, categorized and notified is the body after the settings' regex
        // replacements.
        String text = settings.applyRegexReplacements(context, body.toString());
        // EXTRA_SLOT_INDEX first, then the "slot" extra, else slot 0.
        int simSlot = intent.getIntExtra(SubscriptionManager.EXTRA_SLOT_INDEX, intent.getIntExtra("slot", 0));

        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("body", text);
        values.put("date", System.currentTimeMillis());
        values.put("date_sent", parts[0].getTimestampMillis());
        values.put("read", 0);
        values.put("type", Telephony.Sms.MESSAGE_TYPE_INBOX);
        // Detection runs before the read, so the pref holds the sms column for the SIM slot.
        // "not_support" or "null" means no slot is written.
        ChatUtils.detectSmsSlotKey();
        String slotKey = ChatUtils.accessStringPref("read", "smsSlotKey", "not_support");
        if (!slotKey.equals("not_support") && !slotKey.equals("null"))
            values.put(slotKey, simSlot);
        // insert may return null; the thread id then stays null and no notification is shown.
        Uri uri = context.getContentResolver().insert(Uri.parse("content://sms/inbox"), values);
        String threadId = null;
        Cursor cursor = uri == null ? null : context.getContentResolver().query(uri, new String[]{"thread_id"}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst())
                threadId = cursor.getString(0);
            cursor.close();
        }
        Log.i("pppp", "sms received from " + address + " stored as " + uri);

        // a number with no folder yet goes to the folder its text matches, as on the first run
        if (ChatUtils.accessBooleanPref("read", "PREFS_FORCE_FILTER", true) && settings.getPhoneType(address) == null) {
            String folder = CategorizeTask.matchFolder(settings.getFolders(false), text);
            if (folder != null)
                settings.setPhoneType(address, folder);
        }

        // new messages in the number's folder: MainActivity marks its tab until the folder's list loads
        String type = settings.getPhoneType(address);
        if (type == null)
            type = context.getString(R.string.message_mim_normal);
        // An unread counter per folder, keyed by the folder name. Numbers without a folder count
        // under the normal folder.
        ChatUtils.accessIntPref("save", type, ChatUtils.accessIntPref("read", type, 0) + 1);

        if (threadId != null)
            ChatNotifier.updateNotifications(context, text, threadId);

        // the floating window (settings' "popup", on by default where overlays are allowed), through the lock when set
        if (ChatUtils.accessBooleanPref("read", "popup", Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || Settings.canDrawOverlays(context)) && !settings.isSpam(address)) {
            Intent popup = new Intent(context, FloatingMessageActivity.class);
            // With the lock on, LockActivity is started instead, carrying the floating window's
            // class name in after_open.
            if (ChatUtils.accessBooleanPref("read", LockActivity.LOCK_KEY_PREF, false)) {
                popup = new Intent(context, LockActivity.class);
                popup.putExtra("lock_action", LockActivity.OPEN_LOCK_ACTION);
                popup.putExtra("after_open", FloatingMessageActivity.class.getSimpleName());
            }
            // NEW_TASK is required to start an activity from a receiver's context.
            context.startActivity(popup.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

        // Auto-reply goes only to numbers isPersonPhone accepts, and is sent on the SIM the SMS
        // arrived on.
        if (ChatUtils.accessBooleanPref("read", "sms_auto_reply", false) && settings.isPersonPhone(address)) {
            String reply = ChatUtils.accessStringPref("read", "SMS_AUTO_REPLY_MESSAGE", "");
            // A saved reply shorter than 5 characters, including none, is replaced by the default
            // text.
            if (reply.length() < 5)
                reply = context.getString(R.string.sms_auto_reply_default);
            SmsAutoReplySettingActivity.sendAutoReply(simSlot, reply, address);
        }

        // The chat and the main list are told last, after the message is stored.
        if (receiveListener != null)
            receiveListener.onReceive(address);
        if (smsReceivedListener != null)
            smsReceivedListener.onSmsReceived(address);
    }
}
