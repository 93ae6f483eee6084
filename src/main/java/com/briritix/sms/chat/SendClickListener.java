/*
 * Sends only when the box holds non-whitespace text, so a click with just spaces or newlines does
 * nothing.
 */
package com.briritix.sms.chat;

import android.view.View;

class SendClickListener implements View.OnClickListener {
    final ChatActivity activity;

    SendClickListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (this.activity.messageEditText.getText().toString().trim().length() > 0) {
            ChatActivity.sendMessage(this.activity, false);
        }
    }
}
