package com.briritix.sms.main_message_list;

import com.briritix.sms.chat.PhoneTypesListener;

/**
 * Reloads every page when the phone types change, because a changed type can move threads between
 * folders.
 */
class DataChangeListener implements PhoneTypesListener
{
    final MessageListFragment fragment;

    DataChangeListener(MessageListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void refresh(Object data, boolean force)
    {
        // the phone types changed: threads may have moved between folders
        MainActivity activity = (MainActivity) fragment.getActivity();
        // getActivity() is null while the fragment is detached, and then no pages are reloaded.
        if (activity != null)
            activity.reloadPages();
    }
}
