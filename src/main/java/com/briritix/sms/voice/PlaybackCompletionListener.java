/*
 * When playback ends it sets the owner's percent and position bars to zero if they exist, sets the
 * time and progress display to zero, shows the play view and passes the finished player to
 * stopPlayback.
 */
package com.briritix.sms.voice;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final VoiceRecord owner;

    PlaybackCompletionListener(VoiceRecord voiceRecord) {
        owner = voiceRecord;
    }

    public void onCompletion(MediaPlayer mediaPlayer) {
        if (owner.percentBar != null) {
            owner.percentBar.setProgress(0);
            owner.positionBar.setProgress(0);
        }
        owner.setDisplayTime(0);
        owner.showProgress(0);
        owner.showPlayView();
        owner.stopPlayback(mediaPlayer);
    }
}
