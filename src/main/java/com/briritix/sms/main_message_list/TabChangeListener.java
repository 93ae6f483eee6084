/*
 * Keeps the view pager in step with the selected tab, removes asterisks from the tab's title and
 * saves the tab tag as the current position.
 */
package com.briritix.sms.main_message_list;

import android.support.design.widget.TabLayout;

import com.briritix.sms.command.ChatUtils;
import com.briritix.sms.controller.CustomViewPager;

class TabChangeListener implements TabLayout.OnTabSelectedListener
{
    final MainActivity     activity;
    final CustomViewPager pager;

    TabChangeListener(MainActivity activity, CustomViewPager pager)
    {
        this.activity = activity;
        this.pager = pager;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab)
    {
        int selectedPosition = tab.getPosition();
        // The page is changed only when it differs, so selecting the tab the pager already shows
        // does not set it again.
        if (selectedPosition != pager.getCurrentItem())
            pager.setCurrentItem(selectedPosition);


        // Strips every asterisk from the title: "Inbox*" becomes "Inbox".
        tab.setText(tab.getText().toString().replace("*", ""));
        // A tab without a tag is saved as the text "null".
        ChatUtils.saveTabPosition(""+tab.getTag(), activity.settings);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab)
    {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab)
    {

    }
}
