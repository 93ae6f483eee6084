/*
 * Browses folders one level at a time: tapping an entry relists that folder's subfolders, and the
 * select button stores the shown folder's path in the static selectedPath and finishes with result
 * 99.
 */
package com.briritix.sms.command;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.briritix.sms.R;

import java.io.File;

// picks the folder the chat's Excel export is written to: result 99 once chosen
public class FolderChooser extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Holds the string "null", not a null reference, until a folder is chosen.
     */
    public static String selectedPath = "null";
    File current;
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_chooser);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView list = findViewById(R.id.listFolders);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        findViewById(R.id.btnSelectFolder).setOnClickListener(this);
        // Falls back to internal app storage when external storage is unavailable.
        File start = getExternalFilesDir(null);
        showFolder(start != null ? start : getFilesDir());
    }

    void showFolder(File folder) {
        current = folder;
        setTitle(folder.getAbsolutePath());
        adapter.clear();
        // No ".." entry at the filesystem root, so navigation cannot go above it.
        if (folder.getParentFile() != null)
            adapter.add("..");
        File[] files = folder.listFiles();
        // listFiles gives null for an unreadable folder, leaving at most ".."; plain files never
        // appear.
        if (files != null)
            for (File file : files)
                if (file.isDirectory())
                    adapter.add(file.getName());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name = adapter.getItem(position);
        showFolder(name.equals("..") ? current.getParentFile() : new File(current, name));
    }

    @Override
    public void onClick(View view) {
        selectedPath = current.getAbsolutePath();
        setResult(99);
        finish();
    }
}
