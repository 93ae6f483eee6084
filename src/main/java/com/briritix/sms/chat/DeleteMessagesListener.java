/*
 * Deletes each selected chat message from the content provider when a dialog is confirmed, along
 * with the notes stored under its id.
 */
package com.briritix.sms.chat;

import android.content.DialogInterface;
import app.common.util.helper.AppHelper;

import com.briritix.sms.global.G;
import com.briritix.sms.main_message_list.Conversation;

import java.util.ArrayList;
import java.util.Iterator;

class DeleteMessagesListener implements DialogInterface.OnClickListener {
    final ArrayList messages;

    DeleteMessagesListener(MessageThreadHelper helper, ArrayList messages) {
        this.messages = messages;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        Iterator<Object> it = this.messages.iterator();
        while (it.hasNext()) {
            // Every element must be a ChatMessage; the list is raw, so any other type fails here
            // with a ClassCastException.
            ChatMessage chatMessage = (ChatMessage) it.next();
            G.appContext.getContentResolver().delete(chatMessage.getUri(), null, null);
            AppHelper.deleteNotes("" + chatMessage.getId());
        }
        // Caches are cleared once after the loop, so an empty list still clears them.
        Conversation.clearCache();
        ChatMessage.clearCache();
    }
}
