/*
 * Starts the fragment's voice search on click, leaving all further work to the fragment.
 */
package com.briritix.sms.main_message_list;

import android.view.View;

class VoiceSearchClickListener implements View.OnClickListener
{
    final MessageListFragment fragment;

    VoiceSearchClickListener(MessageListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.startVoiceSearch();
    }
}
