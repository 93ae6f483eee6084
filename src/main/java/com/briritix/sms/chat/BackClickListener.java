/*
 * Routes a click on the chat screen's back control to the activity's own back handling through
 * onBackPressed.
 */
package com.briritix.sms.chat;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ChatActivity activity;

    BackClickListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
