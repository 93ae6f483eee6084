/*
 * Starts the recipient picker and hands it whatever is typed in the message box as the "draft"
 * extra, so the picker receives the unsent text.
 */
package com.briritix.sms.chat;

import android.content.Intent;
import android.view.View;

import com.briritix.sms.selectRecipient.SelectRecipientActivity;

// opens the recipient picker, which comes back with START_MESSAGE
class SelectPhoneClickListener implements View.OnClickListener {
    final ChatActivity activity;

    SelectPhoneClickListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, SelectRecipientActivity.class);
        intent.putExtra("draft", this.activity.messageEditText.getText().toString());
        this.activity.startActivity(intent);
    }
}
