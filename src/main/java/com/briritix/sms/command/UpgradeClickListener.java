package com.briritix.sms.command;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

// the link shows while the app's notifications are off: it opens their settings
class UpgradeClickListener implements View.OnClickListener {
    final Activity activity;

    UpgradeClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivity(intent);
    }
}
