/*
 * Toggles spam status for the current recipient, then refreshes the chat header and the message
 * list.
 */
package com.briritix.sms.chat;

import android.view.View;

class BlockClickListener implements View.OnClickListener {
    final ChatActivity activity;

    BlockClickListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.settings.toggleSpam(ChatActivity.recipientAddress);
        this.activity.updateHeader();
        // A threadId of zero or below means no stored thread yet, so there are no messages to
        // reload.
        if (this.activity.threadId > 0) {
            this.activity.loadMessages(MessageThreadHelper.queryMessages(this.activity.threadUri), null, null, null, null);
        }
    }
}
