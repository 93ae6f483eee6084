/*
 * Stores the chat text size from a seek bar in the TXT_SIZE preference. On every accepted change
 * it updates the label and rebuilds the chat preview, without restarting the activity.
 */
package com.briritix.sms.setting;

import android.widget.SeekBar;

import com.briritix.sms.command.ChatUtils;

class TextSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final SettingActivity activity;

    TextSizeSeekListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress under 12 is ignored, so e.g. dragging to 10 keeps the last stored size and
        // leaves the preview unchanged.
        if (progress >= 12) {
            ChatUtils.accessIntPref("save", "TXT_SIZE", progress);
            activity.textSizeLabel.setText("" + (ChatUtils.accessIntPref("read", "TXT_SIZE", 14)));
            activity.refreshChatPreview();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
