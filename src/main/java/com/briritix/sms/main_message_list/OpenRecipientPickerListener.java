/*
 * Opens the recipient picker activity when its view is tapped, leaving the main activity running.
 */
package com.briritix.sms.main_message_list;

import android.content.Intent;
import android.view.View;

import com.briritix.sms.selectRecipient.SelectRecipientActivity;

class OpenRecipientPickerListener implements View.OnClickListener
{
    final MainActivity activity;

    OpenRecipientPickerListener(MainActivity act)
    {
        this.activity = act;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(activity, SelectRecipientActivity.class);
        activity.startActivity(intent);
    }
}
