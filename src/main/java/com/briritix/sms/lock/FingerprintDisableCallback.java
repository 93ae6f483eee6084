package com.briritix.sms.lock;

import android.content.Intent;
import android.widget.Toast;

import app.callback.TaskCallback;

import com.briritix.sms.R;
import com.briritix.sms.command.ChatUtils;
import com.briritix.sms.global.SmsApplication;
import com.briritix.sms.main_message_list.MainActivity;

/**
 * Fingerprint success on the disable screen. It turns the lock off exactly as a correct PIN does
 * on that screen.
 */
class FingerprintDisableCallback implements TaskCallback {
    final LockActivity activity;

    FingerprintDisableCallback(LockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        // commit() writes synchronously, so the flag is stored before MainActivity starts.
        SmsApplication.preferencesEditor.putBoolean(LockActivity.LOCK_KEY_PREF, false);
        SmsApplication.preferencesEditor.commit();
        Toast.makeText(SmsApplication.appContext, ChatUtils.getStringResource(R.string.lock_disabled), Toast.LENGTH_LONG).show();
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onUpdate(int code, String message) {

    }

    @Override
    public void onCancel() {

    }
}
