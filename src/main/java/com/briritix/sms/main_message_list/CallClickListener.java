/*
 * Opens the dialer with the address of a conversation selected in the message list fragment when
 * the attached view is clicked.
 */
package com.briritix.sms.main_message_list;

import android.content.Intent;
import android.view.View;

import app.util.core.intents.IntentFactory;

class CallClickListener implements View.OnClickListener
{
    final MessageListFragment fragment;

    CallClickListener(MessageListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        // Only the first value in the selection is dialed, so at least one conversation must be
        // selected at click time.
        Conversation entry = fragment.selectedItems.values().iterator().next();
        Intent intent = IntentFactory.getInstance().createDialIntent(entry.getAddress());
        fragment.startActivity(intent, null);
    }
}
