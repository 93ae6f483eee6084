/*
 * Switches the note dialog to voice mode. It sets the shared draftType to "VOICE", which makes
 * SaveNoteListener save a recording instead of typed text, hides the text input, spinner and extra
 * layout, shows the voice controls and restyles the toggle buttons. It mirrors
 * TextModeToggleListener.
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

class VoiceModeToggleListener implements View.OnClickListener {
    final Button voiceButton;
    final Button textButton;
    final EditText textInput;
    final LinearLayout voiceLayout;
    final MessageThreadHelper helper;
    final LinearLayout extraLayout;
    final SearchableSpinner spinner;

    VoiceModeToggleListener(MessageThreadHelper helper, EditText textInput, LinearLayout voiceLayout, Button voiceButton, Button textButton, LinearLayout extraLayout, SearchableSpinner spinner) {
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
        this.helper.draftType = "VOICE";
        // Any recording in progress is stopped when entering voice mode too, so a click never
        // leaves a recorder running from before.
        AudioRecordFragment.stopRecording();
        this.textInput.setVisibility(View.GONE);
        this.voiceLayout.setVisibility(View.VISIBLE);
        this.voiceButton.setTextColor(G.appContext.getResources().getColor(R.color.white));
        this.textButton.setTextColor(G.appContext.getResources().getColor(R.color.sms_black));
        // The left text button uses toggle_off_left and the voice button uses toggle_on, marking
        // voice as the active mode.
        this.textButton.setBackgroundResource(R.drawable.toggle_off_left);
        this.voiceButton.setBackgroundResource(R.drawable.toggle_on);
        this.extraLayout.setVisibility(View.GONE);
        this.spinner.setVisibility(View.GONE);
    }
}
