// Stand-in for the support design library's TabLayout (not served): a row of tab TextViews; a click selects.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class TabLayout extends LinearLayout {
    final ArrayList<Tab> tabs = new ArrayList<>();
    final ArrayList<OnTabSelectedListener> listeners = new ArrayList<>();
    Tab selected;

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public Tab newTab() {
        return new Tab(this);
    }

    public void addTab(Tab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        addView(tab.view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        if (selected == null) tab.select();
    }

    public Tab getTabAt(int index) {
        // Out of range throws; the support library returns null.
        return tabs.get(index);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    void select(Tab tab) {
        Tab old = selected;
        selected = tab;
        if (old != null) old.view.setSelected(false);
        tab.view.setSelected(true);
        // Calls go per listener in adding order; the support library goes newest first, all
        // unselected before any selected.
        for (OnTabSelectedListener l : listeners) {
            if (old == tab) {
                l.onTabReselected(tab);
                continue;
            }
            if (old != null) l.onTabUnselected(old);
            l.onTabSelected(tab);
        }
    }

    public static class Tab {
        final TabLayout parent;
        final TextView view;
        int position;
        Object tag;

        Tab(TabLayout parent) {
            this.parent = parent;
            view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(v -> select());
        }

        public int getPosition() {
            return position;
        }

        public CharSequence getText() {
            return view.getText();
        }

        public Tab setText(CharSequence text) {
            view.setText(text);
            return this;
        }

        public Object getTag() {
            return tag;
        }

        public Tab setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public void select() {
            parent.select(this);
        }
    }
}
