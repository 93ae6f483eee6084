/*
 * Click handler that opens the system contact-insert screen with the chat's recipient prefilled as
 * the phone number. The number is read from the static ChatActivity.recipientAddress at tap time.
 */
package com.briritix.sms.chat;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

class AddContactListener implements View.OnClickListener {
    final ChatActivity activity;

    AddContactListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, ChatActivity.recipientAddress);
        this.activity.startActivity(intent);
    }
}
