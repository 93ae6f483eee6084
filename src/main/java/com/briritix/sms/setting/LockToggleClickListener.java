/*
 * Handles taps on the lock row. If the purchase check for optionCreatePassword passes (called with
 * true and 5) and a lock is stored, it opens LockActivity to reset it and finishes the whole task.
 * If a lock is not stored, nothing happens. If the check fails, LOCK_KEY_PREF is saved as false.
 */
package com.briritix.sms.setting;

import android.content.Intent;
import android.view.View;

import com.briritix.sms.command.ChatUtils;
import com.briritix.sms.global.SmsApplication;
import com.briritix.sms.lock.LockActivity;

class LockToggleClickListener implements View.OnClickListener {
    final SettingActivity activity;

    LockToggleClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (ChatUtils.checkPurchaseAllowed(SmsApplication.optionCreatePassword,true,5)){

            if (SmsApplication.preferences.getBoolean(LockActivity.LOCK_KEY_PREF, false)){

                Intent intent = new Intent(this.activity, LockActivity.class);
                intent.putExtra("lock_action", LockActivity.RESET_LOCK_ACTION);
                this.activity.startActivity(intent);
                this.activity.finishAffinity();

            }
        }else{
            ChatUtils.accessBooleanPref("save",LockActivity.LOCK_KEY_PREF,false);
        }

    }
}
