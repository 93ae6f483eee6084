/*
 * Passes each checked-state change of its switch into ChatUtils.accessBooleanPref in "save" mode
 * under "receive_vibrate". The activity argument is ignored.
 */
package com.briritix.sms.setting;

import android.widget.CompoundButton;

import com.briritix.sms.command.ChatUtils;

class ReceiveVibrateListener implements CompoundButton.OnCheckedChangeListener {

    ReceiveVibrateListener(SettingActivity settingActivity) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ChatUtils.accessBooleanPref("save", "receive_vibrate", isChecked);
    }
}
