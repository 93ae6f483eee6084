/*
 * Opens a WindowBackgroundDialog on click and registers an ImagePickCallback through the dialog's
 * static setListener, so the picked image reaches this listener's activity.
 */
package com.briritix.sms.setting;

import android.app.FragmentManager;
import android.view.View;

import app.image.picker.WindowBackgroundDialog;

class BackgroundClickListener implements View.OnClickListener {
    final SettingActivity activity;

    BackgroundClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        new WindowBackgroundDialog().show(fragmentManager, "DrawableImageForMainFragment");
        WindowBackgroundDialog.setListener(new ImagePickCallback(this));
    }
}
