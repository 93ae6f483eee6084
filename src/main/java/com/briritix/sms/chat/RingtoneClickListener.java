package com.briritix.sms.chat;

import android.app.Dialog;
import android.view.View;

// picks a ringtone for this number (the result, 5, goes to settings.setCustomRingtone)
class RingtoneClickListener implements View.OnClickListener {
    final ChatActivity activity;
    final Dialog dialog;

    RingtoneClickListener(ChatActivity chatActivity, Dialog dialog) {
        this.activity = chatActivity;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.dialog.dismiss();
        this.activity.pickRingtone();
    }
}
