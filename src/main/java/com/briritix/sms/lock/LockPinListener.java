package com.briritix.sms.lock;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.andrognito.pinlockview.PinLockListener;
import com.briritix.sms.R;
import com.briritix.sms.command.ChatUtils;
import com.briritix.sms.global.SmsApplication;
import com.briritix.sms.main_message_list.MainActivity;

/**
 * Drives the PIN step machine. Set: SET_LOCK, then ACTION_SET_PASSWORD_2. Change: RESET_LOCK, then
 * ACTION_REST_LOCK_2, then ACTION_REST_LOCK_3.
 */
class LockPinListener implements PinLockListener {
    final LockActivity activity;

    LockPinListener(LockActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onComplete(String pin) {
        if (activity.lockAction.equals(LockActivity.SET_LOCK_ACTION)) {
            // A PIN is already stored, so this entry must match it and only re-enables the lock
            // without changing it.
            if (ChatUtils.accessStringPref("read", LockActivity.PIN_PREF, "").length() == 4) {
                if (ChatUtils.accessStringPref("read", LockActivity.PIN_PREF, "").equals(pin)) {
                    SmsApplication.preferencesEditor.putBoolean(LockActivity.LOCK_KEY_PREF, true);
                    SmsApplication.preferencesEditor.commit();
                    Toast.makeText(SmsApplication.appContext, ChatUtils.getStringResource(R.string.lock_enabled), Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(activity, MainActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    Toast.makeText(SmsApplication.appContext, ChatUtils.getStringResource(R.string.wrong_pin), Toast.LENGTH_LONG).show();
                    activity.pinLockView.resetPinLockView();
                }
            } else {
                // No stored PIN yet: keep this entry and ask for it again on the next step.
                activity.firstPin = pin;

                activity.pinLockView.resetPinLockView();
                activity.welcomeText.setVisibility(View.VISIBLE);
                activity.title3Text.setVisibility(View.VISIBLE);
                activity.descriptionText.setVisibility(View.GONE);
                activity.titleText.setVisibility(View.GONE);
                activity.welcomeText.setText(ChatUtils.getStringResource(R.string.lock_confirm_password));
                activity.title3Text.setText(ChatUtils.getStringResource(R.string.lock_re_type_pass));
                activity.lockAction = "ACTION_SET_PASSWORD_2";
                activity.pinLockView.resetPinLockView();
            }
        } else if (activity.lockAction.equals(LockActivity.OPEN_LOCK_ACTION)) {

            if (pin.equals(ChatUtils.accessStringPref("read", LockActivity.PIN_PREF, pin))) {
                activity.navigateAfterUnlock();

            } else {
                activity.pinLockView.resetPinLockView();
                Toast.makeText(SmsApplication.appContext, ChatUtils.getStringResource(R.string.wrong_pin), Toast.LENGTH_LONG).show();
            }
        } else if (activity.lockAction.equals(LockActivity.RESET_LOCK_ACTION)) {
            if (pin.equals(ChatUtils.accessStringPref("read", LockActivity.PIN_PREF, pin))) {

                // The current PIN is correct, so the next entry becomes the new PIN.
                activity.lockAction = "ACTION_REST_LOCK_2";
                activity.pinLockView.resetPinLockView();

            } else {
                // A wrong current PIN stays on the same step.
                activity.lockAction = LockActivity.RESET_LOCK_ACTION;
                Toast.makeText(SmsApplication.appContext, ChatUtils.getStringResource(R.string.wrong_pin), Toast.LENGTH_LONG).show();
                activity.pinLockView.resetPinLockView();
            }
        } else if (activity.lockAction.equals("ACTION_REST_LOCK_2")) {

            activity.lockAction = "ACTION_REST_LOCK_3";
            activity.firstPin = pin;
            // This label is replaced straight away by updateForAction at the end of onComplete.
            activity.welcomeText.setText(ChatUtils.getStringResource(R.string.lock_enter_new_pass));
            activity.pinLockView.resetPinLockView();
        } else if (activity.lockAction.equals("ACTION_REST_LOCK_3")) {
            if (pin.equals(activity.firstPin)) {
                SmsApplication.preferencesEditor.putBoolean(LockActivity.LOCK_KEY_PREF, true);
                SmsApplication.preferencesEditor.commit();
                // The new PIN is saved only once both entries agree.
                ChatUtils.accessStringPref("save", LockActivity.PIN_PREF, pin);
                // Clears the task first, so MainActivity starts as the only screen.
                activity.finishAffinity();
                Toast.makeText(SmsApplication.appContext, ChatUtils.getStringResource(R.string.lock_changed), Toast.LENGTH_LONG).show();
                Toast.makeText(SmsApplication.appContext, ChatUtils.getStringResource(R.string.lock_enabled), Toast.LENGTH_LONG).show();
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
                activity.finish();
            } else {
                // A mismatch restarts the change from the current-PIN check, not from the new-PIN
                // entry.
                activity.lockAction = LockActivity.RESET_LOCK_ACTION;
                Toast.makeText(SmsApplication.appContext, ChatUtils.getStringResource(R.string.lock_passwords_no_match), Toast.LENGTH_LONG).show();
                activity.pinLockView.resetPinLockView();
            }
        } else if (activity.lockAction.equals("ACTION_SET_PASSWORD_2")) {
            if (pin.equals(activity.firstPin)) {
                SmsApplication.preferencesEditor.putBoolean(LockActivity.LOCK_KEY_PREF, true);
                SmsApplication.preferencesEditor.commit();
                ChatUtils.accessStringPref("save", LockActivity.PIN_PREF, pin);
                activity.finishAffinity();
                Toast.makeText(SmsApplication.appContext, ChatUtils.getStringResource(R.string.lock_changed), Toast.LENGTH_LONG).show();
                Toast.makeText(SmsApplication.appContext, ChatUtils.getStringResource(R.string.lock_enabled), Toast.LENGTH_LONG).show();
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
                activity.finish();
            } else {
                Toast.makeText(SmsApplication.appContext, ChatUtils.getStringResource(R.string.lock_passwords_no_match), Toast.LENGTH_LONG).show();
                activity.pinLockView.resetPinLockView();
                // Back to the first step. With no stored PIN, the next entry is taken as a new
                // first PIN.
                activity.lockAction = LockActivity.SET_LOCK_ACTION;
            }
        } else if (activity.lockAction.equals(LockActivity.DISABLE_KEY_ACTION)) {
            if (pin.equals(ChatUtils.accessStringPref("read", LockActivity.PIN_PREF, pin))) {
                SmsApplication.preferencesEditor.putBoolean(LockActivity.LOCK_KEY_PREF, false);
                SmsApplication.preferencesEditor.commit();
                Toast.makeText(SmsApplication.appContext, ChatUtils.getStringResource(R.string.lock_disabled), Toast.LENGTH_LONG).show();
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
                activity.finish();
            } else {
                activity.pinLockView.resetPinLockView();
                Toast.makeText(SmsApplication.appContext, ChatUtils.getStringResource(R.string.wrong_pin), Toast.LENGTH_LONG).show();
            }
        }
        // Runs for every step, so labels set inside a branch can be overwritten by the labels for
        // the new lockAction.
        activity.updateForAction(activity.lockAction);
    }

    @Override
    public void onEmpty() {
        Log.d("pppp", "Pin empty");
        // Restores the labels for the current step when the pad is cleared.
        activity.updateForAction(activity.lockAction);
    }

    @Override
    public void onPinChange(int pinLength, String intermediatePin) {
        Log.d("pppp", "Pin changed, new length " + pinLength);
    }
}
