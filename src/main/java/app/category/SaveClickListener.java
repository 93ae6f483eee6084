package app.category;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.briritix.sms.R;
import com.briritix.sms.command.ChatUtils;
import com.briritix.sms.global.G;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * The folder dialog's positive button: it validates the input, then adds or updates the folder and
 * saves the list.
 */
class SaveClickListener implements View.OnClickListener {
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
        // Only a new folder or a regex folder needs a valid pattern. On a syntax error the dialog
        // stays open and shows the parser's description.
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
            // A new folder's type is its first title; a later rename changes only title.
            folder.type = title;
            folder.useRegex = true;
            folder.custom = true;
            folder.enabled = true;
            fragment.folders.add(folder);
        }
        folder.title = title;
        if (folder.useRegex)
            folder.regex = regex;
        // Saved before the reload, because loadFolders reads the list back from settings.
        fragment.settings.saveFolders(fragment.folders);
        fragment.loadFolders();
        dialog.dismiss();
    }
}
