package com.briritix.sms.splash;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.role.RoleManager;
import android.content.pm.PackageManager;
import android.view.View;

import app.settings.SmsSettings;

import com.briritix.sms.AppHost;
import com.briritix.sms.R;
import com.briritix.sms.global.G;
import com.briritix.sms.main_message_list.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    static SplashActivity start() {
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppHost.idle();
        return a;
    }

    // the system's permission dialog answers the request the splash made
    static void answer(SplashActivity a, int result) {
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        // One result per requested permission, all with the same answer.
        int[] results = new int[r.requestedPermissions.length];
        Arrays.fill(results, result);
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
        AppHost.idle();
    }

    @Test
    public void newUserGrantsPermissionsThenCategorizesAndOpensMain() {
        AppHost.install(false);
        SplashActivity splash = start();
        // All permissions are asked in one request of 14.
        assertEquals(14, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);
        // The app's own permission checks must agree with the dialog's answer, so they are granted
        // in the shadow too.
        shadowOf(splash.getApplication()).grantPermissions(AppHost.PERMISSIONS);
        answer(splash, PackageManager.PERMISSION_GRANTED);
        assertTrue(AppHost.screen(splash).contains(splash.getString(R.string.first_run_description)));
        // A grant sets up the notes folder and opens the SMS database.
        assertTrue(new File(G.notesDir).isDirectory() && G.smsDatabase.isOpen());
        assertEquals(1, G.preferences.getInt("skip_welcome_2", 0));
        assertEquals(MainActivity.class, AppHost.next(splash).getClass());
    }

    @Test
    public void deniedPermissionsSayDeniedAndFinish() {
        AppHost.install(false);
        SplashActivity splash = start();
        answer(splash, PackageManager.PERMISSION_DENIED);
        assertEquals(splash.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        // Denial opens no other screen.
        assertNull(AppHost.next(splash));
        // an interrupted request: no results, so nothing granted
        SplashActivity again = start();
        again.onRequestPermissionsResult(shadowOf(again).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        AppHost.idle();
        assertTrue(again.isFinishing());
        assertNull(AppHost.next(again));
    }

    @Test
    public void skipLeavesCategorizingOnceAndLaterStartsGoStraightToMain() throws InterruptedException {
        AppHost.install(true);
        List<Runnable> running = new ArrayList<>();
        // AsyncTasks are collected instead of run, so the test decides when the sorting runs.
        ShadowPausedAsyncTask.overrideExecutor(running::add);
        // A sender name and a number; they sort as bank and normal.
        AppHost.sms("CityBank", "Deposit of 300.00 to your account", 1, 1000);
        AppHost.sms("+15550003333", "See you at eight", 1, 2000);
        SplashActivity splash = start();
        // The categorizing screen waits for the sorting, so Main is not opened yet.
        assertNull(shadowOf(splash).getNextStartedActivity());
        splash.findViewById(R.id.btnSkipCategorizing).performClick();
        MainActivity main = (MainActivity) AppHost.next(splash);
        // the sorting ends on a worker thread, as on a device, while the list is open
        Thread worker = new Thread(running.get(0));
        worker.start();
        worker.join();
        AppHost.idle();
        // Sorting that ends after Skip must not open Main a second time.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals("bank", SmsSettings.getInstance(G.appContext).getPhoneType("CityBank"));
        assertEquals("normal", SmsSettings.getInstance(G.appContext).getPhoneType("+15550003333"));
        // The bank message is not on the main list.
        assertFalse(AppHost.screen(main).contains("Deposit"));
        SplashActivity again = start();
        assertEquals(View.GONE, again.findViewById(R.id.txtFirstDescription).getVisibility());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // The later start queued no new sorting.
        assertEquals(1, running.size());
    }

    @Test
    public void notDefaultAppAsksForTheSmsRoleOrCancels() {
        AppHost.install(true);
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.other.sms");
        SplashActivity splash = start();
        assertTrue(AppHost.screen(splash).contains(splash.getString(R.string.not_default_app)));
        // The normal splash is hidden behind the not-default notice.
        assertEquals(View.GONE, splash.findViewById(R.id.layout_splash).getVisibility());
        splash.findViewById(R.id.btnConfirm).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(12, ask.requestCode);
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, ask.intent.getAction());
        shadowOf(splash).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        // Cancelling the role request shows the notice again.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.not_default_app).getVisibility());
        splash.findViewById(R.id.btnCancel).performClick();
        assertTrue(splash.isFinishing());

        SplashActivity other = start();
        other.findViewById(R.id.btnConfirm).performClick();
        // The role is held before the result comes in, as when the user accepts.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(other.getPackageName());
        shadowOf(other).receiveResult(shadowOf(other).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        AppHost.idle();
        assertEquals(MainActivity.class, AppHost.next(other).getClass());
    }
}
