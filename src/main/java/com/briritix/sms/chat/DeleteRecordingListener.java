/*
 * Dismisses the note dialog and deletes the voice recording file named after recordingName.
 */
package com.briritix.sms.chat;

import android.app.Dialog;
import android.view.View;

import com.briritix.sms.command.ChatUtils;
import com.briritix.sms.global.G;

class DeleteRecordingListener implements View.OnClickListener {
    final Dialog dialog;
    final String recordingName;

    DeleteRecordingListener(MessageThreadHelper messageThreadHelper, Dialog dialog, String recordingName) {
        this.dialog = dialog;
        this.recordingName = recordingName;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Dismissing first means the dialog closes even if deleting the .m4a file under G.notesDir
        // throws, since that error is swallowed.
        this.dialog.dismiss();
        try {
            ChatUtils.deleteVoiceFile(G.notesDir + "/" + this.recordingName + ".m4a");
        } catch (Exception ignored) {
        }
    }
}
