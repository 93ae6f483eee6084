package com.briritix.sms.chat;

/**
 * Reloads the messages of the activity's thread.
 */
class DeferredChatLoader implements Runnable {
    final ChatLoaderTask loader ;

    DeferredChatLoader(ChatLoaderTask loader) {

        this.loader = loader ;
    }

    /**
     * Execute the loader
     */
    @Override
    public void run() {

        ChatActivity activity = loader.activity;
        // The query runs on whichever thread calls run(); the four trailing nulls pass straight to
        // loadMessages.
        activity.loadMessages(MessageThreadHelper.queryMessages(activity.threadUri), null, null, null, null);
    }
}
