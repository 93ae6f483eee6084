/*
 * Opens the system picker for notification sounds, preselecting the saved receive sound when one
 * is stored, and waits for its result under request code 5.
 */
package com.briritix.sms.setting;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;

import com.briritix.sms.command.ChatUtils;

class RingtoneClickListener implements View.OnClickListener {
    final SettingActivity activity;

    RingtoneClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        // With no "receive_sound" saved, the picker opens with nothing preselected.
        String sound = ChatUtils.accessStringPref("read", "receive_sound", null);
        if (sound != null)
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(sound));
        activity.startActivityForResult(intent, 5);
    }
}
