package com.briritix.sms.voice;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final VoiceRecord owner;

    ActionClickListener(VoiceRecord voiceRecord) {
        owner = voiceRecord;
    }

    public void onClick(View view) {
        owner.performAction();
    }
}
