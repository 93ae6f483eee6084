/*
 * Shares the static ChatActivity.startDateChosen flag with DateDismissListener. True means the
 * next OK stores a start date and relabels the dialog title. False means it closes the dialog,
 * shows the range in the label and reloads the thread filtered on the date column. readDate is
 * overridden by the Persian subclass, and a null date leaves everything unchanged.
 */
package com.briritix.sms.chat;

import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.briritix.sms.R;
import com.briritix.sms.command.ChatUtils;

// first OK takes the start date, the second the end date, then the thread is filtered between them
class DateEnOkClickListener implements View.OnClickListener {
    final ChatActivity activity;
    final DatePicker datePicker;
    final TextView textView;
    final Dialog dialog;
    /**
     * Kept on the listener between the two taps; the second tap reads it as the lower bound.
     */
    String startDate;

    DateEnOkClickListener(ChatActivity chatActivity, DatePicker datePicker, TextView textView, Dialog dialog) {
        this.activity = chatActivity;
        this.datePicker = datePicker;
        this.textView = textView;
        this.dialog = dialog;
    }

    // the chosen date as yyyy-MM-dd (Gregorian), null when none
    String readDate() {
        // DatePicker months are 0-based, hence the +1: January comes back as 0 and is passed on as
        // 1.
        return ChatUtils.formatDate("save", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        String date = readDate();
        if (date == null) {
            return;
        }
        if (ChatActivity.startDateChosen) {
            ChatActivity.startDateChosen = false;
            this.startDate = date;
            ((TextView) this.dialog.findViewById(R.id.txtTitle)).setText(R.string.select_end_date);
        } else {
            this.dialog.dismiss();
            this.textView.setVisibility(View.VISIBLE);
            this.textView.setText(ChatUtils.toLocalDate("read", this.startDate) + " - " + ChatUtils.toLocalDate("read", date));
            this.activity.loadMessages(MessageThreadHelper.queryMessages(this.activity.threadUri), "date", this.startDate, date, null);
        }
    }
}
