package com.briritix.sms.chat;

import android.content.DialogInterface;
import android.support.v4.app.c_2;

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
        c_2.e("" + this.noteText);
        ChatUtils.accessStringPref("save","NOTE_FOR_" + this.noteTitle,"check");
    }
}
