/*
 * Saves the tapped position as SELECTED_THEME and reloads the fragment's list so each row's
 * selected flag is recomputed; it always returns 0.
 */
package app.theme.select;

import com.briritix.sms.command.ChatUtils;

class ThemeSelectCallback implements ThemeAdapter.ThemeSelectListener {
    final ThemeListFragment fragment;

    ThemeSelectCallback(ThemeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int onThemeSelected(int pos) {
        ChatUtils.accessIntPref("save", "SELECTED_THEME", pos);
        fragment.loadThemes();

        return 0;
    }
}
