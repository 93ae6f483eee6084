/*
 * Saves the auto-reply text to preferences after every edit, so the stored message follows the
 * field with no separate save step.
 */
package com.briritix.sms.sms_auto_reply;

import android.text.Editable;
import android.text.TextWatcher;

import com.briritix.sms.command.ChatUtils;

class AutoReplyTextWatcher implements TextWatcher {
    AutoReplyTextWatcher(SmsAutoReplySettingActivity activity) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each change, deletions included, overwrites the stored value with the field's full
        // current text.
        ChatUtils.accessStringPref("save", "SMS_AUTO_REPLY_MESSAGE", s.toString());
    }
}
