/*
 * Asks the fragment to confirm deleting whatever is currently in its selectedItems list when the
 * delete button is clicked.
 */
package com.briritix.sms.main_message_list;

import android.view.View;

class DeleteClickListener implements View.OnClickListener
{
    final MessageListFragment fragment;

    DeleteClickListener(MessageListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.showDeleteConfirmation(fragment.selectedItems);
    }
}
