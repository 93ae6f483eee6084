package com.briritix.sms.main_message_list;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.briritix.sms.R;
import app.category.FolderItem;

import java.util.ArrayList;

// asks for a folder, then files the selected threads' numbers under its type
class MessageTypeClickListener implements View.OnClickListener, DialogInterface.OnClickListener
{
    final MessageListFragment fragment;
    ArrayList<FolderItem>     folders;

    MessageTypeClickListener(MessageListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        folders = fragment.settings.getEnabledFolders(false);
        String[] titles = new String[folders.size()];
        for (int i = 0; i < titles.length; i++)
            titles[i] = folders.get(i).title;
        AlertDialog.Builder dialog = new AlertDialog.Builder(fragment.getActivity());
        dialog.setTitle(R.string.set_message_typ);
        dialog.setItems(titles, this);
        dialog.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // which is the index of the tapped title. All selected threads get that folder's type.
        fragment.settings.assignPhoneType(fragment.selectedItems, folders.get(which).type);
    }
}
