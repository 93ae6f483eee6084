/*
 * Builds the settings screen. onCreate reads each switch, seek bar and label from ChatUtils
 * preferences and attaches one listener object per control, and those listeners write changes
 * back. Several listeners restart this activity with startActivity plus finishAffinity, so
 * onCreate must rebuild every control from stored values. The theme callback is published in the
 * static themeCallback field. onResume forces the popup switch off on API 29+ when overlay
 * permission is missing, and back navigation reopens MainActivity while clearing the task.
 */
package com.briritix.sms.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import app.theme.select.ThemeAdapter;
import app.theme.select.ThemeListFragment;
import app.category.FolderFragment;

import com.briritix.sms.R;
import com.briritix.sms.chat.ChatView;
import com.briritix.sms.command.ChatUtils;
import com.briritix.sms.global.BaseActivity;
import com.briritix.sms.lock.LockActivity;
import com.briritix.sms.main_message_list.MainActivity;

public class SettingActivity extends BaseActivity {

    /**
     * Last ringtone URI picked through the request code 5 result, or null when the picker returned
     * none; the lasting value is the receive_sound preference.
     */
    String ringtoneUri;
    /**
     * Request code sent with the overlay permission screen that requestOverlayPermission launches.
     */
    public static int OVERLAY_REQUEST_CODE = 2323;
    LinearLayout ringtoneLayout, chatLayout,
            backgroundImageLayout, passwordLayout;
    ImageView chatBackgroundImage;
    LinearLayout alphaLayout, privateMessageLayout;
    ChatView inChatPreview, outChatPreview;
    SeekBar textSizeSeekBar, alphaSeekBar;
    /**
     * Static so code outside this activity can reach the callback; onCreate reassigns it, so after
     * a restart it points at the newest activity.
     */
    public static ThemeAdapter.ThemeSelectListener themeCallback;
    Switch floatingWindowSwitch, vibrateSwitch,
            deliverySwitch, lockSwitch, privateMessageSwitch,
            forceFilterSwitch, backgroundSwitch;
    TextView textSizeLabel, ringtoneLabel,
            backgroundSelectLabel, alphaLabel;

