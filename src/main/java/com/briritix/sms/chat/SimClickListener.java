package com.briritix.sms.chat;

import android.view.View;

// with two SIMs, switches the SIM the next message goes out on
class SimClickListener implements View.OnClickListener {
    final ChatActivity activity;

    SimClickListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (ChatActivity.activeSubscriptionIds.size() > 1) {
            ChatActivity.activeSimSlot = ChatActivity.activeSimSlot == 1 ? 2 : 1;
        }
        this.activity.updateSimOption();
    }
}
