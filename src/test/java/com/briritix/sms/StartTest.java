package com.briritix.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.briritix.sms.main_message_list.MainActivity;
import com.briritix.sms.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherLeadsToTheMainListShowingTheThreads() {
        AppHost.install(true);
        AppHost.sms("+15550001111", "Lunch at noon?", 1, System.currentTimeMillis());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHost.idle();
        // The splash must start the main list as its very next activity.
        Activity main = AppHost.next(splash);
        assertEquals(MainActivity.class, main.getClass());
        String shown = AppHost.screen(main);
        // The assertion message carries the whole screen text, so a failing run shows what was
        // there.
        assertTrue(shown, shown.contains("Lunch at noon?") && shown.contains("+15550001111"));
    }
}
