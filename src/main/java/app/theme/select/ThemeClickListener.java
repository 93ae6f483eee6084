/*
 * Handles a tap on a theme row. The adapter's listener is called first; in ThemeListFragment that
 * listener saves the position and reloads the list. SettingActivity's static themeCallback is then
 * given the same position.
 */
package app.theme.select;

import android.view.View;

import com.briritix.sms.setting.SettingActivity;

class ThemeClickListener implements View.OnClickListener {

    final ThemeAdapter adapter;
    final int position;

    ThemeClickListener(ThemeAdapter adapter, int pos) {
        this.adapter = adapter;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onThemeSelected(position);
        SettingActivity.themeCallback.onThemeSelected(position);
    }
}
