package com.briritix.sms.chat;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.data.model.contact.ContactInfo;
import com.briritix.sms.global.G;

import java.util.HashMap;

// a message of a thread (a row of content://sms), cached by id until clearCache()
public class ChatMessage {
    public static final String[] COLUMNS = {"_id", "read", "date", "thread_id", "type", "address", "body"};
    public static final String[] PROJECTION = COLUMNS, DRAFT_PROJECTION = COLUMNS;
    // selection args of "read = ?": the rows to mark read are the unread ones, and the other way round
    public static final String[] MARK_READ_ARGS = {"0"}, MARK_UNREAD_ARGS = {"1"};
    static final HashMap<Long, ChatMessage> cache = new HashMap<>();

    public boolean selected;
    long id, threadId, date;
    int read, type, simSlot;
    String address, body;
    ContactInfo contact;

    // slotKey: the SIM slot column, null for the one ChatUtils.detectSmsSlotKey stored in "smsSlotKey"
    public static ChatMessage fromCursor(Context context, Cursor cursor, String slotKey) {
        long id = cursor.getLong(cursor.getColumnIndex("_id"));
        ChatMessage message = cache.get(id);
        if (message == null) {
            message = new ChatMessage();
            cache.put(id, message);
        }
        message.id = id;
        message.threadId = cursor.getLong(cursor.getColumnIndex("thread_id"));
        message.date = cursor.getLong(cursor.getColumnIndex("date"));
        message.read = cursor.getInt(cursor.getColumnIndex("read"));
        message.type = cursor.getInt(cursor.getColumnIndex("type"));
        message.address = cursor.getString(cursor.getColumnIndex("address"));
        message.body = cursor.getString(cursor.getColumnIndex("body"));
        if (slotKey == null)
            slotKey = G.preferences.getString("smsSlotKey", null);
        // the column holds the 0-based slot (MessageThreadHelper.saveDraft); the first SIM when it is not there
        int slot = slotKey == null ? -1 : cursor.getColumnIndex(slotKey);
        message.simSlot = slot < 0 || cursor.isNull(slot) ? 1 : cursor.getInt(slot) + 1;
        return message;
    }

    public static void clearCache() {
        cache.clear();
    }

    public Uri getUri() {
        return Uri.parse("content://sms/" + id);
    }

    public long getId() {
        return id;
    }

    public long getThreadId() {
        return threadId;
    }

    public String getAddress() {
        return address;
    }

    public String getBody() {
        return body;
    }

    public int getRead() {
        return read;
    }

    // the sms type: 1 inbox, 2 sent, 3 draft, 4 outbox, 5 failed, 6 queued
    public int getType() {
        return type;
    }

    // the box of the message: for an SMS its type
    public int getBoxType() {
        return type;
    }

    public Long getDate() {
        return date;
    }

    // the time of the message in milliseconds
    public long getTimestamp() {
        return date;
    }

    // 1 or 2
    public int getSimSlot() {
        return simSlot;
    }

    // the name of the contact of the address, the address when it has none
    public String getDisplayName(Context context) {
        if (contact == null)
            contact = new ContactInfo(address);
        contact.load(context, false, false);
        return contact.getName();
    }
}
