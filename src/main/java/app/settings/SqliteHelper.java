package app.settings;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own database (appDataDir + "/database.sqlite"): the note labels and the notes on messages.
 * notes: name = the message id (its voice file is notesDir/name.m4a), title = its thread id, address and sim of the message.
 */
public class SqliteHelper extends SQLiteOpenHelper {

    public SqliteHelper(Context context, String name, String dir, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, dir + name, factory, version);
        // opening creates the tables when the file has none (no database.sqlite asset)
        getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS label (id INTEGER PRIMARY KEY AUTOINCREMENT, label_title TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS notes (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, name TEXT,"
                + " title TEXT, address TEXT, sim INTEGER, text TEXT, date TEXT, date2 TEXT)");
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Saves a note text as a label, offered next time in the label spinner. */
    public void saveNote(String labelTitle) {
        if (labelTitle.trim().length() > 0) {
            ContentValues values = new ContentValues();
            values.put("label_title", labelTitle);
            getWritableDatabase().insert("label", null, values);
        }
        close();
    }

    /** Whether a note exists for this message id. */
    public boolean hasNote(String messageId) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id FROM notes WHERE name = ?", new String[]{messageId});
        boolean found = cursor.moveToFirst();
        cursor.close();
        close();
        return found;
    }
}
