/*
 * Passes each checked-state change of its switch into ChatUtils.accessBooleanPref in "save" mode
 * under "PREFS_PRIVATE_MESSAGE". The activity argument is ignored.
 */
package com.briritix.sms.setting;

import android.widget.CompoundButton;

import com.briritix.sms.command.ChatUtils;

class PrivateMessageListener implements CompoundButton.OnCheckedChangeListener {
    PrivateMessageListener(SettingActivity activity) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ChatUtils.accessBooleanPref("save", "PREFS_PRIVATE_MESSAGE", isChecked);

    }
}
