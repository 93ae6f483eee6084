/*
 * Expands the chat's search view when clicked, so the text field opens instead of staying
 * iconified.
 */
package com.briritix.sms.chat;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
    final ChatActivity activity;

    SearchClickListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.searchView.setIconified(false);
    }
}
