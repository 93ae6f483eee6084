/*
 * Each keystroke and each submit stores the query on the fragment and reloads its list with it,
 * keeping the current group.
 */
package com.briritix.sms.main_message_list;

import android.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener
{
    final MessageListFragment fragment;

    SearchQueryListener(MessageListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextChange(String text)
    {
        fragment.searchQuery = text;
        fragment.loadMessages(text, fragment.groupName);
        // Returning false lets SearchView run its default handling.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String text)
    {
        return onQueryTextChange(text);
    }
}
