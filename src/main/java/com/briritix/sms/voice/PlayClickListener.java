/*
 * Click handler that calls play on the VoiceRecord given at construction.
 */
package com.briritix.sms.voice;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
    final VoiceRecord owner;

    PlayClickListener(VoiceRecord voiceRecord) {
        owner = voiceRecord;
    }

    public void onClick(View view) {
        owner.play();
    }
}
