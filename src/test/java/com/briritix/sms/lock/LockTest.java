package com.briritix.sms.lock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;

import com.briritix.sms.AppHost;
import com.briritix.sms.R;
import com.briritix.sms.chat.ChatActivity;
import com.briritix.sms.global.G;
import com.briritix.sms.main_message_list.MainActivity;
import com.briritix.sms.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LockTest {
    /**
     * Pass no extras, or exactly two: the class name to open after unlocking, then its uri.
     */
    static LockActivity lock(String action, String... afterOpenAndUri) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LockActivity.class).putExtra("lock_action", action);
        if (afterOpenAndUri.length > 0)
            intent.putExtra("after_open", afterOpenAndUri[0]).putExtra("uri", afterOpenAndUri[1]);
        return Robolectric.buildActivity(LockActivity.class, intent).setup().get();
    }

    static void type(LockActivity a, String pin) {
        // Presses, for each digit, the key labelled with it; every child of the pin view must be a
        // Button.
        for (char c : pin.toCharArray())
            for (int i = 0; i < a.pinLockView.getChildCount(); i++) {
                View key = a.pinLockView.getChildAt(i);
                if (((android.widget.Button) key).getText().toString().equals("" + c)) key.performClick();
            }
    }

    static String opened(LockActivity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        // null when nothing was started.
        return next == null ? null : next.getComponent().getClassName();
    }

    static void lockOn(String pin) {
        // Turns the lock on with this pin.
        G.preferencesEditor.putString(LockActivity.PIN_PREF, pin).putBoolean(LockActivity.LOCK_KEY_PREF, true).commit();
    }

    static String say(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    @Test
    public void setLockConfirmsThePinAndStartsOverOnMismatch() {
        LockActivity a = lock(LockActivity.SET_LOCK_ACTION);
        assertEquals(say(R.string.set_lock_key), a.title3Text.getText().toString());
        type(a, "1234");
        assertEquals(say(R.string.lock_re_type_pass), a.title3Text.getText().toString());
        type(a, "1243");
        assertEquals(say(R.string.lock_passwords_no_match), ShadowToast.getTextOfLatestToast());
        assertEquals(say(R.string.set_lock_key), a.title3Text.getText().toString());
        // A mismatch stores no pin and leaves the lock off.
        assertFalse(G.preferences.getBoolean(LockActivity.LOCK_KEY_PREF, false) || G.preferences.contains("PIN"));
        type(a, "5678");
        type(a, "5678");
        assertEquals("5678", G.preferences.getString(LockActivity.PIN_PREF, ""));
        assertTrue(G.preferences.getBoolean(LockActivity.LOCK_KEY_PREF, false));
        // A confirmed pin is saved, the lock is turned on, and the main list opens.
        assertEquals(MainActivity.class.getName(), opened(a));
    }

    @Test
    public void splashOpensTheLockWhichWantsTheRightPin() {
        AppHost.install(true);
        lockOn("1234");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHost.idle();
        // With the lock on, the splash hands over to the lock screen.
        LockActivity a = (LockActivity) AppHost.next(splash);
        assertTrue(AppHost.screen(a).contains(say(R.string.lock_enter_password)));
        type(a, "1111");
        assertEquals(say(R.string.wrong_pin), ShadowToast.getTextOfLatestToast());
        assertNull(opened(a));
        // A wrong pin keeps the lock screen open and starts nothing.
        assertFalse(a.isFinishing());
        type(a, "1234");
        assertEquals(MainActivity.class.getName(), opened(a));

        // After unlocking, the named screen opens with the uri as its data.
        a = lock(LockActivity.OPEN_LOCK_ACTION, "ChatActivity", "content://mms-sms/conversations/7");
        type(a, "1234");
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("content://mms-sms/conversations/7", chat.getDataString());
    }

    @Test
    public void resetDisableAndReenableWantTheCurrentPin() {
        lockOn("1234");
        LockActivity a = lock(LockActivity.RESET_LOCK_ACTION);
        // Reset first wants the current pin.
        type(a, "9999");
        assertEquals(say(R.string.wrong_pin), ShadowToast.getTextOfLatestToast());
        type(a, "1234");
        assertEquals(say(R.string.lock_enter_new_pass), a.title3Text.getText().toString());
        type(a, "5555");
        type(a, "5556");
        assertEquals(say(R.string.lock_passwords_no_match), ShadowToast.getTextOfLatestToast());
        // A mismatch on the new pin goes back to asking for the current one.
        assertEquals(say(R.string.lock_enter_current_pass), a.title3Text.getText().toString());
        type(a, "1234");
        type(a, "5555");
        type(a, "5555");
        assertEquals("5555", G.preferences.getString(LockActivity.PIN_PREF, ""));
        assertEquals(MainActivity.class.getName(), opened(a));

        a = lock(LockActivity.DISABLE_KEY_ACTION);
        // 1234 is no longer the pin, so the lock stays on.
        type(a, "1234");
        assertTrue(G.preferences.getBoolean(LockActivity.LOCK_KEY_PREF, false));
        type(a, "5555");
        assertFalse(G.preferences.getBoolean(LockActivity.LOCK_KEY_PREF, true));
        assertEquals(say(R.string.lock_disabled), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), opened(a));

        // A pin is still stored, so setting the lock asks for it and turns the lock back on
        // without taking a new one.
        a = lock(LockActivity.SET_LOCK_ACTION);
        assertEquals(say(R.string.lock_enter_password), a.title3Text.getText().toString());
        type(a, "1234");
        assertEquals(say(R.string.wrong_pin), ShadowToast.getTextOfLatestToast());
        assertNull(opened(a));
        type(a, "5555");
        assertTrue(G.preferences.getBoolean(LockActivity.LOCK_KEY_PREF, false));
        assertEquals(MainActivity.class.getName(), opened(a));
    }

    @Test
    public void enrolledFingerprintUnlocksOrDisablesTheLock() {
        lockOn("1234");
        // The shadow of the system fingerprint service, driven by hand below.
        ShadowFingerprintManager fm = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        fm.setIsHardwareDetected(true);
        fm.setHasEnrolledFingerprints(true);
        LockActivity a = lock(LockActivity.OPEN_LOCK_ACTION);
        assertEquals(View.VISIBLE, a.findViewById(R.id.fingerprint).getVisibility());
        // A failed scan opens nothing.
        fm.authenticationFails();
        assertNull(opened(a));
        fm.authenticationSucceeds();
        assertEquals(MainActivity.class.getName(), opened(a));

        a = lock(LockActivity.DISABLE_KEY_ACTION);
        // A successful scan also confirms turning the lock off.
        fm.authenticationSucceeds();
        assertFalse(G.preferences.getBoolean(LockActivity.LOCK_KEY_PREF, true));
        assertEquals(MainActivity.class.getName(), opened(a));
    }
}
