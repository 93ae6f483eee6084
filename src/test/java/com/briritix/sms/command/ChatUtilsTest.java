package com.briritix.sms.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.ViewGroup;

import com.briritix.sms.AppHost;
import com.briritix.sms.R;
import com.briritix.sms.chat.ChatActivity;
import com.briritix.sms.global.G;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import host.ContactsProviderStandIn;

/**
 * Tests message time formatting, closing of contact photo cursors, and export to a folder that has
 * vanished.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatUtilsTest {
    static final String NUM = "+15550001111";

    /**
     * Epoch milliseconds as a string, for a clock time some days back; seconds are left as they
     * are.
     */
    static String at(int daysAgo, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return "" + c.getTimeInMillis();
    }

    @Test
    public void messageTimeIsTodaysClockYesterdayOrTheDate() {
        // Today shows only a 12-hour clock with a zero-padded hour.
        assertEquals("05:07 PM", ChatUtils.formatMessageTime(at(0, 17, 7), false));
        assertEquals("Yesterday 09:30 AM", ChatUtils.formatMessageTime(at(1, 9, 30), false));
        Calendar old = Calendar.getInstance();
        old.add(Calendar.DAY_OF_MONTH, -30);
        // Anything older than yesterday shows yyyy/MM/dd; Calendar months start at 0, hence +1.
        String date = String.format("%d/%02d/%02d", old.get(Calendar.YEAR), old.get(Calendar.MONTH) + 1, old.get(Calendar.DAY_OF_MONTH));
        assertEquals(date, ChatUtils.formatMessageTime(at(30, 8, 0), false));
    }

    // the device's contacts provider, keeping the photo queries' cursors it hands out
    public static class Contacts extends ContactsProviderStandIn {
        /**
         * Static, so it collects the cursors of every query made while the provider is registered.
         */
        static List<Cursor> photos = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            Cursor c = super.query(uri, p, s, a, o);
            // Only queries whose selection mentions a photo are kept.
            if (s != null && s.contains("photo")) photos.add(c);
            return c;
        }
    }

    static ChatActivity chat() {
        AppHost.sms(NUM, "Hi", 1, 1000);
        ChatActivity a = Robolectric.buildActivity(ChatActivity.class,
                new Intent().setData(Uri.parse("content://mms-sms/conversations/1"))).setup().get();
        AppHost.idle();
        return a;
    }

    @Test
    public void chatOfASavedContactClosesItsPhotoQuery() {
        AppHost.install(true);
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        ContentValues v = new ContentValues();
        v.putNull("account_name");
        String id = "";
        for (int i = 0; i < 10; i++) // a contact id of two digits
            id = RuntimeEnvironment.getApplication().getContentResolver().insert(RawContacts.CONTENT_URI, v).getLastPathSegment();
        v = new ContentValues();
        v.put("raw_contact_id", id);
        v.put("mimetype", "vnd.android.cursor.item/phone_v2");
        v.put("data1", NUM);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Data.CONTENT_URI, v);
        chat();
        assertTrue(Contacts.photos.size() > 0);
        // Every photo cursor handed out must be closed once the chat is open.
        for (Cursor c : Contacts.photos) assertTrue(c.isClosed());
    }

    @Test
    public void exportToAFolderThatIsGoneSaysError() {
        AppHost.install(true);
        G.preferencesEditor.putBoolean(G.keyActiveGolden, true).commit();
        ChatActivity a = chat();
        ((ViewGroup) a.findViewById(R.id.toolbar)).getChildAt(3).performClick(); // the xls icon
        a.findViewById(R.id.btnExport).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        FolderChooser f = Robolectric.buildActivity(FolderChooser.class, i).setup().get();
        // A folder made inside the one the chooser currently shows.
        File gone = new File(f.current, "gone");
        gone.mkdir();
        f.showFolder(gone);
        f.findViewById(R.id.btnSelectFolder).performClick();
        // It is deleted after being chosen but before the chat gets the result, so the export
        // targets a folder that no longer exists.
        gone.delete();
        shadowOf(a).receiveResult(i, shadowOf(f).getResultCode(), null);
        AppHost.idle();
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
    }
}
