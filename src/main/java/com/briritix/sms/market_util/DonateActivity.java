/*
 * Sets the donate string as the window title and no content view, so only the title shows.
 */
package com.briritix.sms.market_util;

import android.app.Activity;
import android.os.Bundle;

import com.briritix.sms.R;

public class DonateActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.action_donate);
    }
}
