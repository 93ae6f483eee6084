/*
 * Builds a row model for one contact from a Contacts cursor by querying the phone table for that
 * contact's _ID. Each phone row overwrites phone and displayName, so both end up holding values
 * from the last row. phones collects the distinct space-stripped numbers. selected stays false
 * here and is set by ContactAdapter.
 */
package com.briritix.sms.selectRecipient;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;

public class Contact {
   String contactId;
   String displayName;
   String phone;
   ArrayList<String> phones = new ArrayList<>();
   int phoneCount;
   boolean selected;

    public static Contact fromCursor(Context context, Cursor cursor) {
        return new Contact(context, cursor);
    }

    private Contact(Context context, Cursor cursor) {
        ContentResolver cr = context.getContentResolver();
        contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
        // This query runs on every construction, and ContactAdapter constructs one Contact per
        // bind.
        Cursor phoneCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);

        phones.clear();
        while (phoneCursor.moveToNext()) {
            phoneCount = phoneCursor.getCount();
            phone = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace(" ", "").trim();
            displayName = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            if (!phones.contains(phone)) {
                phones.add(phone);
            }
        }
        if (!phoneCursor.isClosed()) {
            phoneCursor.close();
        }
    }
}
