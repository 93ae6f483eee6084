/*
 * Saves the popup flag from the switch. On Android Q and later, turning it on without overlay
 * permission first asks the activity to request that permission. The preference is written
 * whatever the permission outcome.
 */
package com.briritix.sms.setting;

import android.os.Build;
import android.widget.CompoundButton;

import com.briritix.sms.command.ChatUtils;

class PopupToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    PopupToggleListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (isChecked && !android.provider.Settings.canDrawOverlays(this.activity)) {
                this.activity.requestOverlayPermission();
            }
        }
        ChatUtils.accessBooleanPref("save","popup",isChecked);
    }
}
