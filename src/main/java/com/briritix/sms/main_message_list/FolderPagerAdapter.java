/*
 * Serves a fixed list of message-list fragments to a view pager, one page per entry, in list
 * order.
 */
package com.briritix.sms.main_message_list;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

class FolderPagerAdapter extends FragmentPagerAdapter
{
    final ArrayList<MessageListFragment> pages;

    FolderPagerAdapter(FragmentManager manager, ArrayList<MessageListFragment> pages)
    {
        super(manager);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position)
    {
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position, and
        // gets the existing list entry.
        return pages.get(position);
    }

    @Override
    public int getCount()
    {
        return pages.size();
    }
}
