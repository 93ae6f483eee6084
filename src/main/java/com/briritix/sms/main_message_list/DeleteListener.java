package com.briritix.sms.main_message_list;

import android.content.DialogInterface;
import app.common.util.helper.AppHelper;

import com.briritix.sms.global.G;

import java.util.HashMap;

/**
 * Positive button of the delete dialog. It removes every selected thread from the SMS provider
 * along with its notes, then reloads the list.
 */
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
            AppHelper.deleteNotes(conversation.getAddress());
        }
        // The cache is cleared after all the deletes and before the reload, so the reload reads
        // the provider again.
        Conversation.clearCache();
        fragment.loadMessages(fragment.searchQuery, fragment.groupName);
    }
}
