package com.briritix.sms.selectRecipient;

public class RecipientPair {
    public String displayName;
    public String phoneNumber;
}
