/*
 * Launches a dial intent for the current recipient, built by IntentFactory, and reports failure
 * with a toast instead of crashing.
 */
package com.briritix.sms.chat;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.util.core.intents.IntentFactory;
import com.briritix.sms.R;
import com.briritix.sms.main_message_list.Conversation;

class DialerLaunchListener implements View.OnClickListener {
    final ChatActivity activity;

    DialerLaunchListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Intent dialIntent = IntentFactory.getInstance().createDialIntent(ChatActivity.recipientAddress);
        // The conversation cache is cleared before the launch, so the clearing happens even when
        // no dialer is found.
        Conversation.clearCache();
        try {
            this.activity.startActivity(dialIntent);
        } catch (ActivityNotFoundException e) {
            Log.e("pppp", "unable to launch dailer: " + dialIntent.getAction(), e);
            Toast.makeText(this.activity, R.string.error, Toast.LENGTH_LONG).show();
        }
    }
}
