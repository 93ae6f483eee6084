package com.briritix.sms.main_message_list;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.briritix.sms.AppHost;
import com.briritix.sms.R;
import com.briritix.sms.back_process.ReceiveTest;
import com.briritix.sms.global.G;
import com.briritix.sms.selectRecipient.SelectRecipientTest;
import com.briritix.sms.splash.SplashActivity;

import app.category.FolderItem;
import app.settings.SmsSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Tests the thread list: folder tabs, search, selection, menus, and reloads on new messages or
 * type changes.
 */
@RunWith(RobolectricTestRunner.class)
public class MainListTest {
    MainActivity main;

    @Before
    public void start() {
        AppHost.install(true);
        // A saved contact, so that thread shows "Alice" and the initial "A".
        SelectRecipientTest.contact("Alice", "+15550001111");
        long t = System.currentTimeMillis();
        // Later times are newer; the list puts the newest thread first.
        AppHost.sms("+15550001111", "Lunch at noon?", 1, t - 9000);
        AppHost.sms("+15550002222", "See you", 2, t - 8000);
        AppHost.sms("MyBank", "Your balance is 250 USD", 1, t - 7000);
        AppHost.sms("+15559990000", "You won a prize", 1, t - 6000);
        // Marked as spam, so it shows only under the Spam tab.
        SmsSettings.getInstance(G.appContext).toggleSpam("+15559990000");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHost.idle();
        // With no lock set, the splash hands over straight to the main list.
        main = (MainActivity) AppHost.next(splash);
    }

    String screen() {
        AppHost.idle();
        return AppHost.screen(main);
    }

    View v(int id) {
        return main.findViewById(id);
    }

    void click(int id) {
        v(id).performClick();
        AppHost.idle();
    }

    View row(int i) {
        // The recycler's first child holds the rows.
        return ((ViewGroup) ((ViewGroup) v(R.id.recyclerView)).getChildAt(0)).getChildAt(i);
    }

    void tab(int i) {
        ((ViewGroup) v(R.id.tabLayout)).getChildAt(i).performClick();
    }

