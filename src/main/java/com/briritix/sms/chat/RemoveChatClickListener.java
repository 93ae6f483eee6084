/*
 * Asks the chat activity to confirm deleting the open thread, passing the thread URI, the delete
 * title and question strings, the thread id and the recipient address.
 */
package com.briritix.sms.chat;

import android.view.View;

import com.briritix.sms.R;

// deletes the whole thread (and its notes) after confirmation
class RemoveChatClickListener implements View.OnClickListener {
    final ChatActivity activity;

    RemoveChatClickListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ChatActivity chatActivity = this.activity;
        // "" + threadId turns the numeric id into its decimal text, e.g. 42 becomes "42", the form
        // showConfirmDialog takes here.
        chatActivity.showConfirmDialog(chatActivity, chatActivity.threadUri, R.string.delete_thread, R.string.delete_confirm_question,
                chatActivity, "" + chatActivity.threadId, ChatActivity.recipientAddress);
    }
}
