/*
 * Fills the note text field with the item picked from a spinner, but only if
 * ChatUtils.checkPurchaseAllowed accepts G.optionUseReadyLibel.
 */
package com.briritix.sms.chat;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.briritix.sms.command.ChatUtils;
import com.briritix.sms.global.G;

class SpinnerSelectionListener implements android.widget.AdapterView.OnItemSelectedListener {
    final EditText inputText;

    SpinnerSelectionListener(MessageThreadHelper messageThreadHelper, EditText edittext) {
        this.inputText = edittext;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        String item = (String) adapterView.getItemAtPosition(position);
        // The "----" item acts as a placeholder and never changes the text.
        if (!item.equals("----")) {
            if (ChatUtils.checkPurchaseAllowed(G.optionUseReadyLibel, true, 0)) {
                this.inputText.setText(item);
            }
        }
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onNothingSelected(AdapterView<?> adapterView) {
        this.inputText.setText("");
    }
}
