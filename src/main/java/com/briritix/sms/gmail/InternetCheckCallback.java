package com.briritix.sms.gmail;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.util.Log;

import com.briritix.sms.command.ChatUtils;
import com.briritix.sms.global.SmsApplication;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs after the connectivity check. It asks AccountManager for an OAuth2 token for each Google
 * account whose name equals the ADMIN_EMAIL preference, and gives the mail's fields to the token
 * callback.
 */
final class InternetCheckCallback implements ChatUtils.InternetCheckTask.ResultCallback {
    final String subject;
    final String body;
    final String user;
    final List recipients;
    final String attachmentPath;
    final String password;
    final String extra;

    InternetCheckCallback(String subject, String body, String user, List recipients, String attachmentPath, String password, String extra) {
        this.subject = subject;
        this.body = body;
        this.user = user;
        this.recipients = recipients;
        this.attachmentPath = attachmentPath;
        this.password = password;
        this.extra = extra;
    }

    @Override
    public void onResult(boolean connected) {
        // Without a connection nothing is sent and nothing is logged.
        if (connected) {
            boolean selected = false;
            ArrayList emails = new ArrayList();
            AccountManager accountManager = AccountManager.get(SmsApplication.appContext);
            ContextCompat.checkSelfPermission(SmsApplication.appContext, Manifest.permission.GET_ACCOUNTS);
            Account[] accounts = accountManager.getAccountsByType("com.google");
            emails.clear();
            for (Account account : accounts) {
                // When ADMIN_EMAIL is unset, the default "NO" is compared with the account names.
                // Every matching account gets its own token request.
                if (account.name.equals(ChatUtils.accessStringPref("read", "ADMIN_EMAIL", "NO"))) {
                    GMailOauthSender.AuthTokenCallback callback = new GMailOauthSender.AuthTokenCallback();
                    callback.subject = subject;
                    callback.body = body;
                    callback.user = user;
                    callback.recipients = recipients;
                    callback.attachmentPath = attachmentPath;
                    callback.password = password;
                    callback.extra = extra;
                    // The scope asks for full Gmail access. Passing the current activity lets
                    // AccountManager show its own consent prompt, and the null handler runs the
                    // callback on the main thread.
                    accountManager.getAuthToken(account, "oauth2:https://mail.google.com/", null, SmsApplication.currentActivity, callback, null);
                    selected = true;
                }
            }
            // No account matched, so the mail is only logged and never sent.
            if (selected == false) {
                Log.i("pppp", "error send email progress=> !selected ");
            }
        }
    }
}
