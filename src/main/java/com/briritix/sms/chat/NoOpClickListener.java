/*
 * Dialog button listener that does nothing, for a button that needs a handler but no action.
 */
package com.briritix.sms.chat;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    NoOpClickListener(MessageThreadHelper messageThreadHelper) {
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
    }
}
