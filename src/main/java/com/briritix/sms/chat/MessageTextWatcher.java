package com.briritix.sms.chat;

import android.text.Editable;
import android.text.TextWatcher;

// shows the send button once there is text, and keeps the text as the thread's draft
class MessageTextWatcher implements TextWatcher {
    final ChatActivity activity;

    MessageTextWatcher(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        this.activity.updateSimOption();
        this.activity.handleLastDraft("save", editable.toString(), ChatActivity.recipientAddress);
    }
}
