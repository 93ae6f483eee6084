// Stand-in for the support library's FragmentPagerAdapter (not served): the pages of a ViewPager, one fragment each.
package android.support.v4.app;

import android.view.ViewGroup;

public abstract class FragmentPagerAdapter {
    final FragmentManager manager;

    public FragmentPagerAdapter(FragmentManager manager) {
        this.manager = manager;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    // shows page position's fragment in the container
    public Object instantiateItem(ViewGroup container, int position) {
        // Calls getItem every time; the library reuses fragments already added.
        Fragment fragment = getItem(position);
        manager.beginTransaction().replace(container.getId(), fragment).commit();
        return fragment;
    }
}
