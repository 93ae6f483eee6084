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
    final MessageThreadHelper processor;
    final LinearLayout extraLayout;
    final SearchableSpinner spinner;

    VoiceModeToggleListener(MessageThreadHelper messageThreadHelper, EditText edittext, LinearLayout linearLayout, Button button, Button button2, LinearLayout linearLayout2, SearchableSpinner searchableSpinner) {
        this.processor = messageThreadHelper;
        this.textInput = edittext;
        this.voiceLayout = linearLayout;
        this.voiceButton = button;
        this.textButton = button2;
        this.extraLayout = linearLayout2;
        this.spinner = searchableSpinner;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.processor.draftType = "VOICE";
        AudioRecordFragment.stopRecording();
        this.textInput.setVisibility(8);
        this.voiceLayout.setVisibility(0);
        this.voiceButton.setTextColor(G.appContext.getResources().getColor(R.color.white));
        this.textButton.setTextColor(G.appContext.getResources().getColor(R.color.sms_black));
        this.textButton.setBackgroundResource(R.drawable.toggle_off_left);
        this.voiceButton.setBackgroundResource(R.drawable.toggle_on);
        this.extraLayout.setVisibility(8);
        this.spinner.setVisibility(8);
    }
}
