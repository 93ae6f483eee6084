package com.briritix.sms.back_process;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.briritix.sms.R;
import com.briritix.sms.command.ChatUtils;

/**
 * Delivery report of a sent SMS (extras mySmsId, personName): shown when the "delivery" setting is on.
 */
public class DeliverReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("pppp", "delivered sms id=>" + intent.getLongExtra("mySmsId", -1));
        if (ChatUtils.accessBooleanPref("read", "delivery", false)) {
            Toast.makeText(context, context.getString(R.string.delivered_to, intent.getStringExtra("personName")),
                    Toast.LENGTH_LONG).show();
        }
    }
}
