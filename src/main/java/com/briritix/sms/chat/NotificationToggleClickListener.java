/*
 * Flips notifications for one address between silenced and the default ringtone, then closes the
 * dialog that holds the toggle.
 */
package com.briritix.sms.chat;

import android.app.Dialog;
import android.view.View;

// notifications of this number off (ringtone "off") or back on (the default ringtone)
class NotificationToggleClickListener implements View.OnClickListener {
    final ChatActivity activity;
    final String address;
    final Dialog dialog;

    NotificationToggleClickListener(ChatActivity chatActivity, String address, Dialog dialog) {
        this.activity = chatActivity;
        this.address = address;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // This branch treats a null ringtone URI as the silenced state and clears the custom
        // ringtone to restore the default; any other URI is replaced by "off".
        if (this.activity.settings.getRingtoneUri(this.address) == null) {
            this.activity.settings.setCustomRingtone(this.address, null);
        } else {
            this.activity.settings.setCustomRingtone(this.address, "off");
        }
        this.dialog.dismiss();
    }
}
