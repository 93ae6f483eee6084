package app.category;

import android.widget.CompoundButton;

class EnableListener implements CompoundButton.OnCheckedChangeListener {
    final FolderFragment fragment;
    final FolderItem item;

    EnableListener(FolderFragment fragment, FolderItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // item is an element of fragment.folders, so saving that list stores this toggle.
        item.enabled = isChecked;
        fragment.settings.saveFolders(fragment.folders);
    }
}
