/*
 * Implements the adapter's SelectionListener while keeping a reference to its message-list
 * fragment.
 */
package com.briritix.sms.main_message_list;

class SelectionHandler implements MessageListAdapter.SelectionListener
{
    final MessageListFragment fragment;

    SelectionHandler(MessageListFragment fragment)
    {
        this.fragment = fragment;
    }
}
