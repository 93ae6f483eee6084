/*
 * Collects the messages whose selected flag is set, in thread order. It passes them to the
 * activity's delete dialog with a dismiss listener that clears the selection and reloads the
 * thread afterwards.
 */
package com.briritix.sms.chat;

import android.view.View;

import java.util.ArrayList;

// deletes the selected messages after confirmation
class DeleteSelectedClickListener implements View.OnClickListener {
    final ChatActivity activity;

    DeleteSelectedClickListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ArrayList<ChatMessage> selected = new ArrayList<>();
        for (ChatMessage message : this.activity.messages) {
            if (message.selected) {
                selected.add(message);
            }
        }
        this.activity.showDeleteMessagesDialog(this.activity, selected, new MessageMenuDismissListener(this.activity));
    }
}
