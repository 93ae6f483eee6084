/*
 * Opens the chat's notification dialog for the current recipient when clicked, reading the address
 * from ChatActivity's static recipientAddress.
 */
package com.briritix.sms.chat;

import android.view.View;

class NotificationClickListener implements View.OnClickListener {
    final ChatActivity activity;

    NotificationClickListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.showNotificationDialog(ChatActivity.recipientAddress);
    }
}
