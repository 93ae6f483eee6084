/*
 * Saves the background image alpha from a seek bar into the IMAGE_ALPHA preference and, once the
 * drag ends, restarts SettingActivity so the new value is applied.
 */
package com.briritix.sms.setting;

import android.content.Intent;
import android.widget.SeekBar;

import com.briritix.sms.command.ChatUtils;

class AlphaSeekListener implements SeekBar.OnSeekBarChangeListener {
    final SettingActivity activity;

    AlphaSeekListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Values below 4 are ignored, so this bar never stores an alpha under 4; e.g. progress 3
        // leaves the previous value and label unchanged.
        if (progress >= 4) {
            ChatUtils.accessIntPref("save", "IMAGE_ALPHA", progress);
            activity.alphaLabel.setText("" + ChatUtils.accessIntPref("read", "IMAGE_ALPHA", 20));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // finishAffinity clears this task's stack, so only the freshly created settings screen
        // remains.
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
        activity.finishAffinity();
    }
}
