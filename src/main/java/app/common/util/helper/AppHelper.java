package app.common.util.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import app.settings.SqliteHelper;
import com.briritix.sms.command.ChatUtils;
import com.briritix.sms.global.G;
import com.sun.mail.smtp.SMTPTransport;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import javax.mail.MessagingException;
import javax.mail.Session;

/**
 * The app's own helpers: file copy, SMTP with XOAUTH2, the notes on messages
 * (table notes of SqliteHelper; a note's name is its message id, its title the thread id).
 */
public class AppHelper {
    public static Session session;

    /**
     * Copies all of in into the file at path, replacing its contents, in 8 KB chunks.
     */
    public static void copyFile(InputStream in, String path) throws IOException {
        OutputStream out = new FileOutputStream(path);
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0)
                out.write(buffer, 0, count);
        } finally {
            out.close();
            in.close();
        }
    }

    /**
     * STARTTLS with XOAUTH2 authentication, so token is an OAuth access token rather than a
     * password. Each call replaces the shared session.
     */
    public static SMTPTransport connectToSmtp(String host, int port, String user, String token, boolean debug) throws MessagingException {
        Properties props = new Properties();
        props.put("mail.smtp.starttls.enable", "true");
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.auth.mechanisms", "XOAUTH2");
        session = Session.getInstance(props);
        session.setDebug(debug);
        SMTPTransport transport = new SMTPTransport(session, null);
        transport.connect(host, port, user, token);
        return transport;
    }

    /** Saves the note (type TEXT: text, VOICE: the file notesDir/name.m4a) of message name in thread title. */
    public static void saveNote(String type, String name, String title, String text, String date, String date2) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("name", name);
        values.put("title", title);
        values.put("text", type.equals("TEXT") ? text : G.notesDir + "/" + name + ".m4a");
        values.put("date", date);
        values.put("date2", date2);
        // The sms column holding the SIM slot, if detected. "not_support" matches no column, so
        // the note falls back to SIM 1.
        String slotKey = G.preferences.getString("smsSlotKey", "not_support");
        // The message's address and slot are copied so that notes can later be deleted by address
        // and listed per SIM.
        Cursor cursor = G.appContext.getContentResolver().query(Uri.parse("content://sms/" + name), null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                values.put("address", cursor.getString(cursor.getColumnIndex("address")));
                // 1-based as ChatMessage.getSimSlot gives it: the slot column + 1, else the first SIM
                int slot = cursor.getColumnIndex(slotKey);
                values.put("sim", slot < 0 || cursor.isNull(slot) ? 1 : cursor.getInt(slot) + 1);
            }
            cursor.close();
        }
        SqliteHelper helper = helper();
        SQLiteDatabase db = helper.getWritableDatabase();
        // Deleting before inserting keeps at most one note per message.
        db.delete("notes", "name = ?", new String[]{name});
        db.insert("notes", null, values);
        helper.close();
    }

    /** Deletes the notes (and voice files) of a message id or an address. */
    public static void deleteNotes(String key) {
        SqliteHelper helper = helper();
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] args = {key, key};
        // Voice files are removed first, while the matching names can still be read.
        Cursor cursor = db.rawQuery("SELECT name FROM notes WHERE name = ? OR address = ?", args);
        while (cursor.moveToNext())
            ChatUtils.deleteVoiceFile(G.notesDir + "/" + cursor.getString(0) + ".m4a");
        cursor.close();
        db.delete("notes", "name = ? OR address = ?", args);
        helper.close();
    }

    /** The notes' text of an address on a SIM, for the notes column of the Excel export. */
    public static String getNotes(String address, int simSlot) {
        SqliteHelper helper = helper();
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT text FROM notes WHERE address = ? AND sim = ?",
                new String[]{address, "" + simSlot});
        StringBuilder notes = new StringBuilder();
        while (cursor.moveToNext())
            notes.append(notes.length() > 0 ? "\n" : "").append(cursor.getString(0));
        cursor.close();
        helper.close();
        return notes.toString();
    }

    /**
     * A new helper on each call; every caller closes it when done.
     */
    static SqliteHelper helper() {
        return new SqliteHelper(G.appContext, "/database.sqlite", G.appDataDir, null, 1);
    }
}
