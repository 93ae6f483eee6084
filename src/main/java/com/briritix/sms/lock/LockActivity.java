package com.briritix.sms.lock;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.briritix.lib.fingerPrint.view.Fingerprint;
import com.briritix.sms.Floating.FloatingMessageActivity;
import com.briritix.sms.R;
import com.briritix.sms.chat.ChatActivity;
import com.briritix.sms.command.ChatUtils;
import com.briritix.sms.global.BaseActivity;
import com.briritix.sms.global.SmsApplication;
import com.briritix.sms.main_message_list.MainActivity;

import app.callback.TaskCallback;

/**
 * One screen for every lock flow. lockAction selects the step, and LockPinListener moves it
 * between steps as PINs are entered.
 */
public class LockActivity extends BaseActivity {
    public static String LOCK_KEY_PREF = "LOCK_KEY";
    public static String SET_LOCK_ACTION = "SET_LOCK";
    public static String OPEN_LOCK_ACTION = "OPEN_LOCK";
    public static String RESET_LOCK_ACTION = "REST_LOCK";
    public static String DISABLE_KEY_ACTION = "DISABLE_KEY";
    public static String PIN_PREF = "PIN";
    private PinLockListener pinListener;
    /**
     * Stays OPEN_LOCK_ACTION when the activity is started without extras.
     */
    String lockAction = OPEN_LOCK_ACTION;
    PinLockView pinLockView;
    TextView welcomeText;
    TextView titleText;
    TextView descriptionText;
    TextView title3Text;
    /**
     * Holds the first entry of a new PIN until the confirmation entry is compared with it.
     */
    String firstPin = "";

    public LockActivity() {
        pinListener = new LockPinListener(this);
    }

