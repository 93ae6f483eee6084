/*
 * Fragment that records a voice note into the notes directory and plays it back. onCreateView
 * builds the output path from fileName. The record, stop, play and pause buttons then drive one
 * shared MediaRecorder and MediaPlayer held in static fields, so the static stopPlayback and
 * stopRecording can release them without an instance. After each recording or playback the
 * recorder is released and prepareRecorder configures a new one for the same path. A
 * Handler-posted timer shows elapsed time while recording, and updateRecordingUi shows the play
 * button only when the file exists.
 */
package com.briritix.sms.voice;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.common.util.helper.AppLog;
import com.briritix.sms.R;
import com.briritix.sms.command.ChatUtils;
import com.briritix.sms.global.BaseFragment;
import com.briritix.sms.global.G;
import android.support.v4.content.ContextCompat;

import java.io.File;
import java.io.IOException;

public class AudioRecordFragment extends BaseFragment {
    /**
     * Shared by every instance and by the static stop methods; removeCallbacksAndMessages(null) in
     * those methods clears everything posted to it, timerTask included.
     */
    static Handler handler = new Handler();
    /**
     * Set in onCreateView and read by prepareRecorder, so the view must be created before the
     * recorder is configured.
     */
    static String recordPath;
    static MediaRecorder recorder;
    public static MediaPlayer player;
    /**
     * Read in onCreateView to build recordPath, so it must be set before the view is created.
     */
    public static String fileName;
    TextView timeText, descriptionText;
    ImageView recordButton, playButton, stopButton, pauseButton, recordIcon;
    Thread recordThread;
    /**
     * Set when a record tap starts recording and cleared by stopRecorder; onPause and stopRecorder
     * test it before stopping.
     */
    boolean isRecording;
    long startTime = 0;
    View rootView;
    /**
     * Sets the m:ss label from startTime and posts itself again every 500 ms until removed. For
     * example, 125300 ms elapsed gives 125 s, which is 2 minutes and 5 seconds, shown as 2:05.
     */
    Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            long millis = System.currentTimeMillis() - startTime;
            int seconds = (int) (millis / 1000);
            int minutes = seconds / 60;
            seconds = seconds % 60;

            timeText.setText(String.format("%d:%02d", minutes, seconds));

