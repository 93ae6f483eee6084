/*
 * Click handler that asks the system to make this app the default SMS app, starting the request
 * with request code 12 so that SplashActivity.onActivityResult runs the default-app check again
 * when the user returns.
 */
package com.briritix.sms.splash;

import android.app.role.RoleManager;
import android.content.Intent;
import android.os.Build;
import android.view.View;

class ConfirmDefaultClickListener implements View.OnClickListener {
    final SplashActivity owner;

    ConfirmDefaultClickListener(SplashActivity activity) {
        owner = activity;
    }

    public void onClick(View view) {
        // Above Android 9 the SMS role is requested through RoleManager; older versions use the
        // Telephony change-default intent that carries this package name.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            Intent intent = owner.getSystemService(RoleManager.class).createRequestRoleIntent(RoleManager.ROLE_SMS);
            owner.startActivityForResult(intent, 12);

        } else {
            Intent intent = new Intent("android.provider.Telephony.ACTION_CHANGE_DEFAULT");
            intent.putExtra("package", owner.getPackageName());
            owner.startActivityForResult(intent, 12);
        }
    }
}
