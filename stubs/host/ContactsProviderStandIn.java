// Stand-in for the device's contacts provider (host), registered by tests and the start command, never by the app.
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.List;

// Authority "com.android.contacts" over in-memory raw_contacts and data tables (one contact a raw contact).
// Queries: contacts[/<id>], raw_contacts[/<id>], data, data/phones, phone_lookup/<number> (matched on its last 7 digits).
// Inserts as through ContactsContract: raw_contacts, then data rows (a StructuredName's data1 names the contact).
public class ContactsProviderStandIn extends ContentProvider {
    static final String PHONE = "'vnd.android.cursor.item/phone_v2'";
    SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // SQLiteDatabase.create(null) opens an in-memory database, so contacts vanish with the
        // process, unlike the device's provider, which keeps them.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_type TEXT, account_name TEXT,"
                + " display_name TEXT, contact_presence INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT,"
                + " data1 TEXT, data2 TEXT, data3 TEXT, data15 BLOB)");
        db.execSQL("CREATE VIEW contacts AS SELECT _id, display_name, contact_presence, EXISTS (SELECT 1 FROM data"
                + " WHERE raw_contact_id = r._id AND mimetype = " + PHONE + ") AS has_phone_number, (SELECT MAX(_id) FROM data"
                + " WHERE raw_contact_id = r._id AND mimetype = 'vnd.android.cursor.item/photo') AS photo_id FROM raw_contacts r");
        db.execSQL("CREATE VIEW view_data AS SELECT d.*, raw_contact_id AS contact_id, display_name, contact_presence"
                + " FROM data d JOIN raw_contacts r ON r._id = d.raw_contact_id");
        db.execSQL("CREATE VIEW phone_lookup AS SELECT contact_id AS _id, contact_id, display_name, data1 AS number,"
                + " data2 AS type, data3 AS label FROM view_data WHERE mimetype = " + PHONE);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        if (path.get(0).equals("data")) {
            builder.setTables("view_data");
            if (path.size() > 1)
                builder.appendWhere("mimetype = " + PHONE);
        } else if (path.get(0).equals("phone_lookup")) {
            builder.setTables("phone_lookup");
            String digits = path.get(1).replaceAll("\\D", "");
            builder.appendWhere(digits.isEmpty() ? "0" : "REPLACE(REPLACE(REPLACE(REPLACE(number, ' ', ''), '-', ''), '(', ''), ')', '') LIKE ");
            if (!digits.isEmpty())
                builder.appendWhereEscapeString("%" + digits.substring(Math.max(0, digits.length() - 7)));
        } else {
            builder.setTables(path.get(0).equals("contacts") ? "contacts" : "raw_contacts");
            if (path.size() > 1)
                builder.appendWhere("_id = " + Long.parseLong(path.get(1)));
        }
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    // raw_contacts (contacts: their raw contacts) or data
    static String table(Uri uri) {
        return uri.getPathSegments().get(0).equals("data") ? "data" : "raw_contacts";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri), null, values);
        if ("vnd.android.cursor.item/name".equals(values.getAsString("mimetype")))
            db.execSQL("UPDATE raw_contacts SET display_name = ? WHERE _id = ?",
                    new Object[]{values.getAsString("data1"), values.getAsLong("raw_contact_id")});
        return Uri.withAppendedPath(uri, "" + id);
    }

    // nothing updates or deletes contacts
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // This throws UnsupportedOperationException, unlike the real contacts provider, which
        // updates the matching rows and returns their count.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Delete also throws here, while the real provider removes the matching rows.
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        // This returns null for every URI, unlike the real provider, which gives MIME types for
        // its contacts and data URIs.
        return null;
    }
}
