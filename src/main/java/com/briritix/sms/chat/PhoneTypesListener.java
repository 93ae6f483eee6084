package com.briritix.sms.chat;

// told by SmsSettings when the phone types change
public interface PhoneTypesListener {
    /**
     * data is untyped, so implementers cast it to what SmsSettings sends.
     */
    void refresh(Object data, boolean force);
}
