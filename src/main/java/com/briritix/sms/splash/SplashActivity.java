/*
 * Launch screen that allows entry to the app only when it is the default SMS app and holds its
 * permissions. onCreate binds the views, lets the window show over the lock screen and keep the
 * screen on, then calls checkDefaultSmsApp. If the app counts as the default, PermissionRequester
 * asks for the permission list and SplashPermissionCallback carries on the setup. Otherwise the
 * not-default layout is shown, and its buttons either request the SMS role or finish the activity.
 * A role request comes back through onActivityResult, which checks again, and proceed finally
 * opens LockActivity or MainActivity.
 */
package com.briritix.sms.splash;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Telephony;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.briritix.sms.R;
import com.briritix.sms.global.BaseActivity;
import com.briritix.sms.global.G;
import com.briritix.sms.global.PermissionRequester;
import com.briritix.sms.lock.LockActivity;
import com.briritix.sms.main_message_list.MainActivity;

public class SplashActivity extends BaseActivity {
    /**
     * Passed as one batch to PermissionRequester once the app counts as the default SMS app.
     */
    private String[] permissions = {
            Manifest.permission.READ_SMS,
            Manifest.permission.SEND_SMS,
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.WAKE_LOCK,
            Manifest.permission.VIBRATE,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.DISABLE_KEYGUARD,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.SYSTEM_ALERT_WINDOW
    };
    /**
     * These views are package-private because SplashPermissionCallback switches the layouts, feeds
     * progress into progressText and attaches the skip handler to skipButton.
     */
    View defaultAppLayout;
    View splashLayout;
    TextView progressText, descriptionText;
    Button skipButton;
    /**
     * Chooses between two paths: the app counts as the default when the default package is null or
     * is this package. A SecurityException from the query is logged and also counts as the
     * default, so the permission path runs.
     */
    private void checkDefaultSmsApp() {
        boolean isDefault;

        Context context = G.appContext;
        try {
            String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(context);
            isDefault = defaultSmsPackage == null || defaultSmsPackage.equals(G.appContext.getPackageName());
        } catch (SecurityException e) {
            Log.e("pppp", "failed to query default SMS app", e);
            isDefault = true;
        }
            // Default case: request permissions, and the callback creates the data directories and
            // database before proceeding. Other case: show the prompt and wire its buttons, and
            // the confirm path comes back through onActivityResult.
            if (isDefault) {
                new PermissionRequester().requestPermissions(this, permissions,new SplashPermissionCallback(this));
            } else {
                splashLayout.setVisibility(View.GONE);
                defaultAppLayout.setVisibility(View.VISIBLE);
                Button confirm = findViewById(R.id.btnConfirm);
                Button cancel = findViewById(R.id.btnCancel);
                confirm.setOnClickListener(new ConfirmDefaultClickListener(this));
                cancel.setOnClickListener(new CancelClickListener(this));
            }

    }
    /**
     * Both branches call openLockOrMain, which reads the lock preference itself, so the result is
     * the same whatever the flag holds.
     */
    void proceed(){
        if (isFinishing()) return; // skipped before categorizing ended: MainActivity is already open

        if (G.preferences.getBoolean(LockActivity.LOCK_KEY_PREF, false)) {
            openLockOrMain();
        } else {
            openLockOrMain();
        }

    }
    /**
     * Opens LockActivity with OPEN_LOCK_ACTION when LOCK_KEY_PREF is true, or MainActivity
     * otherwise, and finishes the splash in both cases so Back does not return to it.
     */
    private void openLockOrMain() {
        if (G.preferences.getBoolean(LockActivity.LOCK_KEY_PREF, false)) {
            Intent intent = new Intent(SplashActivity.this, LockActivity.class);
            intent.putExtra("lock_action", LockActivity.OPEN_LOCK_ACTION);
            startActivity(intent);
            SplashActivity.this.finish();
        } else {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            SplashActivity.this.finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any nonzero request code, including 12 from ConfirmDefaultClickListener, runs the check
        // again whatever the result code is. If the user refused, the prompt layout is shown
        // again.
        if (requestCode != 0)
            checkDefaultSmsApp();
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splish);
        loadBackground();
        defaultAppLayout = findViewById(R.id.not_default_app);
        splashLayout = findViewById(R.id.layout_splash);
        progressText = findViewById(R.id.txtProgress);
        descriptionText = findViewById(R.id.txtFirstDescription);
        skipButton = findViewById(R.id.btnSkipCategorizing);
        Window window = getWindow();
        // These flags let the splash show over the keyguard and dismiss it, turn the screen on and
        // keep it on while shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // Runs last because it uses splashLayout and defaultAppLayout, which are bound above.
        checkDefaultSmsApp();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
