/*
 * Saves the main-page background flag and shows or hides the background picker label and the alpha
 * controls to match. It then relaunches SettingActivity and finishes every activity in the task,
 * so the visibility changes apply to a screen that is being replaced.
 */
package com.briritix.sms.setting;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.briritix.sms.command.ChatUtils;

class MainPageBgListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    MainPageBgListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ChatUtils.accessBooleanPref("save","ACTIVE_MAIN_PAGE_BG",isChecked);
        if (isChecked){
            this.activity.backgroundSelectLabel.setVisibility(View.VISIBLE);
            this.activity.alphaLayout.setVisibility(View.VISIBLE);
        }else{
            this.activity.backgroundSelectLabel.setVisibility(View.GONE);
            this.activity.alphaLayout.setVisibility(View.GONE);

        }

        Intent intent = new Intent(this.activity,SettingActivity.class);
        this.activity.startActivity(intent);
        this.activity.finishAffinity();
    }
}
