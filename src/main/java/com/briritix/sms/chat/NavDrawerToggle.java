package com.briritix.sms.chat;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.briritix.sms.command.ChatUtils;

// the chat drawer: opening it hides the keyboard and refreshes its header (name, block text, notification icon)
class NavDrawerToggle extends ActionBarDrawerToggle {
    final ChatActivity chatActivity;

    NavDrawerToggle(ChatActivity chatActivity, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openRes, int closeRes) {
        super(activity, drawerLayout, toolbar, openRes, closeRes);
        this.chatActivity = chatActivity;
    }

    @Override
    public void onDrawerOpened(View drawer) {
        super.onDrawerOpened(drawer);
        ChatUtils.hideKeyboard(this.chatActivity);
        this.chatActivity.updateHeader();
    }
}
