/*
 * On click, opens a ChatBackgroundDialog through the settings activity's fragment manager. It then
 * registers an ImagePickedListener through the dialog's static setListener. That listener reaches
 * back through this object to the activity's background view and preview.
 */
package com.briritix.sms.setting;

import android.app.FragmentManager;
import android.view.View;

import app.image.picker.ChatBackgroundDialog;

class ImagePickClickListener implements View.OnClickListener {
    final SettingActivity activity;

    ImagePickClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public void onClick(View v) {
        FragmentManager fragmentManager = activity.getFragmentManager();

        ChatBackgroundDialog newFragment = new ChatBackgroundDialog();


        newFragment.show(fragmentManager, "DrawableImageListFragment");

        ChatBackgroundDialog.setListener(new ImagePickedListener(this));
    }
}
