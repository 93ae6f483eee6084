/*
 * Implements RecipientCallback with no behaviour; the activity argument is accepted but not
 * stored.
 */
package com.briritix.sms.selectRecipient;

class DefaultRecipientCallback implements RecipientCallback {

    DefaultRecipientCallback(SelectRecipientActivity activity) {
    }
}
