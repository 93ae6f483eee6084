/*
 * Sends the user to the contacts app for a phone number, editing the matching contact or creating
 * a new one prefilled with it.
 */
package com.briritix.sms.controller;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.briritix.sms.global.G;

public class ContactController {

    // edits the contact that has this number, or adds a new contact with it (context null: the current screen)
    public static void openContact(Context context, String number) {
        if (context == null) context = G.currentActivity;
        Intent intent;
        // PhoneLookup matches the encoded number against stored contact numbers; only the contact
        // _ID column is read.
        Cursor cursor = context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(number)), new String[]{ContactsContract.PhoneLookup._ID}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            // When several contacts share the number, the first row's id builds the contact URI to
            // edit.
            intent = new Intent(Intent.ACTION_EDIT, ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, cursor.getLong(0)));
        } else {
            intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        }
        if (cursor != null) cursor.close();
        context.startActivity(intent);
    }
}
