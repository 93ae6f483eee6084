/*
 * Hides the search bar and the date range label. It then reloads the full thread with every filter
 * argument null, which undoes a search or a date filter.
 */
package com.briritix.sms.chat;

import android.view.View;

// closes the search/date filter and shows the whole thread again
class CloseClickListener implements View.OnClickListener {
    final ChatActivity activity;

    CloseClickListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.searchLayout.setVisibility(View.GONE);
        this.activity.selectedDateText.setVisibility(View.GONE);
        this.activity.loadMessages(MessageThreadHelper.queryMessages(this.activity.threadUri), null, null, null, null);
    }
}
