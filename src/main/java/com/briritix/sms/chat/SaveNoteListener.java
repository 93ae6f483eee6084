/*
 * Saves a text or voice note for a thread when the dialog's save button is clicked, then closes
 * the dialog. The helper's draftType, set by the text and voice mode toggles, picks the branch.
 * Notes are written through AppHelper.saveNote only when ChatUtils.checkPurchaseAllowed accepts
 * the add-note option.
 */
package com.briritix.sms.chat;

import android.app.Dialog;
import app.common.util.helper.AppHelper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import app.settings.SqliteHelper;
import com.briritix.sms.command.ChatUtils;
import com.briritix.sms.global.G;
import com.briritix.sms.voice.AudioRecordFragment;

import java.io.File;

class SaveNoteListener implements View.OnClickListener {
    final EditText textInput;
    final String recordingName;
    final CheckBox saveCheckBox;
    final MessageThreadHelper helper;
    final String threadId;
    final Dialog dialog;

    SaveNoteListener(MessageThreadHelper messageThreadHelper, EditText edittext, String recordingName, CheckBox checkBox, String threadId, Dialog dialog) {
        this.helper = messageThreadHelper;
        this.textInput = edittext;
        this.recordingName = recordingName;
        this.saveCheckBox = checkBox;
        this.threadId = threadId;
        this.dialog = dialog;
    }

    @Override   // android.view.View.OnClickListener
    public void onClick(View view) {
        String noteText;
        AudioRecordFragment.stopRecording();
        // The current date is fetched twice and passed as the last two arguments of saveNote.
        String todayDate = ChatUtils.getTodayDate();
        String todayDate2 = ChatUtils.getTodayDate();
        if (this.helper.draftType.equals("TEXT")) {
            String inputText = this.textInput.getText().toString();
            // a text note replaces any recording made for it
            try {
                ChatUtils.deleteVoiceFile(G.notesDir + "/" + this.recordingName + ".m4a");
            } catch (Exception ignored) {
            }
            // Storing the text through SqliteHelper happens before, and apart from, the purchase
            // check and the empty-text check below.
            if (this.saveCheckBox.isChecked()) {
                new SqliteHelper(G.appContext, "/database.sqlite", G.appDataDir, null, 1).saveNote(inputText);
            }
            noteText = inputText;
        } else {
            noteText = "";
        }
        if (ChatUtils.checkPurchaseAllowed(G.optionAddNote, true, 10)) {
            if (this.helper.draftType.equals("TEXT")) {
                // An empty text note is not saved and leaves the NOTE_FOR_ preference unchanged.
                if (noteText.length() > 0) {
                    AppHelper.saveNote(this.helper.draftType, "" + this.recordingName, this.threadId, noteText, todayDate, todayDate2);
                    ChatUtils.accessStringPref("save","NOTE_FOR_" + this.threadId,"check");
                }
            } else {
                String voicePath = G.notesDir + "/" + this.recordingName + ".m4a";
                // A voice note is saved only if its .m4a file exists, and it is saved with empty
                // note text.
                if (new File(voicePath).exists()) {
                   ChatUtils.accessStringPref("save","NOTE_FOR_" + this.threadId,"check");
                    AppHelper.saveNote(this.helper.draftType, "" + this.recordingName, "" + this.threadId, noteText, todayDate, todayDate2);

                }
            }
        }
        // The dialog closes in every case, including when nothing was saved.
        this.dialog.dismiss();
    }
}
