/*
 * Activity that only sets its title to the backup string; onCreate inflates no layout.
 */
package com.briritix.sms.backup;

import android.app.Activity;
import android.os.Bundle;

import com.briritix.sms.R;

public class BackupHomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.action_backup);
    }
}
