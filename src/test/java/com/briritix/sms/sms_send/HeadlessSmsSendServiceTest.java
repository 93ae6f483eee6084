package com.briritix.sms.sms_send;

import static org.junit.Assert.*;

import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeadlessSmsSendServiceTest {
    @Test
    public void quickRepliesResolveToTheServiceThatBindsNothing() {
        Intent reply = new Intent(TelephonyManager.ACTION_RESPOND_VIA_MESSAGE, Uri.parse("smsto:+15550001111"));
        ServiceInfo s = RuntimeEnvironment.getApplication().getPackageManager().resolveService(reply, 0).serviceInfo;
        assertEquals(HeadlessSmsSendService.class.getName() + " android.permission.SEND_RESPOND_VIA_MESSAGE", s.name + " " + s.permission);
        assertNull(Robolectric.buildService(HeadlessSmsSendService.class, reply).create().get().onBind(reply));
    }
}
