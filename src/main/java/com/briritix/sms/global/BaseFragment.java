package com.briritix.sms.global;

import app.settings.SmsSettings;

/**
 * Like BaseActivity, takes its settings from G.appContext when constructed.
 */
public class BaseFragment extends android.support.v4.app.Fragment {
    public SmsSettings settings = SmsSettings.getInstance(G.appContext);
}
