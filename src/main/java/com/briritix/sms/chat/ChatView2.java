package com.briritix.sms.chat;

// told by SmsSettings when the phone types change
public interface ChatView2 {
    void refresh(Object data, boolean force);
}
