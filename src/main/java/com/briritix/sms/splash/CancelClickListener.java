/*
 * Click handler that finishes the SplashActivity it was built with when the cancel button on the
 * not-default prompt is tapped.
 */
package com.briritix.sms.splash;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final SplashActivity owner;

    CancelClickListener(SplashActivity activity) {
        owner = activity;
    }

    public void onClick(View view) {
        owner.finish();
    }
}
