package com.briritix.sms.chat;

// taps on the bubbles: a tap opens the message menu (or, while selecting, toggles), a long press selects
class ChatListener {
    final ChatActivity activity;

    ChatListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    void onClick(int position) {
        if (this.activity.selectedCount > 0) {
            this.activity.toggleSelection(position);
        } else {
            this.activity.showMessageMenu(this.activity.messages.get(position), position);
        }
    }

    void onLongClick(int position) {
        this.activity.toggleSelection(position);
    }
}
