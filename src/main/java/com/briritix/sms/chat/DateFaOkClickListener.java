/*
 * Reuses the two-step start and end logic of its parent but reads year, month and day from three
 * text fields, so the parent's DatePicker is passed as null.
 */
package com.briritix.sms.chat;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.briritix.sms.R;
import com.briritix.sms.command.ChatUtils;

// the same as DateEnOkClickListener, the date typed in the Persian (Jalali) fields
class DateFaOkClickListener extends DateEnOkClickListener {

    DateFaOkClickListener(ChatActivity chatActivity, Dialog dialog, TextView textView) {
        super(chatActivity, null, textView, dialog);
    }

    @Override
    String readDate() {
        try {
            return ChatUtils.formatDate("save", field(R.id.edtYear), field(R.id.edtMonth), field(R.id.edtDay));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private int field(int id) {
        EditText editText = this.dialog.findViewById(id);
        // Persian digits are turned into ASCII digits before parsing, so both kinds of input are
        // accepted.
        return Integer.parseInt(ChatUtils.persianToEnglishDigits(editText.getText().toString().trim()));
    }
}
