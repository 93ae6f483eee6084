package com.briritix.sms.lock;

import app.callback.TaskCallback;

/**
 * Fingerprint success on the open screen. It takes the same route as a correct PIN.
 */
class LockFingerprintCallback implements TaskCallback {
    final LockActivity activity;

    LockFingerprintCallback(LockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        activity.navigateAfterUnlock();
    }

    @Override
    public void onUpdate(int code, String message) {

    }

    @Override
    public void onCancel() {

    }
}
