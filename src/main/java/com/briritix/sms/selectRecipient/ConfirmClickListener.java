/*
 * Turns the recipient picker's state into an Intent that opens ChatActivity with the START_MESSAGE
 * action and the activity's draft. The selection is read back from the private file
 * "selectedArrayList" that ContactAdapter rewrites on each toggle. Two or more entries are joined
 * into comma-separated addresses and names with thread id "0". A single entry, or the typed search
 * text when nothing is selected, is looked up to find an existing thread. Afterwards, whether or
 * not reading succeeded, the file is overwritten with a null object so the next pick starts empty.
 */
package com.briritix.sms.selectRecipient;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.briritix.sms.chat.ChatActivity;
import com.briritix.sms.command.ChatUtils;
import com.briritix.sms.global.SmsApplication;
import com.briritix.sms.main_message_list.Conversation;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

class ConfirmClickListener implements View.OnClickListener {
    final SelectRecipientActivity activity;

    ConfirmClickListener(SelectRecipientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.setAction("START_MESSAGE");
        intent.putExtra("draft", activity.draft);
        try {
            // The file name must match the one ContactAdapter.updateSelection writes; if the file
            // is absent, openFileInput throws and the IOException catch below skips starting the
            // chat.
            FileInputStream fileStream = SmsApplication.appContext.openFileInput("selectedArrayList");
            ObjectInputStream objectStream = new ObjectInputStream(fileStream);
            // A file that holds a written null, as the clearing step below leaves it, deserializes
            // to null here, and the check that follows treats that as no selection.
            activity.selectedContacts = (ArrayList<HashMap<String, String>>) objectStream.readObject();
            objectStream.close();
            String address = "";
            String names = "";
            int addressesCount = 0;
            if (activity.selectedContacts != null) {
                addressesCount = activity.selectedContacts.size();
                for (int i = 0; i < activity.selectedContacts.size(); i++) {
                    // Spaces are removed from each number before it is joined, so the address list
                    // carries no blanks.
                    String phone = activity.selectedContacts.get(i).get("contact_phone").replace(" ", "").trim();
                    String name = activity.selectedContacts.get(i).get("contact_name").trim();
                    // The first entry seeds both strings and later ones are appended after a
                    // comma, e.g. phones 111 and 222 give "111,222".
                    if (address.length() > 1) {
                        address = address + "," + phone;
                        names = names + "," + name;
                    } else {
                        address = phone;
                        names = name;
                    }
                }
            }
            // With several recipients the thread id is put as the String "0", while the
            // single-recipient branch below puts the int returned by the lookup.
            if (addressesCount > 1) {
                intent.putExtra("incomingSenderName", names);
                intent.putExtra("address", address);
                intent.putExtra("thread_id", "0");
            } else {
                try {
                    // With nothing selected, the raw search query is used as both address and name
                    // after passing through ChatUtils.persianToEnglishDigits.
                    if (addressesCount == 0) {
                        address = activity.searchView.getQuery().toString();
                        address = ChatUtils.persianToEnglishDigits(address);
                        names = address;
                    }
                    int threadId = ChatUtils.getThreadIdByAddress(address);

                    // A non-null Conversation means a thread already exists for this address, so
                    // its stored contact name replaces the collected name.
                    Conversation conversation = Conversation.loadById(activity, threadId, true);
                    if (conversation != null) {     // Existing thread
                        String selected_name = conversation.getContactName();
                        intent.putExtra("incomingSenderName", selected_name);
                        intent.putExtra("address", address);
                        intent.putExtra("thread_id", threadId);
                        Log.d("pppp", "conversation=>selected_name: " + selected_name);
                    } else {                    // New thread
                        intent.putExtra("incomingSenderName", names);
                        intent.putExtra("address", address);
                        intent.putExtra("thread_id", threadId);
                    }
                } catch (Exception exception) {
                    // Lookup failures are only logged, and the chat is still started with whatever
                    // extras were set before the failure.
                    Log.d("pppp", "Select Exception=>: " + exception);
                }
            }
            // Finishing removes the picker, so back navigation from the chat does not return to
            // it.
            activity.startActivity(intent);
            activity.finish();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Clear the stored selection
        try {
            // Writing a null object rather than deleting the file means the next read yields null,
            // which the null check above handles as no selection.
            FileOutputStream outputStream = SmsApplication.appContext.openFileOutput("selectedArrayList", Context.MODE_PRIVATE);
            ObjectOutputStream objectStream = new ObjectOutputStream(outputStream);
            objectStream.writeObject(null);
            objectStream.close();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
