/*
 * Deletes a whole conversation when the user confirms a dialog. It then clears the message caches,
 * updates notifications, returns to the main list and removes the notes tied to the address.
 */
package com.briritix.sms.chat;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import app.common.util.helper.AppHelper;
import android.util.Log;

import com.briritix.sms.global.G;
import com.briritix.sms.main_message_list.Conversation;
import com.briritix.sms.main_message_list.MainActivity;

class DeleteConversationListener implements DialogInterface.OnClickListener {
    final Context context;
    final Uri uri;
    final String threadKey;
    final Activity activity;
    final String address;
    final MessageThreadHelper helper;

    DeleteConversationListener(MessageThreadHelper helper, Context context, Uri uri, String threadKey, Activity activity, String address) {
        this.helper = helper;
        this.context = context;
        this.uri = uri;
        this.threadKey = threadKey;
        this.activity = activity;
        this.address = address;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        try {
            // The resolver returns how many rows were removed; zero means nothing matched the uri.
            int deletedCount = this.context.getContentResolver().delete(this.uri, null, null);
            Log.d("pppp", "deleted: " + deletedCount);
            // Caches and notifications are refreshed only when something was actually deleted.
            if (deletedCount > 0) {
                Conversation.clearCache();
                ChatMessage.clearCache();
                ChatNotifier.updateNotifications(this.context, null, this.threadKey);
            }
            // The main list is opened from G.currentActivity, not from the stored activity, which
            // only decides whether to navigate at all; a finishing activity skips the navigation.
            if (this.activity != null && !this.activity.isFinishing()) {
                Intent intent = new Intent(G.currentActivity, MainActivity.class);
                G.currentActivity.startActivity(intent);
                G.currentActivity.finish();
            }
        } catch (IllegalArgumentException e) {
            Log.e("pppp", "Argument Error", e);
        } catch (SQLiteException e) {
            Log.e("pppp", "SQL Error", e);
        }
        // This runs after the try block, so notes are removed even when deletion failed with a
        // logged exception.
        if (this.address != null) {
            AppHelper.deleteNotes("" + this.address);
        }
    }
}
