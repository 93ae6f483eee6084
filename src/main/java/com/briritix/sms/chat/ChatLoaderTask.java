package com.briritix.sms.chat;

import com.briritix.sms.back_process.SmsReceiver;

// told by SmsReceiver of a stored message: reloads the open thread on the main thread
class ChatLoaderTask implements SmsReceiver.OnReceiveListener {
    final ChatActivity activity;

    ChatLoaderTask(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void onReceive(String address) {
        this.activity.handler.post(new DeferredChatLoader(this));
    }
}
