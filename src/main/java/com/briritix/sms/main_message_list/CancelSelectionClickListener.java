/*
 * Ends selection on the message list by reloading it with the fragment's current search text and
 * group unchanged.
 */
package com.briritix.sms.main_message_list;

import android.view.View;

class CancelSelectionClickListener implements View.OnClickListener
{
    final MessageListFragment fragment;

    CancelSelectionClickListener(MessageListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        // reloading clears the selection and its marks
        fragment.loadMessages(fragment.searchQuery, fragment.groupName);
    }
}
