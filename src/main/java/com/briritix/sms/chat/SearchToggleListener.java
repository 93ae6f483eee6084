/*
 * Shows or hides the chat's search bar when ChatUtils.checkPurchaseAllowed accepts
 * G.optionExportExcel, then refreshes the export button.
 */
package com.briritix.sms.chat;

import android.view.View;

import com.briritix.sms.command.ChatUtils;
import com.briritix.sms.global.G;

class SearchToggleListener implements View.OnClickListener {
    final ChatActivity activity;

    SearchToggleListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (ChatUtils.checkPurchaseAllowed(G.optionExportExcel, true, 5)) {
            // Hiding search scrolls to the end of the list and reloads the thread's messages;
            // showing it hides the selected-date label and scrolls to the top.
            if (this.activity.searchLayout.getVisibility() == View.VISIBLE) {
                this.activity.searchLayout.setVisibility(View.GONE);
                this.activity.recyclerView.scrollToPosition(this.activity.messages.size());
                this.activity.searchView.setIconified(false);
                this.activity.loadMessages(MessageThreadHelper.queryMessages(this.activity.threadUri), "regex", null, null, "");
            } else {
                this.activity.searchLayout.setVisibility(View.VISIBLE);
                this.activity.searchView.setVisibility(View.VISIBLE);
                this.activity.selectedDateText.setVisibility(View.GONE);
                this.activity.recyclerView.scrollToPosition(0);
                this.activity.searchView.setIconified(false);
            }
        }
        // This runs even when the purchase check refuses, so the export button state is refreshed
        // on every click.
        this.activity.updateExportButton();
    }
}
