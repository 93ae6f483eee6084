/*
 * Opens an app's store listing from the application context, falling back to the web page when no
 * app handles market links.
 */
package com.briritix.sms.market_util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.briritix.sms.global.G;

public class StoreNavigator {

    // the app's page in the store app, else in the browser
    public static void openAppPage(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Needed because the start comes from the application context, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            G.appContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The same intent is reused with only its data swapped, so the new-task flag carries
            // over.
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            G.appContext.startActivity(intent);
        }
    }
}
