package app.data.model.contact;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;

// the contact of a phone number: its name, contact id and presence, from the contacts provider
public class ContactInfo {
    final String number;
    String name, contactId;
    int presenceStatus;
    boolean loaded;

    public ContactInfo(String number) {
        this.number = number;
    }

    // looks the number up (again when force), and the contact's presence when withPresence
    public void load(Context context, boolean force, boolean withPresence) {
        // loaded is set before the query, so a lookup that finds nothing is not retried unless
        // forced.
        if (force || !loaded) {
            loaded = true;
            Cursor cursor = context.getContentResolver().query(Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                    new String[]{PhoneLookup.DISPLAY_NAME, PhoneLookup.CONTACT_ID}, null, null, null);
            if (cursor != null) {
                // With no match, name and contactId keep their earlier values, and getName then
                // falls back to the number.
                if (cursor.moveToFirst()) {
                    name = cursor.getString(0);
                    contactId = cursor.getString(1);
                }
                cursor.close();
            }
        }
        // Presence is queried on every call that asks for it, and only once a contact id is known.
        if (withPresence && contactId != null) {
            Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(Contacts.CONTENT_URI, Long.parseLong(contactId)),
                    new String[]{Contacts.CONTACT_PRESENCE}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst())
                    presenceStatus = cursor.getInt(0);
                cursor.close();
            }
        }
    }

    // the contact's name, the number when it has none
    public String getName() {
        return name != null ? name : number;
    }

    public String getContactId() {
        return contactId;
    }

    // ContactsContract.StatusUpdates: 0 offline .. 5 available
    public int getPresenceStatus() {
        return presenceStatus;
    }
}
