package com.briritix.sms.chat;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.briritix.sms.R;
import com.briritix.sms.command.ChatUtils;
import com.briritix.sms.selectRecipient.SelectRecipientActivity;

import java.util.ArrayList;

// the items of ChatActivity.menuItems: call, mark read/unread, forward (send a draft), copy, details, delete, note
class MessageMenuClickListener implements DialogInterface.OnClickListener {
    final ChatActivity activity;
    final boolean isNoted;
    final String address;
    final Uri uri;
    final int read;
    final int type;
    final ChatMessage message;

    MessageMenuClickListener(ChatActivity chatActivity, boolean isNoted, String address, int position, String threadAddress,
                             ChatActivity activity, Uri uri, int read, int type, ChatMessage message) {
        this.activity = chatActivity;
        this.isNoted = isNoted;
        this.address = address;
        this.uri = uri;
        this.read = read;
        this.type = type;
        this.message = message;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        ChatActivity chatActivity = this.activity;
        String body = "" + this.message.getBody();
        String key = "" + this.message.getId();
        String threadKey = "" + this.message.getThreadId();
        // which is the tapped item's position, so the cases must follow the order of
        // ChatActivity.menuItems.
        switch (which) {
            case 0:
                new DialerLaunchListener(chatActivity).onClick(null);
                break;
            case 1:
                // Toggles the state: a read message becomes unread and an unread one becomes read.
                chatActivity.markRead(chatActivity, this.uri, this.read == 0 ? 1 : 0, threadKey, false);
                break;
            case 2:
                // Type 3 is a draft (Telephony.Sms.MESSAGE_TYPE_DRAFT): it is put back into the
                // editor and sent in this chat. Any other message is forwarded through
                // SelectRecipientActivity.
                if (this.type == 3) {
                    chatActivity.messageEditText.setText(body);
                    ChatActivity.sendMessage(chatActivity, false);
                } else {
                    Intent intent = new Intent(chatActivity, SelectRecipientActivity.class);
                    intent.putExtra("draft", body);
                    chatActivity.startActivity(intent);
                }
                break;
            case 3:
                ClipboardManager clipboard = (ClipboardManager) chatActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("sms", body));
                break;
            case 4:
                new AlertDialog.Builder(chatActivity)
                        .setTitle(R.string.view_details_)
                        .setMessage(chatActivity.getString(R.string.number) + ": " + this.address + "\n"
                                + chatActivity.getString(R.string.type) + ": " + chatActivity.getString(this.message.getBoxType() == 1 ? R.string.in : R.string.out) + "\n"
                                + ChatUtils.formatMessageTime("" + this.message.getDate(), true))
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
                break;
            case 5:
                // A one-element list, so that a single message goes through the same delete dialog
                // as a multi-selection.
                ArrayList<ChatMessage> list = new ArrayList<>();
                list.add(this.message);
                chatActivity.showDeleteMessagesDialog(chatActivity, list, new MessageMenuDismissListener(chatActivity));
                break;
            case 6:
                // isNoted decides whether this item removes the existing note or adds a new one.
                if (this.isNoted) {
                    chatActivity.showDeleteDialog(chatActivity, key, threadKey, "one", new MessageMenuDismissListener(chatActivity));
                } else {
                    chatActivity.showAddNoteDialog(key, threadKey, chatActivity, null);
                }
                break;
        }
    }
}
