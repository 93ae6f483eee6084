/*
 * Static helpers: show a toast from a string resource, and log an error under a tag with the
 * exception appended to the message text.
 */
package app.common.util.helper;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class AppLog {

    public static void showToast(int res, Context context, int duration) {
        Toast.makeText(context, res, duration).show();
    }

    public static void logError(String message, Exception e, String tag) {
        Log.e(tag, message + e, e);
    }

    /**
     * Appends straight into the caller's builder, so dir itself grows with each call.
     */
    public static String buildPath(StringBuilder dir, String name, String extension) {
        return dir.append(name).append(extension).toString();
    }
}
