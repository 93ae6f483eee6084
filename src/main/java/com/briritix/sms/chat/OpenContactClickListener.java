/*
 * Opens the contact entry for the current recipient through ContactController, using the static
 * recipient address rather than any activity state.
 */
package com.briritix.sms.chat;

import android.view.View;

import com.briritix.sms.controller.ContactController;

class OpenContactClickListener implements View.OnClickListener {

    OpenContactClickListener(ChatActivity chatActivity) {
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ContactController.openContact(null, ChatActivity.recipientAddress);
    }
}
