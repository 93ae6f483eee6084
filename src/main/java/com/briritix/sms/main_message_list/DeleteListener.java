package com.briritix.sms.main_message_list;

import android.content.DialogInterface;
import android.support.v4.app.c_2;

import com.briritix.sms.global.G;

import java.util.HashMap;

class DeleteListener implements DialogInterface.OnClickListener
{
    final MessageListFragment           fragment;
    final HashMap<String, Conversation> conversations;

    DeleteListener(MessageListFragment fragment, HashMap<String, Conversation> conversations)
    {
        this.fragment = fragment;
        this.conversations = conversations;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        for (Conversation conversation : conversations.values())
        {
            G.appContext.getContentResolver().delete(conversation.getThreadUri(), null, null);
            c_2.e(conversation.getAddress());
        }
        Conversation.clearCache();
        fragment.loadMessages(fragment.searchQuery, fragment.groupName);
    }
}