    // request overlay permission for api 23 and up
    final void requestOverlayPermission() {
        // ACTION_MANAGE_OVERLAY_PERMISSION with a package: URI opens the overlay page for this
        // app; below M nothing is launched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, OVERLAY_REQUEST_CODE);
        }
    }

    /**
     * Clears and recreates one incoming and one outgoing sample bubble, tagged "in" and "out", so
     * text size and theme changes show at once.
     */
    final void refreshChatPreview() {
        chatLayout.removeAllViews();
        chatLayout.invalidate();
        inChatPreview = new ChatView(this, null, 0, null, "testIn", "noting");
        inChatPreview.setTag("in");
        outChatPreview = new ChatView(this, null, 0, null, "testOut", "noting");
        outChatPreview.setTag("out");
        chatLayout.addView(inChatPreview);
        chatLayout.addView(outChatPreview);
    }

    @SuppressLint("SetTextI18n")
    private void updateRingtoneLabel() {
        // Falls back to the system default notification sound when receive_sound is unset, and
        // shows an empty title if RingtoneManager cannot resolve the URI.
        Ringtone ringtone = RingtoneManager.getRingtone(this,
                Uri.parse(ChatUtils.accessStringPref("read", "receive_sound",
                        Settings.System.DEFAULT_NOTIFICATION_URI.toString())));
        String ringtoneTitle = ringtone == null ? "" : ringtone.getTitle(this);
        ringtoneLabel.setText(ChatUtils.getStringResource(R.string.notification_ringtone) + " \n" + ringtoneTitle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Request code 5 carries the picked ringtone in EXTRA_RINGTONE_PICKED_URI.
            if (requestCode == 5) {
                Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                if (uri != null) {
                    ringtoneUri = uri.toString();
                    ChatUtils.accessStringPref("save", "receive_sound", ringtoneUri);
                    updateRingtoneLabel();
                } else {
                    // A null URI clears only the in-memory field; the saved receive_sound
                    // preference keeps its previous value.
                    ringtoneUri = null;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, MainActivity is started and finishAffinity clears this
        // task, so back from settings lands on a fresh main screen.
        super.onBackPressed();
        Intent intent = new Intent(SettingActivity.this, MainActivity.class);
        startActivity(intent);
        finishAffinity();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        loadBackground();

        chatLayout = (LinearLayout) findViewById(R.id.layout_chat);
        chatBackgroundImage = (ImageView) findViewById(R.id.imgChatBackground);
        alphaLayout = (LinearLayout) findViewById(R.id.layoutImageAlpha);
        backgroundImageLayout = (LinearLayout) findViewById(R.id.layout_chat_background_image);
        backgroundSelectLabel = (TextView) findViewById(R.id.txtSelectPageBackground);
        textSizeSeekBar = (SeekBar) findViewById(R.id.seekBarTextSize);
        alphaSeekBar = (SeekBar) findViewById(R.id.seekBarBgAlpha);
        FrameLayout themeLayout = (FrameLayout) findViewById(R.id.frame_theme);
        textSizeLabel = (TextView) findViewById(R.id.txtTextSize);
        alphaLabel = (TextView) findViewById(R.id.txtAlpha);
        ringtoneLayout = (LinearLayout) findViewById(R.id.layout_ringtone);
        passwordLayout = (LinearLayout) findViewById(R.id.layout_change_password);
        privateMessageLayout = (LinearLayout) findViewById(R.id.layout_privet_message);
        floatingWindowSwitch = (Switch) findViewById(R.id.switchFloatingWindow);
        vibrateSwitch = (Switch) findViewById(R.id.switchVibrate);
        deliverySwitch = (Switch) findViewById(R.id.switchDelivery);
        lockSwitch = (Switch) findViewById(R.id.switchLock);
        privateMessageSwitch = (Switch) findViewById(R.id.switchPrivetMessage);
        forceFilterSwitch = (Switch) findViewById(R.id.switchForceFilter);
        backgroundSwitch = (Switch) findViewById(R.id.switchBackgroundForPage);
        ringtoneLabel = (TextView) findViewById(R.id.txtRingtone);

        // The preview is built before any listener is attached, since TextSizeSeekListener and
        // ThemeCallback call refreshChatPreview.
        refreshChatPreview();

        // The toolbar is optional in the layout; when present it becomes the action bar with an up
        // button, and its navigation icon is tinted with colorAccent.
        if (findViewById(R.id.toolbar) != null) {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
        }

        ringtoneLayout.setOnClickListener(new RingtoneClickListener(this));
        // region Switch handler

        if (ChatUtils.accessBooleanPref("read", LockActivity.LOCK_KEY_PREF, false)) {
            // The password and private message rows are shown only while the lock preference is
            // on, and only then does the password row get a click listener.
            passwordLayout.setVisibility(View.VISIBLE);
            privateMessageLayout.setVisibility(View.VISIBLE);
            passwordLayout.setOnClickListener(new LockToggleClickListener(this));
        } else {
            passwordLayout.setVisibility(View.GONE);
            privateMessageLayout.setVisibility(View.GONE);
        }
        // Alpha defaults to 20 here, the same default AlphaSeekListener uses when it reads the
        // value back.
        alphaLabel.setText("" + ChatUtils.accessIntPref("read", "IMAGE_ALPHA", 20));
        alphaSeekBar.setSaveEnabled(true);
        // The stored value is set before the listener is attached, so loading it does not save it
        // again or restart the activity.
        alphaSeekBar.setProgress(ChatUtils.accessIntPref("read", "IMAGE_ALPHA", 20));
        alphaSeekBar.setOnSeekBarChangeListener(new AlphaSeekListener(this));

        // ACTIVE_MAIN_PAGE_BG defaults to true, and the same flag decides whether the page
        // background label and the alpha row are visible.
        backgroundSwitch.setChecked(ChatUtils.accessBooleanPref("read", "ACTIVE_MAIN_PAGE_BG", true));
        if (ChatUtils.accessBooleanPref("read", "ACTIVE_MAIN_PAGE_BG", true)) {
            backgroundSelectLabel.setVisibility(View.VISIBLE);
            alphaLayout.setVisibility(View.VISIBLE);
        } else {
            backgroundSelectLabel.setVisibility(View.GONE);
            alphaLayout.setVisibility(View.GONE);
        }

        backgroundSwitch.setOnCheckedChangeListener(new MainPageBgListener(this));
        // On API 29 and up without overlay permission the popup switch defaults to off, otherwise
        // to on; a stored popup value wins in both cases.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) && (!Settings.canDrawOverlays(this))) {
            floatingWindowSwitch.setChecked(ChatUtils.accessBooleanPref("read", "popup", false));
        } else {
            floatingWindowSwitch.setChecked(ChatUtils.accessBooleanPref("read", "popup", true));
        }
        floatingWindowSwitch.setOnCheckedChangeListener(new PopupToggleListener(this));
        // Each switch is set from its preference before its listener is attached, so these initial
        // setChecked calls do not trigger a save.
        vibrateSwitch.setChecked(ChatUtils.accessBooleanPref("read", "receive_vibrate", false));
        vibrateSwitch.setOnCheckedChangeListener(new ReceiveVibrateListener(this));
        deliverySwitch.setChecked(ChatUtils.accessBooleanPref("read", "delivery", false));
        deliverySwitch.setOnCheckedChangeListener(new DeliveryToggleListener(this));
        forceFilterSwitch.setChecked(ChatUtils.accessBooleanPref("read", "PREFS_FORCE_FILTER", true));
        forceFilterSwitch.setOnCheckedChangeListener(new ForceFilterListener(this));
        privateMessageSwitch.setChecked(ChatUtils.accessBooleanPref("read", "PREFS_PRIVATE_MESSAGE", false));
        privateMessageSwitch.setOnCheckedChangeListener(new PrivateMessageListener(this));
        lockSwitch.setChecked(ChatUtils.accessBooleanPref("read", LockActivity.LOCK_KEY_PREF, false));
        lockSwitch.setOnCheckedChangeListener(new LockSwitchListener(this));
        // endregion
        updateRingtoneLabel();

        // The chat background row and the page background label open different pickers;
        // BackgroundClickListener is the one that writes to the page background path.
        backgroundImageLayout.setOnClickListener(new ImagePickClickListener(this));
        backgroundSelectLabel.setOnClickListener(new BackgroundClickListener(this));

        chatBackgroundImage.setImageBitmap(ChatUtils.createChatBackground(this, false));

        textSizeSeekBar.setSaveEnabled(true);
        // Text size defaults to 14, and TextSizeSeekListener ignores progress under 12, so this
        // bar cannot store a size below 12.
        textSizeSeekBar.setProgress(ChatUtils.accessIntPref("read", "TXT_SIZE", 14));
        textSizeLabel.setText("" + ChatUtils.accessIntPref("read", "TXT_SIZE", 14));
        textSizeSeekBar.setOnSeekBarChangeListener(new TextSizeSeekListener(this));

        // Fragments are added with replace, so each creation puts a fresh one into frame_theme and
        // frame_category instead of stacking them.
        FragmentTransaction themeTransaction = getSupportFragmentManager().beginTransaction();
        themeTransaction.replace(R.id.frame_theme, new ThemeListFragment());
        themeTransaction.commit();
        themeCallback = new ThemeCallback(this);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_category, new FolderFragment());
        transaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the overlay permission screen runs onResume; on API 29+ without the
        // permission both the switch and the popup preference are forced off.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) && (!Settings.canDrawOverlays(this))) {
            floatingWindowSwitch.setChecked(false);
            ChatUtils.accessBooleanPref("save", "popup", false);
        }
    }
}
