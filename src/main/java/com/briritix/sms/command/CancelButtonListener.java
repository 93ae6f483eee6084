/*
 * Only dismisses the dialog it was built with; cancelling does nothing else.
 */
package com.briritix.sms.command;

import android.app.Dialog;
import android.view.View;

class CancelButtonListener implements View.OnClickListener {
    final Dialog dialog;

    CancelButtonListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
