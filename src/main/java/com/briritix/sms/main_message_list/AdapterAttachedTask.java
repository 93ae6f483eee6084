package com.briritix.sms.main_message_list;

/**
 * Scrolls the fragment's list back to its first row, where the newest thread sits. An empty list
 * is left alone because it has no position 0.
 */
class AdapterAttachedTask implements Runnable
{
    final MessageListFragment fragment;
    final MessageListAdapter  adapter;

    AdapterAttachedTask(MessageListFragment fragment, MessageListAdapter adapter)
    {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void run()
    {
        // the newest thread is first: show the list from its top
        if (adapter.getItemCount() > 0)
            fragment.recyclerView.scrollToPosition(0);
    }
}
