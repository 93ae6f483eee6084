package com.briritix.sms.global;

import app.settings.SmsSettings;

public class BaseFragment extends android.support.v4.app.Fragment {
    public SmsSettings appHelper = SmsSettings.getInstance(G.appContext);
}
