/*
 * When the date dialog is dismissed, it sets the static startDateChosen flag back to true so the
 * next OK takes a start date again, and it hides the keyboard.
 */
package com.briritix.sms.chat;

import android.content.DialogInterface;

import com.briritix.sms.command.ChatUtils;

class DateDismissListener implements DialogInterface.OnDismissListener {
    final ChatActivity activity;

    DateDismissListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialogInterface) {
        ChatActivity.startDateChosen = true;
        ChatUtils.hideKeyboard(this.activity);
    }
}
