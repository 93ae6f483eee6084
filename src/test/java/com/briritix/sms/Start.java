package com.briritix.sms;

import android.app.Activity;

import com.briritix.sms.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: the launcher run as a user starts the app, printing each screen until the main one. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        AppHost.install(true);
        long now = System.currentTimeMillis();
        // The first two messages share one number and so one thread, and the third comes from an
        // alphanumeric sender. They are an hour, 50 minutes and 10 minutes old.
        AppHost.sms("+15550001111", "Hi, are we still on for lunch?", 1, now - 3600000);
        AppHost.sms("+15550001111", "Yes, 12:30 at the usual place.", 2, now - 3000000);
        AppHost.sms("MyBank", "Your account balance is 1,250.00 USD", 1, now - 600000);
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHost.idle();
        // The walk ends when a screen starts no explicit activity.
        while (screen != null) {
            System.out.println("== " + screen.getClass().getSimpleName() + ": " + AppHost.screen(screen));
            screen = AppHost.next(screen);
        }
    }
}
