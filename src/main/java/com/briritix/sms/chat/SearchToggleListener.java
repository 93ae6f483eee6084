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
            if (this.activity.searchLayout.getVisibility() == 0) {
                this.activity.searchLayout.setVisibility(8);
                ChatActivity chatActivity = this.activity;
                chatActivity.recyclerView.scrollToPosition(chatActivity.messages.size());
                this.activity.searchView.setIconified(false);
                ChatActivity chatActivity2 = this.activity;
                chatActivity2.loadMessages(MessageThreadHelper.queryMessages(chatActivity2.threadUri), "regex", null, null, "");
            } else {
                this.activity.searchLayout.setVisibility(0);
                this.activity.searchView.setVisibility(0);
                this.activity.selectedDateText.setVisibility(8);
                this.activity.recyclerView.scrollToPosition(0);
                this.activity.searchView.setIconified(false);
            }
        }
        this.activity.updateExportButton();
    }
}
