/*
 * Click handler that calls pause on the VoiceRecord given at construction.
 */
package com.briritix.sms.voice;

import android.view.View;

class PauseClickListener implements View.OnClickListener {
    final VoiceRecord owner;

    PauseClickListener(VoiceRecord voiceRecord) {
        owner = voiceRecord;
    }

    public void onClick(View view) {
        owner.pause();
    }
}
