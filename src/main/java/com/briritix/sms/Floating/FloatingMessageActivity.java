package com.briritix.sms.Floating;

import android.app.Activity;
import android.os.Bundle;

import com.briritix.sms.R;

public class FloatingMessageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.message);
    }
}
