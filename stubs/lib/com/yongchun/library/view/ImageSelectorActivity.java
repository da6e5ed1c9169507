// Stand-in for the unserved library ImageSelector (com.yongchun.library): only the members this app calls.
package com.yongchun.library.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

// Lists the .png/.jpg/.jpeg files on external storage; a tap returns that path in "outputList".
public class ImageSelectorActivity extends Activity {

    private final ArrayList<String> paths = new ArrayList<>();

    // Only single choice without camera, preview or crop is used, so the options are not read.
    public static void start(Activity activity, int maxSelectNum, int mode, boolean isShow, boolean enablePreview, boolean enableCrop) {
        activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class), 66);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        find(Environment.getExternalStorageDirectory(), 5);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paths));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> out = new ArrayList<>();
                out.add(paths.get(position));
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("outputList", out));
                finish();
            }
        });
        setContentView(list);
    }

    private void find(File dir, int depth) {
        File[] files = dir.listFiles();
        if (files == null) return;
        Arrays.sort(files);
        for (File f : files) {
            String n = f.getName().toLowerCase();
            if (f.isDirectory()) {
                if (depth > 0 && !n.startsWith(".")) find(f, depth - 1);
            } else if (n.endsWith(".png") || n.endsWith(".jpg") || n.endsWith(".jpeg"))
                paths.add(f.getAbsolutePath());
        }
    }
}
