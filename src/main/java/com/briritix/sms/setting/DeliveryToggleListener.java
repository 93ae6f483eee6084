/*
 * Passes each change of the switch it is attached to into ChatUtils.accessBooleanPref in "save"
 * mode under the key "delivery". The activity argument is ignored.
 */
package com.briritix.sms.setting;

import android.widget.CompoundButton;

import com.briritix.sms.command.ChatUtils;

class DeliveryToggleListener implements CompoundButton.OnCheckedChangeListener {
    DeliveryToggleListener(SettingActivity activity) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ChatUtils.accessBooleanPref("save","delivery",isChecked);
    }
}
