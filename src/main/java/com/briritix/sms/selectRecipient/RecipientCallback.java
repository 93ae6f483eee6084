/*
 * Declares an empty callback type that ContactAdapter's constructor accepts but does not keep.
 */
package com.briritix.sms.selectRecipient;

public interface RecipientCallback {
}
