/*
 * At process start, fills G's shared static fields before any screen runs: context, preferences
 * with one shared editor, inflater and paths under the internal files folder, then applies the
 * saved locale and theme.
 */
package com.briritix.sms.global;

import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatDelegate;
import android.view.LayoutInflater;

import com.briritix.sms.command.ChatUtils;

public class SmsApplication extends G {

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferencesEditor = preferences.edit();
        layoutInflater = LayoutInflater.from(this);
        appDataDir = getFilesDir().getAbsolutePath();
        notesDir = appDataDir + "/notes";
        pageBackgroundPath = appDataDir + "/page_background.jpg";
        chatBackgroundPath = appDataDir + "/chat_background.jpg";
        // First run lasts until "skip_welcome_2" holds 1 or more; a missing key reads as 0.
        isFirstRun = preferences.getInt("skip_welcome_2", 0) < 1;
        locale = preferences.getString("local", resolveLocale(this));
        // Without a saved "local" preference the resolved locale is only remembered, not applied.
        if (preferences.contains("local"))
            ChatUtils.applyLocale(locale);
        // the theme picked in settings (ThemeCallback)
        AppCompatDelegate.setDefaultNightMode(preferences.getInt("SELECTED_THEME", 0) == 2 ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }
}
