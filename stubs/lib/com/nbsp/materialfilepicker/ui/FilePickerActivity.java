// Stand-in for the unserved library MaterialFilePicker (com.nbsp.materialfilepicker): only the members this app calls.
package com.nbsp.materialfilepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

// Browses external storage: a folder opens, ".." goes up, a file is returned as an absolute path.
public class FilePickerActivity extends Activity {

    /**
     * The intent's extras are never read, so browsing always starts at this folder and every file
     * is listed.
     */
    private final File root = Environment.getExternalStorageDirectory();
    private final ArrayList<File> files = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        path = new TextView(this);
        path.setPadding(16, 16, 16, 16);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File f = files.get(position);
                if (f.isDirectory()) show(f);
                else {
                    setResult(RESULT_OK, new Intent().putExtra("result_file_path", f.getAbsolutePath()));
                    finish();
                }
            }
        });
        layout.addView(path);
        layout.addView(list);
        setContentView(layout);
        show(root);
    }

    private void show(File dir) {
        path.setText(dir.getAbsolutePath());
        files.clear();
        adapter.clear();
        if (!dir.equals(root)) {
            files.add(dir.getParentFile());
            adapter.add("..");
        }
        File[] list = dir.listFiles();
        // An unreadable folder shows only its ".." row, or nothing at all at the root.
        if (list == null) return;
        Arrays.sort(list);
        for (File f : list) {
            files.add(f);
            adapter.add(f.isDirectory() ? f.getName() + "/" : f.getName());
        }
    }
}
