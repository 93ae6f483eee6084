/*
 * Android service whose onBind returns null, so no client can bind to it, and whose code shown
 * here does no work.
 */
package com.briritix.sms.sms_send;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Empty service; binding is not supported.
 */
public class HeadlessSmsSendService extends Service {
    public HeadlessSmsSendService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
