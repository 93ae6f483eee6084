/*
 * Forwards clicks on the view it is attached to into SelectRecipientActivity.onActionClick,
 * through the activity passed at construction.
 */
package com.briritix.sms.selectRecipient;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final SelectRecipientActivity activity;

    ActionClickListener(SelectRecipientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onActionClick();
    }
}
