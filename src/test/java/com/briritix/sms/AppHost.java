package com.briritix.sms;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTelephony;

import app.settings.SmsSettings;
import com.briritix.sms.chat.ChatMessage;
import com.briritix.sms.main_message_list.Conversation;

import host.ContactsProviderStandIn;
import host.SmsProviderStandIn;

/** The device around the app in tests and the start: its providers, permissions and default SMS app. */
public final class AppHost {
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.WAKE_LOCK, Manifest.permission.VIBRATE, Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.DISABLE_KEYGUARD, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.SYSTEM_ALERT_WINDOW};

    /** Providers registered, background tasks run in place, the app the default SMS app; grants all when asked. */
    public static void install(boolean grant) {
        // a new device: the app's statics outlive the previous test's application and providers
        SmsSettings.instance = null;
        Conversation.clearCache();
        ChatMessage.clearCache();
        Robolectric.setupContentProvider(SmsProviderStandIn.class, "sms;mms-sms");
        Robolectric.setupContentProvider(ContactsProviderStandIn.class, "com.android.contacts");
        // AsyncTask work runs on the calling thread, so its results are in place when the call
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // On a device only the default SMS app may write the SMS provider, and this makes the app
        // that one.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(RuntimeEnvironment.getApplication().getPackageName());
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    /** Stores a message as the device's SMS provider holds it; box 1 inbox, 2 sent. */
    public static Uri sms(String address, String body, int box, long date) {
        ContentValues v = new ContentValues();
        v.put("address", address);
        v.put("body", body);
        v.put("type", box);
        v.put("date", date);
        // Inbox messages start unread; sent and any other box start read.
        v.put("read", box == 1 ? 0 : 1);
        return RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms"), v);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that `from` started last, as the system would; null when it started none. */
    public static Activity next(Activity from) {
        // This pops the intent, so each start is returned once. Implicit intents such as choosers
        // have no component and end the walk with null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) return null;
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create, start and resume and makes the activity visible; idling then
            // runs what those steps posted.
            Activity a = Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            return a;
        } catch (ClassNotFoundException e) {
            // A started class missing from the classpath fails the test instead of ending the
            // walk.
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the visible views of the activity, in layout order. */
    public static String screen(Activity a) {
        StringBuilder out = new StringBuilder();
        texts(a.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View v, StringBuilder out) {
        // A hidden view hides its whole subtree, so its children are not walked.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Whitespace-only texts are left out. Every kept text is followed by " | ", so a
            // screen ends with one too, e.g. "Back | Send | ".
            if (t != null && t.toString().trim().length() > 0) out.append(t.toString().trim()).append(" | ");
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }
}