    @Override
    public void onBackPressed() {
        // Closes every activity in this task, so Back leaves no screen under the lock to return
        // to.
        finishAffinity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_lock);
        loadBackground();
        pinLockView = (PinLockView) findViewById(R.id.pin_lock_view);
        IndicatorDots indicatorDots = (IndicatorDots) findViewById(R.id.indicator_dots);
        welcomeText = (TextView) findViewById(R.id.txtWelcome);
        titleText = (TextView) findViewById(R.id.txtTitle);
        descriptionText = (TextView) findViewById(R.id.txtDescription);
        title3Text = (TextView) findViewById(R.id.txtTitle3);
        TextView forgetPassword = (TextView) findViewById(R.id.forgetPassword);
        TextView txtRecoveryTitle = (TextView) findViewById(R.id.txtRecoveryTitle);
        EditText edtAnswer = (EditText) findViewById(R.id.edtAnswer);
        RelativeLayout layout_recovery = (RelativeLayout) findViewById(R.id.layout_recovery);
        RelativeLayout layout_password = (RelativeLayout) findViewById(R.id.layout_password);
        pinLockView.attachIndicatorDots(indicatorDots);
        pinLockView.setPinLockListener(pinListener);
        // Four digits, matching the length == 4 checks on the stored PIN in updateForAction and
        // LockPinListener.
        pinLockView.setPinLength(4);
        indicatorDots.setIndicatorType(IndicatorDots.IndicatorType.FILL_WITH_ANIMATION);
        try {
            // The exception is swallowed, so a failure to set the dot colour never stops the lock
            // screen from opening.
            indicatorDots.setBackgroundColor(Color.GRAY);
        } catch (Exception ignored) {

        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A caller that passes any extras must also pass lock_action. Otherwise lockAction
            // becomes null and the equals calls below throw.
            lockAction = bundle.getString("lock_action");
            if (bundle.containsKey("after_open")) {
                afterOpenAction = bundle.getString("after_open");
            } else {
                afterOpenAction = null;
            }
            if (bundle.containsKey("uri") && bundle.getString("uri") != null) {
                uri = Uri.parse(bundle.getString("uri"));
            } else {
                uri = null;
            }
        }
        updateForAction(lockAction);
        // Fingerprint is offered only to unlock or to disable the lock. Setting or changing a PIN
        // always needs the keypad.
        if (Fingerprint.isAvailable(this) && lockAction.equals(OPEN_LOCK_ACTION)) {
            Fingerprint fingerprint = (Fingerprint) findViewById(R.id.fingerprint);
            fingerprint.setVisibility(View.VISIBLE);
            fingerprintListener = new LockFingerprintCallback(this);
            fingerprint.setCallback(fingerprintListener);
            fingerprint.authenticate();
        } else if (Fingerprint.isAvailable(this) && lockAction.equals(DISABLE_KEY_ACTION)) {
            Fingerprint fingerprint = (Fingerprint) findViewById(R.id.fingerprint);
            fingerprint.setVisibility(View.VISIBLE);
            fingerprintListener = new FingerprintDisableCallback(this);
            fingerprint.setCallback(fingerprintListener);
            fingerprint.authenticate();
        }
    }

    Uri uri;
    String afterOpenAction;
    TaskCallback fingerprintListener;

    /**
     * Sets the labels for one step. The checks are separate ifs, and an unknown action leaves the
     * labels as they were.
     */
    void updateForAction(String action) {
        if (action.equals(SET_LOCK_ACTION)) {
            // A stored 4-character PIN means a lock was set before, so the user is asked to enter
            // it rather than choose a new one.
            if (ChatUtils.accessStringPref("read", PIN_PREF, "").length() == 4) {
                {
                    welcomeText.setVisibility(View.VISIBLE);
                    title3Text.setVisibility(View.VISIBLE);
                    descriptionText.setVisibility(View.GONE);
                    titleText.setVisibility(View.GONE);
                    welcomeText.setText(ChatUtils.getStringResource(R.string.lock_set_enable));
                    title3Text.setText(ChatUtils.getStringResource(R.string.lock_enter_password));
                }
            } else {
                welcomeText.setVisibility(View.VISIBLE);
                title3Text.setVisibility(View.VISIBLE);
                descriptionText.setVisibility(View.GONE);
                titleText.setVisibility(View.GONE);
                welcomeText.setText(ChatUtils.getStringResource(R.string.lock_set_enable));
                title3Text.setText(ChatUtils.getStringResource(R.string.set_lock_key));
            }
        }
        // String-literal steps are internal and are set only by LockPinListener, never from intent
        // extras.
        if (action.equals("ACTION_SET_PASSWORD_2")) {
            welcomeText.setVisibility(View.VISIBLE);
            title3Text.setVisibility(View.VISIBLE);
            descriptionText.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            welcomeText.setText(ChatUtils.getStringResource(R.string.lock_confirm_password));
            title3Text.setText(ChatUtils.getStringResource(R.string.lock_re_type_pass));
        }
        if (action.equals(OPEN_LOCK_ACTION)) {
            welcomeText.setVisibility(View.VISIBLE);
            title3Text.setVisibility(View.VISIBLE);
            descriptionText.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            welcomeText.setText(ChatUtils.getStringResource(R.string.app_name));
            title3Text.setText(ChatUtils.getStringResource(R.string.lock_enter_password));
        }
        if (action.equals(RESET_LOCK_ACTION)) {
            welcomeText.setVisibility(View.VISIBLE);
            title3Text.setVisibility(View.VISIBLE);
            descriptionText.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            welcomeText.setText(ChatUtils.getStringResource(R.string.change_password));
            title3Text.setText(ChatUtils.getStringResource(R.string.lock_enter_current_pass));
        }
        if (action.equals("ACTION_REST_LOCK_2")) {
            welcomeText.setVisibility(View.VISIBLE);
            title3Text.setVisibility(View.VISIBLE);
            descriptionText.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            welcomeText.setText(ChatUtils.getStringResource(R.string.change_password));
            title3Text.setText(ChatUtils.getStringResource(R.string.lock_enter_new_pass));
        }
        if (action.equals("ACTION_REST_LOCK_3")) {
            welcomeText.setVisibility(View.VISIBLE);
            title3Text.setVisibility(View.VISIBLE);
            descriptionText.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            welcomeText.setText(ChatUtils.getStringResource(R.string.change_password));
            title3Text.setText(ChatUtils.getStringResource(R.string.lock_re_type_pass));
        }
        if (action.equals(DISABLE_KEY_ACTION)) {
            welcomeText.setVisibility(View.VISIBLE);
            title3Text.setVisibility(View.VISIBLE);
            descriptionText.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            welcomeText.setText(ChatUtils.getStringResource(R.string.lock_set_disable));
            title3Text.setText(ChatUtils.getStringResource(R.string.lock_enter_password));
        }
    }

    /**
     * Shared by PIN and fingerprint unlock. afterOpenAction holds the simple class name of the
     * screen to open next.
     */
    final void navigateAfterUnlock() {
        // Runs before any branch, so it applies whichever screen follows.
        ChatUtils.accessBooleanPref("save", "IS_APP_LOCKED", false);
        if (afterOpenAction != null) {
            if (afterOpenAction.equals(FloatingMessageActivity.class.getSimpleName())) {
                ActivityManager.RunningAppProcessInfo myProcess = new ActivityManager.RunningAppProcessInfo();
                // Fills importance for this process, which decides whether the floating window has
                // to start a fresh task.
                ActivityManager.getMyMemoryState(myProcess);
                boolean isInBackground = myProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                Intent intent = new Intent(this, FloatingMessageActivity.class);
                intent.addCategory(Intent.CATEGORY_HOME);
                // When in the background and not on first run, CLEAR_TASK removes the existing
                // task so the floating activity starts alone. Otherwise it joins a new task
                // without clearing.
                if (isInBackground && SmsApplication.isFirstRun == false) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                startActivity(intent);
                finish();
            } else {
                // ChatActivity needs a uri. Without one, unlocking falls back to MainActivity.
                if (afterOpenAction.equals(ChatActivity.class.getSimpleName()) && uri != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri, SmsApplication.appContext, ChatActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }

    }
}
