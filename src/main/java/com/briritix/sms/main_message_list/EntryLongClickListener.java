/*
 * Starts selection mode on a long press. If nothing is selected yet, it adds this conversation
 * under its address key, shows the check icon and refreshes the selection bar with a count of 1.
 */
package com.briritix.sms.main_message_list;

import android.view.View;

class EntryLongClickListener implements View.OnLongClickListener
{
    final MessageListAdapter adapter;
    final String             key;
    final Conversation       entry;
    final MessageListAdapter.MessageViewHolder holder;
    final int                position;

    EntryLongClickListener(MessageListAdapter adapter,
                           String key,
                           Conversation entry,
                           MessageListAdapter.MessageViewHolder holder,
                           int           position)
    {
        this.adapter = adapter;
        this.key = key;
        this.entry = entry;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v)
    {
        // A long press during an existing selection changes nothing; taps toggle rows then.
        if (adapter.selectedItems.size() < 1)
        {
                adapter.selectedItems.put(key, entry);
                holder.selectedIcon.setVisibility(View.VISIBLE);

            ((SelectionHandler) adapter.selectionListener).fragment.updateSelectionBar(adapter.selectedItems.size());
        }

        // Returning true consumes the event, so no click follows the long press.
        return true;
    }
}
