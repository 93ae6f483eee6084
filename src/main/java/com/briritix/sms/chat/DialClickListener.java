/*
 * Opens the phone dialer with the recipient's number filled in; ACTION_DIAL shows the number
 * without placing the call.
 */
package com.briritix.sms.chat;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DialClickListener implements View.OnClickListener {
    final ChatActivity activity;

    DialClickListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Uri.fromParts builds a tel: uri from the static recipient address.
        this.activity.startActivity(new Intent("android.intent.action.DIAL", Uri.fromParts("tel", ChatActivity.recipientAddress, null)));
    }
}
