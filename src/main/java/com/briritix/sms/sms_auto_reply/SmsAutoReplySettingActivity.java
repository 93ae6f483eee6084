/*
 * Shows the auto-reply settings screen and holds static helpers for sending and for the
 * notification. onCreate fills the text box from SMS_AUTO_REPLY_MESSAGE and sets the switch and
 * confirm button from sms_auto_reply. AutoReplyToggleListener then flips that flag through the
 * package-private views and calls syncAutoReplyNotification, which shows or cancels notification
 * 2000 to match. onBackPressed writes the text back before opening MainActivity. sendAutoReply
 * picks an SmsManager for a SIM slot, saves a draft, then sends the text in parts with a sent
 * broadcast aimed at SmsReceiver.
 */
package com.briritix.sms.sms_auto_reply;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritix.sms.R;
import com.briritix.sms.back_process.SmsReceiver;
import com.briritix.sms.chat.ChatActivity;
import com.briritix.sms.chat.MessageThreadHelper;
import com.briritix.sms.command.ChatUtils;
import com.briritix.sms.global.BaseActivity;
import com.briritix.sms.global.SmsApplication;
import com.briritix.sms.main_message_list.MainActivity;
import com.briritix.sms.notification.NotificationHelper;
import com.briritix.sms.splash.SplashActivity;

import app.common.util.helper.AppLog;

import java.util.ArrayList;
import java.util.List;

public class SmsAutoReplySettingActivity extends BaseActivity {


    /**
     * These views are package-private so AutoReplyToggleListener can flip the switch and set the
     * confirm button. The switch mirrors the sms_auto_reply preference.
     */
    SwitchCompat answeringSwitch;
    LinearLayout answeringLayout;
    EditText messageEdit;
    Button confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_reply_sms);
        loadBackground();
        // The toolbar is optional in the layout. Without it, no support action bar is set and the
        // up-arrow setup is skipped.
        if (findViewById(R.id.toolbar ) != null) {
            final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.colorAccent), android.graphics.PorterDuff.Mode.SRC_ATOP);
        }

        answeringSwitch = (SwitchCompat) findViewById(R.id.switchAnsweringMachine);

        answeringLayout = (LinearLayout) findViewById(R.id.layoutAnsweringMachine);
        messageEdit = (EditText) findViewById(R.id.edtMessage);
        confirmButton = (Button) findViewById(R.id.btnConfirm);

        TextView noticeDisabledTextView = (TextView) findViewById(R.id.txtNotificationDisabled);
        ChatUtils.setupUpgradeLink(noticeDisabledTextView, this);

        String message = ChatUtils.accessStringPref("read", "SMS_AUTO_REPLY_MESSAGE", "");
        // Texts shorter than five characters, including the empty default when nothing is stored,
        // fall back to the built-in reply. For example, "ok" (length 2) is replaced.
        if (message.length() < 5)
            message = ChatUtils.getStringResource(R.string.sms_auto_reply_default);
        messageEdit.setText(message + "");

        // The watcher is attached after setText, so the initial fill above does not reach it.
        messageEdit.addTextChangedListener(new AutoReplyTextWatcher(this));

        answeringSwitch.setChecked(ChatUtils.accessBooleanPref("read", "sms_auto_reply", false));
        confirmButton.setEnabled(ChatUtils.accessBooleanPref("read", "sms_auto_reply", false));
        // The whole row's click listener drives the toggle, not a listener on the switch.
        answeringLayout.setOnClickListener(new AutoReplyToggleListener(this));

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public static void sendAutoReply(int simIndex,  String message, String address) {
        // Clamp the SIM slot index: above 2 becomes 2, negative becomes 1
        simIndex = simIndex <= 2 ? simIndex : 2;
        simIndex = 0 > simIndex ? 1 : simIndex;
        simIndex = simIndex == -1 ? 0 : simIndex;

        // After clamping, for example, 5 becomes 2 and -3 becomes 1. Any failure below is caught
        // and only logged, so callers get no error.
        try {
            ArrayList<PendingIntent> sentIntents = new ArrayList<>();

            SmsManager smsManager;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                // Subscription ids are kept in the order the active list returns them, and
                // simIndex picks from that list. An exception while listing is logged and leaves
                // the list short or empty.
                List subscriptionIds = new ArrayList();
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        SubscriptionManager subManager = SubscriptionManager.from(SmsApplication.appContext);
                        List<SubscriptionInfo> subList = subManager.getActiveSubscriptionInfoList();
                        for (int i=0; i < subList.size(); i++) {
                            subscriptionIds.add(Integer.valueOf(subList.get(i).getSubscriptionId()));
                        }
                    }
                } catch (Exception e) {
                    AppLog.logError("Error subscriptions=>", e, "pppp");
                }
                // If the list has no entry at simIndex (for example, index 2 with two active
                // subscriptions), get throws. The outer catch logs it before any draft is saved or
                // text is sent.
                smsManager = SmsManager.getSmsManagerForSubscriptionId((Integer)subscriptionIds.get(simIndex));
            } else {
                smsManager = SmsManager.getDefault();
            }

            MessageThreadHelper.saveDraft(simIndex + 1, message, address); // saveDraft counts SIMs from 1

            // The text is split into SMS-sized parts, but only one sent intent is supplied for all
            // of them.
            ArrayList<String> messageParts = smsManager.divideMessage(message);
            // The sent broadcast carries MessageThreadHelper.draftUri, read after saveDraft has
            // run, and is addressed to SmsReceiver.
            Intent intentSent = new Intent("com.android.mms.transaction.MESSAGE_SENT", MessageThreadHelper.draftUri, SmsApplication.appContext, SmsReceiver.class);
            PendingIntent sentPendingIntent = PendingIntent.getBroadcast(SmsApplication.appContext, 0, intentSent, 0);
            sentIntents.add(sentPendingIntent);

            // Per-subscription SmsManager instances need API 22. Older versions send through
            // ChatActivity.sendMultipartSms with the slot index instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                smsManager.sendMultipartTextMessage(address, null, messageParts, sentIntents, null);
            } else {
                ChatActivity.sendMultipartSms(SmsApplication.appContext, address, messageParts, sentIntents, null, simIndex);
            }
        }
        catch(Exception e ) {
            AppLog.logError("Error=>",e,"pppp");
        }

    }

    /**
     * Returns the stored flag. Notification 2000 is posted only when isShowing reports it absent,
     * and tapping it opens SplashActivity. A false flag cancels it.
     */
    public static boolean syncAutoReplyNotification() {
        boolean isAutoReplyEnabled = ChatUtils.accessBooleanPref("read", "sms_auto_reply", false);
        if (isAutoReplyEnabled) {
            if (!NotificationHelper.isShowing(2000, SmsAutoReplySettingActivity.class)){
                NotificationHelper notification = new NotificationHelper( SmsApplication.appContext);
                Intent intent = new Intent( SmsApplication.appContext, SplashActivity.class);
                notification.show(ChatUtils.getStringResource(R.string.sms_auto_reply), "", "", intent, 2000);
            }
        }else {
            NotificationHelper.cancel(2000);
        }

        return isAutoReplyEnabled;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed. It saves the edited text under the key onCreate reads,
        // then opens MainActivity.
        ChatUtils.accessStringPref("save","SMS_AUTO_REPLY_MESSAGE",messageEdit.getText().toString()+"");
        startActivity(new Intent(this,MainActivity.class));
        finish();
    }
}
