// Stand-in for the support library's DrawerLayout (not served): a FrameLayout whose side-gravity children are drawers, shown when open.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class DrawerLayout extends FrameLayout {
    public static final int LOCK_MODE_UNLOCKED = 0;
    public static final int LOCK_MODE_LOCKED_CLOSED = 1;
    final ArrayList<DrawerListener> listeners = new ArrayList<>();
    int lockMode;

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface DrawerListener {
        void onDrawerOpened(View drawer);

        void onDrawerClosed(View drawer);
    }

    // the side a child is laid out at: Gravity.LEFT or RIGHT for a drawer
    int side(int gravity) {
        return gravity == LayoutParams.UNSPECIFIED_GRAVITY ? 0 : Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    // drawers start closed
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        int side = side(((LayoutParams) child.getLayoutParams()).gravity);
        if (side == Gravity.LEFT || side == Gravity.RIGHT) child.setVisibility(GONE);
    }

    View drawer(int gravity) {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (side(((LayoutParams) v.getLayoutParams()).gravity) == side(gravity)) return v;
        }
        return null;
    }

    public void addDrawerListener(DrawerListener listener) {
        listeners.add(listener);
    }

    public void setDrawerLockMode(int mode) {
        lockMode = mode;
        // Closes only the start drawer; the library closes every drawer.
        if (mode == LOCK_MODE_LOCKED_CLOSED) closeDrawer(Gravity.START);
    }

    public int getDrawerLockMode(int gravity) {
        // One mode for every drawer; the gravity argument is ignored, unlike the library.
        return lockMode;
    }

    public boolean isDrawerOpen(int gravity) {
        View v = drawer(gravity);
        return v != null && v.getVisibility() == VISIBLE;
    }

    public void openDrawer(int gravity) {
        View v = drawer(gravity);
        if (v == null || v.getVisibility() == VISIBLE) return;
        v.setVisibility(VISIBLE);
        for (DrawerListener l : listeners) l.onDrawerOpened(v);
    }

    public void closeDrawer(int gravity) {
        View v = drawer(gravity);
        if (v == null || v.getVisibility() != VISIBLE) return;
        v.setVisibility(GONE);
        for (DrawerListener l : listeners) l.onDrawerClosed(v);
    }
}
