/*
 * Activity base class holding the shared helpers of a chat thread screen. It builds dialogs for
 * adding notes, deleting notes or messages and confirming conversation deletion, and hands each
 * positive button to a separate listener class that receives this helper. It marks messages read
 * through the content resolver, loads a thread's messages together with its drafts, and saves SMS
 * drafts. State is shared between calls through static fields. saveDraft writes draftUri, and
 * showAddNoteDialog writes the recording file name on AudioRecordFragment. Draft rows are the ones
 * whose type column is 3.
 */
package com.briritix.sms.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MergeCursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.briritix.sms.R;
import com.briritix.sms.command.ChatUtils;
import com.briritix.sms.controller.searchablespinner.SearchableSpinner;
import com.briritix.sms.global.BaseActivity;
import com.briritix.sms.global.G;
import com.briritix.sms.main_message_list.Conversation;
import com.briritix.sms.voice.AudioRecordFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MessageThreadHelper extends BaseActivity{

    /**
     * Keeps rows whose type is not 3, and also rows whose type is NULL. In SQL, "!= 3" alone is
     * not true for NULL, so those rows would otherwise be dropped.
     */
    protected static final String notDraftSelection = "(" + ChatMessage.PROJECTION[4] + " != " + 3 + " OR " +
            ChatMessage.PROJECTION[4] + " IS NULL)";
    /**
     * Has one placeholder, bound to the thread id by queryMessages, and keeps only rows of type 3.
     */
    protected static final String draftSelection = "(" + ChatMessage.DRAFT_PROJECTION[3] + " = ? AND " +
            ChatMessage.DRAFT_PROJECTION[4] + " = " + 3 + ")";

    /**
     * Static, so every instance shares it. It holds the uri of the draft found or inserted by the
     * most recent saveDraft call.
     */
    public static Uri draftUri = null;

    protected static final Uri smsUri = Uri.parse("content://sms");
    public static final Uri sentUri = Uri.parse("content://sms/sent");

    /**
     * Used by saveDraft's lookup so that it reads only the row id.
     */
    protected static final String[] idProjection = {"_id"};

    /**
     * Compared case-sensitively with "voice" when styling the mode toggle. showAddNoteDialog sets
     * it to "TEXT", and the toggle listeners receive this helper.
     */
    String draftType = "TEXT";












    /**
     * messageId names the voice recording. threadId goes to the save listener. A null
     * onDismissListener makes the dialog install DialogDismissListener instead; a non-null one is
     * kept, and voice state is torn down before the dialog shows.
     */
    protected void showAddNoteDialog(String messageId, String threadId, final Activity activity,
                                     DialogInterface.OnDismissListener onDismissListener) {
        Dialog dialog;
        Button iBtnVoice;
        Button btnAdd;
        final CheckBox chkAddLabel;
        final SearchableSpinner spinnerLabel;
        final EditText edtDescription;

        // The field is static, so the dialog opened last decides which file a recording is written
        // to.
        AudioRecordFragment.fileName = "" + messageId;
        draftType = "TEXT"; // opens in text mode, whatever the last note was

        // The dialog is built on G.currentActivity rather than on the activity parameter, so that
        // field must point at a live activity here.
        dialog = new Dialog(G.currentActivity);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_note);
        dialog.setCancelable(true);

        // Forces left-to-right layout so the left and right toggle drawables stay on their sides.
        dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        LinearLayout checkBoxLayout = dialog.findViewById(R.id.layout_checkBox);
        chkAddLabel = dialog.findViewById(R.id.chkAddLabel);

        final LinearLayout voiceLayout = dialog.findViewById(R.id.layout_voice);
        iBtnVoice = dialog.findViewById(R.id.iBtnVoice);
        Button iBtnText = dialog.findViewById(R.id.iBtnText);

        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        btnAdd = dialog.findViewById(R.id.btnAdd);

        edtDescription = dialog.findViewById(R.id.edtDescription);

        spinnerLabel = dialog.findViewById(R.id.spinner_label);
        spinnerLabel.setTitle("");
        spinnerLabel.setPositiveButton(ChatUtils.getStringResource(R.string.cancel));


        // Index 0 is the placeholder "----", so label titles start at index 1 of the spinner.
        ArrayList<String> groupTitleList = new ArrayList<>();
        groupTitleList.clear();
        groupTitleList.add("----");
        // Label titles are read from the label table of G.smsDatabase. Any exception is swallowed,
        // leaving only the rows added before it, possibly just the placeholder.
        try {
            app.settings.SqliteHelper sqliteHelper = new app.settings.SqliteHelper(G.appContext, "/database.sqlite",
                    G.appDataDir, null, 1);
            String selectGroupTitleQuery = "SELECT * FROM label ";
            Cursor cursor = G.smsDatabase.rawQuery(selectGroupTitleQuery, null);

            // The cursor is closed only when the loop finishes; an exception inside the loop skips
            // the close.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    groupTitleList.add(cursor.getString(cursor.getColumnIndex("label_title")));
                }
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            sqliteHelper.close();
        } catch (Exception ignored) {
        }

        // A size below 2 means no label row was read, only the placeholder, so there is nothing to
        // choose and the spinner is hidden.
        if (groupTitleList.size() < 2) {
            spinnerLabel.setVisibility(View.GONE);
        }



        chkAddLabel.setOnCheckedChangeListener(new VoiceCheckedChangeListener(this, chkAddLabel));
        spinnerLabel.setAdapter(new ArrayAdapter<>(G.currentActivity, android.R.layout.simple_spinner_dropdown_item, groupTitleList));
        spinnerLabel.setOnItemSelectedListener(new SpinnerSelectionListener(this, edtDescription));
        // Both toggle listeners get the same views, so each can show its own mode and hide the
        // other's controls.
        TextModeToggleListener textModeToggleListener = new TextModeToggleListener(this, edtDescription, voiceLayout, iBtnVoice, iBtnText, checkBoxLayout, spinnerLabel);
        iBtnText.setOnClickListener(textModeToggleListener);
        VoiceModeToggleListener voiceModeToggleListener = new VoiceModeToggleListener(this, edtDescription, voiceLayout, iBtnVoice, iBtnText, checkBoxLayout, spinnerLabel);
        iBtnVoice.setOnClickListener(voiceModeToggleListener);

        dialog.setOnDismissListener(onDismissListener);
        btnCancel.setOnClickListener(new DeleteRecordingListener(this, dialog, messageId));
        btnAdd.setOnClickListener(new SaveNoteListener(this, edtDescription, messageId, chkAddLabel, threadId, dialog));
        // Runs right away, before the dialog shows. With a caller's listener, the keyboard is
        // hidden and any voice fragment, playback and recording are stopped.
        if (onDismissListener == null) {
            dialog.setOnDismissListener(new DialogDismissListener(this));
        } else {
            ChatUtils.hideKeyboard(G.currentActivity);

            AudioRecordFragment.removeFragment(G.currentActivity.getSupportFragmentManager().findFragmentById(R.id.fragmentVoice));
            AudioRecordFragment.stopPlayback();
            AudioRecordFragment.stopRecording();
        }



        // equals is case-sensitive, so only the exact string "voice" gives voice styling. Any
        // other value, "TEXT" included, shows the text button as on.
        if (draftType.equals("voice")) {
            iBtnVoice.setTextColor(G.appContext.getResources().getColor(R.color.white));
            iBtnText.setTextColor(G.appContext.getResources().getColor(R.color.sms_black));
            iBtnText.setBackgroundResource(R.drawable.toggle_off_left);
            iBtnVoice.setBackgroundResource(R.drawable.toggle_on);
        } else {
            iBtnVoice.setTextColor(G.appContext.getResources().getColor(R.color.sms_black));
            iBtnText.setTextColor(G.appContext.getResources().getColor(R.color.white));
            iBtnText.setBackgroundResource(R.drawable.toggle_on_left);
            iBtnVoice.setBackgroundResource(R.drawable.toggle_off);
        }
        dialog.show();
    }























    /**
     * Stores one draft text per address under the key "lastDraft" plus the address; for example,
     * address "12345" uses "lastDraft12345". "save" writes the text, "read" returns the stored
     * text or "" if there is none, and any other action removes the key. Only "read" returns
     * something other than "". commit writes synchronously. A null action throws.
     */
    protected String handleLastDraft(String action , String text , String address){
        String lastDraft = "" ;

        if (action.equals("save")){
            G.preferencesEditor.putString("lastDraft"+ address , text);
            G.preferencesEditor.commit();

        }else if (action.equals("read")){
            lastDraft = G.preferences.getString("lastDraft" + address , "");

        }else {
            G.preferencesEditor.remove("lastDraft"+ address);
            G.preferencesEditor.commit();

        }

        return lastDraft ;
    }

    /**
     * Reads the thread id from the last path segment, so ".../42" gives 42. A non-numeric or
     * negative id shows an error toast and returns null. Toasts use this helper as their context,
     * while the conversation is loaded with the activity parameter.
     */
    protected Conversation loadThreadFromUri(Activity activity , Uri uri) {



        int threadId;
        try {
            // A missing last segment also ends here, because Integer.parseInt(null) throws
            // NumberFormatException.
            threadId = Integer.parseInt(uri.getLastPathSegment());
        } catch (NumberFormatException e) {
            Log.e("pppp", "unable to parse thread id from uri: " + uri, e);
            Toast.makeText(this, ChatUtils.getStringResource(R.string.error) + "581", Toast.LENGTH_LONG).show();
            return null;
        }

        if (threadId < 0) {
            Toast.makeText(this,ChatUtils.getStringResource(R.string.error) + "587", Toast.LENGTH_LONG).show();
            return null;
        }

        try {

            Conversation conversation = Conversation.loadById(activity, threadId, true);
            // The call is made only so that a null conversation throws here. The catch below then
            // turns that into a toast carrying the thread id and a null result.
            conversation.getThreadId();
            return conversation ;

        } catch (NullPointerException e){
            Toast.makeText(this,ChatUtils.getStringResource(R.string.error) + "599 threadId=>" + threadId , Toast.LENGTH_LONG).show();
        }
        return null ;
    }

    /**
     * Type "one" shows a titled confirmation whose yes button runs RemoveNoteConfirmListener with
     * the message and thread ids. Any other type shows an untitled dialog whose yes button gets
     * NoOpClickListener. "No" only dismisses. The caller's dismiss listener is attached in both
     * cases, and a null type throws.
     */
    protected void showDeleteDialog( Activity activity , String messageId , String threadId , String type , DialogInterface.OnDismissListener onDismissListener) {

        AlertDialog.Builder alert;
        if(type.equals("one")) {
            alert = new AlertDialog.Builder(activity);
            alert.setTitle(ChatUtils.getStringResource(R.string.remove_note));
            alert.setMessage(ChatUtils.getStringResource(R.string.delete_confirm_question));
            alert.setNegativeButton(android.R.string.no, null);
            alert.setPositiveButton(android.R.string.yes, new RemoveNoteConfirmListener(this , messageId , threadId));
            alert.setOnDismissListener(onDismissListener);
            alert.show();

        } else {
            alert =  new AlertDialog.Builder(activity);
            alert.setNegativeButton(android.R.string.no, null);
            alert.setPositiveButton(android.R.string.yes, new NoOpClickListener(this));
            alert.setOnDismissListener(onDismissListener);
            alert.show();

        }

    }


    /**
     * mark the sms specified uri as 'read'.
     *
     * @param uri      the uri to be marked as read
     * @param threadId the thread id of the message being marked as read, can be null
     */
    protected void markUriRead(final Uri uri, final String threadId) {

        // A null uri does nothing. Otherwise the value is always 1 (read), and no toast is shown.
        if (uri != null) {
            markRead(this, uri, 1, threadId, false);
        }

    }

    /**
     * mark the 'read' state for the specified uri
     *
     * @param context  the current context
     * @param uri      the uri to be marked as read
     * @param newValue the new value to set as read, 0 for unread, 1 for read
     * @param threadId passed on to the notifier when not null
     * @param showToast whether to show a toast after the update
     */
    public void markRead(final Context context, final Uri uri, int newValue, String threadId, boolean showToast) {
        // Returns before any update or notification refresh when uri is null.
        if (uri == null) {

            return;
        }
        // Only 0 selects the unread arguments; any other newValue uses MARK_READ_ARGS with the
        // "read = ?" filter below.
        final String[] selectionArgs = (newValue == 0) ? ChatMessage.MARK_UNREAD_ARGS : ChatMessage.MARK_READ_ARGS;



        final ContentResolver resolver = context.getContentResolver();
        final ContentValues values = new ContentValues();
        values.put(ChatMessage.COLUMNS[1], newValue);

        try {
            // The update count is not used. A bad uri or SQLite failure is logged, and
            // notifications are still refreshed below.
            int cnt = resolver.update(uri, values, "read = ?", selectionArgs);
        } catch (IllegalArgumentException | SQLiteException e) {
            Log.e("pppp", "failed update", e);
        }


        // Notifications are refreshed only for a known thread; a null threadId skips this step.
        if (threadId != null) {
            ChatNotifier.updateNotifications(context, null, threadId);

        }
        if (showToast) {
            Toast.makeText(context , "markRead not lister not found" , Toast.LENGTH_SHORT).show();

        }

    }


    // Returns the thread's messages merged with its drafts, or whichever of the two is not empty.
    // The draft query takes one selection argument - the thread id.
    protected static Cursor queryMessages(Uri uri) {

        final ContentResolver resolver = G.appContext.getContentResolver();
        final Cursor[] cursors = {null, null};

        // Stays -1 when the last segment is not an integer, so the draft query then binds "-1".
        int threadId = -1;
        try {
            threadId = Integer.parseInt(uri.getLastPathSegment());
        } catch (Exception e) {
        }

        // load the non-draft messages
        try {
            // The messages query gives no sort order, so the provider's default order applies. On
            // either exception cursors[0] stays null.
            cursors[0] = resolver.query(uri, ChatMessage.PROJECTION,
                    notDraftSelection, null, null);
        } catch (NullPointerException e) {
            Log.e("pppp", "error query: " + uri + " / " + notDraftSelection + e);
            cursors[0] = null;
        } catch (SQLiteException e) {
            Log.e("pppp", "error getting messages", e);
        }

        // load the draft
        String[] selectionArgs = {String.valueOf(threadId)};

        try {

            // Drafts are looked up across all SMS, filtered by thread id and sorted oldest first.
            cursors[1] = resolver.query(Uri.parse("content://sms/"), ChatMessage.DRAFT_PROJECTION,
                    draftSelection, selectionArgs, "date ASC");
        } catch (NullPointerException e) {
            Log.e("pppp", "error query: " + uri + " / " + draftSelection + " sel: " + selectionArgs + e);
            cursors[1] = null;
        } catch (SQLiteException e) {
            Log.e("pppp", "error getting drafts", e);
        }

        // With no drafts, the empty draft cursor is closed and the message cursor is returned as
        // is, which may be null or empty. For example, 5 messages and 0 drafts returns cursors[0]
        // directly.
        if (cursors[1] == null || cursors[1].getCount() == 0) {
            if (cursors[1] != null) cursors[1].close();
            return cursors[0];
        }
        // With drafts but no messages, only the draft cursor is returned. Otherwise the
        // MergeCursor lists all messages first and then the drafts, in array order. The caller
        // owns whichever cursor is returned and must close it.
        if (cursors[0] == null || cursors[0].getCount() == 0) {
            if (cursors[0] != null) cursors[0].close();
            return cursors[1];
        }
        try {
            return new MergeCursor(cursors);
        } catch (Exception e) {
            return new MergeCursor(cursors);
        }
    }

    /**
     * The range includes both ends: true when start <= date <= end. For example, a date equal to
     * end and after start passes every earlier check and reaches the final true. A date before
     * start, or after end, returns false, and so does any parse failure, null strings included.
     */
    protected boolean isDateBetween(String dateStr, String startDateStr, String endDateStr) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = simpleDateFormat.parse(dateStr);
            Date startDate = simpleDateFormat.parse(startDateStr);
            Date endDate = simpleDateFormat.parse(endDateStr);
            if (date.after(startDate) && date.before(endDate)) {
                return true;
            }
            if (date.equals(startDate) && date.equals(endDate)) {
                return true;
            }
            if (date.equals(startDate) && date.before(endDate)) {
                return true;
            }
            if (!date.after(startDate)) {
                return false;
            }
            if (!date.equals(endDate)) {
                return false;
            }
            return true;
        } catch (Exception e) {

            return false;
        }
    }

    /**
     * Reuses an existing draft to the same address with a matching body, or else inserts a new
     * one, and returns its row id, or -1 when neither succeeds. draftUri is updated as a side
     * effect.
     */
    public static long saveDraft(int simId, final String text, final String addressWithOnlyNumbers) {

        long messageId = -1;
        ContentValues values;

        final ContentResolver resolver = G.appContext.getContentResolver();

        final String smsSlotKey = G.preferences.getString("smsSlotKey", null);

        // Without a slot column name stored in preferences, or with "not_support", the draft is
        // saved with no SIM slot value.
        if (smsSlotKey == null || smsSlotKey.equals("not_support")) {

            values = new ContentValues();
            values.put("type", 3);
            values.put("body", text);
            values.put("read", 1);
            values.put("address", addressWithOnlyNumbers);
        } else {

            // Converts a 1-based SIM id to the 0-based slot value, so simId 2 stores 1 in the
            // column named by smsSlotKey.
            int simOrder = simId - 1;

            try {
                values = new ContentValues();
                values.put("type", 3);
                values.put("body", text);
                values.put("read", 1);
                values.put(smsSlotKey, simOrder);
                values.put("address", addressWithOnlyNumbers);
            } catch (Exception e) {
                values = new ContentValues();
                values.put("type", 3);
                values.put("body", text);
                values.put("read", 1);
                values.put("address", addressWithOnlyNumbers);
            }
        }

        String SELECT_DRAFT_TEXT_QUERY = "type = 3 AND address = ? AND body like ?";
        // In a LIKE pattern "_" matches any single character, so an apostrophe in the text matches
        // any character in a stored body. For example, "it's" matches "it_s" and "itXs".
        String[] selectDraftTextArgs = {addressWithOnlyNumbers, text.replace("'", "_")};

        // This lookup is outside any try, so an exception from it reaches the caller.
        final Cursor query = resolver.query(smsUri, idProjection, SELECT_DRAFT_TEXT_QUERY, selectDraftTextArgs, "date DESC");
        Cursor cursor = query;
        if (query != null && query.moveToFirst()) {
            // The found draft's uri is built on the sent path with the row id, not on the draft
            // path.
            draftUri = sentUri.buildUpon().appendPath(query.getString(0)).build();
            messageId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        } else {
            if (query != null) query.close();
            try {
                // A new draft is inserted, and then its row is read back to get the _id. Caught
                // failures are logged and leave messageId at -1.
                draftUri = resolver.insert(Uri.parse("content://sms/draft"), values);
                cursor = resolver.query(draftUri, null, null, null, "date DESC");
                if (cursor != null && cursor.moveToFirst()) {
                    messageId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                }
            } catch (IllegalArgumentException | SQLiteException | NullPointerException e) {
                Log.e("pppp", "unable to save draft", e);
            }
        }
        // Closes whichever cursor is current: the lookup cursor when a draft was found, or the
        // read-back cursor after an insert. On the insert path the lookup cursor was already
        // closed above.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return messageId;
    }

    /**
     * title and msg are string resource ids. Confirm hands the thread uri, thread id, activity and
     * address to DeleteConversationListener; cancel only dismisses. No dismiss listener is set.
     */
    public void showConfirmDialog(Context context, Uri threadUri, int title, int msg, Activity activity, String threadId, String address) {


        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(title);
        alert.setMessage(msg);
        alert.setNegativeButton(R.string.cancel, null);
        alert.setPositiveButton(R.string.confirm, new DeleteConversationListener(this, context, threadUri, threadId, activity, address));
        alert.show();

    }

    /**
     * Confirm passes the selected messages list to DeleteMessagesListener; cancel only dismisses.
     * The caller's dismiss listener runs however the dialog closes.
     */
    public void showDeleteMessagesDialog(Activity activity,ArrayList<ChatMessage> selectedMessages,DialogInterface.OnDismissListener onDismissListener) {

        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setTitle(R.string.delete_message);
        alert.setMessage(R.string.delete_confirm_question);
        alert.setNegativeButton(R.string.cancel, null);
        alert.setPositiveButton(R.string.confirm, new DeleteMessagesListener(this, selectedMessages));
        alert.setOnDismissListener(onDismissListener);
        alert.show();

    }

}
