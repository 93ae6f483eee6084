// Stand-in for the support library's ViewPager (not served): a FrameLayout showing the current page's fragment (no swiping).
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    FragmentPagerAdapter adapter;
    int current;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        this.adapter = adapter;
        show();
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        // Stored unclamped; the library clamps it to the page range.
        current = item;
        show();
    }

    void show() {
        if (adapter != null && current < adapter.getCount()) adapter.instantiateItem(this, current);
    }
}
