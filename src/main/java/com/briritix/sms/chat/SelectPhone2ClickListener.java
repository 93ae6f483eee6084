package com.briritix.sms.chat;

// the picker button of the chips row: the same as SelectPhoneClickListener
class SelectPhone2ClickListener extends SelectPhoneClickListener {

    SelectPhone2ClickListener(ChatActivity chatActivity) {
        super(chatActivity);
    }
}
