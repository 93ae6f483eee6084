/*
 * Click handler that passes each click, with the same view, to every listener in the owning
 * VoiceRecord's pauseViewListeners, in iteration order.
 */
package com.briritix.sms.voice;

import android.view.View;

import java.util.Iterator;

class MultiClickListener implements View.OnClickListener {
    final VoiceRecord owner;

    MultiClickListener(VoiceRecord voiceRecord) {
        owner = voiceRecord;
    }

    public void onClick(View view) {
        Iterator iterator = owner.pauseViewListeners.iterator();
        while (iterator.hasNext())
            ((View.OnClickListener) iterator.next()).onClick(view);
    }
}
