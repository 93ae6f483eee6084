package com.briritix.sms.main_message_list;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;

import app.data.model.contact.ContactInfo;

import java.util.HashMap;
import java.util.Locale;

// a thread of messages, cached by thread id until clearCache()
public class Conversation {
    // a thread a row when grouped by thread_id: SQLite takes the other columns from the row of MAX(date), the latest
    public static final String[] threadColumns = {"_id", "thread_id", "address", "body", "MAX(date) AS date", "read", "type"};
    // a message a row
    public static final String[] messageColumns = {"_id", "thread_id", "address", "body", "date", "read", "type"};
    static final HashMap<Long, Conversation> cache = new HashMap<>();

    Context context;
    long threadId, date;
    String address, snippet;
    int read;
    ContactInfo recipients;

    // loadContact looks the contact up now (withPresence: its presence too), else on the first getContactName()
    public static Conversation fromCursor(Context context, Cursor cursor, boolean loadContact, boolean withPresence) {
        long threadId = cursor.getLong(cursor.getColumnIndex("thread_id"));
        Conversation conversation = cache.get(threadId);
        if (conversation == null) {
            conversation = new Conversation();
            cache.put(threadId, conversation);
        }
        conversation.context = context.getApplicationContext();
        conversation.threadId = threadId;
        conversation.address = cursor.getString(cursor.getColumnIndex("address"));
        conversation.snippet = cursor.getString(cursor.getColumnIndex("body"));
        conversation.date = cursor.getLong(cursor.getColumnIndex("date"));
        conversation.read = cursor.getInt(cursor.getColumnIndex("read"));
        if (conversation.recipients == null)
            conversation.recipients = new ContactInfo(conversation.address);
        if (loadContact)
            conversation.recipients.load(context, true, withPresence);
        return conversation;
    }

    // null when the thread has no messages
    public static Conversation loadById(Context context, long threadId, boolean forceUpdate) {
        Conversation conversation = cache.get(threadId);
        if (conversation != null && !forceUpdate)
            return conversation;
        conversation = null;
        Cursor cursor = context.getContentResolver().query(Uri.parse("content://mms-sms/conversations"),
                threadColumns, "thread_id = " + threadId, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst())
                conversation = fromCursor(context, cursor, forceUpdate, false);
            cursor.close();
        }
        return conversation;
    }

    public static void clearCache() {
        cache.clear();
    }

    public static String formatAddress(String address) {
        String formatted = PhoneNumberUtils.formatNumber(address, Locale.getDefault().getCountry());
        return formatted != null ? formatted : address;
    }

    public long getThreadId() {
        return threadId;
    }

    public Uri getThreadUri() {
        return Uri.parse("content://mms-sms/conversations/" + threadId);
    }

    public String getAddress() {
        return address;
    }

    public ContactInfo getRecipients() {
        return recipients;
    }

    public String getContactName() {
        recipients.load(context, false, false);
        return recipients.getName();
    }

    // the contact's id, null when the number has no contact
    public String getRecipientIdString() {
        recipients.load(context, false, false);
        return recipients.getContactId();
    }

    // the latest message's body (null for an MMS)
    public String getSnippet() {
        return snippet;
    }

    public long getDate() {
        return date;
    }

    public int getRead() {
        return read;
    }
}
