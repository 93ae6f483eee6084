/*
 * Shares the recipient's name and number as plain text through the system share chooser.
 */
package com.briritix.sms.chat;

import android.content.Intent;
import android.view.View;

import com.briritix.sms.R;
import com.briritix.sms.command.ChatUtils;

class ShareClickListener implements View.OnClickListener {
    final ChatActivity activity;

    ShareClickListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The text puts the name on the first line and the address on the second.
        String shareText = ChatActivity.recipientName + "\n" + ChatActivity.recipientAddress;
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        // The subject comes from the contacts string resource and the chooser title from
        // share_using.
        intent.putExtra("android.intent.extra.SUBJECT", ChatUtils.getStringResource(R.string.contacts));
        intent.putExtra("android.intent.extra.TEXT", shareText);
        this.activity.startActivity(Intent.createChooser(intent, ChatUtils.getStringResource(R.string.share_using)));
    }
}
