/*
 * Recycler adapter that wraps each message in a new ChatView inside a plain FrameLayout holder.
 * Binding clears the frame and adds a fresh view, so a holder carries no state of its own. When
 * noteStatus is "check" and the list is not empty, the constructor builds the list of noted ids
 * from the app database and saves it under the thread's preference key.
 */
package com.briritix.sms.chat;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.briritix.sms.command.ChatUtils;
import com.briritix.sms.global.G;

import app.settings.SqliteHelper;

import java.util.ArrayList;

// one ChatView a message; noteStatus (ChatActivity.getNoteStatus) is "check", "noting" or ",id,id," of the noted messages
class ChatAdapter extends RecyclerView.Adapter {
    final ArrayList<ChatMessage> messages;
    final ChatListener listener;
    final String noteStatus;

    ChatAdapter(ArrayList<ChatMessage> messages, ChatListener listener, String noteStatus) {
        this.messages = messages;
        this.listener = listener;
        if (noteStatus.equals("check") && messages.size() > 0) {
            // hasNote closes the helper after each query, and the next call opens it again.
            SqliteHelper sqliteHelper = new SqliteHelper(G.appContext, "/database.sqlite", G.appDataDir, null, 1);
            // Every id is followed by a comma after a leading one, so notes on messages 12 and 40
            // give ",12,40,".
            noteStatus = ",";
            for (ChatMessage message : messages) {
                if (sqliteHelper.hasNote("" + message.getId())) {
                    noteStatus += message.getId() + ",";
                }
            }
            sqliteHelper.close();
            // The preference key takes the thread id of the first message.
            ChatUtils.accessStringPref("save", "NOTE_FOR_" + messages.get(0).getThreadId(), noteStatus);
        }
        this.noteStatus = noteStatus;
    }

    void refresh() {
        notifyDataSetChanged();
    }

    void refreshItem(int position) {
        notifyItemChanged(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(frame) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FrameLayout frame = (FrameLayout) holder.itemView;
        // Removing the previous ChatView first keeps a recycled frame from stacking views.
        frame.removeAllViews();
        frame.addView(new ChatView(frame.getContext(), this.messages.get(position), position, this.listener, "chat", this.noteStatus));
    }

    @Override
    public int getItemCount() {
        return this.messages.size();
    }
}
