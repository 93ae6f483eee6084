/*
 * Seek-bar listener that acts only when the user lets go. It seeks the owner's player to the bar's
 * progress, which MediaPlayer.seekTo reads as milliseconds, and updates the progress display;
 * changes made while dragging are ignored.
 */
package com.briritix.sms.voice;

import android.widget.SeekBar;

class SeekBarListener
        implements SeekBar.OnSeekBarChangeListener {
    final VoiceRecord owner;

    SeekBarListener(VoiceRecord voiceRecord) {
        owner = voiceRecord;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        owner.player.seekTo(seekBar.getProgress());
        owner.showProgress(seekBar.getProgress());
    }
}
