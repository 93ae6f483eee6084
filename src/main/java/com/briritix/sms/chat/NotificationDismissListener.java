/*
 * When the notification dialog closes, the chat header is refreshed so its notification icon shows
 * any ringtone change made in the dialog.
 */
package com.briritix.sms.chat;

import android.content.DialogInterface;

class NotificationDismissListener implements DialogInterface.OnDismissListener {
    final ChatActivity activity;

    NotificationDismissListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialogInterface) {
        this.activity.updateHeader();
    }
}
