// Stand-in for the support library's ContextCompat.checkSelfPermission (not served): the framework's own check.
package compat.support.content.permission;

import android.content.Context;

public class ContextPermissions {

    public static int check(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
