package com.briritix.sms.global;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import app.settings.SmsSettings;

import com.briritix.sms.command.ChatUtils;

/**
 * Base of the app's activities. It keeps G.currentActivity pointing at the one shown and passes
 * permission answers on to PermissionRequester.
 */
public class BaseActivity extends android.support.v7.app.AppCompatActivity {
    /**
     * Reads G.appContext when the activity is constructed, which happens before onCreate.
     */
    public SmsSettings settings = SmsSettings.getInstance(G.appContext);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        G.currentActivity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on resume, so coming back to an activity makes it current again.
        G.currentActivity = this;
    }

    // the page background the settings pick (switch "ACTIVE_MAIN_PAGE_BG", alpha in percent)
    public void loadBackground() {
        if (!ChatUtils.accessBooleanPref("read", "ACTIVE_MAIN_PAGE_BG", true)) return;
        BitmapDrawable background = new BitmapDrawable(getResources(), ChatUtils.loadPageBackground(this));
        // Multiplying before dividing keeps integer division from rounding to 0. For example, the
        // default 20 percent gives 255 * 20 / 100 = 51.
        background.setAlpha(255 * ChatUtils.accessIntPref("read", "IMAGE_ALPHA", 20) / 100);
        getWindow().setBackgroundDrawable(background);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequester.onResult(requestCode, grantResults);
    }
}
