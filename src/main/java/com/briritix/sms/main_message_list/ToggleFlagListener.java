/*
 * Flips the main activity's toggleFlag on each tap and has the activity apply the new value.
 */
package com.briritix.sms.main_message_list;

import android.view.View;

class ToggleFlagListener implements View.OnClickListener
{
    final MainActivity activity;

    ToggleFlagListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.toggleFlag = !activity.toggleFlag;
        activity.applyToggleFlag();
    }
}
