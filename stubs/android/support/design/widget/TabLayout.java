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
    final ArrayList<b_2> listeners = new ArrayList<>();
    Tab selected;

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // OnTabSelectedListener: c selected, a unselected, b reselected
    public interface b_2 {
        void c(Tab tab);

        void a(Tab tab);

        void b(Tab tab);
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
        return tabs.get(index);
    }

    public void addOnTabSelectedListener(b_2 listener) {
        listeners.add(listener);
    }

    void select(Tab tab) {
        Tab old = selected;
        selected = tab;
        if (old != null) old.view.setSelected(false);
        tab.view.setSelected(true);
        for (b_2 l : listeners) {
            if (old == tab) {
                l.b(tab);
                continue;
            }
            if (old != null) l.a(old);
            l.c(tab);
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

        // getPosition
        public int d() {
            return position;
        }

        // getText
        public CharSequence f() {
            return view.getText();
        }

        // setText
        public Tab b(CharSequence text) {
            view.setText(text);
            return this;
        }

        // getTag
        public Object e() {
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