            handler.postDelayed(this, 500);
        }
    };

    /**
     * Asks for storage and microphone access with request code 1. Recording begins only on a later
     * tap once access is granted.
     */
    private void requestRecordPermissions() {
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, 1);
    }

    /**
     * Does nothing when there is no player. Otherwise it stops and releases the player, swaps the
     * recorder for a newly configured one and clears all handler callbacks; any exception is
     * swallowed.
     */
    public static void stopPlayback() {
        try {
            if (player != null) {
                player.stop();
                player.release();
                player = null;
                if (recorder != null)
                    recorder.release();
                prepareRecorder();
                handler.removeCallbacksAndMessages(null);
                handler.removeCallbacks(null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stops, releases and nulls the recorder, so the next record tap calls prepareRecorder again.
     * stop can throw when nothing was recorded; that is ignored so that release still runs.
     */
    public static void stopRecording() {
        try {
            if (recorder != null) {
                try {
                    recorder.stop();
                } catch (Exception e) {
                }
                recorder.release();
                recorder = null;
                handler.removeCallbacksAndMessages(null);
                handler.removeCallbacks(null);

            }
        } catch (Exception e) {
        }
    }

    /**
     * Configures a new MediaRecorder for mono AAC in an MPEG-4 container at 44.1 kHz and 96 kbps,
     * writing to recordPath and capped at 180 seconds. MediaRecorder needs the source, format and
     * encoder set in this order, and prepare() is called later by the record button.
     */
    static void prepareRecorder() {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setAudioChannels(1);
        recorder.setAudioSamplingRate(44100);
        recorder.setAudioEncodingBitRate(96000);
        recorder.setOutputFile(recordPath);
        recorder.setMaxDuration(180 * 1000);
    }

    /**
     * Shows play only when the note file exists, and always hides pause, so it also resets the
     * buttons after recording or playback ends.
     */
    final void updateRecordingUi() {
        boolean hasFile = new File(recordPath).exists();
        if (hasFile) {
            playButton.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.GONE);
            recordIcon.setVisibility(View.INVISIBLE);
            descriptionText.setText(ChatUtils.getStringResource(R.string.voice_record_recorded));
            rootView.invalidate();
        } else {
            playButton.setVisibility(View.INVISIBLE);
            pauseButton.setVisibility(View.GONE);
            descriptionText.setText(ChatUtils.getStringResource(R.string.voice_record_description));
        }
    }

    /**
     * Records the start time and posts timerTask at once; timerTask then posts itself every 500
     * ms.
     */
    final void startTimer() {
        startTime = System.currentTimeMillis();

        handler.postDelayed(timerTask, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume begins from the idle state: stop hidden, record shown, and play depending on
        // whether the file exists.
        stopButton.setVisibility(View.GONE);
        recordButton.setVisibility(View.VISIBLE);
        updateRecordingUi();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Acts only while recording or playing: it cancels the timer, stops the recording through
        // stopRecorder and releases the player.
        if (!isRecording && player == null) {
        } else {
            handler.removeCallbacks(timerTask);
            stopRecorder(recorder);
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
        }
    }

    /**
     * Checks only RECORD_AUDIO, though the request also asks for storage.
     */
    public boolean hasRecordPermission() {
        return ContextCompat.checkSelfPermission(G.appContext, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * remove one fragment from current activity
     */
    public static void removeFragment(Fragment fragment) {
        // A null fragment is ignored. A failed transaction, such as a commit after the state was
        // saved, is logged and not thrown.
        if (fragment != null) {
            try {
                FragmentTransaction transaction = G.currentActivity.getSupportFragmentManager().beginTransaction();
                transaction.remove(fragment);
                transaction.commit();
            } catch (Exception e) {
                AppLog.logError("onDestroyView Exception=>", e, "pppp");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_recording, container, false);
        recordButton = rootView.findViewById(R.id.imgRecord);
        playButton = rootView.findViewById(R.id.imgPlay);
        pauseButton = rootView.findViewById(R.id.imgPause);
        stopButton = rootView.findViewById(R.id.imgStop);
        recordIcon = rootView.findViewById(R.id.imgRecIcon);
        timeText = rootView.findViewById(R.id.txtShowTime);
        descriptionText = rootView.findViewById(R.id.txtDescription);
        LinearLayout timerLayout = rootView.findViewById(R.id.layout_show_time);
        // The directory is created here so that recordPath points into an existing folder.
        File noteDirectory = new File(G.notesDir);
        if (!noteDirectory.exists())
            noteDirectory.mkdirs();
        // Built from the notes directory plus a slash, fileName and the .m4a extension.
        recordPath = AppLog.buildPath(new StringBuilder().append(noteDirectory).append("/"), fileName, ".m4a");
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Without RECORD_AUDIO the tap only requests permissions.
                    boolean hasAudioPermission = hasRecordPermission();
                    if (hasAudioPermission) {
                        boolean hasFile = new File(recordPath).exists();
                        // An existing note is recorded over unless it is playing, and in that case
                        // the tap is ignored.
                        if (hasFile) {
                            if (player != null && player.isPlaying())
                                return;
                        } else {
                            hasFile = new File(G.notesDir).exists();
                            if (!hasFile)
                                hasFile = new File(G.notesDir).mkdirs();
                        }
                        if (hasFile || noteDirectory.exists()) {
                            // recorder is null after stopRecording; in other cases prepareRecorder
                            // already configured it after the last stop.
                            if (recorder == null)
                                prepareRecorder();

                            isRecording = true;
                            // If prepare or start throws, the catch below only logs it and the
                            // buttons stay as they were.
                            recorder.prepare();
                            recorder.start();
                            stopButton.setVisibility(View.VISIBLE);
                            recordButton.setVisibility(View.GONE);
                            playButton.setVisibility(View.INVISIBLE);
                            descriptionText.setText(ChatUtils.getStringResource(R.string.voice_note_recording_sign));
                            startTimer();

                        } else {
                            AppLog.showToast(R.string.can_not_create_app_dir, G.appContext, Toast.LENGTH_LONG);
                        }
                    } else {
                        requestRecordPermissions();
                    }
                } catch (Exception e) {
                    AppLog.logError("startRecording Exception=>", e, "pppp");
                }

            }
        });

        stopButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // stopRecorder ends the recording and refreshes the buttons before the saved toast
                // is shown.
                stopRecorder(recorder);
                AppLog.showToast(R.string.saved_in_gallery, G.appContext, Toast.LENGTH_LONG);
            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Pausing keeps the player, so the next play tap resumes from the same point.
                if (player != null) {
                    player.pause();
                    playButton.setVisibility(View.VISIBLE);
                    pauseButton.setVisibility(View.GONE);
                    descriptionText.setText(ChatUtils.getStringResource(R.string.voice_record_description));
                }
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A player is built only when none exists. On completion it rebuilds the recorder,
                // refreshes the buttons and releases itself, so the next tap starts from the
                // beginning.
                if (player == null) {
                    player = new MediaPlayer();
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            try {
                                if (recorder != null) {
                                    recorder.stop();
                                    recorder.release();
                                    prepareRecorder();
                                }
                            } catch (Exception e) {
                            }
                            updateRecordingUi();
                            mediaPlayer.release();
                            player = null;
                        }
                    });
                    try {
                        // If the file cannot be set as the source, the player is dropped and
                        // nothing plays.
                        player.setDataSource(recordPath);
                    } catch (Exception e) {
                        player.release();
                        player = null;
                        return;
                    }
                }
                // A tap while already playing does nothing.
                if (!player.isPlaying()) {
                    try {
                        // An IOException means the file cannot be played, so the player is
                        // dropped.
                        player.prepare();
                    } catch (IOException e) {
                        player.release();
                        player = null;
                        return;
                    } catch (Exception e) {
                        // a paused player is prepared already
                    }
                    player.start();
                    playButton.setVisibility(View.GONE);
                    pauseButton.setVisibility(View.VISIBLE);
                    descriptionText.setText(ChatUtils.getStringResource(R.string.voice_note_playing_sign));
                }
            }
        });
        return rootView;
    }

    /**
     * Does nothing unless recording. Errors from stop are swallowed so the release and the new
     * recorder still follow; then the timer is cancelled and the buttons show the saved file.
     * Every caller here passes the shared static recorder.
     */
    private void stopRecorder(MediaRecorder recorder) {
        try {
            if (isRecording) {
                stopButton.setVisibility(View.GONE);
                recordButton.setVisibility(View.VISIBLE);
                isRecording = false;
                try {
                    recorder.stop();
                } catch (Exception e) {
                }
                recorder.release();
                prepareRecorder();
                handler.removeCallbacks(timerTask);
                updateRecordingUi();

            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            }
            int secondResult = grantResults[1];
        }
    }
}
