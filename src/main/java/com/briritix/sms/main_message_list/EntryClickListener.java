/*
 * Handles a tap on a conversation row. While any conversations are selected, the tap toggles this
 * row in the adapter's shared selection map and shows or hides its check icon. With none selected,
 * it opens the conversation. Either way the fragment's selection bar is refreshed with the current
 * count.
 */
package com.briritix.sms.main_message_list;

import android.view.View;

class EntryClickListener implements View.OnClickListener
{
    final MessageListAdapter adapter;
    final String             key;
    final MessageListAdapter.MessageViewHolder holder;
    final Conversation       entry;
    final int                position;

    EntryClickListener(MessageListAdapter adapter,
                           String key,
                           MessageListAdapter.MessageViewHolder holder,
                           Conversation entry,
                           int           position)
    {
        this.adapter = adapter;
        this.key = key;
        this.holder = holder;
        this.entry = entry;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        // Selection mode is on whenever the shared map is non-empty, which a long press starts.
        if (adapter.selectedItems.size() > 0)
        {
            if (!adapter.selectedItems.containsKey(key))
            {
                holder.selectedIcon.setVisibility(View.VISIBLE);
                adapter.selectedItems.put(key, entry);
            }
            else
            {
                holder.selectedIcon.setVisibility(View.GONE);
                adapter.selectedItems.remove(key);
            }
            ((SelectionHandler) adapter.selectionListener).fragment.updateSelectionBar(adapter.selectedItems.size());
        }
        else
        {
            // Reaching this branch means the map is empty, so the count is 0, the chat opens, and
            // the bar is reset to its hidden state; the listener must be a SelectionHandler or the
            // cast throws.
            int              selectedCount = adapter.selectedItems.size();
            SelectionHandler handler       = (SelectionHandler) adapter.selectionListener;
            if (selectedCount < 1)
                handler.fragment.openChat(entry);
            handler.fragment.updateSelectionBar(selectedCount);
        }
    }
}
