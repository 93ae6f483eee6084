package com.briritix.sms.main_message_list;

// after a voice search the list may again reload on resume
class VoiceSearchResetTask implements Runnable
{
    final MessageListFragment fragment;

    VoiceSearchResetTask(MessageListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        fragment.fromVoiceSearch = false;
    }
}
