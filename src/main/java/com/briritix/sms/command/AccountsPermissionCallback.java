package com.briritix.sms.command;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.common.util.helper.AppLog;

import com.briritix.sms.R;
import com.briritix.sms.global.PermissionRequester;

class AccountsPermissionCallback implements PermissionRequester.PermissionCallback {
    final Context context;
    final String call;

    AccountsPermissionCallback(Context context, String call) {
        this.context = context;
        this.call = call;
    }

    // the Google account that sends the mails (gmail/ reads ADMIN_EMAIL)
    @Override
    public void onGranted() {
        // Takes the first Google account on the device; with none, ADMIN_EMAIL keeps its previous
        // value.
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        if (accounts.length > 0) {
            ChatUtils.accessStringPref("save", "ADMIN_EMAIL", accounts[0].name);
            Log.i("pppp", call + " account=>" + accounts[0].name);
        }
    }

    @Override
    public void onDenied() {
        // Denial only shows a toast, and ADMIN_EMAIL is left unchanged.
        AppLog.showToast(R.string.permission_denied, context, Toast.LENGTH_LONG);
    }
}
