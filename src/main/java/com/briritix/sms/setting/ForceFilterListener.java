/*
 * Passes each checked-state change of its switch into ChatUtils.accessBooleanPref in "save" mode
 * under the key "PREFS_FORCE_FILTER". The activity argument is ignored.
 */
package com.briritix.sms.setting;

import android.widget.CompoundButton;

import com.briritix.sms.command.ChatUtils;

class ForceFilterListener implements CompoundButton.OnCheckedChangeListener {
    ForceFilterListener(SettingActivity activity) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ChatUtils.accessBooleanPref("save", "PREFS_FORCE_FILTER", isChecked);
    }
}
