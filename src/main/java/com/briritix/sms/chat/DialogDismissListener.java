/*
 * When the note dialog is dismissed, hides the keyboard, removes the voice fragment and stops any
 * audio playback or recording, then passes the event on to MessageMenuDismissListener.
 */
package com.briritix.sms.chat;

import android.content.DialogInterface;

import com.briritix.sms.R;
import com.briritix.sms.command.ChatUtils;
import com.briritix.sms.global.G;
import com.briritix.sms.voice.AudioRecordFragment;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final MessageThreadHelper helper;

    DialogDismissListener(MessageThreadHelper messageThreadHelper) {
        this.helper = messageThreadHelper;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialogInterface) {
        // Any failure in these cleanup steps is swallowed so the hand-off below still runs; the
        // helper must be a ChatActivity, or that cast fails.
        try {
            ChatUtils.hideKeyboard(G.currentActivity);
            AudioRecordFragment.removeFragment(G.currentActivity.getSupportFragmentManager().findFragmentById(R.id.fragmentVoice));
            AudioRecordFragment.stopPlayback();
            AudioRecordFragment.stopRecording();
        } catch (Exception ignored) {
        }
        // the thread reloaded, so a note just added shows its mark
        new MessageMenuDismissListener((ChatActivity) this.helper).onDismiss(dialogInterface);
    }
}
