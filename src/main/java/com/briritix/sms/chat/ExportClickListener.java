package com.briritix.sms.chat;

import android.content.Intent;
import android.view.View;

import com.briritix.sms.command.FolderChooser;

// asks FolderChooser for a folder; its result (99) runs the export in ChatActivity.onActivityResult
class ExportClickListener implements View.OnClickListener {
    final ChatActivity activity;

    ExportClickListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.startActivityForResult(new Intent(this.activity, FolderChooser.class), 99);
    }
}
