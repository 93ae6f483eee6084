/*
 * Opens MainActivity's static search view for typing when clicked, whichever page is shown.
 */
package com.briritix.sms.main_message_list;

import android.view.View;

class SearchViewClickListener implements View.OnClickListener
{
    final MessageListFragment fragment;

    SearchViewClickListener(MessageListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        MainActivity.searchView.setIconified(false);
    }
}
