package com.briritix.sms.sms_auto_reply;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.*;
import android.view.View;

import com.briritix.sms.*;
import com.briritix.sms.chat.ChatMessage;
import com.briritix.sms.global.G;
import com.briritix.sms.main_message_list.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

@RunWith(RobolectricTestRunner.class)
public class AutoReplyTest {
    /**
     * BUSY is the reply text the screen falls back to.
     */
    static final String BUSY = "I am busy right now, I will call you back later.", TEXT = "On the road.";

    @Test
    public void rowTogglesTheNotificationAndTheTextIsSaved() {
        AppHost.install(true);
        ShadowNotificationManager bar = shadowOf(G.appContext.getSystemService(NotificationManager.class));
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.imgMenu).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.sms_auto_reply, 0);
        SmsAutoReplySettingActivity a = (SmsAutoReplySettingActivity) AppHost.next(main);
        assertEquals(View.GONE, a.findViewById(R.id.txtNotificationDisabled).getVisibility());
        // Confirm stays disabled until auto-reply is on.
        assertFalse(a.confirmButton.isEnabled());
        a.answeringLayout.performClick();
        assertTrue(a.answeringSwitch.isChecked() && a.confirmButton.isEnabled());
        // While auto-reply is on, notification 2000 shows it; turning it off removes it.
        assertEquals("SMS auto-reply", bar.getNotification(2000).extras.getString(Notification.EXTRA_TITLE));
        a.answeringLayout.performClick();
        assertNull(bar.getNotification(2000));
        a.messageEdit.setText(TEXT);
        // The text is saved as typed, with no confirm.
        assertEquals(TEXT, G.preferences.getString("SMS_AUTO_REPLY_MESSAGE", null));
        a.onBackPressed();
        assertEquals(MainActivity.class, AppHost.next(a).getClass());
        bar.setNotificationsEnabled(false);
        a = Robolectric.buildActivity(SmsAutoReplySettingActivity.class).setup().get();
        // With notifications blocked the screen shows a notice.
        assertEquals(View.VISIBLE, a.findViewById(R.id.txtNotificationDisabled).getVisibility());
        assertEquals(TEXT, a.messageEdit.getText().toString());
        a.messageEdit.setText("ok"); // too short: the default comes back
        a = Robolectric.buildActivity(SmsAutoReplySettingActivity.class).setup().get();
        assertEquals(BUSY, a.messageEdit.getText().toString());
    }

    @Test
    public void theReplyIsStoredOnTheSimItIsSentFrom() {
        AppHost.install(true);
        // Subscription 7 sits in slot 0.
        shadowOf(G.appContext.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(7).setSimSlotIndex(0).buildSubscriptionInfo());
        G.preferencesEditor.putString("smsSlotKey", "sub_id").commit(); // the phone's SIM slot column
        SmsAutoReplySettingActivity.sendAutoReply(0, TEXT, "+15550002222"); // as SmsReceiver: the 0-based slot
        // The reply goes through the SmsManager of subscription 7, as a single part.
        assertEquals("[" + TEXT + "]", "" + shadowOf(SmsManager.getSmsManagerForSubscriptionId(7)).getLastSentMultipartTextMessageParams().getParts());
        Cursor c = G.appContext.getContentResolver().query(Uri.parse("content://sms"), null, null, null, null);
        assertTrue(c.moveToFirst());
        // The stored slot is 1-based: slot 0 is read back as 1.
        assertEquals(1, ChatMessage.fromCursor(G.appContext, c, null).getSimSlot()); // the first SIM
    }
}
