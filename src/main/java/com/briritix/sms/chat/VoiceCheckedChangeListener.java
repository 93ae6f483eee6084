package com.briritix.sms.chat;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.briritix.sms.command.ChatUtils;
import com.briritix.sms.global.G;

/**
 * Undoes a tick on the save checkbox when the purchase check fails.
 */
class VoiceCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final CheckBox checkBox;

    VoiceCheckedChangeListener(MessageThreadHelper helper, CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked && !ChatUtils.checkPurchaseAllowed(G.optionSaveCustomLibel, true, 0)) {
            // This fires the listener again with false, which passes through untouched.
            this.checkBox.setChecked(false);
        }
    }
}
