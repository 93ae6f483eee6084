/*
 * Closes the recipient picker on click by finishing the activity it was built with, and passes
 * nothing back.
 */
package com.briritix.sms.selectRecipient;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final SelectRecipientActivity activity;

    CancelClickListener(SelectRecipientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
