/*
 * Handles a theme choice by refreshing the preview, switching AppCompat night mode, and restarting
 * SettingActivity with a cleared task.
 */
package com.briritix.sms.setting;

import android.content.Intent;
import android.support.v7.app.AppCompatDelegate;

import app.theme.select.ThemeAdapter;

import com.briritix.sms.command.ChatUtils;

class ThemeCallback implements ThemeAdapter.ThemeSelectListener {
    final SettingActivity activity;

    ThemeCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public int onThemeSelected(int themeId) {
        activity.refreshChatPreview();
        // The choice is read from the SELECTED_THEME preference, not from themeId; only the value
        // 2 turns night mode on, and any other value turns it off.
        if (ChatUtils.accessIntPref("read", "SELECTED_THEME", 0) == 2) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            Intent intent = new Intent(activity, SettingActivity.class);
            activity.startActivity(intent);
            activity.finishAffinity();
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            Intent intent = new Intent(activity, SettingActivity.class);
            activity.startActivity(intent);
            activity.finishAffinity();
        }
        return 0;
    }
}
