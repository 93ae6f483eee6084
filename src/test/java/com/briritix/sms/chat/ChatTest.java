package com.briritix.sms.chat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.briritix.sms.AppHost;
import com.briritix.sms.R;
import com.briritix.sms.command.FolderChooser;
import com.briritix.sms.global.G;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager.TextMultipartParams;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.GregorianCalendar;

import jxl.Sheet;
import jxl.Workbook;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    static final Uri SMS = Uri.parse("content://sms");
    static final String NUM = "+15550001111";

    @Before
    public void setUp() {
        AppHost.install(true);
        // By default there is one SIM, subscription 7 in slot 0, unless a test calls sims again.
        sims(7);
    }

    static void sims(int... ids) {
        SubscriptionInfo[] infos = new SubscriptionInfo[ids.length];
        // The slot index is the position in the argument list.
        for (int i = 0; i < ids.length; i++)
            infos[i] = ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(ids[i]).setSimSlotIndex(i).buildSubscriptionInfo();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.telephony.SubscriptionManager.class)).setActiveSubscriptionInfos(infos);
    }

    static ContentResolver cr() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    static ChatActivity start(Intent i) {
        ChatActivity a = Robolectric.buildActivity(ChatActivity.class, i).setup().get();
        AppHost.idle();
        return a;
    }

    static Intent thread(String address) {
        // The address must already have a stored message; the first row's thread is used.
        Cursor c = cr().query(SMS, new String[]{"thread_id"}, "address = ?", new String[]{address}, null);
        c.moveToFirst();
        return new Intent().setData(Uri.parse("content://mms-sms/conversations/" + c.getLong(0)));
    }

    // the stored messages, oldest first: the given columns joined by '/'
    static String rows(String cols) {
        Cursor c = cr().query(SMS, cols.split(","), null, null, "_id");
        String s = "";
        while (c.moveToNext())
            for (int i = 0; i < c.getColumnCount(); i++) s += c.getString(i) + (i + 1 < c.getColumnCount() ? "/" : " ");
        return s.trim();
    }

    static ChatView bubble(ChatActivity a, int i) {
        // The first child of the list holds the rows, and each row's first child is the bubble.
        return (ChatView) ((ViewGroup) ((ViewGroup) a.recyclerView.getChildAt(0)).getChildAt(i)).getChildAt(0);
    }

    static android.app.AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void confirm() {
        // -1 is DialogInterface.BUTTON_POSITIVE.
        alert().getButton(-1).performClick();
        AppHost.idle();
    }

    static Intent next(ChatActivity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static long day(int d) {
        // Month 2 is March (months count from 0), at noon local time. The calendar is lenient, so
        // day 40 rolls into the next month.
        return new GregorianCalendar(2024, 2, d, 12, 0).getTimeInMillis();
    }

    @Test
    public void opensThreadWithNameBubblesAndDraft() {
        ContentValues v = new ContentValues();
        v.putNull("account_name");
        String id = cr().insert(RawContacts.CONTENT_URI, v).getLastPathSegment();
        v = new ContentValues();
        v.put("raw_contact_id", id);
        v.put("mimetype", "vnd.android.cursor.item/name");
        v.put("data1", "Alice");
        cr().insert(Data.CONTENT_URI, v);
        // v still holds raw_contact_id, so the phone row joins the same contact as the name.
        v.put("mimetype", "vnd.android.cursor.item/phone_v2");
        v.put("data1", NUM);
        cr().insert(Data.CONTENT_URI, v);
        // This text size setting is read back below as a size of 20 on the bubble text.
        G.preferencesEditor.putInt("TXT_SIZE", 20).commit();
        AppHost.sms(NUM, "Hi Bob", 1, day(1));
        AppHost.sms(NUM, "Hi Alice", 2, day(2));
        ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class, thread(NUM)).setup();
        ChatActivity a = c.get();
        assertTrue(AppHost.screen(a), AppHost.screen(a).contains("Alice | " + NUM + " | Export | Back | Menu | Hi Bob | 2024/03/01 | Hi Alice | 2024/03/02"));
        // START|TOP received, END|TOP sent
        assertEquals(0x800033, bubble(a, 0).getGravity());
        assertEquals(0x800035, bubble(a, 1).getGravity());
        assertEquals(20f, ((TextView) bubble(a, 1).findViewById(R.id.txtMessage)).getTextSize(), 0);
        a.messageEditText.setText("See you");
        // Text left in the box when the chat is destroyed comes back when the thread is opened
        // again.
        c.pause().stop().destroy();
        assertEquals("See you", start(thread(NUM)).messageEditText.getText().toString());
    }

    @Test
    public void sendsOnChosenSimAndMarksSent() throws Exception {
        sims(7, 8);
        AppHost.sms(NUM, "Hi", 1, day(1));
        ChatActivity a = start(thread(NUM));
        // The icon switches sending to the second SIM, subscription 8; activeSimSlot then reads 2.
        a.selectSimIcon.performClick();
        assertEquals(2, ChatActivity.activeSimSlot);
        a.messageEditText.setText("Lunch?");
        a.sendButton.performClick();
        // The message is stored as type 3 until its send result arrives.
        assertEquals("Hi/1 Lunch?/3", rows("body,type"));
        TextMultipartParams p = shadowOf(SmsManager.getSmsManagerForSubscriptionId(8)).getLastSentMultipartTextMessageParams();
        assertEquals(NUM + "[Lunch?]", p.getDestinationAddress() + p.getParts());
        assertTrue(AppHost.screen(a), AppHost.screen(a).contains("Hi | 2024/03/01 | Lunch?"));
        assertEquals("", a.messageEditText.getText().toString());
        // -1 is RESULT_OK; only now does the row become sent, type 2.
        p.getSentIntents().get(0).send(-1);
        AppHost.idle();
        assertEquals("Hi/1 Lunch?/2", rows("body,type"));
    }

    @Test
    public void twoQuickSendsReportEachMessageOnItsOwn() throws Exception {
        AppHost.sms(NUM, "Hi", 1, day(1));
        ChatActivity a = start(thread(NUM));
        TextMultipartParams[] p = new TextMultipartParams[2];
        for (int i = 0; i < 2; i++) {
            a.messageEditText.setText("m" + i);
            a.sendButton.performClick();
            p[i] = shadowOf(SmsManager.getSmsManagerForSubscriptionId(7)).getLastSentMultipartTextMessageParams();
        }
        // Only the first send's result is delivered, so m0 becomes sent while m1 stays at type 3.
        p[0].getSentIntents().get(0).send(-1);
        AppHost.idle();
        assertEquals("Hi/1 m0/2 m1/3", rows("body,type"));
        // Row ids are 1 for Hi, 2 for m0 and 3 for m1, so the second delivery intent names its own
        // row.
        assertEquals(3, shadowOf(p[1].getDeliveryIntents().get(0)).getSavedIntent().getLongExtra("mySmsId", 0));
    }

    @Test
    public void chooserStartsAndDeleteDialogTellsItsDismiss() {
        AppHost.sms(NUM, "Hi", 1, day(1));
        ChatActivity a = start(thread(NUM));
        ChatActivity.sendMessage(a, true);
        assertEquals(Intent.ACTION_CHOOSER, next(a).getAction());
        boolean[] dismissed = {false};
        // The listener runs on dismiss, even without a confirmation.
        a.showDeleteDialog(a, "1", NUM, "all", d -> dismissed[0] = true);
        alert().dismiss();
        AppHost.idle();
        assertTrue(dismissed[0]);
    }

    @Test
    public void malformedAddressOpensANewMessage() {
        // %zz is not a valid percent escape: no recipient is shown and only the text is kept.
        ChatActivity a = start(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:555%zz")).putExtra(Intent.EXTRA_TEXT, "Hello"));
        assertEquals("New message | Back | Hello | Send | ", AppHost.screen(a));
    }

    @Test
    public void emptyTextOrNoRecipientSendsNothing() {
        AppHost.sms(NUM, "Hi", 1, day(1));
        ChatActivity a = start(thread(NUM));
        // Whitespace-only text sends nothing.
        a.messageEditText.setText("   ");
        a.sendButton.performClick();
        a = start(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "shared"));
        assertTrue(AppHost.screen(a), AppHost.screen(a).contains("shared"));
        // A shared text with no recipient is refused with a toast.
        a.sendButton.performClick();
        assertEquals("Select recipients", ShadowToast.getTextOfLatestToast());
        assertEquals("Hi", rows("body"));
    }

    @Test
    public void sendToNewNumberOpensItsThread() {
        ChatActivity a = start(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:+15550002222")).putExtra(Intent.EXTRA_TEXT, "Hello"));
        assertEquals("New message | Back | +15550002222 | Hello | Send | ", AppHost.screen(a));
        a.sendButton.performClick();
        // Sending to a number with no thread finishes this screen and starts that number's thread.
        assertTrue(a.isFinishing());
        ChatActivity b = start(next(a));
        assertTrue(AppHost.screen(b), AppHost.screen(b).contains("+15550002222 | Add to contacts | Export | Back | Menu | Hello"));
        b.titleText.performClick();
        assertEquals("+15550002222", next(b).getStringExtra("phone"));
    }

    @Test
    public void removedChipIsNoLongerARecipient() {
        // Addresses and names are comma lists paired by position.
        ChatActivity a = start(new Intent("START_MESSAGE").putExtra("address", "+15550007777,+15550008888")
                .putExtra("incomingSenderName", "Ann,Bob").putExtra("thread_id", "0"));
        assertTrue(AppHost.screen(a), AppHost.screen(a).contains("Ann | Bob"));
        // Removing Ann's chip drops her number, so only Bob's row is stored.
        a.selectedContactsLayout.getChildAt(0).findViewById(R.id.imgRemove).performClick();
        assertFalse(AppHost.screen(a).contains("Ann"));
        a.messageEditText.setText("For Bob");
        a.sendButton.performClick();
        assertEquals("+15550008888/For Bob", rows("address,body"));
    }

    @Test
    public void messageMenuCallsMarksForwardsCopiesShowsAndDeletes() {
        AppHost.sms(NUM, "first", 1, day(1));
        AppHost.sms(NUM, "second", 1, day(2));
        ChatActivity a = start(thread(NUM));
        String[] got = new String[6];
        // Menu items 0 to 5 are tried in turn. next() pops each start, so none carries over into
        // the next item.
        for (int i = 0; i < 6; i++) {
            bubble(a, 0).performClick();
            shadowOf(alert()).clickOnItem(i);
            AppHost.idle();
            Intent n = next(a);
            // Item 4 shows its details in an alert. The others give the dialed number, the draft
            // extra, or null when nothing starts.
            got[i] = i == 4 ? "" + shadowOf(alert()).getMessage() : n == null ? null : n.getData() != null ? n.getData().getSchemeSpecificPart() : n.getStringExtra("draft");
        }
        String s = Arrays.toString(got);
        // Item 0 dials the number and item 2 forwards with "first" as the draft, while items 1 and
        // 3 start nothing.
        assertTrue(s, s.startsWith("[" + NUM + ", null, first, null, numbers: " + NUM + "\nType: Received"));
        // After the menu, "first" is unread and "second" is read.
        assertEquals("first/0 second/1", rows("body,read"));
        assertEquals("first", ((ClipboardManager) a.getSystemService("clipboard")).getPrimaryClip().getItemAt(0).getText());
        // Item 5 left the delete confirmation open, and confirming it removes the message.
        confirm();
        assertFalse(AppHost.screen(a).contains("first"));
        assertEquals("second", rows("body"));
    }

    @Test
    public void longPressSelectsAndDeletesTheSelected() {
        for (int i = 1; i < 4; i++) AppHost.sms(NUM, "m" + i, 1, day(i));
        ChatActivity a = start(thread(NUM));
        // Long presses select the first and third bubbles.
        bubble(a, 0).performLongClick();
        bubble(a, 2).performLongClick();
        assertEquals(View.VISIBLE, a.selectBar.getVisibility());
        assertEquals("2", a.selectCountText.getText().toString());
        a.deleteIcon.performClick();
        confirm();
        assertEquals("m2", rows("body"));
        assertEquals(View.GONE, a.selectBar.getVisibility());
    }

    ChatActivity search() {
        // Day 25 and day 40 fall in different months, so a range over a few days can hold only one
        // of them.
        AppHost.sms(NUM, "apple pie", 1, day(25));
        AppHost.sms(NUM, "banana", 2, day(40));
        ChatActivity a = start(thread(NUM));
        a.toolbar.getChildAt(3).performClick(); // the xls icon
        return a;
    }

    @Test
    public void searchesByTextAndByDates() {
        // This key opens the search; without it the search is gated.
        G.preferencesEditor.putBoolean(G.keyActiveGolden, true).commit();
        ChatActivity a = search();
        assertEquals(View.VISIBLE, a.searchLayout.getVisibility());
        a.searchView.setQuery("nan", true);
        assertFalse(AppHost.screen(a).contains("apple"));
        a.selectDateIcon.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        DatePicker p = d.findViewById(R.id.datePicker1);
        // Two OK presses, days 24 and 26, set the range start and end: apple pie's day 25 falls
        // inside and banana's day 40 outside.
        for (int i = 24; i < 27; i += 2) {
            p.updateDate(2024, 2, i);
            d.findViewById(R.id.btnOk).performClick();
        }
        String s = AppHost.screen(a);
        assertTrue(s, s.contains("apple pie") && !s.contains("banana"));
    }

    @Test
    public void persianLocaleFiltersByPersianDates() {
        G.preferencesEditor.putBoolean(G.keyActiveGolden, true).putString("local", "fa").commit();
        ChatActivity a = search();
        a.selectDateIcon.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The fields take Persian digits. Two OK presses set the start and end in the Persian
        // calendar, and the range holds apple pie's day but not banana's.
        for (String day : new String[]{"۵", "۷"}) {
            ((EditText) d.findViewById(R.id.edtYear)).setText("۱۴۰۳");
            ((EditText) d.findViewById(R.id.edtMonth)).setText("1");
            ((EditText) d.findViewById(R.id.edtDay)).setText(day);
            d.findViewById(R.id.btnOk).performClick();
        }
        String s = AppHost.screen(a);
        assertTrue(s, s.contains("apple pie") && !s.contains("banana"));
    }

    @Test
    public void searchIsBehindThePurchaseGate() {
        ChatActivity a = search();
        // Without keyActiveGolden, the icon presses end in the full-version dialog.
        for (int i = 0; i < 5; i++) a.toolbar.getChildAt(3).performClick();
        assertEquals(View.VISIBLE, a.searchLayout.getVisibility());
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage)).getText().toString().contains("full version"));
    }

    @Test
    public void exportsTheShownMessagesToXls() throws Exception {
        G.preferencesEditor.putBoolean(G.keyActiveGolden, true).commit();
        ChatActivity a = search();
        a.searchView.setQuery("apple", true);
        // Export starts the folder chooser; its result is handed back to the chat by hand.
        a.exportButton.performClick();
        Intent i = next(a);
        FolderChooser f = Robolectric.buildActivity(FolderChooser.class, i).setup().get();
        f.findViewById(R.id.btnSelectFolder).performClick();
        shadowOf(a).receiveResult(i, shadowOf(f).getResultCode(), null);
        AppHost.idle();
        File[] files = new File(FolderChooser.selectedPath).listFiles((dir, n) -> n.startsWith("Briritix SMS" + NUM + "_"));
        Sheet sheet = Workbook.getWorkbook(files[0]).getSheet(0);
        // The sheet has a header row plus the one message the search shows.
        assertEquals(2, sheet.getRows());
        // Column 3 holds the type and column 5 the body.
        assertEquals("Received apple pie", sheet.getCell(3, 1).getContents() + " " + sheet.getCell(5, 1).getContents());
        a.searchView.setQuery("zzz", true);
        // With no message shown, the export button turns into Close, which ends the search and
        // shows all messages.
        assertEquals("Close", a.exportButton.getText().toString());
        a.exportButton.performClick();
        assertEquals(View.GONE, a.searchLayout.getVisibility());
        assertTrue(AppHost.screen(a), AppHost.screen(a).contains("banana"));
    }

    @Test
    public void drawerBlocksSharesNotifiesCallsAndRemoves() {
        AppHost.sms(NUM, "Hi", 1, day(1));
        ChatActivity a = start(thread(NUM));
        // Blocking switches the drawer item to its unblock label.
        a.blockLayout.performClick();
        assertEquals("Unblock number", a.navBlockText.getText().toString());
        a.shareLayout.performClick();
        // The share goes through a chooser, and the shared text is the number twice, one per line.
        assertEquals(NUM + "\n" + NUM, next(a).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        a.smsGroupLayout.performClick();
        assertEquals(NUM, next(a).getStringExtra("phone"));
        a.navNotificationIcon.performClick();
        // Turning notifications off for this thread switches the icon to alarm_off.
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_on_off).performClick();
        AppHost.idle();
        assertEquals(R.drawable.alarm_off, shadowOf(a.navNotificationIcon.getDrawable()).getCreatedFromResId());
        a.navNotificationIcon.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_ringtone).performClick();
        // The picked ringtone is kept per number, and "set default" removes it again.
        shadowOf(a).receiveResult(next(a), -1, new Intent().putExtra("android.intent.extra.ringtone.PICKED_URI", Uri.parse("content://media/9")));
        assertEquals("{" + NUM + "=content://media/9}", a.settings.getCustomRingtones().toString());
        a.navNotificationIcon.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_set_default).performClick();
        assertEquals("{}", a.settings.getCustomRingtones().toString());
        a.callIcon.performClick();
        assertEquals(NUM, next(a).getData().getSchemeSpecificPart());
        a.navRemoveChatIcon.performClick();
        // Removing the chat deletes all its messages and returns to the main list.
        confirm();
        assertEquals("", rows("body"));
        assertTrue(next(a).getComponent().getClassName().endsWith("MainActivity"));
        a.arrowIcon.performClick();
        assertTrue(next(a).getComponent().getClassName().endsWith("MainActivity"));
    }
}
