/*
 * Shows buildings as a card list and opens FloorActivity for the chosen one. onCreate loads
 * entries through initData, builds the static Handler that dialogs and other code post to, and
 * wires BuildingAdapter. It then calls startPage, which at once opens FloorActivity with the first
 * entry and finishes. In management mode, long presses and the add button create a
 * BuildingManagementDialog. Handler messages and onActivityResult then update that dialog through
 * longClickDialog.
 */
package com.lorvinex.dali;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mikepenz.iconics.sample.SVGICOActivity;
import com.szyh.RemoteDALI.R;
import com.tekinarslan.material.sample.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuildingActivity extends Activity {
    private TextView tvh;
    private ImageView back;
    private FloatingActionButton add;
    private LinearLayout MainLayout;
    private RecyclerView list;

    private BuildingAdapter gAdapter;
    /**
     * Each map is one building with keys such as title, icono, icoplocation, icocolor,
     * icobackcolor, directions and backcolor; initData replaces this list object, so any holder of
     * the old reference must be pointed at the new one.
     */
    public List<Map<String, Object>> bData = new ArrayList<Map<String, Object>>();


    /**
     * Static so other classes can post to it; each initHandler call replaces it, and onDestroy
     * sets it to null.
     */
    public static Handler handler;
    public int cur_pos = 0;
    /**
     * Holds the last dialog created by a long press or the add button; messages 324 and 368 and
     * picker results all act on it.
     */
    public BuildingManagementDialog longClickDialog;

    /**
     * Set by a long press in management mode so that the next item tap is swallowed instead of
     * opening a floor; that tap can follow the long press because the adapter's long-click
     * listener returns false.
     */
    private boolean ifLongClick = false;

    public void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Codes 296, 297, 306, 311 and 329 only show a short toast with the matching
                // Language text.
                switch (msg.what) {
                    case 297: {
                        Toast.makeText(BuildingActivity.this, Language.get(524), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case 296: {
                        Toast.makeText(BuildingActivity.this, Language.get(523), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case 306: {
                        Toast.makeText(BuildingActivity.this, Language.get(525), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    case 311: {
                        Toast.makeText(BuildingActivity.this, Language.get(772), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // arg1 is passed to the dialog's setimg1; any failure, such as no dialog
                    // having been created yet, is printed and ignored.
                    case 324: {
                        try {
                            longClickDialog.setimg1(msg.arg1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    }
                    // Reloads the buildings from DataInit and redraws; initData also points the
                    // adapter at the new list.
                    case 327: {
                        initData();
                        gAdapter.notifyDataSetChanged();
                        break;
                    }
                    case 329: {
                        Toast.makeText(BuildingActivity.this, Language.get(776), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // obj must be a String; unlike case 324 there is no try here, so
                    // longClickDialog has to exist when this arrives.
                    case 368: {
                        String color = (String) msg.obj;
                        longClickDialog.setColor(color);
                        break;
                    }
                }
            }
        };

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_building);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // Order matters: views first so list exists, data before the adapter so the adapter gets a
        // filled list, and the handler before any dialog is built with it.
        initView();

        initData();
        initHandler();
        gAdapter = new BuildingAdapter(this, bData);
        setListLayout();
        list.setAdapter(gAdapter);
        list.setItemAnimator(new DefaultItemAnimator());
        initEvent();
        startPage();
    }

    public void startPage() {

        Intent intent = new Intent(BuildingActivity.this, FloorActivity.class);
        // The selected building travels as a SerializableMap under the key "info"; bData.get(0)
        // exists because initData adds a placeholder entry when DataInit returns none.
        SerializableMap tmpmap1 = new SerializableMap();
        tmpmap1.setMap(bData.get(0));
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", tmpmap1);

        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    //设置屏幕显示
    public void setListLayout() {
        // Any orientation other than portrait gets two staggered columns and portrait gets one;
        // onConfigurationChanged calls this again to follow rotation.
        if (!Public.isScreenOrientationPortrait(this)) {
            list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        } else {
            list.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        }
    }

    //设置事件监听
    private void initEvent() {
        gAdapter.setOnItemClickLitener(new BuildingAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // A normal tap records the position, refreshes the cards and opens FloorActivity
                // with that building, then finishes; the tap that ends a long press only clears
                // the flag.
                if (!ifLongClick) {
                    cur_pos = position;
                    gAdapter.notifyDataSetChanged();
                    Intent intent = new Intent(BuildingActivity.this, FloorActivity.class);
                    SerializableMap tmpmap1 = new SerializableMap();
                    tmpmap1.setMap(bData.get(position));
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("info", tmpmap1);

                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                } else {
                    ifLongClick = false;
                }

            }

            @Override
            public void onItemLongClick(View view, int position) {
                cur_pos = position;
                gAdapter.notifyDataSetChanged();
                // Outside management mode a long press only updates cur_pos. Inside it, the device
                // vibrates for 80, with errors printed and ignored, and a dialog opens with 1 and
                // the pressed building's map, where the add button passes 0 and null.
                if (Public.managementmodel) {
                    ifLongClick = true;
                    try {
                        TipHelper mTipHelper = new TipHelper();
                        mTipHelper.Vibrate(BuildingActivity.this, 80);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    longClickDialog = new BuildingManagementDialog(BuildingActivity.this, handler, R.style.MyDialogStyle, 1, bData.get(position));
                    longClickDialog.show();
                }
            }
        });
    }

    //设置屏幕显示
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setListLayout();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two result paths. Icon picks from SVGICOActivity or PickerImagerActivity deliver an int
        // "no" in the "result" bundle for setimg1. Request 66 delivers image paths in
        // "outputList", of which only the first is used.
        if (data != null) {
            if (resultCode == RESULT_OK && requestCode == SVGICOActivity.REQUEST_TAG || requestCode == PickerImagerActivity.REQUEST_TAG) {// 操作成功
                Bundle bundle = data.getBundleExtra("result");
                if (bundle != null) {
                    int no = bundle.getInt("no");
                    longClickDialog.setimg1(no);
                }

            }
            if (resultCode == RESULT_OK && requestCode == 66) {
                if (data != null) {
                    try {
                        ArrayList<String> pathList = data.getStringArrayListExtra("outputList");
                        String addr = pathList.get(0);
                        if (addr != null) {
                            // Only .png, .jpg and .jpeg in all-lower or all-upper case are
                            // accepted; any other ending shows Language text 785 and leaves the
                            // dialog unchanged.
                            if (addr.endsWith(".png") || addr.endsWith(".PNG") || addr.endsWith(".jpg") || addr.endsWith(".JPG") || addr.endsWith(".jpeg") || addr.endsWith(".JPEG")) {
                                // Images whose size, as FileSizeUtil measures it with unit
                                // argument 2, exceeds 100 are recompressed; smaller ones go to the
                                // dialog as picked.
                                if (FileSizeUtil.getFileOrFilesSize(addr, 2) > 100) {
                                    if (addr.endsWith(".jpg") || addr.endsWith(".JPG") || addr.endsWith(".jpeg") || addr.endsWith(".JPEG")) {
                                        String imageDir = Environment.getExternalStorageDirectory().getPath() + "/RemoteIoT/image/";
                                        String saveaddr = addr;
                                        // A file already under the app's image folder is
                                        // overwritten in place; otherwise a new name is built from
                                        // the current millisecond count, so /sdcard/DCIM/a.JPG
                                        // becomes imageDir, then that count, then ".jpg".
                                        if (!addr.contains(imageDir)) {
                                            saveaddr = imageDir + System.currentTimeMillis() + ".jpg";
                                        }
                                        BitmapCompressor.compressJPGBitmap(addr, saveaddr, 128, 50);
                                        addr = saveaddr;
                                    } else if (addr.endsWith(".png") || addr.endsWith(".PNG")) {
                                        //PNG格式图片
                                        String imageDir = Environment.getExternalStorageDirectory().getPath() + "/RemoteIoT/image/";
                                        String saveaddr = addr;
                                        if (!addr.contains(imageDir)) {
                                            saveaddr = imageDir + System.currentTimeMillis() + ".png";
                                        }
                                        BitmapCompressor.compressPNGBitmap(addr, saveaddr, 256);
                                        addr = saveaddr;
                                    }

                                }
                                // addr now names the compressed copy when one was written,
                                // otherwise the picked file.
                                longClickDialog.setimg2(addr);


                            } else {

                                Toast.makeText(BuildingActivity.this, Language.get(785), Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            // A null first path is reported with Language text 786.
                            Toast.makeText(BuildingActivity.this, Language.get(786), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(BuildingActivity.this, Language.get(787), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        // Every result, handled or not, ends here, and onBackPressed clears Public.MapControl and
        // finishes this activity.
        onBackPressed();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Public.MapControl = false;
        finish();

    }

    @Override
    public void onDestroy() {
        // The static handler would otherwise keep this finished activity alive.
        handler = null;
        super.onDestroy();
    }

    public void initView() {

        MainLayout = (LinearLayout) findViewById(R.id.mainlayout);
        Public.initBackground(this, MainLayout, false);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
        tvh = (TextView) findViewById(R.id.title);
        tvh.setText(Language.get(4096));//选择建筑
        list = (RecyclerView) findViewById(R.id.room_grid);

        add = (FloatingActionButton) findViewById(R.id.fab1);
        add.setDrawableIcon(getResources().getDrawable(R.drawable.plus));
        add.setBackgroundColor(getResources().getColor(R.color.fbutton_color_orange));
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Public.managementmodel) {
                    // At most 32 buildings; at the limit a long toast with text 796 is shown
                    // instead. Below it the new dialog gets 0 and a null map.
                    if (bData.size() < 32) {
                        longClickDialog = new BuildingManagementDialog(BuildingActivity.this, handler, R.style.MyDialogStyle, 0, null);
                    } else {
                        Toast.makeText(BuildingActivity.this, Language.get(796), Toast.LENGTH_LONG).show();//建筑楼层到达上限！
                    }
                } else {
                    // Outside management mode, case 329 of the handler shows Language text 776.
                    handler.sendEmptyMessage(329);
                }
            }
        });

    }


    public void initData() {
        // Clearing the old list also empties the list the adapter still holds until Data is
        // reassigned below; bData itself is then replaced by a fresh list from DataInit.
        if (bData != null) {
            bData.clear();
        }
        bData = DataInit.getData7(this);


        // With no stored buildings, one placeholder titled Map is added. It has icon number 0, an
        // empty icon path and directions, and fully transparent ARGB colors, so every key the
        // adapter reads exists and index 0 is valid.
        if (bData.size() == 0) {
            Map<String, Object> map2 = new HashMap<String, Object>();
            map2.put("_id", 0);
            map2.put("title", "Map");
            map2.put("icono", 0);
            map2.put("icoplocation", "");
            map2.put("icocolor", "#00000000");
            map2.put("icobackcolor", "#00000000");
            map2.put("directions", "");
            map2.put("backcolor", "#00000000");
            bData.add(map2);
        }


        // gAdapter is still null on the first call from onCreate; later calls point it at the new
        // list, and the caller must still notify it.
        if (gAdapter != null) {
            gAdapter.Data = bData;
        }

    }


}
