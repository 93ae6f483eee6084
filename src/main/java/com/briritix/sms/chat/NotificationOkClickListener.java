/*
 * Dismisses the dialog it was built with when clicked, which also triggers any dismiss listener
 * set on that dialog.
 */
package com.briritix.sms.chat;

import android.app.Dialog;
import android.view.View;

class NotificationOkClickListener implements View.OnClickListener {
    final Dialog dialog;

    NotificationOkClickListener(ChatActivity chatActivity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
