/*
 * Resets selectedCount and swaps the select bar back for the app bar. It then queries the thread
 * again with every filter null, so an active search or date range is dropped whenever a menu or
 * confirmation closes.
 */
package com.briritix.sms.chat;

import android.content.DialogInterface;
import android.view.View;

// after a message menu or confirmation: selection cleared, the thread reloaded
class MessageMenuDismissListener implements DialogInterface.OnDismissListener {
    final ChatActivity activity;

    MessageMenuDismissListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialogInterface) {
        ChatActivity chatActivity = this.activity;
        chatActivity.selectedCount = 0;
        chatActivity.selectBar.setVisibility(View.GONE);
        chatActivity.appBarLayout.setVisibility(View.VISIBLE);
        chatActivity.loadMessages(MessageThreadHelper.queryMessages(chatActivity.threadUri), null, null, null, null);
    }
}
