package app.category;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briritix.sms.R;
import com.briritix.sms.command.ChatUtils;
import com.briritix.sms.global.BaseFragment;
import com.briritix.sms.global.G;

import java.util.ArrayList;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class FolderFragment extends BaseFragment {

    LinearLayout folderLayout;
    ArrayList<FolderItem> folders;

    @Override
    public View onCreateView(LayoutInflater i, ViewGroup c, Bundle b) {
        View view = i.inflate(R.layout.fragment_folder, c, false);
        folderLayout = (LinearLayout) view.findViewById(R.id.layout_folders);
        view.findViewById(R.id.btnAdd).setOnClickListener(new EditClickListener(this, null));
        loadFolders();
        return view;
    }

    final void loadFolders() {
        folderLayout.removeAllViews();
        folders = appHelper.getFolders(false);
        for (FolderItem item : folders) {
            View row = LayoutInflater.from(folderLayout.getContext()).inflate(R.layout.adapter_folder, folderLayout, false);
            CheckBox enabledCheck = (CheckBox) row.findViewById(R.id.chkEnabled);
            enabledCheck.setChecked(item.enabled);
            enabledCheck.setOnCheckedChangeListener(new EnableListener(this, item));
            TextView titleView = (TextView) row.findViewById(R.id.txtTitle);
            titleView.setText(item.title);
            titleView.setOnClickListener(new EditClickListener(this, item));
            folderLayout.addView(row);
        }
    }

    // item == null adds a new custom folder
    final void showFolderDialog(FolderItem item) {
        View view = LayoutInflater.from(b()).inflate(R.layout.dialog_folder, null);
        EditText titleEdit = (EditText) view.findViewById(R.id.edtTitle);
        EditText regexEdit = (EditText) view.findViewById(R.id.edtRegex);
        if (item != null) {
            titleEdit.setText(item.title);
            regexEdit.setText(item.regex);
            regexEdit.setVisibility(item.useRegex ? View.VISIBLE : View.GONE);
        }
        AlertDialog dialog = new AlertDialog.Builder(b())
                .setView(view)
                .setPositiveButton(R.string.confirm, null)
                .setNegativeButton(R.string.cancel, null)
                .show();
        // set after show() so that an invalid entry keeps the dialog open
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new SaveClickListener(this, dialog, item, titleEdit, regexEdit));
    }

    static class EnableListener implements CompoundButton.OnCheckedChangeListener {
        final FolderFragment fragment;
        final FolderItem item;

        EnableListener(FolderFragment fragment, FolderItem item) {
            this.fragment = fragment;
            this.item = item;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            item.enabled = isChecked;
            fragment.appHelper.saveFolders(fragment.folders);
        }
    }

    static class EditClickListener implements View.OnClickListener {
        final FolderFragment fragment;
        final FolderItem item;

        EditClickListener(FolderFragment fragment, FolderItem item) {
            this.fragment = fragment;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            fragment.showFolderDialog(item);
        }
    }

    static class SaveClickListener implements View.OnClickListener {
        final FolderFragment fragment;
        final AlertDialog dialog;
        final FolderItem item;
        final EditText titleEdit, regexEdit;

        SaveClickListener(FolderFragment fragment, AlertDialog dialog, FolderItem item, EditText titleEdit, EditText regexEdit) {
            this.fragment = fragment;
            this.dialog = dialog;
            this.item = item;
            this.titleEdit = titleEdit;
            this.regexEdit = regexEdit;
        }

        @Override
        public void onClick(View v) {
            String title = titleEdit.getText().toString().trim();
            String regex = regexEdit.getText().toString();
            if (title.length() < 1) {
                titleEdit.setError(ChatUtils.getStringResource(R.string.folder_title));
                return;
            }
            if (item == null || item.useRegex) {
                try {
                    Pattern.compile(regex);
                } catch (PatternSyntaxException e) {
                    Toast.makeText(G.appContext, ChatUtils.getStringResource(R.string.invalid_regex) + " " + e.getDescription(), Toast.LENGTH_LONG).show();
                    return;
                }
            }
            FolderItem folder = item;
            if (folder == null) {
                folder = new FolderItem();
                folder.type = title;
                folder.useRegex = true;
                folder.custom = true;
                folder.enabled = true;
                fragment.folders.add(folder);
            }
            folder.title = title;
            if (folder.useRegex)
                folder.regex = regex;
            fragment.appHelper.saveFolders(fragment.folders);
            fragment.loadFolders();
            dialog.dismiss();
        }
    }
}
