/*
 * Click handler bound to one folder item: a tap opens that item's folder dialog through
 * FolderFragment.showFolderDialog.
 */
package app.category;

import android.view.View;

class EditClickListener implements View.OnClickListener {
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
