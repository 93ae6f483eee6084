package com.briritix.sms.main_message_list;

import com.briritix.sms.back_process.SmsReceiver;

class SmsReceivedListener implements SmsReceiver.OnSmsReceivedListener
{
    final MessageListFragment fragment;

    SmsReceivedListener(MessageListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onSmsReceived(String address)
    {
        // Null while the fragment is detached, in which case an arriving message reloads nothing.
        MainActivity activity = (MainActivity) fragment.getActivity();
        if (activity != null)
            activity.reloadPages();
    }
}
