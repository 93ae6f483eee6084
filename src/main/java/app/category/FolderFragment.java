package app.category;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritix.sms.R;
import com.briritix.sms.global.BaseFragment;

import java.util.ArrayList;

/**
 * Lists the folders, each row with an enable checkbox and a title that opens the edit dialog;
 * btnAdd opens the dialog for a new folder.
 */
public class FolderFragment extends BaseFragment {

    LinearLayout folderLayout;
    ArrayList<FolderItem> folders;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_folder, container, false);
        folderLayout = (LinearLayout) view.findViewById(R.id.layout_folders);
        view.findViewById(R.id.btnAdd).setOnClickListener(new EditClickListener(this, null));
        loadFolders();
        return view;
    }

    /**
     * Rebuilds every row from settings, so rows and listeners always refer to the items of the
     * current folders list, which saving writes back.
     */
    final void loadFolders() {
        folderLayout.removeAllViews();
        folders = settings.getFolders(false);
        for (FolderItem item : folders) {
            View row = LayoutInflater.from(folderLayout.getContext()).inflate(R.layout.adapter_folder, folderLayout, false);
            CheckBox enabledCheck = (CheckBox) row.findViewById(R.id.chkEnabled);
            // Set before the listener is attached, so restoring the checked state saves nothing.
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
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_folder, null);
        EditText titleEdit = (EditText) view.findViewById(R.id.edtTitle);
        EditText regexEdit = (EditText) view.findViewById(R.id.edtRegex);
        if (item != null) {
            titleEdit.setText(item.title);
            regexEdit.setText(item.regex);
            // A folder without useRegex hides the regex field, and SaveClickListener then leaves
            // its regex unchanged.
            regexEdit.setVisibility(item.useRegex ? View.VISIBLE : View.GONE);
        }
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(view)
                .setPositiveButton(R.string.confirm, null)
                .setNegativeButton(R.string.cancel, null)
                .show();
        // set after show() so that an invalid entry keeps the dialog open
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new SaveClickListener(this, dialog, item, titleEdit, regexEdit));
    }
}
