package com.briritix.sms.chat;

import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.media.MediaRecorder;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.briritix.sms.AppHost;
import com.briritix.sms.R;
import com.briritix.sms.global.G;
import com.briritix.sms.market_util.DonateActivity;
import com.briritix.sms.splash.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

/**
 * Tests notes attached to chat bubbles: text and voice notes, where they are stored, playback
 * inside the bubble, removal, and the limit on free use.
 */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    ChatActivity chat;
    ActivityController<ChatActivity> screen;
    final List<ShadowMediaPlayer> players = new ArrayList<>();

    void open() throws Exception {
        // Registered before any screen opens, so every player the chat creates is tracked; live()
        // counts from this list.
        ShadowMediaPlayer.setCreateListener((p, s) -> players.add(s));
        AppHost.install(true);
        // Three messages from one number form one thread of three bubbles; bubble i carries
        // message id i+1, which is the key note() looks up.
        for (String s : new String[]{"Lunch?", "Yes", "Ok"}) AppHost.sms("+15550001111", s, 1, System.currentTimeMillis());
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppHost.idle();
        chat();
    }

    void chat() {
        // Thread 1 is the thread holding the three messages added in open().
        screen = Robolectric.buildActivity(ChatActivity.class, new Intent().setData(Uri.parse("content://mms-sms/conversations/1"))).setup();
        chat = screen.get();
        AppHost.idle();
    }

    View bubble(int i, int id) {
        // The recycler's first child holds the bubbles, so i is the bubble's position within it.
        return ((ViewGroup) ((ViewGroup) chat.recyclerView.getChildAt(0)).getChildAt(i)).findViewById(id);
    }

    Dialog menu(int i, int item) {
        ((View) bubble(i, R.id.txtMessage).getParent().getParent()).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, item, 0);
        AppHost.idle();
        return ShadowDialog.getLatestDialog();
    }

    static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        AppHost.idle();
    }

    static boolean shown(Dialog d, int id) {
        return d.findViewById(id).isShown();
    }

    Dialog textNote(int i, String text) {
        // Item 6 opens the note editor; on a bubble that already has a note, it asks to remove the
        // note instead.
        Dialog d = menu(i, 6);
        ((EditText) d.findViewById(R.id.edtDescription)).setText(text);
        return d;
    }

    // records a voice note for bubble i; the recorder stand-in writes no file, so the test writes the mic's output
    Dialog record(int i) throws Exception {
        Dialog d = menu(i, 6);
        click(d, R.id.iBtnVoice);
        click(d, R.id.imgRecord);
        assertTrue(shown(d, R.id.imgStop));
        // The file is named after the message id, matching the path stored for the note.
        File f = new File(G.notesDir, (i + 1) + ".m4a");
        // An empty file is enough, because the length the players report comes from the media info
        // below.
        new FileOutputStream(f).close();
        // A 3000 ms duration with no preparation delay, shown as "0:03".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        click(d, R.id.imgStop);
        assertTrue(shown(d, R.id.imgPlay));
        return d;
    }

    // the players made in this test that are not released
    long live() {
        // A player reaches END only once it is released.
        return players.stream().filter(s -> s.getState() != ShadowMediaPlayer.State.END).count();
    }

    static String note(String id) {
        // MAX makes the query return one row even when there is no note; IFNULL then turns that
        // row's null into "". A stored note reads "TYPE:text".
        return DatabaseUtils.stringForQuery(G.smsDatabase, "SELECT IFNULL(MAX(type || ':' || text), '') FROM notes WHERE name = ?", new String[]{id});
    }

    @Test
    public void textNoteIsStoredAndItsLabelOfferedNextTime() throws Exception {
        open();
        // The paid flag lets the label box be ticked; past the free tries without it, the box
        // stays unchecked, as the last test shows.
        G.preferencesEditor.putBoolean(G.keyActiveGolden, true).commit();
        Dialog d = textNote(0, "Call back");
        // The label spinner stays hidden until some label has been saved.
        assertFalse(shown(d, R.id.spinner_label));
        click(d, R.id.chkAddLabel);
        click(d, R.id.btnAdd);
        assertEquals("TEXT:Call back", note("1"));
        // A label saved with the note of message 1 is kept under this key as a comma-wrapped list.
        assertEquals(",1,", G.preferences.getString("NOTE_FOR_1", ""));
        d = textNote(1, "");
        Spinner labels = (Spinner) d.findViewById(R.id.spinner_label);
        assertTrue(labels.isShown());
        // Entry 0 is the placeholder; picking entry 1 copies the saved label into the text.
        assertEquals("----", labels.getItemAtPosition(0));
        labels.performClick();
        ViewGroup picker = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        ((ListView) picker.getChildAt(1)).performItemClick(null, 1, 0);
        AppHost.idle();
        EditText text = (EditText) d.findViewById(R.id.edtDescription);
        assertEquals("Call back", text.getText().toString());
        text.setText("");
        click(d, R.id.btnAdd);
        // Saving empty text stores no note.
        assertEquals("", note("2"));
    }

    @Test
    public void voiceNoteAsksForTheMicRecordsPlaysAndIsStored() throws Exception {
        open();
        // Denied first, so recording has to ask for the mic.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(RECORD_AUDIO);
        Dialog d = menu(1, 6);
        click(d, R.id.iBtnVoice);
        assertFalse(shown(d, R.id.edtDescription));
        click(d, R.id.imgRecord);
        // Without the permission, recording only asks for it and never starts.
        assertTrue(Arrays.asList(shadowOf(chat).getLastRequestedPermission().requestedPermissions).contains(RECORD_AUDIO));
        assertFalse(shown(d, R.id.imgStop));
        // Cancelled so that record() opens a fresh dialog once the mic is allowed.
        click(d, R.id.btnCancel);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RECORD_AUDIO);
        d = record(1);
        click(d, R.id.imgPlay);
        assertTrue(shown(d, R.id.imgPause));
        click(d, R.id.imgPause);
        assertTrue(shown(d, R.id.imgPlay));
        click(d, R.id.btnAdd);
        assertEquals("VOICE:" + G.notesDir + "/2.m4a", note("2"));
        d = record(2);
        click(d, R.id.btnCancel);
        // Cancelling after a recording deletes the file and stores nothing.
        assertFalse(new File(G.notesDir, "3.m4a").exists());
        assertEquals("", note("3"));
    }

    @Test
    public void pausingTheChatStopsTheRecordingAndThePlayback() throws Exception {
        open();
        Dialog d = record(1);
        // Recording again in the same dialog.
        click(d, R.id.imgRecord);
        assertTrue(shown(d, R.id.imgStop));
        // Pausing the chat while it records stops the recording and offers playback.
        screen.pause();
        assertTrue(shown(d, R.id.imgPlay));
        screen.resume();
        click(d, R.id.imgPlay);
        assertTrue(shown(d, R.id.imgPause));
        screen.pause();
        // Pausing also releases every player.
        assertEquals(0, live());
        screen.resume();
        // After resume, playback must work again with a new player.
        click(d, R.id.imgPlay);
        assertTrue(shown(d, R.id.imgPause));
    }

    // as on a device, a recorder stopped before any audio came in fails to stop
    @Implements(MediaRecorder.class)
    public static class StoppedAtOnce extends ShadowMediaRecorder {
        @Implementation
        protected void stop() {
            throw new RuntimeException("stop failed.");
        }
    }

    @Test
    @Config(shadows = StoppedAtOnce.class)
    public void aRecordingStoppedAtOnceStopsTheClockAndIsNotPlayed() throws Exception {
        open();
        Dialog d = menu(1, 6);
        click(d, R.id.iBtnVoice);
        click(d, R.id.imgRecord);
        // The file exists but has no media info, so it cannot be played.
        new FileOutputStream(new File(G.notesDir, "2.m4a")).close();
        click(d, R.id.imgStop);
        TextView time = (TextView) d.findViewById(R.id.txtShowTime);
        String stopped = time.getText().toString();
        // Two seconds pass; the recording clock must stay where the stop left it.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(stopped, time.getText().toString());
        click(d, R.id.imgPlay);
        assertTrue(shown(d, R.id.imgPlay));
    }

    @Test
    public void chatMarksNotedBubblesAndPlaysTheVoiceNote() throws Exception {
        open();
        click(textNote(0, "Call back"), R.id.btnAdd);
        click(record(1), R.id.btnAdd);
        // One player, belonging to the voice note's bubble.
        assertEquals(1, live());
        assertTrue(bubble(0, R.id.txtNote).isShown());
        assertFalse(bubble(0, R.id.layout_voice_note).isShown());
        assertTrue(bubble(1, R.id.layout_voice_note).isShown());
        assertFalse(bubble(2, R.id.txtNote).isShown());
        TextView time = (TextView) bubble(1, R.id.txtShowTime);
        assertEquals("0:00 / 0:03", time.getText().toString());
        bubble(1, R.id.imgPlay).performClick();
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        // 1100 ms into the 3000 ms note shows 0:01.
        assertEquals("0:01 / 0:03", time.getText().toString());
        bubble(1, R.id.imgPause).performClick();
        assertTrue(bubble(1, R.id.imgPlay).isShown());
        SeekBar seek = (SeekBar) bubble(1, R.id.seekBarVoice);
        // Seeking takes effect when the touch ends: 2000 ms shows 0:02.
        seek.setProgress(2000);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        assertEquals("0:02 / 0:03", time.getText().toString());
        bubble(1, R.id.imgPlay).performClick();
        assertTrue(bubble(1, R.id.imgPause).isShown());
        // 2000 + 1500 = 3500 ms passes the 3000 ms end, so playback stops and the clock resets to
        // 0:00.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertTrue(bubble(1, R.id.imgPlay).isShown());
        assertEquals("0:00 / 0:03", time.getText().toString());
    }

    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.idle();
    }

    @Test
    public void removedNoteAndDeletedMessageOrThreadLoseTheirNotes() throws Exception {
        open();
        click(textNote(0, "a"), R.id.btnAdd);
        click(record(1), R.id.btnAdd);
        click(textNote(2, "c"), R.id.btnAdd);
        // Item 6 on a bubble that has a note asks to remove it.
        menu(0, 6);
        confirm();
        assertEquals("", note("1"));
        assertFalse(bubble(0, R.id.txtNote).isShown());
        // Item 5 deletes the message; its voice note and the recorded file go with it.
        menu(1, 5);
        confirm();
        assertEquals("", note("2"));
        assertFalse(new File(G.notesDir, "2.m4a").exists());
        assertEquals("TEXT:c", note("3"));
        // Removing the whole thread drops the notes that are left.
        chat.findViewById(R.id.nav_imgRemoveChat).performClick();
        confirm();
        assertEquals("", note("3"));
    }

    String next() {
        Intent i = shadowOf(chat).getNextStartedActivity();
        // Returns "" when nothing was started.
        return i == null ? "" : i.getComponent().getClassName();
    }

    @Test
    public void pastTheFreeTriesNothingBoughtTheNoteIsNotSavedAndBuyShows() throws Exception {
        open();
        // With the counter at 10, the first save succeeds and the next is refused with the buy
        // dialog.
        G.preferencesEditor.putInt("freeTest", 10).commit();
        click(textNote(0, "a"), R.id.btnAdd);
        assertEquals("TEXT:a", note("1"));
        click(textNote(1, "b"), R.id.btnAdd);
        assertEquals("", note("2"));
        Dialog buy = ShadowDialog.getLatestDialog();
        assertEquals(chat.getString(R.string.do_you_want_buy), ((TextView) buy.findViewById(R.id.txtMessage)).getText().toString());
        click(buy, R.id.btnCancel);
        assertFalse(buy.isShowing());
        // Cancel closes the dialog without opening the purchase screen.
        assertNotEquals(DonateActivity.class.getName(), next());
        click(textNote(1, "b"), R.id.btnAdd);
        click(ShadowDialog.getLatestDialog(), R.id.btnOk);
        // Ok opens the purchase screen, and the note is still not saved.
        assertEquals(DonateActivity.class.getName(), next());
        assertEquals("", note("2"));
        Dialog d = textNote(2, "");
        click(d, R.id.chkAddLabel);
        assertFalse(((CheckBox) d.findViewById(R.id.chkAddLabel)).isChecked());
    }
}
