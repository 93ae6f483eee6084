// Stand-in for the support library's ActionBarDrawerToggle (not served): the toolbar's navigation button opens and closes the drawer.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    final DrawerLayout layout;
    final Toolbar toolbar;
    final int openRes, closeRes;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout layout, Toolbar toolbar, int openRes, int closeRes) {
        this.layout = layout;
        this.toolbar = toolbar;
        this.openRes = openRes;
        this.closeRes = closeRes;
        toolbar.setNavigationOnClickListener(v -> {
            if (layout.isDrawerOpen(Gravity.START)) layout.closeDrawer(Gravity.START);
            else if (layout.getDrawerLockMode(Gravity.START) != DrawerLayout.LOCK_MODE_LOCKED_CLOSED) layout.openDrawer(Gravity.START);
        });
    }

    public void syncState() {
        // Sets only the description; no drawer icon is drawn, unlike the library.
        toolbar.setNavigationContentDescription(layout.isDrawerOpen(Gravity.START) ? closeRes : openRes);
    }

    @Override
    public void onDrawerOpened(View drawer) {
        syncState();
    }

    @Override
    public void onDrawerClosed(View drawer) {
        syncState();
    }
}
