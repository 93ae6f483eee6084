/*
 * Switches the note dialog to text mode. It sets the shared draftType to "TEXT", which
 * SaveNoteListener reads to pick its branch, shows the text input, spinner and extra layout, hides
 * the voice controls and restyles the two toggle buttons. VoiceModeToggleListener does the exact
 * reverse, so the two must be kept in step.
 */
package com.briritix.sms.chat;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.briritix.sms.R;
import com.briritix.sms.controller.searchablespinner.SearchableSpinner;
import com.briritix.sms.global.G;
import com.briritix.sms.voice.AudioRecordFragment;

class TextModeToggleListener implements View.OnClickListener {
    final Button voiceButton;
    final Button textButton;
    final EditText textInput;
    final LinearLayout voiceLayout;
    final MessageThreadHelper helper;
    final LinearLayout extraLayout;
    final SearchableSpinner spinner;

    TextModeToggleListener(MessageThreadHelper helper, EditText textInput, LinearLayout voiceLayout, Button voiceButton, Button textButton, LinearLayout extraLayout, SearchableSpinner spinner) {
        this.helper = helper;
        this.textInput = textInput;
        this.voiceLayout = voiceLayout;
        this.voiceButton = voiceButton;
        this.textButton = textButton;
        this.extraLayout = extraLayout;
        this.spinner = spinner;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.helper.draftType = "TEXT";
        this.textInput.setVisibility(View.VISIBLE);
        this.voiceLayout.setVisibility(View.GONE);
        // Any recording in progress is stopped, since the voice controls are hidden and a text
        // save deletes the recording file anyway.
        AudioRecordFragment.stopRecording();
        this.voiceButton.setTextColor(G.appContext.getResources().getColor(R.color.sms_black));
        this.textButton.setTextColor(G.appContext.getResources().getColor(R.color.white));
        // Colours and backgrounds mark the text button as on and the voice button as off.
        this.textButton.setBackgroundResource(R.drawable.toggle_on_left);
        this.voiceButton.setBackgroundResource(R.drawable.toggle_off);
        this.extraLayout.setVisibility(View.VISIBLE);
        this.spinner.setVisibility(View.VISIBLE);
    }
}
