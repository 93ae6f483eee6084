/*
 * Runs when the categorize task reports it has finished, saves 1 under skip_welcome_2 so
 * categorizing is not repeated, then lets the splash activity proceed.
 */
package com.briritix.sms.splash;

import app.category.CategorizeTask;
import com.briritix.sms.command.ChatUtils;

class SkipWelcomeListener implements CategorizeTask.CategorizeListener {
    final SplashPermissionCallback owner;

    SkipWelcomeListener(SplashPermissionCallback callback) {
        owner = callback;
    }

    public void onCategorized() {
        ChatUtils.accessIntPref("save", "skip_welcome_2", 1);
        owner.activity.proceed();
    }
}
