/*
 * An icon picker screen showing a grid of images split across numbered tabs. With extra "type" 0
 * there are four tabs: the first three load `SVGPicture4` to `SVGPicture6` into `IcoGridAdapter2`,
 * and the fourth loads `Public.imageIds1` into `IcoGridAdapter1`. Any other type gives three tabs
 * backed by `SVGPicture1` to `SVGPicture3`. A tap stores the choice in the active adapter's
 * `icono`, and `tab` records which adapter OK must read. OK returns that number to the caller,
 * while cancel and back return a cancelled result.
 */
package com.lorvinex.dali;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.lib.svgmap.core.data.SVGPicture1;
import com.lib.svgmap.core.data.SVGPicture2;
import com.lib.svgmap.core.data.SVGPicture3;
import com.lib.svgmap.core.data.SVGPicture4;
import com.lib.svgmap.core.data.SVGPicture5;
import com.lib.svgmap.core.data.SVGPicture6;
import com.mikepenz.iconics.Iconics;
import com.szyh.RemoteDALI.R;
import com.zhl.tabindicatorview.bean.TabItem;
import com.zhl.tabindicatorview.view.TabIndicatorView;
import com.zhl.tabindicatorview.view.TabItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PickerImagerActivity extends Activity implements AbsListView.OnScrollListener {

    private GridView glist;

    /**
     * Starts as the "icono" extra, so the adapters can show the current choice; overwritten with
     * the picked number when OK is pressed.
     */
    private int mIcono = 0;
    private TextView cancel;
    /**
     * Bitmaps are removed from this cache and recycled once their grid position falls outside the
     * visible range in `onScroll`.
     */
    public Map<Integer, Bitmap> gridviewBitmapCaches = new HashMap<Integer, Bitmap>();
    private List<String> mList = null;
    public static int REQUEST_TAG = 105;
    private IcoGridAdapter1 gAdapter1;
    private IcoGridAdapter2 gAdapter2;
    private Button back;
    private TextView Tabtitle;
    private TabIndicatorView indicatorView;
    /**
     * Read from the "type" extra; 0 selects the four-tab library, and any other value the
     * three-tab one.
     */
    private int type=0;
    private TextView tvh;
    private TextView OK;
    /**
     * Index of the checked tab, starting at 0 to match the default tab; only read to choose
     * between the two adapters when `type` is 0.
     */
    private int tab = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.icopicker);
        // From API 19 the status and navigation bars are made translucent.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        Intent intent=getIntent();
        mIcono = intent.getIntExtra("icono",0);
        type = intent.getIntExtra("type",0);

        tvh=(TextView)findViewById(R.id.title);
        back=(Button)findViewById(R.id.back);
        cancel = (TextView) findViewById(R.id.cancel);
        OK = (TextView) findViewById(R.id.ok);
        Tabtitle=(TextView)findViewById(R.id.tab_title);
        if (Public.language == Public.LANGUAGE.english){
            tvh.setText("Select");
            cancel.setText("Cancel");
            OK.setText("OK");
            Tabtitle.setText("Library:");
        }
        else
        {
            tvh.setText("选择");
            cancel.setText("取消");
            OK.setText("确认");
            Tabtitle.setText("图库:");
        }

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Only greys the text while pressed and restores white on release or cancel; returning
        // false lets the click listener below still fire.
        cancel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        cancel.setTextColor(Color.GRAY);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        cancel.setTextColor(Color.WHITE);
                        break;
                }
                return false;
            }
        });

        OK.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        OK.setTextColor(Color.GRAY);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        OK.setTextColor(Color.WHITE);
                        break;
                }
                return false;
            }
        });

        glist=(GridView)findViewById(R.id.icogridview);
        // Only type 0 creates `gAdapter1`, and every read of it is inside a `type == 0` check, so
        // the other type never touches it.
        if (type == 0){
            gAdapter2 = new IcoGridAdapter2(this,SVGPicture4.SVGPicture,mIcono,0);
            gAdapter1 = new IcoGridAdapter1(this, Public.imageIds1, mIcono);//第四页图标
            glist.setAdapter(gAdapter2);
        }
        else {
            gAdapter2 = new IcoGridAdapter2(this,SVGPicture1.SVGPicture,mIcono,1);
            glist.setAdapter(gAdapter2);
        }

        glist.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        glist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (type == 0) {
                    if (tab == 3) {
                        // The stored choice is the adapter's `baseNo` plus the tapped position,
                        // e.g. baseNo 40 and position 3 give 43; the redraw then marks the new
                        // choice.
                        gAdapter1.icono = gAdapter1.baseNo + position;
                        gAdapter1.notifyDataSetChanged();
                    } else {
                        gAdapter2.icono = gAdapter2.baseNo + position;
                        gAdapter2.notifyDataSetChanged();
                    }
                } else {
                    gAdapter2.icono = gAdapter2.baseNo + position;
                    gAdapter2.notifyDataSetChanged();
                }
            }
        });

        indicatorView = (TabIndicatorView) findViewById(R.id.tab_view);

        ArrayList<TabItem> items = new ArrayList<>();
        if (type == 0) {
            // Tab titles are the 1-based page numbers, while `position` stays 0-based.
            for (int i = 0; i < 4; i++) {
                TabItem item = new TabItem();
                item.title = Integer.toString(i + 1);
                item.position = i;
                items.add(item);
            }
        } else {
            for (int i = 0; i < 3; i++) {
                TabItem item = new TabItem();
                item.title = Integer.toString(i + 1);
                item.position = i;
                items.add(item);
            }
        }

        indicatorView.setTabTextSize(60);
        indicatorView.initTabs(items, new TabIndicatorView.OnTabItemCheckListener() {
            @Override
            public void onTabItemCheck(TabItemView itemTabView, int position) {
                // Re-checking the current tab does nothing. Type 0 re-attaches an adapter because
                // tab 3 uses a different adapter class; type 1 swaps data in the same adapter and
                // only refreshes it.
                if (tab != position) {
                    tab = position;
                    if (type == 0) {
                        if (position == 0) {
                            gAdapter2.setData(SVGPicture4.SVGPicture, position);
                            glist.setAdapter(gAdapter2);
                        } else if (position == 1) {
                            gAdapter2.setData(SVGPicture5.SVGPicture, position);
                            glist.setAdapter(gAdapter2);
                        } else if (position == 2) {
                            gAdapter2.setData(SVGPicture6.SVGPicture, position);
                            glist.setAdapter(gAdapter2);
                        } else if (position == 3) {
                            gAdapter1.setData(Public.imageIds1, position);
                            glist.setAdapter(gAdapter1);
                        }
                    } else {
                        if (position == 0) {
                            gAdapter2.setData(SVGPicture1.SVGPicture, position);
                        } else if (position == 1) {
                            gAdapter2.setData(SVGPicture2.SVGPicture, position);
                        } else if (position == 2) {
                            gAdapter2.setData(SVGPicture3.SVGPicture, position);
                        }
                        gAdapter2.notifyDataSetChanged();
                    }
                }
            }
        });
        // Position 0 matches both the adapter attached above and the starting `tab`, so if this
        // fires the listener, its `tab != position` check skips any reload.
        indicatorView.setDefaultCheckedPos(0);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty intent with RESULT_CANCELED tells the caller nothing was picked.
                Intent in =new Intent();
                setResult(android.app.Activity.RESULT_CANCELED,in);
                finish();
                System.gc();
            }
        });

        OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is read from whichever adapter backs the current tab, since each
                // adapter keeps its own `icono`.
                if (type == 0) {
                    if (tab == 3){
                        mIcono = gAdapter1.icono;
                    }else {
                        mIcono = gAdapter2.icono;
                    }
                } else {
                    mIcono = gAdapter2.icono;
                }
                Intent in =new Intent();
                Bundle bundle =new Bundle();
                // The caller finds the picked number as int "no" inside the bundle extra "result".
                bundle.putInt("no", mIcono);
                in.putExtra("result", bundle);
                setResult(android.app.Activity.RESULT_OK,in);
                finish();
                System.gc();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * For each position in [fromPosition, toPosition), it looks up the cache by that position's
     * `mList` entry; any bitmap found is removed from the cache and then recycled.
     */
    private void recycleBitmapCaches(int fromPosition, int toPosition){

        Bitmap delBitmap = null;
        for(int del = fromPosition; del < toPosition; del++){
            delBitmap = gridviewBitmapCaches.get(mList.get(del));
            if(delBitmap != null){
                Log.d(Iconics.TAG, "release position:"+del);
                gridviewBitmapCaches.remove(mList.get(del));
                delBitmap.recycle();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView arg0, int arg1) {

    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Frees positions before and after the visible window, e.g. first 10, count 12, total 50
        // frees [0,10) and [22,50).
        recycleBitmapCaches(0, firstVisibleItem);
        recycleBitmapCaches(firstVisibleItem + visibleItemCount, totalItemCount);
    }
}
