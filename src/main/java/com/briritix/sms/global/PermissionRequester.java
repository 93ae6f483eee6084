package com.briritix.sms.global;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;

/**
 * Asks the user only for the permissions not granted yet, and reports the outcome to one callback.
 */
public class PermissionRequester {
    static final int REQUEST_CODE = 1001;
    /**
     * Only one request waits at a time. A new request replaces the callback of an earlier one that
     * is still unanswered.
     */
    static PermissionCallback pending;

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    public void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions)
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);
        if (missing.isEmpty()) {
            // Everything is already granted, so the answer comes at once and no dialog is shown.
            callback.onGranted();
            return;
        }
        pending = callback;
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    // BaseActivity hands the answer of the system's dialog here
    static void onResult(int requestCode, int[] grantResults) {
        PermissionCallback callback = pending;
        if (requestCode != REQUEST_CODE || callback == null) return;
        // Cleared before the callback runs, so each request is answered at most once.
        pending = null;
        // A single denied permission is enough to report the whole request as denied.
        for (int result : grantResults)
            if (result != PackageManager.PERMISSION_GRANTED) {
                callback.onDenied();
                return;
            }
        // an interrupted request answers with no results: nothing was granted
        if (grantResults.length == 0)
            callback.onDenied();
        else
            callback.onGranted();
    }
}
