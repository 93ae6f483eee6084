/*
 * Opens the message menu for the selected message, falling back to the row position given at
 * construction when no message is marked selected.
 */
package com.briritix.sms.chat;

import android.view.View;

// the menu of the one selected message
class SelectionMenuClickListener implements View.OnClickListener {
    final ChatActivity activity;
    final int position;

    SelectionMenuClickListener(ChatActivity chatActivity, int position) {
        this.activity = chatActivity;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int index = this.position;
        // The whole list is scanned, so with several selected the last index wins, e.g. selections
        // at 2 and 5 give index 5.
        for (int i = 0; i < this.activity.messages.size(); i++) {
            if (this.activity.messages.get(i).selected) {
                index = i;
            }
        }
        this.activity.showMessageMenu(this.activity.messages.get(index), index);
    }
}
