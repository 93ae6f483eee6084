package com.briritix.sms.selectRecipient;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.text.InputType;
import android.view.ViewGroup;

import com.briritix.sms.AppHost;
import com.briritix.sms.R;
import com.briritix.sms.chat.ChatActivity;
import com.briritix.sms.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectRecipientTest {
    SelectRecipientActivity a;

    // a contact as the device's contacts app stores it: a raw contact, its name, its numbers
    public static void contact(String name, String... phones) {
        ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues v = new ContentValues();
        v.putNull("account_type");
        long id = ContentUris.parseId(r.insert(ContactsContract.RawContacts.CONTENT_URI, v));
        // One more pass than there are numbers: pass 0 writes the name row, pass i writes phones[i
        // - 1]; a contact with no numbers gets a name row alone.
        for (int i = 0; i <= phones.length; i++) {
            v = new ContentValues();
            v.put("raw_contact_id", id);
            v.put("mimetype", i == 0 ? ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE : ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            v.put("data1", i == 0 ? name : phones[i - 1]);
            r.insert(ContactsContract.Data.CONTENT_URI, v);
        }
    }

    @Before
    public void setUp() {
        AppHost.install(true);
        contact("Carol", "+15550005555");
        contact("Alice", "+15550001111");
        contact("Bob", "+15550002222", "+15550004444");
        // Dave has no number, so the picker never lists him.
        contact("Dave");
        // Alice already has a conversation, so picking her alone gives its thread id 1.
        AppHost.sms("+15550001111", "Lunch?", 1, 1);
    }

    void open(String draft) {
        a = Robolectric.buildActivity(SelectRecipientActivity.class, new Intent().putExtra("draft", draft)).setup().get();
    }

    String screen() {
        AppHost.idle();
        return AppHost.screen(a);
    }

    /**
     * Rows are the listed contacts in name order (0 Alice, 1 Bob, 2 Carol), and each row carries
     * its own letter header.
     */
    void tap(int row) {
        ((ViewGroup) ((ViewGroup) a.findViewById(R.id.recyclerView)).getChildAt(0)).getChildAt(row).performClick();
    }

    Intent confirm() {
        a.findViewById(R.id.btnConfirm).performClick();
        assertTrue(a.isFinishing());
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("START_MESSAGE", i.getAction());
        return i;
    }

    @Test
    public void newMessageButtonListsTheContactsWithNumbers() {
        Activity m = AppHost.next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        m.findViewById(R.id.imgNewMessage).performClick();
        a = (SelectRecipientActivity) AppHost.next(m);
        // Bob's two numbers share one row, which shows the count and his second number.
        assertEquals("A | Alice | +15550001111 | B | Bob  [2 numbers ] | +15550004444 | C | Carol | +15550005555 | Cancel | Confirm | ", screen());
    }

    @Test
    public void searchFiltersByNameOrNumber() {
        open(null);
        a.searchView.setQuery("bo", false);
        assertEquals("B | Bob  [2 numbers ] | +15550004444 | Cancel | Confirm | ", screen());
        a.searchView.setQuery("5555", false);
        assertEquals("C | Carol | +15550005555 | Cancel | Confirm | ", screen());
        a.searchView.setQuery("zzz", false);
        // With no match only the two buttons remain.
        assertEquals("Cancel | Confirm | ", screen());
    }

    @Test
    public void confirmSendsTheSelectedNumbersElseTheTypedOne() {
        open("hi");
        tap(0);
        tap(2);
        // Bob is tapped twice, so he ends unselected and is not sent.
        tap(1);
        tap(1);
        Intent i = confirm();
        // Addresses and names are joined by commas with no spaces.
        assertEquals("+15550001111,+15550005555", i.getStringExtra("address"));
        assertEquals("Alice,Carol", i.getStringExtra("incomingSenderName"));
        // Several recipients give thread id "0" as a string extra; one recipient gives an int, as
        // the next checks read it.
        assertEquals("0", i.getStringExtra("thread_id"));
        assertEquals("hi", i.getStringExtra("draft"));
        open(null);
        tap(0);
        i = confirm();
        assertEquals("+15550001111 Alice 1", i.getStringExtra("address") + " " + i.getStringExtra("incomingSenderName") + " " + i.getIntExtra("thread_id", 0));
        open(null);
        a.searchView.setQuery("+15550009999", false);
        i = confirm();
        // A typed number with no contact is sent as its own name, with thread id -1.
        assertEquals("+15550009999 +15550009999 -1", i.getStringExtra("address") + " " + i.getStringExtra("incomingSenderName") + " " + i.getIntExtra("thread_id", 0));
    }

    @Test
    public void aRowBoundAgainAfterScrollingKeepsItsSelection() {
        open(null);
        tap(0);
        tap(2);
        a.recyclerView.setLayoutManager(new LinearLayoutManager(a)); // the rows are bound anew, as when scrolled back
        // Tapping Alice again now deselects her; had the rebind dropped her selection, this tap
        // would select her and she would be sent with Carol.
        tap(0);
        assertEquals("+15550005555", confirm().getStringExtra("address"));
    }

    @Test
    public void cancelClosesAndActionSwitchesToTheDialPad() {
        open(null);
        a.findViewById(R.id.imgAction).performClick();
        assertEquals(InputType.TYPE_CLASS_PHONE, a.searchView.getInputType());
        a.findViewById(R.id.imgAction).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT, a.searchView.getInputType());
        a.findViewById(R.id.btnCancel).performClick();
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
