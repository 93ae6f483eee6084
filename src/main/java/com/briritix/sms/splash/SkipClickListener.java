/*
 * Skip-button handler that saves 1 under skip_welcome_2 through ChatUtils.accessIntPref, so later
 * launches go straight to proceed, and then moves the splash activity on.
 */
package com.briritix.sms.splash;

import android.view.View;

import com.briritix.sms.command.ChatUtils;

class SkipClickListener implements View.OnClickListener {
    final SplashPermissionCallback owner;

    SkipClickListener(SplashPermissionCallback callback) {
        owner = callback;
    }

    public void onClick(View view) {
        ChatUtils.accessIntPref("save", "skip_welcome_2", 1);
        owner.activity.proceed();
    }
}
