package com.briritix.sms.back_process;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.widget.EditText;

import app.settings.SmsSettings;
import com.briritix.sms.AppHost;
import com.briritix.sms.Floating.FloatingMessageActivity;
import com.briritix.sms.R;
import com.briritix.sms.chat.ChatActivity;
import com.briritix.sms.global.G;
import com.briritix.sms.lock.LockActivity;
import com.briritix.sms.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ReceiveTest {
    static final String ALICE = "+15550001111", BOB = "+15550002222";

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    // SMS-DELIVER PDU: no SMSC, the sender (international with +), GSM-7 text
    static byte[] pdu(String from, String text) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        String d = from.replace("+", "");
        // The PDU opens with a zero SMSC length and first octet 4 (SMS-DELIVER). Then come the
        // digit count and the address type: 0x91 for international, 0x81 otherwise.
        o.writeBytes(new byte[]{0, 4, (byte) d.length(), (byte) (from.startsWith("+") ? 0x91 : 0x81)});
        // Digits go in as swapped nibble pairs, with an odd count padded by F. For example,
        // "+15550001111" gives 11, 0x91, then 51 55 00 10 11 F1. Only digits and a leading + are
        // handled.
        for (int i = 0; i < d.length(); i += 2)
            o.write((i + 1 < d.length() ? d.charAt(i + 1) - '0' : 15) << 4 | d.charAt(i) - '0');
        // Next come protocol id 0 and data coding 0 (GSM-7), then a fixed seven-octet timestamp,
        // then the length in characters, not octets.
        o.writeBytes(new byte[]{0, 0, 0x52, 0x10, 0x10, 0x21, 0x43, 0, 0, (byte) text.length()});
        int acc = 0, bits = 0;
        // Each char is used as its GSM-7 code, which matches ASCII only for letters, digits, space
        // and common punctuation. Septets pack low bits first: "Hi" (0x48, 0x69) gives C8 34.
        for (char c : text.toCharArray())
            for (acc |= c << bits, bits += 7; bits >= 8; bits -= 8, acc >>= 8) o.write(acc);
        if (bits > 0) o.write(acc);
        return o.toByteArray();
    }

    public static void receive(String from, String text, int slot) {
        Intent i = new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION).setClass(app(), SmsReceiver.class);
        // These are the extras Telephony.Sms.Intents.getMessagesFromIntent reads; the slot index
        // picks the SIM.
        i.putExtra("pdus", new Object[]{pdu(from, text)}).putExtra("format", "3gpp").putExtra(SubscriptionManager.EXTRA_SLOT_INDEX, slot);
        // The broadcast is sent with the permission SMS delivery broadcasts carry; idling then
        // runs the receiver's posted work.
        app().sendBroadcast(i, "android.permission.BROADCAST_SMS");
        AppHost.idle();
    }

    static void setUp() {
        AppHost.install(true);
        ContentValues v = new ContentValues();
        v.put("display_name", "Alice");
        // Alice becomes a contact, while Bob stays a bare number, so notifications title him by
        // number.
        Uri raw = app().getContentResolver().insert(Uri.parse("content://com.android.contacts/raw_contacts"), v);
        v.clear();
        v.put("raw_contact_id", raw.getLastPathSegment());
        v.put("mimetype", "vnd.android.cursor.item/phone_v2");
        v.put("data1", ALICE);
        app().getContentResolver().insert(Uri.parse("content://com.android.contacts/data"), v);
        // Slot 0 is subscription 7 and slot 1 is subscription 8; the send checks read those ids.
        shadowOf(app().getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(7).setSimSlotIndex(0).buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(8).setSimSlotIndex(1).buildSubscriptionInfo());
    }

    // thread_id, address, body, read, type of each stored message
    static String stored() {
        StringBuilder s = new StringBuilder();
        // Rows are ordered by _id, so lines come in storing order. Type 1 is inbox, 2 sent and 5
        // failed.
        Cursor c = app().getContentResolver().query(Uri.parse("content://sms"), new String[]{"thread_id", "address", "body", "read", "type"}, null, null, "_id");
        while (c.moveToNext()) s.append(c.getString(0)).append(' ').append(c.getString(1)).append(' ').append(c.getString(2))
                .append(' ').append(c.getInt(3)).append(' ').append(c.getInt(4)).append('\n');
        c.close();
        return s.toString();
    }

    static NotificationManager nm() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    static String shown(int thread) {
        // Notifications are posted with the thread id as their id; this returns null when that
        // thread has none.
        Notification n = shadowOf(nm()).getNotification(thread);
        if (n == null) return null;
        NotificationChannel ch = nm().getNotificationChannel(n.getChannelId());
        // The result has the form "title: text sound vibrate", with the last two taken from the
        // notification's channel.
        return n.extras.getString(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT) + " " + ch.getSound() + " " + ch.shouldVibrate();
    }

    static ShadowSmsManager.TextMultipartParams sent(int sub) {
        // This is the last multipart send on that subscription, or null if there was none since
        // the last clear.
        return shadowOf(SmsManager.getSmsManagerForSubscriptionId(sub)).getLastSentMultipartTextMessageParams();
    }

    @Test
    public void receivedSmsIsStoredUnreadNotifiedAndListed() {
        setUp();
        Activity main = AppHost.next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // regex1/replace1 rewrite a body before it is stored, notified or listed.
        G.preferencesEditor.putBoolean("receive_vibrate", true).putString("receive_sound", "content://media/internal/audio/media/7")
                .putString("regex1", "code \\d+").putString("replace1", "code ****").commit();
        receive(ALICE, "Lunch at noon?", 0);
        receive(BOB, "Your code 4711", 0);
        // Thread ids follow the order the senders first wrote: Alice 1, Bob 2. Bob's body is
        // stored already masked.
        assertEquals("1 " + ALICE + " Lunch at noon? 0 1\n2 " + BOB + " Your code **** 0 1\n", stored());
        assertEquals("Alice: Lunch at noon? content://media/internal/audio/media/7 true", shown(1));
        assertEquals(BOB + ": Your code **** content://media/internal/audio/media/7 true", shown(2));
        String list = AppHost.screen(main);
        assertTrue(list, list.contains("Lunch at noon?") && list.contains("Your code ****"));
    }

    @Test
    public void spamIsNotNotifiedAndTheLockHidesPrivateText() {
        setUp();
        // Bob is marked as spam: his message is still stored, but it gets no notification.
        SmsSettings.getInstance(app()).toggleSpam(BOB);
        // With the lock and private messages on, the notification hides the text and uses the
        // default sound without vibration.
        G.preferencesEditor.putBoolean(LockActivity.LOCK_KEY_PREF, true).putBoolean("PREFS_PRIVATE_MESSAGE", true).commit();
        receive(BOB, "You won a prize", 0);
        receive(ALICE, "Secret plans", 0);
        assertEquals("1 " + BOB + " You won a prize 0 1\n2 " + ALICE + " Secret plans 0 1\n", stored());
        assertNull(shown(1));
        assertEquals("Alice: New message content://settings/system/notification_sound false", shown(2));
        // Tapping that notification must pass through the lock screen.
        Intent open = shadowOf(shadowOf(nm()).getNotification(2).contentIntent).getSavedIntent();
        assertEquals(LockActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void autoReplyAnswersPersonsOnTheirSim() {
        setUp();
        G.preferencesEditor.putBoolean("sms_auto_reply", true).commit();
        receive(ALICE, "Are you there?", 0);
        // With no custom text the reply is the default string. It goes out on subscription 7
        // because the message came in on slot 0.
        assertEquals(Arrays.asList(app().getString(R.string.sms_auto_reply_default)), sent(7).getParts());
        G.preferencesEditor.putString("SMS_AUTO_REPLY_MESSAGE", "Driving, back soon").commit();
        receive(BOB, "Call me", 1);
        assertEquals(BOB + " [Driving, back soon]", sent(8).getDestinationAddress() + " " + sent(8).getParts());
        // This is cleared so the next check sees only a send made in answer to "12345".
        shadowOf(SmsManager.getSmsManagerForSubscriptionId(8)).clearLastSentMultipartTextMessageParams();
        receive("12345", "Your bill is ready", 1);
        assertNull(sent(8));
    }

    @Test
    public void sentMarksTheMessageAndTheDeliveryIsReported() throws Exception {
        setUp();
        receive(ALICE, "Lunch at noon?", 0);
        Activity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("content://mms-sms/conversations/1"))).setup().get();
        // The same chat runs two rounds: reports on with a successful send, then reports off with
        // a failed send.
        for (boolean delivery : new boolean[]{true, false}) {
            G.preferencesEditor.putBoolean("delivery", delivery).commit();
            ((EditText) chat.findViewById(R.id.edtMessage)).setText(delivery ? "Noon is fine" : "See you");
            chat.findViewById(R.id.btnSend).performClick();
            // The reset here means the latest toast can only come from this round's results.
            ShadowToast.reset();
            // The send result and the delivery report are fired by hand in device order; RESULT_OK
            // is -1.
            sent(7).getSentIntents().get(0).send(app(), delivery ? Activity.RESULT_OK : SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
            sent(7).getDeliveryIntents().get(0).send();
            AppHost.idle();
            // With reports off no toast appears, even though the delivery intent fires.
            assertEquals(delivery ? "Delivered to Alice" : null, ShadowToast.getTextOfLatestToast());
        }
        // Opening the chat marked the received message read, and the failed send is stored as type
        // 5.
        assertEquals("1 " + ALICE + " Lunch at noon? 1 1\n1 " + ALICE + " Noon is fine 1 2\n1 " + ALICE + " See you 1 5\n", stored());
    }

    @Test
    public void openingTheThreadFromItsNotificationClearsIt() {
        setUp();
        receive(ALICE, "Lunch at noon?", 0);
        receive(BOB, "Hi", 0);
        Intent open = shadowOf(shadowOf(nm()).getNotification(1).contentIntent).getSavedIntent();
        // Opening thread 1 from its notification cancels that notification only.
        Activity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        assertNull(shown(1));
        assertNotNull(shown(2));
        // A message arriving while the chat is open shows up in it.
        receive(ALICE, "Or at one?", 0);
        String screen = AppHost.screen(chat);
        assertTrue(screen, screen.contains("Lunch at noon?") && screen.contains("Or at one?"));
    }

    @Test
    public void receivedSmsMarksItsFolderTabNew() {
        setUp();
        SmsSettings.getInstance(app()).setPhoneType(BOB, "bank");
        receive(BOB, "Deposit of 300.00", 0);
        String tabs = AppHost.screen(AppHost.next(Robolectric.buildActivity(SplashActivity.class).setup().get()));
        // The asterisk marks the Bank tab as holding a new message.
        assertTrue(tabs, tabs.contains("Chats | Bank* | Others | Ads | Spam"));
    }

    static Intent started() {
        // This pops the next activity started through the application, or returns null when there
        // is none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void popupListsTheUnreadNewestFirstThroughTheLockAndOpensTheirChat() {
        setUp();
        // Bob's unread message is stored first, at time 1000, so his thread is 1 and Alice's is 2.
        AppHost.sms(BOB, "Older news", 1, 1000);
        G.preferencesEditor.putBoolean("popup", true).commit();
        receive(ALICE, "Lunch at noon?", 0);
        ListActivity popup = Robolectric.buildActivity(FloatingMessageActivity.class, started()).setup().get();
        String shown = AppHost.screen(popup);
        // The popup lists newest first, so Bob's older unread message comes after Alice's.
        assertTrue(shown, shown.endsWith("Alice | Lunch at noon? | " + BOB + " | Older news | "));
        // Position 1 is Bob's row, so his thread 1 is opened.
        shadowOf(popup.getListView()).performItemClick(1);
        Intent chat = started();
        assertEquals(ChatActivity.class.getName() + " content://mms-sms/conversations/1", chat.getComponent().getClassName() + " " + chat.getData());
        SmsSettings.getInstance(app()).toggleSpam(BOB);
        receive(BOB, "You won a prize", 0);
        // A spam sender brings up no popup.
        assertNull(started());
        G.preferencesEditor.putBoolean(LockActivity.LOCK_KEY_PREF, true).commit();
        receive(ALICE, "Or at one?", 0);
        Intent lock = started();
        // With the lock on, the lock screen starts first and names the popup to open after it.
        assertEquals(LockActivity.class.getName() + " FloatingMessageActivity", lock.getComponent().getClassName() + " " + lock.getStringExtra("after_open"));
        G.preferencesEditor.putBoolean("popup", false).commit();
        receive(ALICE, "Still there?", 0);
        assertNull(started());
    }

    @Test
    public void newNumbersGoToTheFolderTheirTextMatchesWhileTheSwitchIsOn() {
        setUp();
        SmsSettings settings = SmsSettings.getInstance(app());
        // A number that already has a folder keeps it, whatever its text says.
        settings.setPhoneType(ALICE, "other");
        receive(ALICE, "Your card is ready", 0);
        receive(BOB, "Deposit of 300.00 to your account", 0);
        // Text matching no folder leaves the number without a folder.
        receive("5550003333", "See you at eight", 0);
        G.preferencesEditor.putBoolean("PREFS_FORCE_FILTER", false).commit();
        // With the switch off, a matching text no longer sorts a new number.
        receive("5550004444", "Deposit of 300.00 to your account", 0);
        assertEquals("other bank null null", settings.getPhoneType(ALICE) + " " + settings.getPhoneType(BOB) + " "
                + settings.getPhoneType("5550003333") + " " + settings.getPhoneType("5550004444"));
    }
}
