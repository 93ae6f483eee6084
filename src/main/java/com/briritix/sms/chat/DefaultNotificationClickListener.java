/*
 * Clears the number's custom ringtone by passing null to SmsSettings.setCustomRingtone, then
 * closes the dialog that holds the button.
 */
package com.briritix.sms.chat;

import android.app.Dialog;
import android.view.View;

// back to the default ringtone for this number
class DefaultNotificationClickListener implements View.OnClickListener {
    final ChatActivity activity;
    final String address;
    final Dialog dialog;

    DefaultNotificationClickListener(ChatActivity chatActivity, String address, Dialog dialog) {
        this.activity = chatActivity;
        this.address = address;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.settings.setCustomRingtone(this.address, null);
        this.dialog.dismiss();
    }
}
