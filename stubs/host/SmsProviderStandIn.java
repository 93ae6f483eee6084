// Stand-in for the device's SMS provider (host), registered by tests and the start command, never by the app.
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

// Authorities "sms" and "mms-sms" over an in-memory sms table with the framework's columns.
// content://sms[/<box>][/<id>], content://sms/conversations/<thread>; content://mms-sms/conversations (the latest
// message of each thread), content://mms-sms/conversations/<thread> (its messages, oldest first).
// Selections go in as the real provider takes them (wrapped in parentheses), so "...) GROUP BY (thread_id" works.
public class SmsProviderStandIn extends ContentProvider {
    static final List<String> BOXES = Arrays.asList("", "inbox", "sent", "draft", "outbox", "failed", "queued");
    SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT, person INTEGER,"
                + " date INTEGER, date_sent INTEGER DEFAULT 0, protocol INTEGER, read INTEGER DEFAULT 0, status INTEGER DEFAULT -1,"
                + " type INTEGER, reply_path_present INTEGER, subject TEXT, body TEXT, service_center TEXT, locked INTEGER DEFAULT 0,"
                + " sub_id INTEGER DEFAULT -1, error_code INTEGER DEFAULT 0, creator TEXT, seen INTEGER DEFAULT 0)");
        return true;
    }

    // the rows the URI names: a message id, a thread id or a box
    static String where(Uri uri) {
        List<String> path = uri.getPathSegments();
        String last = path.isEmpty() ? "" : path.get(path.size() - 1);
        if (last.matches("\\d+"))
            return (path.get(0).equals("conversations") ? "thread_id = " : "_id = ") + last;
        int box = BOXES.indexOf(last);
        return box > 0 ? "type = " + box : null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("sms");
        String where = where(uri);
        if (where != null)
            builder.appendWhere(where);
        boolean threads = uri.getAuthority().equals("mms-sms") && uri.getPathSegments().size() == 1;
        if (sortOrder == null)
            sortOrder = where != null && where.startsWith("thread_id") ? "date ASC" : "date DESC";
        return builder.query(db, projection, selection, selectionArgs, threads ? "thread_id" : null,
                threads ? "date = MAX(date)" : null, sortOrder);
    }

    // thread_id by address, a new thread for a new address; type by the URI's box (inbox when none); date now;
    // messages that are not received are read
    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        ContentValues values = new ContentValues(initialValues);
        int box = BOXES.indexOf(uri.getPathSegments().isEmpty() ? "" : uri.getLastPathSegment());
        int type = box > 0 ? box : values.containsKey("type") ? values.getAsInteger("type") : 1;
        if (!values.containsKey("type"))
            values.put("type", type);
        if (!values.containsKey("date"))
            values.put("date", System.currentTimeMillis());
        if (type != 1)
            values.put("read", 1);
        Long threadId = values.getAsLong("thread_id");
        String address = values.getAsString("address");
        if ((threadId == null || threadId == 0) && address != null)
            values.put("thread_id", DatabaseUtils.longForQuery(db, "SELECT IFNULL((SELECT thread_id FROM sms WHERE address = ?),"
                    + " (SELECT IFNULL(MAX(thread_id), 0) + 1 FROM sms))", new String[]{address}));
        return Uri.parse("content://sms/" + db.insert("sms", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("sms", values, DatabaseUtils.concatenateWhere(where(uri), selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("sms", DatabaseUtils.concatenateWhere(where(uri), selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
