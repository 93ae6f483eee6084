package app.category;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.TextView;

import app.settings.SmsSettings;
import com.briritix.sms.R;
import com.briritix.sms.command.ChatUtils;
import com.briritix.sms.global.G;
import com.briritix.sms.main_message_list.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

// first run: puts the number of every thread into a folder: the first enabled regex folder whose regex matches the
// thread's latest message, else normal; a number that already has a type (e.g. spam) keeps it
public class CategorizeTask extends AsyncTask<Void, Integer, Void> {
    public String threadName;
    public TextView progressView;
    public CategorizeListener listener;
    HashMap<String, HashMap<String, Conversation>> byType = new HashMap<>();

    public interface CategorizeListener {
        void onCategorized();
    }

    @Override
    protected Void doInBackground(Void... unused) {
        Thread.currentThread().setName(threadName);
        SmsSettings settings = SmsSettings.getInstance(G.appContext);
        ArrayList<FolderItem> folders = settings.getFolders(false);
        Cursor cursor = G.appContext.getContentResolver().query(Uri.parse("content://mms-sms/conversations"),
                Conversation.threadColumns, null, null, null);
        String normal = ChatUtils.getStringResource(R.string.message_mim_normal);
        while (cursor.moveToNext()) {
            Conversation conversation = Conversation.fromCursor(G.appContext, cursor, false, false);
            String address = conversation.getAddress();
            if (address != null && settings.getPhoneType(address) == null) {
                String type = matchFolder(folders, conversation.getSnippet());
                if (type == null)
                    type = normal;
                if (!byType.containsKey(type))
                    byType.put(type, new HashMap<String, Conversation>());
                byType.get(type).put(address, conversation);
            }
            publishProgress(cursor.getPosition() + 1, cursor.getCount());
        }
        cursor.close();
        return null;
    }

    // the type of the first enabled regex folder whose regex matches the text, null when none does
    public static String matchFolder(ArrayList<FolderItem> folders, String body) {
        for (FolderItem folder : folders)
            if (folder.enabled && folder.useRegex && body != null && body.matches(folder.regex))
                return folder.type;
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        progressView.setText(values[0] * 100 / values[1] + "%");
    }

    @Override
    protected void onPostExecute(Void result) {
        // saving the types refreshes the open list: on the UI thread
        for (Map.Entry<String, HashMap<String, Conversation>> entry : byType.entrySet())
            SmsSettings.getInstance(G.appContext).assignPhoneType(entry.getValue(), entry.getKey());
        listener.onCategorized();
    }
}
