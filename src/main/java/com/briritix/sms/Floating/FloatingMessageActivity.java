/*
 * Queries the SMS inbox for unread rows, newest first, and lists each row as the sender name above
 * the body. Tapping a row opens that row's thread in ChatActivity and closes this window. The rows
 * list and threadIds are filled in the same loop, so one list position indexes both.
 */
package com.briritix.sms.Floating;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.briritix.sms.R;
import com.briritix.sms.chat.ChatActivity;
import com.briritix.sms.command.ChatUtils;

import java.util.ArrayList;
import java.util.HashMap;

// the floating window of new messages (SmsReceiver, with "popup" on): the unread received messages, newest first
public class FloatingMessageActivity extends ListActivity {
    /**
     * Thread id of each list row, in the same order as the adapter rows; onListItemClick looks it
     * up by position.
     */
    ArrayList<String> threadIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.message);
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        Cursor cursor = getContentResolver().query(Uri.parse("content://sms/inbox"),
                new String[]{"address", "body", "thread_id"}, "read = 0", null, "date DESC");
        // A null cursor skips the loop and leaves the list empty.
        while (cursor != null && cursor.moveToNext()) {
            HashMap<String, String> row = new HashMap<>();
            // Only the text before the first comma of the contact name is shown.
            row.put("sender", ChatUtils.getContactName(this, cursor.getString(0)).split(",")[0]);
            row.put("body", cursor.getString(1));
            rows.add(row);
            threadIds.add(cursor.getString(2));
        }
        if (cursor != null)
            cursor.close();
        setListAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"sender", "body"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        // The thread URI travels as the data of an explicit ChatActivity intent.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("content://mms-sms/conversations/" + threadIds.get(position)),
                this, ChatActivity.class));
        // Closes the floating window once the thread is opened.
        finish();
    }
}
