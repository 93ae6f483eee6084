/*
 * Resets the selection state that ChatActivity shares with its listeners: each message's selected
 * flag and selectedCount. It then swaps the select bar for the app bar and redraws every row.
 */
package com.briritix.sms.chat;

import android.view.View;

// unselects every message and gives the toolbar back
class CancelSelectionClickListener implements View.OnClickListener {
    final ChatActivity activity;

    CancelSelectionClickListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        for (ChatMessage message : this.activity.messages) {
            message.selected = false;
        }
        this.activity.selectedCount = 0;
        this.activity.selectBar.setVisibility(View.GONE);
        this.activity.appBarLayout.setVisibility(View.VISIBLE);
        this.activity.chatAdapter.refresh();
    }
}
