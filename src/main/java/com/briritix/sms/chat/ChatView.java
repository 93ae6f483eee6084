package com.briritix.sms.chat;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritix.sms.R;
import com.briritix.sms.command.ChatUtils;
import com.briritix.sms.global.G;
import com.briritix.sms.voice.VoiceRecord;

import java.io.File;

// a message bubble: incoming at the start, outgoing at the end; with no message ("testIn"/"testOut") the settings' preview
public class ChatView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {
    final int position;
    final ChatListener listener;

    public ChatView(Context context, ChatMessage message, int position, ChatListener listener, String mode, String noteStatus) {
        super(context);
        this.position = position;
        this.listener = listener;
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.chat_view, this);
        LinearLayout bubble = findViewById(R.id.layout_bubble);
        TextView messageText = findViewById(R.id.txtMessage);
        TextView dateText = findViewById(R.id.txtDateTime);
        // Text size comes from settings, 14 sp by default.
        messageText.setTextSize(ChatUtils.accessIntPref("read", "TXT_SIZE", 14));
        boolean incoming;
        if (message == null) {
            incoming = mode.equals("testIn");
            messageText.setText(incoming ? R.string.chat_preview_in : R.string.chat_preview_out);
            dateText.setText(ChatUtils.formatMessageTime("" + System.currentTimeMillis(), false));
        } else {
            // Box type 1 is the inbox (Telephony.Sms.MESSAGE_TYPE_INBOX); every other type shows
            // as outgoing.
            incoming = message.getBoxType() == 1;
            messageText.setText(message.getBody());
            dateText.setText(ChatUtils.formatMessageTime("" + message.getDate(), false));
            String key = "" + message.getId();
            // noteStatus is a comma-wrapped id list such as ",12,40,", so the commas stop id 1
            // from matching 12.
            if (noteStatus.contains("," + key + ",")) {
                findViewById(R.id.txtNote).setVisibility(VISIBLE);
                // A voice note is the file notesDir/<id>.m4a, as AppHelper.saveNote names it.
                // Without that file, only the note mark shows.
                File voice = new File(G.notesDir, key + ".m4a");
                if (voice.exists()) {
                    findViewById(R.id.layout_voice_note).setVisibility(VISIBLE);
                    new VoiceRecord(voice.getPath(), findViewById(R.id.imgPlay), findViewById(R.id.imgPause),
                            findViewById(R.id.seekBarVoice), findViewById(R.id.progressVoice), findViewById(R.id.txtShowTime));
                }
            }
            // Preview bubbles get no click handlers, since they have no message to act on.
            setOnClickListener(this);
            setOnLongClickListener(this);
        }
        setGravity(incoming ? Gravity.START : Gravity.END);
        // The selection colour takes precedence over the incoming and outgoing colours.
        bubble.setBackgroundColor(message != null && message.selected ? 0xFF90CAF9 : incoming ? 0xFFEEEEEE : 0xFFC8E6C9);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.listener.onClick(this.position);
    }

    @Override // android.view.View.OnLongClickListener
    public boolean onLongClick(View view) {
        this.listener.onLongClick(this.position);
        return true;
    }
}
