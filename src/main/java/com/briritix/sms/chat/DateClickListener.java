/*
 * Click handler that opens ChatActivity's date picker, passing it the activity's selected-date
 * text view.
 */
package com.briritix.sms.chat;

import android.view.View;

class DateClickListener implements View.OnClickListener {
    final ChatActivity activity;

    DateClickListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.showDatePicker(this.activity.selectedDateText);
    }
}
