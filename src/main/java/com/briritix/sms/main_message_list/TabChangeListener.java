package com.briritix.sms.main_message_list;

import android.support.design.widget.TabLayout;

import com.briritix.sms.command.ChatUtils;
import com.briritix.sms.controller.CustomViewPager;

class TabChangeListener implements TabLayout.b_2
{
    final MainActivity     activity;
    final CustomViewPager pager;

    TabChangeListener(MainActivity activity, CustomViewPager pager)
    {
        this.activity = activity;
        this.pager = pager;
    }

    @Override
    public void c(TabLayout.Tab tab)
    {
        int selectedPosition = tab.d();
        if (selectedPosition != pager.a())
            pager.setCurrentItem(selectedPosition);


        tab.b(tab.f().toString().replace("*", ""));
        ChatUtils.saveTabPosition(""+tab.e(), activity.settings);
    }

    @Override
    public void a(TabLayout.Tab tab)
    {

    }

    @Override
    public void b(TabLayout.Tab tab)
    {

    }
}