    @Test
    public void tabPerFolderListsItsThreads() {
        String s = screen();
        // The screen text is the visible texts joined by " | "; the pattern accepts any clock
        // time. Tabs: 0 Chats, 1 Bank, 2 Others, 3 Ads, 4 Spam.
        assertTrue(s, s.matches("Briritix SMS \\| Chats \\| Bank \\| Others \\| Ads \\| Spam \\| \\+ \\| \\+15550002222 \\| See you \\| \\d\\d:\\d\\d [AP]M \\| A \\| Alice \\| Lunch at noon\\? \\| \\d\\d:\\d\\d [AP]M \\| "));
        // Row 0 (+15550002222) shows no unread mark, while row 1 (Alice) does.
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.layout_online).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.layout_online).getVisibility());
        tab(1);
        assertTrue(screen().contains("Spam | M | MyBank | Your balance is 250 USD | "));
        tab(2);
        // An empty folder shows "No messages".
        assertTrue(screen().endsWith("Spam | No messages | "));
        tab(4);
        assertTrue(screen().contains("Spam | + | +15559990000 | You won a prize | "));
    }

    @Test
    public void noFolderEnabledGivesOneAllTabWithoutSpam() {
        SmsSettings st = SmsSettings.getInstance(main);
        ArrayList<FolderItem> f = st.getFolders(false);
        for (FolderItem i : f)
            i.enabled = false;
        st.saveFolders(f);
        // A new activity is built because folder settings are read when the screen starts.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String s = screen();
        // With every folder disabled there is one All tab, and spam is left out of it.
        assertTrue(s, s.startsWith("Briritix SMS | All | ") && s.contains("MyBank") && s.contains("Alice") && !s.contains("prize"));
    }

    @Test
    public void searchListsMatchingMessagesAndVoiceFillsTheQuery() {
        click(R.id.imgSearch);
        assertEquals(View.GONE, v(R.id.txtTitle).getVisibility());
        MainActivity.searchView.setQuery("Lunch", false);
        assertTrue(screen().endsWith("Spam | A | Alice | Lunch at noon? | " + ((android.widget.TextView) row(0).findViewById(R.id.txtDateTime)).getText() + " | "));
        MainActivity.searchView.setQuery("zzz", false);
        assertTrue(screen().endsWith("Spam | No messages | "));
        click(R.id.imgVoiceSearch);
        ShadowActivity.IntentForResult r = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, r.intent.getAction());
        shadowOf(main).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("bank"))));
        // The spoken word becomes the query and matches the sender MyBank.
        assertTrue(screen().contains("| M | MyBank | Your balance"));
        assertEquals("bank", MainActivity.searchView.getQuery().toString());
        // Tapping search again closes it, clears the query and brings back the full list.
        click(R.id.imgSearch);
        assertEquals("", MainActivity.searchView.getQuery().toString());
        assertTrue(screen().contains("Briritix SMS | Chats | Bank | Others | Ads | Spam | + | +15550002222 | See you"));
    }

    @Test
    public void longPressSelectsTapsToggleCancelClears() {
        row(0).performLongClick();
        assertEquals(View.GONE, v(R.id.layout_toolbar).getVisibility());
        // While selecting, the title bar gives way to a count of selected threads.
        assertTrue(screen().startsWith("Chats | Bank | Others | Ads | Spam | 1 | "));
        assertEquals(View.VISIBLE, v(R.id.layoutCall).getVisibility());
        row(1).performClick();
        assertTrue(screen().contains("Spam | 2 | "));
        // Call is offered only while exactly one thread is selected.
        assertEquals(View.GONE, v(R.id.layoutCall).getVisibility());
        row(0).performClick();
        assertTrue(screen().contains("Spam | 1 | "));
        click(R.id.imgCancelSelection);
        assertEquals(View.GONE, v(R.id.layoutSelectBar).getVisibility());
        assertTrue(screen().startsWith("Briritix SMS"));
    }

    @Test
    public void deleteAfterConfirmationAndCallTheOneSelected() {
        row(1).performLongClick();
        click(R.id.layoutCall);
        Intent call = shadowOf(main).getNextStartedActivity();
        // Dials the number of the selected thread, Alice's.
        assertEquals(Intent.ACTION_DIAL + " +15550001111", call.getAction() + " " + call.getData().getSchemeSpecificPart());
        click(R.id.imgDeleteMessage);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        String s = screen();
        assertTrue(s, s.contains("See you") && !s.contains("Alice"));
        // Deleting removes the thread's messages from the provider, not only the row.
        assertEquals(0, main.getContentResolver().query(Uri.parse("content://sms"), null, "address = '+15550001111'", null, null).getCount());
    }

    @Test
    public void messageTypeMovesTheThreadsToTheFolder() {
        row(0).performLongClick();
        click(R.id.imgSetMessageType);
        // Item 3 is the Ads type, matching tab 3.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertFalse(screen().contains("See you"));
        tab(3);
        assertTrue(screen().contains("Spam | + | +15550002222 | See you"));
    }

    @Test
    public void tapOpensTheChatAndNewMessageThePicker() {
        click(R.id.imgNewMessage);
        assertEquals("com.briritix.sms.selectRecipient.SelectRecipientActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        row(0).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals("com.briritix.sms.chat.ChatActivity content://mms-sms/conversations/2", chat.getComponent().getClassName() + " " + chat.getData());
        // Opening a chat finishes the list.
        assertTrue(main.isFinishing());
    }

    @Test
    public void overflowMenuOpensEachScreen() {
        // Menu items in order; null means the item starts no activity; the last two open the
        // privacy page and the store page.
        String[] to = {"SmsAutoReplySettingActivity", "SettingActivity", null, null, "BackupHomeActivity", "DivertActivity",
                "DonateActivity", "AboutActivity", "privacy_policy_en.html", "market://details?id=com.anasoftco.mycar"};
        for (int i = 0; i < to.length; i++) {
            click(R.id.imgMenu);
            PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
            shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().getItem(i));
            Intent in = shadowOf(main).getNextStartedActivity();
            assertTrue(i + " " + in, to[i] == null ? in == null : (in.getComponent() + " " + in.getData()).contains(to[i]));
        }
        // no store app: the browser
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.anasoftco.mycar");
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // With activity checking on, the store link has no handler, so the menu must fall back to
        // the web page that the browser resolves.
        shadowOf(main.getApplication()).checkActivities(true);
        click(R.id.imgMenu);
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().findItem(R.id.zapasi));
        assertEquals(web, shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void languageAndMarkAllAsRead() {
        click(R.id.imgMenu);
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().findItem(R.id.action_mark_all_as_read));
        assertEquals(View.INVISIBLE, row(1).findViewById(R.id.layout_online).getVisibility());
        assertEquals(0, main.getContentResolver().query(Uri.parse("content://sms"), null, "read = 0", null, null).getCount());
        shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().findItem(R.id.language));
        AppHost.idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(13); // French
        assertEquals("fr", G.locale);
    }

    @Test
    public void typeChangeReloadsTheList() {
        assertTrue(screen().contains("Spam | + | +15550002222 | See you | "));
        SmsSettings.getInstance(main).toggleSpam("+15550002222");
        assertFalse(screen().contains("See you"));
    }

    @Test
    public void smsReceivedOrTypeChangedWhileAnotherTabShowsReloadsIt() {
        tab(1);
        assertFalse(screen().contains("Deposit"));
        // The message lands in the Bank tab, which is on screen, and the list reloads to show it.
        ReceiveTest.receive("+15550003333", "Deposit of 300.00 to your account", 0);
        String s = screen();
        assertTrue(s, s.contains("Spam | + | +15550003333 | Deposit of 300.00 to your account | "));
        SmsSettings.getInstance(main).toggleSpam("+15550003333"); // the settings' listener too
        assertFalse(screen().contains("Deposit"));
    }
}
