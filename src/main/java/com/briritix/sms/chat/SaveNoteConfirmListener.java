package com.briritix.sms.chat;

import android.content.DialogInterface;
import app.common.util.helper.AppHelper;

import com.briritix.sms.command.ChatUtils;

class SaveNoteConfirmListener implements DialogInterface.OnClickListener {
    final String noteText;
    final String noteTitle;

    SaveNoteConfirmListener(MessageThreadHelper messageThreadHelper, String noteText, String noteTitle) {
        this.noteText = noteText;
        this.noteTitle = noteTitle;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        AppHelper.deleteNotes("" + this.noteText);
        ChatUtils.accessStringPref("save","NOTE_FOR_" + this.noteTitle,"check");
    }
}
