// Stand-in for the support library's NotificationManagerCompat (not served): areNotificationsEnabled on the framework NotificationManager.
package android.support.v4.app;

import android.app.NotificationManager;
import android.content.Context;

public class ca {
    final NotificationManager manager;

    ca(NotificationManager manager) {
        this.manager = manager;
    }

    public static ca a(Context context) {
        return new ca(context.getSystemService(NotificationManager.class));
    }

    // areNotificationsEnabled
    public boolean a() {
        return manager.areNotificationsEnabled();
    }
}
