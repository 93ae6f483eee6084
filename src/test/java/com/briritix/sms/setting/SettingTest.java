package com.briritix.sms.setting;

import static com.briritix.sms.lock.LockActivity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AppCompatDelegate;
import android.view.*;
import android.widget.*;

import com.briritix.sms.*;
import com.briritix.sms.global.G;
import com.briritix.sms.main_message_list.MainActivity;
import com.briritix.sms.splash.SplashActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    static Switch[] switches(SettingActivity s) {
        // The order sets the digits of shown(): popup, vibrate, delivery, force filter, private
        // message.
        return new Switch[]{s.floatingWindowSwitch, s.vibrateSwitch, s.deliverySwitch, s.forceFilterSwitch, s.privateMessageSwitch};
    }

    static String shown(SettingActivity s) {
        String r = "";
        for (Switch w : switches(s)) r += w.isChecked() ? 1 : 0;
        return r;
    }

    static String started() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Takes the next started activity: an explicit one yields its lock_action extra, an
        // implicit one its action, and none gives null.
        return i == null ? null : i.getComponent() == null ? i.getAction() : i.getStringExtra("lock_action");
    }

    static void lock() {
        G.preferencesEditor.putBoolean(LOCK_KEY_PREF, true).commit(); // a PIN set in LockActivity
    }

    static View theme(Activity s, int i) {
        return ((ViewGroup) ((ViewGroup) s.findViewById(R.id.recyclerView)).getChildAt(0)).getChildAt(i);
    }

    static String radios(Activity s) {
        String r = "";
        for (int i = 0; i < 3; i++) r += ((RadioButton) theme(s, i).findViewById(R.id.radioSelect)).isChecked() ? 1 : 0;
        return r;
    }

    @Before
    public void host() {
        AppHost.install(true);
    }

    @Test
    public void mainMenuOpensSettingsWhoseSwitchesShowTheirPrefs() {
        lock(); // shows the private-message row
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.imgMenu).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.action_settings, 0);
        SettingActivity s = (SettingActivity) AppHost.next(main);
        // By default only the force-filter switch is on.
        assertEquals("00010", shown(s));
        for (Switch w : switches(s)) w.performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started());
        ShadowSettings.setCanDrawOverlays(true);
        s.backgroundSwitch.performClick();
        // The background switch restarts settings, so the switches are read anew.
        s = (SettingActivity) AppHost.next(s);
        // Every switch is flipped, and the popup stays on now that overlays are allowed.
        assertEquals("11101", shown(s));
        assertFalse(s.getWindow().getDecorView().getBackground() instanceof BitmapDrawable);
        s.onBackPressed();
        assertEquals(MainActivity.class, AppHost.next(s).getClass());
    }

    @Test
    public void popupOffOpensNoOverlayScreen() {
        var c = Robolectric.buildActivity(SettingActivity.class).setup();
        Switch popup = c.get().floatingWindowSwitch;
        popup.performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started());
        c.pause().resume(); // back without the permission: the switch goes off
        assertFalse(popup.isChecked());
        assertNull(started());
        popup.performClick();
        popup.performClick(); // the user turns it off again
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started());
        // Only turning the popup on opens the overlay screen; turning it off opens nothing.
        assertNull(started());
    }

    @Test
    public void ringtoneRowShowsThePickedTitle() {
        SettingActivity s = open();
        s.ringtoneLayout.performClick();
        ShadowActivity.IntentForResult r = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, r.intent.getAction());
        assertEquals(5, r.requestCode);
        Uri uri = Uri.parse("file:///Chime.ogg");
        // Robolectric's MediaPlayer fails on a source with no registered media info, so the picked
        // file gets one.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(s, uri), new ShadowMediaPlayer.MediaInfo());
        shadowOf(s).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, uri));
        assertEquals("Notification sound \nChime.ogg", s.ringtoneLabel.getText().toString());
    }

    @Test
    public void seekBarsSetTextSizeAndAlpha() {
        SettingActivity s = open();
        s.textSizeSeekBar.setProgress(20);
        s.textSizeSeekBar.setProgress(8); // below 12: ignored
        assertEquals("20", s.textSizeLabel.getText().toString());
        TextView in = s.inChatPreview.findViewById(R.id.txtMessage);
        // Size is in sp: 20 sp is 20 times scaledDensity pixels.
        assertEquals(20 * s.getResources().getDisplayMetrics().scaledDensity, in.getTextSize(), 0.01);
        s.alphaSeekBar.setProgress(50);
        s.alphaSeekBar.setProgress(3); // below 4: ignored
        assertEquals("50", s.alphaLabel.getText().toString());
        // The alpha is applied only when tracking stops, which restarts the screen.
        shadowOf(s.alphaSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(s.alphaSeekBar);
        // 50 % of 255 is 127.5, kept as 127.
        assertEquals(127, AppHost.next(s).getWindow().getDecorView().getBackground().getAlpha());
    }

    @Test
    public void themeListChecksTheChosenAndDarkIsNight() {
        Activity s = open();
        assertEquals("100", radios(s));
        for (int t : new int[]{2, 1}) {
            theme(s, t).performClick();
            s = AppHost.next(s);
            // Theme 2 sets UiModeManager night mode yes (2), theme 1 no (1).
            assertEquals(t == 2 ? 2 : 1, shadowOf(s.getSystemService(UiModeManager.class)).getApplicationNightMode());
            assertEquals(t == 2 ? "001" : "010", radios(s));
        }
    }

    @Test
    public void darkThemeIsAppliedWhenTheAppStartsAgain() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO); // the last run was light
        G.preferencesEditor.putInt("SELECTED_THEME", 2).commit();
        // Rerunning the application's onCreate stands for a cold start; the saved theme must then
        // give night mode.
        RuntimeEnvironment.getApplication().onCreate(); // the app started again
        Activity main = AppHost.next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(2, shadowOf(main.getSystemService(UiModeManager.class)).getApplicationNightMode());
    }

    @Test
    public void lockOpensPastThePurchaseGate() {
        lock();
        SettingActivity s = open();
        s.lockSwitch.performClick();
        assertNull(started());
        // Without the golden purchase the lock switch shows a dialog instead of the lock screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        for (int i = 0; i < 6; i++) { // five free tries for the row
            s.passwordLayout.performClick();
            assertEquals(i < 5 ? RESET_LOCK_ACTION : null, started());
        }
        assertFalse(G.preferences.getBoolean(LOCK_KEY_PREF, true));
        // With the purchase active the switch goes straight to setting a lock.
        G.preferencesEditor.putBoolean(G.keyActiveGolden, true).commit();
        s = open();
        s.lockSwitch.performClick();
        assertEquals(SET_LOCK_ACTION, started());
        lock();
        // With a PIN set, the switch asks to disable it.
        open().lockSwitch.performClick();
        assertEquals(DISABLE_KEY_ACTION, started());
    }
}
