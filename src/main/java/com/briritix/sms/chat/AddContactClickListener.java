package com.briritix.sms.chat;

// the drawer's "add contact": the same as the toolbar's
class AddContactClickListener extends AddContactListener {

    AddContactClickListener(ChatActivity chatActivity) {
        super(chatActivity);
    }
}
