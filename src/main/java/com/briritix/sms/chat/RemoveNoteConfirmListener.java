/*
 * When confirmed, deletes the notes stored under a message id and sets the thread's NOTE_FOR_
 * preference to "check", the same key SaveNoteListener writes after saving a note.
 */
package com.briritix.sms.chat;

import android.content.DialogInterface;
import app.common.util.helper.AppHelper;

import com.briritix.sms.command.ChatUtils;

class RemoveNoteConfirmListener implements DialogInterface.OnClickListener {
    final String messageId;
    final String threadId;

    RemoveNoteConfirmListener(MessageThreadHelper messageThreadHelper, String messageId, String threadId) {
        this.messageId = messageId;
        this.threadId = threadId;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        AppHelper.deleteNotes("" + this.messageId);
        ChatUtils.accessStringPref("save","NOTE_FOR_" + this.threadId,"check");
    }
}
