/*
 * Repeating task that copies the playback position into the owner's bars and time display every
 * 100 ms while the player is playing. It stops posting itself once playback stops or percentBar is
 * null.
 */
package com.briritix.sms.voice;

class ProgressUpdater implements Runnable {
    final VoiceRecord owner;

    ProgressUpdater(VoiceRecord voiceRecord) {
        owner = voiceRecord;
    }

    public void run() {
        if (owner.percentBar == null)
            return;
        if ((owner.handler != null) && (owner.player.isPlaying())) {
            int position = owner.player.getCurrentPosition();
            // Percentage of duration in whole numbers; for example, 4500 ms into a 9000 ms clip
            // gives 50.
            int percent = position * 100 / owner.duration;
            owner.percentBar.setProgress(percent);
            owner.positionBar.setProgress(position);
            position = owner.player.getCurrentPosition();
            owner.setDisplayTime(position);
            owner.showProgress(position);
            owner.handler.postDelayed(this, 100L);
        }
    }
}
