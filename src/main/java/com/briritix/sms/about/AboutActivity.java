/*
 * Activity that only sets its title to the about string; onCreate inflates no layout.
 */
package com.briritix.sms.about;

import android.app.Activity;
import android.os.Bundle;

import com.briritix.sms.R;

public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.action_about);
    }
}
