/*
 * Closes its dialog, then opens the donate screen from the activity currently stored in
 * G.currentActivity.
 */
package com.briritix.sms.command;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.briritix.sms.global.G;
import com.briritix.sms.market_util.DonateActivity;

class BuyButtonListener implements View.OnClickListener {
    final Dialog dialog;

    BuyButtonListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        G.currentActivity.startActivity(new Intent(G.currentActivity, DonateActivity.class));
    }
}
