/*
 * Reacts to the lock switch by sending the user to LockActivity. This happens only when
 * ChatUtils.checkPurchaseAllowed accepts optionCreatePassword (called with true and 0). The stored
 * LOCK_KEY_PREF decides the action: SET_LOCK_ACTION when it is false or missing,
 * DISABLE_KEY_ACTION when it is true. In both cases the settings activity finishes. When the check
 * fails, nothing is changed here.
 */
package com.briritix.sms.setting;

import android.content.Intent;
import android.widget.CompoundButton;

import com.briritix.sms.command.ChatUtils;
import com.briritix.sms.global.SmsApplication;
import com.briritix.sms.lock.LockActivity;

class LockSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    LockSwitchListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


        // The new isChecked value is not used. The stored lock flag alone chooses the action.
        if (ChatUtils.checkPurchaseAllowed(SmsApplication.optionCreatePassword,true,0)){
            if (!SmsApplication.preferences.getBoolean(LockActivity.LOCK_KEY_PREF, false)) {

                Intent intent = new Intent(activity, LockActivity.class);
                intent.putExtra("lock_action", LockActivity.SET_LOCK_ACTION);
                activity.startActivity(intent);
                activity.finish();

            } else {
                Intent intent = new Intent(activity, LockActivity.class);
                intent.putExtra("lock_action", LockActivity.DISABLE_KEY_ACTION);
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }
}
