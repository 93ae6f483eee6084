/*
 * Handles taps on the auto-reply row by flipping the switch itself. Turning it off also saves
 * FORCE_REJECT as false. The switch state is then saved as sms_auto_reply. The confirm button is
 * enabled from that flag read back in "read" mode, and the auto-reply notification is synced to
 * it.
 */
package com.briritix.sms.sms_auto_reply;

import android.view.View;

import com.briritix.sms.command.ChatUtils;

class AutoReplyToggleListener implements View.OnClickListener {
    final SmsAutoReplySettingActivity activity;

    AutoReplyToggleListener(SmsAutoReplySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (activity.answeringSwitch.isChecked()) {
            activity.answeringSwitch.setChecked(false);
            ChatUtils.accessBooleanPref("save","FORCE_REJECT", false);
        } else {
            activity.answeringSwitch.setChecked(true);
        }
        ChatUtils.accessBooleanPref("save","sms_auto_reply", activity.answeringSwitch.isChecked());
        activity.confirmButton.setEnabled(ChatUtils.accessBooleanPref("read","sms_auto_reply", false));
        SmsAutoReplySettingActivity.syncAutoReplyNotification();

    }
}
