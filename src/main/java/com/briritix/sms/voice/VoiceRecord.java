package com.briritix.sms.voice;

import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.briritix.sms.command.ChatUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Player of one voice note in a chat bubble: play/pause views, a seek bar (position), a percent bar and a time text.
 * Only one plays at a time.
 */
public class VoiceRecord {
    /**
     * The record playing now, or null when none is playing.
     */
    static VoiceRecord playing;
    Handler handler = new Handler();
    MediaPlayer player = new MediaPlayer();
    /**
     * Starts at 1 and never becomes 0, because showProgress divides by it. A note that fails to
     * prepare keeps 1.
     */
    int duration = 1;
    ProgressBar percentBar;
    SeekBar positionBar;
    TextView timeText;
    View playView, pauseView;
    ArrayList<View.OnClickListener> playViewListeners = new ArrayList<>();
    ArrayList<View.OnClickListener> pauseViewListeners = new ArrayList<>();
    final ProgressUpdater progressUpdater = new ProgressUpdater(this);

    public VoiceRecord(String path, View playView, View pauseView, SeekBar positionBar, ProgressBar percentBar, TextView timeText) {
        this.playView = playView;
        this.pauseView = pauseView;
        this.positionBar = positionBar;
        this.percentBar = percentBar;
        this.timeText = timeText;
        if (ChatUtils.voiceMap == null)
            ChatUtils.voiceMap = new HashMap<>();
        // this bubble replaces the one shown before for the same note; a playing one is released when it stops
        VoiceRecord shownBefore = ChatUtils.voiceMap.put(path, this);
        if (shownBefore != null && shownBefore != playing)
            shownBefore.player.release();
        try {
            player.setDataSource(path);
            player.prepare();
            // getDuration can return -1 when the length is unknown. The minimum of 1 keeps the
            // division in showProgress valid.
            duration = Math.max(1, player.getDuration());
        } catch (Exception e) {
            Log.i("pppp", "voice prepare error=>" + e);
            // Only playing is disabled. The rest of the setup still runs, so the views show 0:00.
            playView.setEnabled(false);
        }
        player.setOnCompletionListener(new PlaybackCompletionListener(this));
        playViewListeners.add(new PlayClickListener(this));
        pauseViewListeners.add(new PauseClickListener(this));
        playView.setOnClickListener(new FanOutClickListener(this));
        pauseView.setOnClickListener(new MultiClickListener(this));
        percentBar.setMax(100);
        positionBar.setMax(duration);
        positionBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        showProgress(0);
        showPlayView();
    }

    /** Stops the voice note that is playing, if any. */
    public static void stop() {
        if (playing != null) {
            playing.pause();
            playing.player.seekTo(0);
            playing.positionBar.setProgress(0);
            playing.showProgress(0);
            // A record replaced in voiceMap while it played is no longer shown, so its player is
            // released once it has stopped.
            if (!ChatUtils.voiceMap.containsValue(playing))
                playing.player.release();
            playing = null;
        }
    }

    // play (the play view's first click listener)
    void play() {
        // A repeated click while playing is ignored, so a second progress updater is never posted.
        if (player.isPlaying())
            return;
        // Another note that is playing is stopped first, so only one plays at a time.
        if (playing != this)
            stop();
        playing = this;
        player.start();
        playView.setVisibility(View.GONE);
        pauseView.setVisibility(View.VISIBLE);
        // The first progress update comes 100 ms after the start.
        handler.postDelayed(progressUpdater, 100L);
    }

    // pause (the pause view's first click listener)
    void pause() {
        // Removed before pausing, so no progress update runs against a paused player.
        handler.removeCallbacks(progressUpdater);
        if (player.isPlaying())
            player.pause();
        showPlayView();
    }

    // back to the playable state: play shown, pause hidden
    void showPlayView() {
        playView.setVisibility(View.VISIBLE);
        pauseView.setVisibility(View.GONE);
    }

    /**
     * Rewinds the note, frees the "playing" slot if this record holds it, and releases the player
     * if a newer bubble has replaced this one.
     */
    void stopPlayback(MediaPlayer mediaPlayer) {
        handler.removeCallbacks(progressUpdater);
        mediaPlayer.seekTo(0);
        if (playing == this)
            playing = null;
        if (!ChatUtils.voiceMap.containsValue(this))
            mediaPlayer.release();
    }

    void setDisplayTime(int position) {
        timeText.setText(format(position) + " / " + format(duration));
    }

    void showProgress(int position) {
        // Computed in long, because position * 100 overflows an int past about 21,474,836 ms. For
        // example, 30000 of 120000 ms gives 25.
        percentBar.setProgress((int) (position * 100L / duration));
        setDisplayTime(position);
    }

    /**
     * Whole seconds as minutes:seconds, with no hour field. For example, 125400 ms gives "2:05"
     * and 3725000 ms gives "62:05".
     */
    static String format(int millis) {
        int seconds = millis / 1000;
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }
}
