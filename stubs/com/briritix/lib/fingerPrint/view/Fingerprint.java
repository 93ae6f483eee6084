// Stand-in for the maker's fingerprint library (not served): a view that authenticates through the framework FingerprintManager.
package com.briritix.lib.fingerPrint.view;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.util.AttributeSet;
import android.view.View;

import app.callback.TaskCallback;

public class Fingerprint extends View {
    TaskCallback callback;

    public Fingerprint(Context context) {
        super(context);
    }

    public Fingerprint(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static boolean isAvailable(Context context) {
        FingerprintManager manager = context.getSystemService(FingerprintManager.class);
        return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    public void authenticate() {
        getContext().getSystemService(FingerprintManager.class).authenticate(null, new CancellationSignal(), 0,
                new FingerprintManager.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                        callback.onDone();
                    }

                    @Override
                    public void onAuthenticationHelp(int code, CharSequence message) {
                        callback.onUpdate(code, "" + message);
                    }

                    @Override
                    public void onAuthenticationError(int code, CharSequence message) {
                        callback.onCancel();
                    }
                }, null);
    }
}
