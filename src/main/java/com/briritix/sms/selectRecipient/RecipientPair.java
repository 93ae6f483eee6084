/*
 * Holds a phone number and a display name as public mutable fields with no behaviour.
 */
package com.briritix.sms.selectRecipient;

public class RecipientPair {
    public String phoneNumber;
    public String displayName;
}
