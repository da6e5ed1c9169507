/*
 * Displays one map chosen by the "info" extra and places lamp, scene, RGB, warm, text, location
 * and image overlays on it from per-map SQLite tables. The map view, the add, edit and control
 * dialogs and worker threads post numbered messages to one static Handler. That Handler updates
 * status text, opens dialogs, edits the overlay lists and passes raw frames to receiveProcess.
 * receiveProcess decodes a frame, checks its CRC and routes replies that update cData rows and
 * wake waiting sender threads. Overlays are built only after the map reports loading, and
 * onDestroy writes lamp, RGB and warm values back.
 */
package com.elvaren.svgmapview.sample;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Picture;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvaren.svgmapview.sample.helper.AssetsHelper;
import com.elvaren.svgmapview.sample.overlay.ButtonOverlay;
import com.elvaren.svgmapview.sample.overlay.LocationOverlay;
import com.elvaren.svgmapview.sample.overlay.LogoOverlay;
import com.elvaren.svgmapview.sample.overlay.TextOverlay;
import com.lib.svgmap.SVGMapView;
import com.lib.svgmap.SVGMapViewListener;
import com.lib.svgmap.core.helper.ImageHelper;
import com.lib.svgmap.core.helper.map.SVGBuilder;
import com.lib.svgmap.overlay.SVGMapBaseOverlay;
import com.mikepenz.iconics.sample.SVGICOActivity;
import com.lorvinex.dali.BitmapCompressor;
import com.lorvinex.dali.CheckAllValueThread;
import com.lorvinex.dali.CheckOneValueThread;
import com.lorvinex.dali.ControlDialog1;
import com.lorvinex.dali.ControlDialog2;
import com.lorvinex.dali.ControlDialog3;
import com.lorvinex.dali.ControlDialog4;
import com.lorvinex.dali.ControlManyDialog1;
import com.lorvinex.dali.DataInit;
import com.lorvinex.dali.DataProcess;
import com.lorvinex.dali.FileSizeUtil;
import com.lorvinex.dali.Language;
import com.lorvinex.dali.MapLongClickDialog1;
import com.lorvinex.dali.MapLongClickDialog2;
import com.lorvinex.dali.MapLongClickDialog3;
import com.lorvinex.dali.PickerImagerActivity;
import com.lorvinex.dali.PreferenceService;
import com.lorvinex.dali.Public;
import com.lorvinex.dali.SerializableMap;
import com.lorvinex.dali.TipHelper;
import com.szyh.RemoteDALI.R;
import com.tekinarslan.material.sample.FloatingActionButton;

import java.io.File;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

import net.frakbot.jumpingbeans.JumpingBeans;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class MapActivity extends Activity{
    /**
     * Connection to remotedali.db, reassigned by each method that opens the database rather than
     * kept open for the activity's lifetime.
     */
    private SQLiteDatabase db;
    /**
     * Static so that dialogs and worker threads can post to it. It is created in initHandler on
     * the thread running onCreate, so handleMessage runs on the main thread, where views may be
     * touched. A second instance of this activity replaces the shared reference.
     */
    public static Handler handler;
    /**
     * Scratch name that initData sets to each table in turn; it has meaning only during that call.
     */
    private String SQLTableName;
    /**
     * Prefix shared by every per-map table. With bid 3 and _id 7 in the info map it is "B3F7_",
     * which gives tables such as B3F7_lamp and B3F7_RGB.
     */
    private String SQLTableNameHead;

    private LinearLayout MainLayout;
    private LinearLayout toolBar;
    private ImageView back;
    private TextView title;
    private TextView tvmsg;
    private TextView coordinate;
    private TextView currentzoom;
    private TextView currentrotatedegrees;

    private AlertDialog loadDialog;
    private FloatingActionButton settingbn;
    private FloatingActionButton cenbn;
    public AlertDialog settingDialog;
    public Dialog controlDialog;

    /**
     * Row passed in through the "info" extra; onCreate replaces this empty map. Its bid, _id,
     * title and mappath entries are read throughout the activity.
     */
    private Map<String,Object> Onmap = new HashMap<String , Object>();

    private PreferenceService Pservice;

    public MapLongClickDialog1 addDialog1;
    public MapLongClickDialog2 addDialog2;
    public MapLongClickDialog3 addDialog3;

    public FancyButton l1_check;

    /**
     * Rows of the lamp, scene, RGB, warm, text, location and image tables for this map, in that
     * order. The same map object that sits in a list is handed to that row's overlay constructor,
     * and onDestroy saves the lamp, RGB and warm lists.
     */
    public List<Map<String, Object>> cData;
    public List<Map<String, Object>> sData;
    public List<Map<String, Object>> rData;
    public List<Map<String, Object>> wData;
    public List<Map<String, Object>> tData;
    public List<Map<String, Object>> lData;
    public List<Map<String, Object>> iData;

    /**
     * thread6 runs checkAllValueThread, and CheckAllValue uses its liveness to allow only one full
     * query at a time.
     */
    public Thread thread5;
    public Thread thread6;
    /**
     * Replies decoded in receiveProcess reach these runnables through replyArrived, called from
     * notifythread5 and notifythread6.
     */
    public CheckAllValueThread checkAllValueThread;
    public CheckOneValueThread checkValueThread;

    /**
     * Creates the shared Handler. It must run before mapView.setHandler in onCreate and before any
     * dialog or thread is given the handler. msg.what picks the action, and arg1, arg2 and obj
     * carry per-code data as cast in each case.
     */
    public void initHandler(){
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 34: {
                        // A raw received frame. The last six bytes are left out of the length
                        // handed to receiveProcess, so a 40-byte array arrives with len 34.
                        byte[] rdata = (byte[])msg.obj;
                        receiveProcess(rdata, rdata.length-6);
                        break;
                    }
                    case 257:
                        // arg1 and arg2 are the coordinates shown in the status bar.
                        coordinate.setText(Language.get(865)+"("+msg.arg1+","+msg.arg2+")");
                        break;
                    case 258: {
                        // data[0] is the zoom and data[1] the rotation, each rounded half-up to
                        // two decimals, so 1.23456 is shown as 1.23. A null array leaves both
                        // labels unchanged.
                        float[] data = (float[])msg.obj;
                        if(data!=null){
                            BigDecimal b   =   new   BigDecimal(data[0]);
                            float m   =   b.setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
                            currentzoom.setText(Language.get(866)+m);
                            b = new  BigDecimal(data[1]);
                            m = b.setScale(2,BigDecimal.ROUND_HALF_UP).floatValue();
                            currentrotatedegrees.setText(Language.get(867)+m);
                        }
                        break;
                    }
                    case 274:
                        // Codes 274 to 276 set Public.connect to false with red text, and 277 and
                        // 278 set it to true with green text. The last of these messages to arrive
                        // decides the stored state.
                        Public.connect = false;
                        tvmsg.setTextColor(Color.RED);
                        tvmsg.setText(Language.get(343));
                        break;
                    case 275:
                        Public.connect = false;
                        tvmsg.setTextColor(Color.RED);
                        tvmsg.setText(Language.get(347));
                        break;
                    case 276:
                        Public.connect = false;
                        tvmsg.setTextColor(Color.RED);
                        tvmsg.setText(Language.get(347));
                        break;
                    case 277:
                        Public.connect = true;
                        tvmsg.setTextColor(Color.GREEN);
                        tvmsg.setText(Language.get(516));
                        break;
                    case 278:
                        Public.connect = true;
                        tvmsg.setTextColor(Color.GREEN);
                        tvmsg.setText(Language.get(514));
                        break;
                    case 281:
                        tvmsg.setTextColor(Color.RED);
                        tvmsg.setText(Language.get(519));
                        break;
                    case 288:
                        tvmsg.setTextColor(Color.GREEN);
                        tvmsg.setText(Language.get(518));
                        break;
                    case 294:
                        // 294 makes the check button unclickable so CheckAllValue cannot be
                        // started by tapping. 295 redraws the map and makes the button clickable
                        // again.
                        l1_check.setClickable(false);
                        tvmsg.setTextColor(Color.GREEN);
                        tvmsg.setText(Language.get(868));
                        break;
                    case 295:
                        mapView.refresh();
                        l1_check.setClickable(true);
                        tvmsg.setTextColor(Color.GREEN);
                        tvmsg.setText(Language.get(539));
                        break;
                    case 296:
                        // Codes 296 to 323 only show a localized toast; 322 and 323 use the long
                        // duration.
                        Toast.makeText(MapActivity.this, Language.get(523), Toast.LENGTH_SHORT).show();
                        break;
                    case 297:
                        Toast.makeText(MapActivity.this, Language.get(524), Toast.LENGTH_SHORT).show();
                        break;
                    case 304:
                        tvmsg.setTextColor(Color.RED);
                        tvmsg.setText(Language.get(520));
                        break;
                    case 306:
                        Toast.makeText(MapActivity.this, Language.get(525), Toast.LENGTH_SHORT).show();
                        break;
                    case 307:
                        Toast.makeText(MapActivity.this,Language.get(513), Toast.LENGTH_SHORT).show();
                        break;
                    case 308:
                        Toast.makeText(MapActivity.this, Language.get(512), Toast.LENGTH_SHORT).show();
                        break;
                    case 309:
                        Toast.makeText(MapActivity.this,Language.get(770), Toast.LENGTH_SHORT).show();
                        break;
                    case 310:
                        Toast.makeText(MapActivity.this,Language.get(771), Toast.LENGTH_SHORT).show();
                        break;
                    case 311:
                        Toast.makeText(MapActivity.this,Language.get(772), Toast.LENGTH_SHORT).show();
                        break;
                    case 312:
                        Toast.makeText(MapActivity.this,Language.get(773), Toast.LENGTH_SHORT).show();
                        break;
                    case 313:
                        Toast.makeText(MapActivity.this,Language.get(774), Toast.LENGTH_SHORT).show();
                        break;
                    case 314:
                        Toast.makeText(MapActivity.this,Language.get(832), Toast.LENGTH_SHORT).show();
                        break;
                    case 320:
                        Toast.makeText(MapActivity.this,Language.get(775), Toast.LENGTH_SHORT).show();
                        break;
                    case 321:
                        Toast.makeText(MapActivity.this,Language.get(529), Toast.LENGTH_SHORT).show();
                        break;
                    case 322:
                        Toast.makeText(MapActivity.this,Language.get(527), Toast.LENGTH_LONG).show();
                        break;
                    case 323:
                        Toast.makeText(MapActivity.this,Language.get(528), Toast.LENGTH_LONG).show();
                        break;
                    case 324:
                        // arg1 is an icon number for addDialog1. If no such dialog has been built
                        // yet, the resulting exception is caught and printed.
                        try {
                            addDialog1.setimg1(msg.arg1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 326:
                        mapView.refresh();
                        break;
                    case 368: {
                        // obj is a colour string passed to addDialog1.
                        String str = (String)msg.obj;
                        addDialog1.setColor(str);
                        break;
                    }
                    case 513: {
                        // obj holds map coordinates. After a vibration, a new MapLongClickDialog1
                        // opens in mode 0 with no existing row and the table prefix.
                        Public.Vibrator(MapActivity.this, 150);
                        float[] coordinate = (float[])msg.obj;
                        addDialog1 = new MapLongClickDialog1(MapActivity.this, handler, R.style.MyDialogStyle, 0,0,0,null, coordinate, SQLTableNameHead);
                        addDialog1.show();
                        break;
                    }
                    case 514:
                        // obj is a float array passed unchanged to a new MapLongClickDialog2.
                        addDialog2 = new MapLongClickDialog2(MapActivity.this, handler, R.style.MyDialogStyle, (float[])msg.obj);
                        addDialog2.show();
                        break;
                    case 515:
                        // arg1, arg2 and the row map in obj go to a new MapLongClickDialog3 after
                        // a vibration.
                        Public.Vibrator(MapActivity.this, 150);
                        addDialog3 = new MapLongClickDialog3(MapActivity.this, handler, R.style.MyDialogStyle, msg.arg1, msg.arg2, (Map)msg.obj, SQLTableNameHead);
                        addDialog3.show();
                        break;
                    case 516:
                        // 516 and 517 replace addDialog1 without calling show. 516 passes mode 1
                        // with arg1, arg2 and a row map, and 517 passes mode 0 with arg1 and a
                        // float array. Later 324 and 368 messages and onActivityResult act on
                        // whichever instance is current.
                        addDialog1 = new MapLongClickDialog1(MapActivity.this, handler, R.style.MyDialogStyle, 1,msg.arg1,msg.arg2,(Map)msg.obj,null, SQLTableNameHead);
                        break;
                    case 517:
                        addDialog1 = new MapLongClickDialog1(MapActivity.this, handler, R.style.MyDialogStyle, 0,msg.arg1,0,null,(float[])msg.obj, SQLTableNameHead);
                        break;
                    case 769:
                        // 769 removes a row and its overlay (arg1 type, arg2 overlay index, obj
                        // row), and 770 appends one (arg1 type, obj row). Both redraw the map
                        // afterwards so the change appears at once.
                        deleteOverlay(msg.arg1, msg.arg2, (Map)msg.obj);
                        mapView.refresh();
                        break;
                    case 770:
                        addOverlay(msg.arg1, (Map)msg.obj);
                        mapView.refresh();
                        break;
                    case 1025:
                        // arg1 is the control dialog type, 1 to 4, and obj is the row to control.
                        ControlDialog(msg.arg1, (Map)msg.obj);
                        break;
                    default:
                        break;
                }
            }
        };
    }
    /**
     * Shows a non-cancellable card with the given text and animated trailing dots. loadDialog
     * refers only to the most recently opened one.
     */
    public void openLoadDialog(String str) {
        CardView ll1 = (CardView)getLayoutInflater().inflate(R.layout.loadingdialog1, null);
        TextView tv1 = (TextView)ll1.findViewById(R.id.tv1);
        FancyButton colse = (FancyButton)ll1.findViewById(R.id.colse);
        // The close button is hidden and the dialog cannot be cancelled, so only closeLoadDialog
        // dismisses it.
        colse.setVisibility(View.GONE);
        tv1.setText(str);
        JumpingBeans.with(tv1).appendJumpingDots().build();
        colse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeLoadDialog();
            }
        });
        loadDialog = new AlertDialog.Builder(this).setView(ll1).create();
        loadDialog.setCancelable(false);
        loadDialog.getWindow().setBackgroundDrawableResource(R.drawable.corners_bg7);
        loadDialog.show();
    }

    /**
     * Does nothing when no dialog has been opened or the current one is already dismissed.
     */
    public void closeLoadDialog() {
        if(loadDialog!=null) {
            if (loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
        }
    }
    /**
     * Found from the layout in onCreate and set to null in onDestroy.
     */
    private SVGMapView mapView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. The info map is read first because the table prefix depends on it.
        // readSetting fills Public before the map is configured, and upData adds missing columns
        // before initData reads the tables. initHandler creates the Handler before
        // mapView.setHandler receives it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        // On API 19 and above the status and navigation bars are made translucent.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // The intent must carry a SerializableMap under "info". Its bid and _id values must be
        // Integers, or the int casts throw.
        SerializableMap serializableMap = (SerializableMap)this.getIntent().getExtras().get("info");
        Onmap = serializableMap.getMap();
        SQLTableNameHead = "B"+(int)Onmap.get("bid")+"F"+(int)Onmap.get("_id")+"_";
        readSetting();
        upData();
        initData();
        this.initHandler();

        MainLayout = (LinearLayout)findViewById(R.id.mainlayout);
        this.toolBar = (LinearLayout)findViewById(R.id.toolbar);
        back = (ImageView)findViewById(R.id.back);
        title = (TextView)findViewById(R.id.title);
        tvmsg = (TextView)this.findViewById(R.id.tvmsg);
        coordinate = (TextView)findViewById(R.id.coordinate);
        currentzoom = (TextView)findViewById(R.id.currentzoom);
        currentrotatedegrees = (TextView)findViewById(R.id.currentrotatedegrees);

        settingbn = (FloatingActionButton)findViewById(R.id.settingbn);
        settingbn.setDrawableIcon(this.getResources().getDrawable(R.drawable.management_ico));
        settingbn.setBackgroundColor(Color.parseColor("#F27474"));

        cenbn = (FloatingActionButton)findViewById(R.id.cenbn);
        cenbn.setDrawableIcon(this.getResources().getDrawable(R.drawable.center_ico));

        mapView = (SVGMapView)this.findViewById(R.id.operation_mapview);

        // These placeholders are shown until the first 257 and 258 messages arrive.
        currentzoom.setText(Language.get(866)+"0");
        currentrotatedegrees.setText(Language.get(867)+"0");
        coordinate.setText(Language.get(865)+"(0,0)");

        title.setText((String)Onmap.get("title"));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        settingbn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The settings dialog is built on the first tap. Later taps toggle the same
                // instance between shown and hidden, so its controls keep their state.
                if (settingDialog == null) {
                    settingDialog();
                } else {
                    if (settingDialog.isShowing()) {
                        settingDialog.dismiss();
                    } else {
                        settingDialog.show();
                    }
                }
            }
        });
        cenbn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapView.mapCenter(true, true);
            }
        });

        // A tap vibrates briefly and starts a full value query. The touch listener only dims the
        // button while it is pressed, and it returns false so the click still fires.
        l1_check = (FancyButton) findViewById(R.id.btn_check);
        l1_check.setClickable(true);
        l1_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    TipHelper tipHelper = new TipHelper();
                    tipHelper.Vibrate(MapActivity.this, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                CheckAllValue();
            }
        });
        l1_check.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(0.5f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1f);
                        break;
                }
                return false;
            }
        });
        // The map view gets the shared Handler so it can post to the same message switch.
        mapView.setHandler(handler);
        mapView.setScreenSize(Public.screenWidth, Public.screenHeight);
        // onMapLoadComplete applies the gesture flags and maximum zoom from Public and then builds
        // the overlays, so overlays are added only after loading. The toasts go through
        // runOnUiThread, which shows them on the main thread whichever thread makes the callback.
        mapView.registerMapViewListener(new SVGMapViewListener() {
            @Override
            public void onMapLoadComplete() {
                mapView.getController().setRotationGestureEnabled(Public.RotationGesture);
                mapView.getController().setZoomGestureEnabled(Public.ZoomGesture);
                mapView.getController().setScrollGestureEnabled(Public.ScrollGesture);
                mapView.getController().setRotateWithTouchEventCenterEnabled(Public.RotateWithTouchEventCenter);
                mapView.getController().setZoomWithTouchEventCenterEnabled(Public.ZoomWithTouchEventCenter);
                mapView.setMaxZoomValue(Public.MapMaxZoomValue);
                initOverlay();
                MapActivity.this.runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        Toast.makeText(MapActivity.this, Language.get(869), Toast.LENGTH_LONG).show();
                    }
                });
            }
            @Override
            public void onMapLoadError() {
                MapActivity.this.runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        Toast.makeText(MapActivity.this, Language.get(870), Toast.LENGTH_LONG).show();
                    }
                });
            }
            @Override
            public void onGetCurrentMap(Bitmap bitmap) {
                MapActivity.this.runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                    }
                });
            }
        });
        // The brand image comes from the app_name.svg asset. Any failure is printed, and the map
        // loads without the image.
        try {
            Bitmap bmp = ImageHelper.drawableToBitmap(new SVGBuilder().readFromAsset(getAssets(), "app_name.svg").build().getDrawable(), 10);
            mapView.setBrandBitmap(bmp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // mappath decides the load mode. A path ending in .svg or .SVG loads with 0, and any other
        // path, such as a .png, loads with 1.
        String addr = (String)Onmap.get("mappath");
        if(!addr.endsWith(".svg")&&!addr.endsWith(".SVG")){
            mapView.loadMap(addr, 1);
        }else{
            mapView.loadMap(addr, 0);
        }
    }

    /**
     * Starts one CheckAllValueThread over cData at a time. If the previous thread is still alive,
     * nothing starts and 304 is posted, which shows red status text. Otherwise a fresh runnable is
     * created, so checkAllValueThread is the one that notifythread6 wakes.
     */
    public void CheckAllValue(){
        if(thread6!=null){
            if(!thread6.isAlive()){
                checkAllValueThread = new CheckAllValueThread(handler,cData);
                thread6 = new Thread(checkAllValueThread);
                thread6.start();
            }else{
                handler.sendEmptyMessage(304);
            }
        }else{
            checkAllValueThread = new CheckAllValueThread(handler,cData);
            thread6 = new Thread(checkAllValueThread);
            thread6.start();
        }
    }

    /**
     * Decodes one frame and dispatches it. rdata[0] is skipped, and the next len-2 bytes are
     * uudecoded; with a 40-byte rdata, len is 34 and datalen 32, so rdata[1..32] is copied. The
     * decoded layout is source id (2 bytes), destination id (2), function (1), payload length (1),
     * payload, and a two-byte CRC at the end. Frames with out-of-range lengths, another source id
     * or a CRC mismatch are dropped without notice.
     */
    public void receiveProcess(byte[] rdata, int len) {
        byte[] data = new byte[100];
        byte[] uudata = new byte[100];
        int uudatalen = 0;
        int datalen = len-2;
        int crc1 = 65535;
        // datalen must fit the 100-byte buffer; a negative or larger value drops the frame before
        // copying.
        if(datalen<0||datalen>data.length){
            return;
        }
        for(int i = 0;i<datalen;i++){
            data[i] = rdata[i+1];
        }
        try {
            uudatalen = DataProcess.uudecode(data,datalen, uudata,uudatalen);
            // The received CRC is read from the last two decoded bytes, low byte first. The bytes
            // 0x34 and then 0x12 give 0x1234.
            crc1 = ((uudata[uudatalen-1] & 255) << 8) + (uudata[uudatalen-2] & 255);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Ids are little-endian, so uudata[0]=0x02 and uudata[1]=0x01 give 0x0102, which is 258.
        // Only frames whose source equals Public.MyID or Public.MyPadAddr go further.
        final int SrcID = (uudata[0]&255)+((uudata[1]&255)<<8);
        if((SrcID==Public.MyID)||(SrcID==Public.MyPadAddr)){
            final int DesID = (uudata[2]&255)+((uudata[3]&255)<<8);
            byte Fun = uudata[4];
            final byte Len = uudata[5];
            // Len is a signed byte, so 0x80 and above read as negative and are rejected. A payload
            // longer than 94 bytes, which would run past the 100-byte buffer, is also rejected.
            if(Len<0||6+Len>uudata.length){
                return;
            }
            final byte[] rrdata = new byte[Len];
            for(int i = 0 ; i<Len ;i++){
                rrdata[i] = uudata[6+i];
            }
            // CRC over header, payload and password must match the received CRC
            int crc2 = DataProcess.cyg_crc16_int16u(65535, SrcID);
            crc2 = DataProcess.cyg_crc16_int16u(crc2, DesID);
            crc2 = DataProcess.cyg_crc16_int8u(crc2, Fun);
            crc2 = DataProcess.cyg_crc16_int8u(crc2, Len);
            crc2 = DataProcess.cyg_crc16_ex(crc2, rrdata, Len);
            crc2 = DataProcess.cyg_crc16_ex(crc2,Public.password.getBytes(), 6);
            if(crc2== crc1){
                // Function 0x16 goes to ControlReturns, 0x38 to CheckReturns and 0x60 to
                // HandsReturns. Each of these checks its own payload shape.
                if(Fun==(byte)0x16){
                    ControlReturns(Len,uudata,rrdata);
                }
                if(Fun==(byte)0x38){
                    CheckReturns(Len,uudata,rrdata);
                }
                // For 0x60, the six bytes just before the CRC, uudata[uudatalen-8] to
                // uudata[uudatalen-3], must equal Public.MyMAC; with uudatalen 20 these are
                // indices 12 to 17. ifmac becomes true only when the loop reaches i == 5 without a
                // mismatch.
                if(Fun==(byte)0x60&&uudatalen>=8&&uudatalen<=uudata.length){
                    byte[] mac = new byte[6];
                    for(int i = 0 ;i<6;i++){
                        mac[i] = uudata[uudatalen - (8 - i)];
                    }
                    boolean ifmac = false;
                    for(int i = 0;i<6;i++){
                        if(mac[i]!=Public.MyMAC[i]){
                            break;
                        }
                        if(i==5){
                            ifmac = true;
                        }
                    }
                    if(ifmac){
                        HandsReturns(rrdata);
                    }
                }
            }
        }
    }

    /**
     * Handles an 8-byte control reply. Payload byte 1, from 0 to 3, picks which ControlDialog type
     * has its send thread woken. If controlDialog is null or of another type, the cast fails
     * inside the notify method and the exception is only printed.
     */
    public void ControlReturns(byte Len, byte[] uudata, byte[] rrdata){
        if(Len==8){
            char ifOk = (char)rrdata[0];
            if(rrdata[1]==(byte)0x00){
                notifythread1();
            }
            if(rrdata[1]==(byte)0x01){
                notifythread2();
            }
            if(rrdata[1]==(byte)0x02){
                notifythread3();
            }
            if(rrdata[1]==(byte)0x03){
                notifythread4();
            }
        }
    }

    /**
     * Handles an 11-byte query reply for one lamp. The payload starts at uudata[6], so uudata[7]
     * is the status byte, uudata[8..9] the big-endian level capped at 254, and uudata[10] the
     * index into cData. 'Y' with the low two status bits clear stores the level and a percent. 'Y'
     * with either bit set, and 'N', store status 0 and percent 0. Any other first byte changes
     * nothing.
     */
    public void CheckReturns(byte Len, byte[] uudata, byte[] rrdata) {
        if(Len==11){
            final char ifOk = (char)rrdata[0];
            byte status = uudata[7];
            int vol = ((uudata[8] & 255) << 8) + (uudata[9] & 255);
            if(vol>254){
                vol = 254;
            }
            int listposition = uudata[10] & 255;
            if(ifOk=='Y'){
                if((status&(byte)0x03)==0x00){
                    float f1 ;
                    if(vol==0){
                        f1 = 0.0f;
                    }else{
                        // Maps levels 1 to 254 onto 1 to 100 on a log scale: f1 =
                        // 10^((vol-1)/(253/3) - 1). vol 254 gives 10^2 = 100, and vol 128 gives
                        // about 10^0.506 ≈ 3.2. vol 1 gives 0.1, which the next check raises to 1,
                        // so any non-zero level shows at least 1.
                        f1 = (float) Math.pow(10, ((float)vol-1.0)/(253.0/3)-1.0);
                        if((f1>0.0f)&&(f1<1.0f)){
                            f1 = 1.0f;
                        }
                    }
                    BigDecimal b = new BigDecimal(f1);
                    // Rounded half-up to three decimals and then truncated by the int cast below,
                    // so 3.206 is stored as percent 3.
                    f1 = b.setScale(3,BigDecimal.ROUND_HALF_UP).floatValue();
                    try{
                        // An index outside cData throws, which is caught so the status line still
                        // updates. In that case notifythread6 is skipped for this reply.
                        cData.get(listposition).put("value", vol);
                        cData.get(listposition).put("percent", (int)f1);
                        cData.get(listposition).put("status", 1);
                        cData.get(listposition).put("ifback", true);
                        this.notifythread6();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }else{
                    try{
                        cData.get(listposition).put("info", "0");
                        cData.get(listposition).put("percent", 0);
                        cData.get(listposition).put("status", 0);
                        cData.get(listposition).put("ifback", true);
                        this.notifythread6();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                tvmsg.setTextColor(Color.GREEN);
                tvmsg.setText(Language.get(521));
            }
            if(ifOk=='N'){
                try{
                    cData.get(listposition).put("info", "0");
                    cData.get(listposition).put("percent", 0);
                    cData.get(listposition).put("status", 0);
                    cData.get(listposition).put("ifback", true);
                    this.notifythread6();
                }catch(Exception e){
                    e.printStackTrace();
                }
                tvmsg.setTextColor(Color.RED);
                tvmsg.setText(Language.get(522));
            }
        }
    }

    /**
     * A payload whose byte 1 is 0 and byte 0 is 'Y' posts 277, which marks the link up through the
     * Handler. Any other payload is ignored.
     */
    public void HandsReturns(byte[] rrdata){
        if(rrdata.length>1&&rrdata[1]==(byte)0x00){
            char ifOk = (char)rrdata[0];
            if(ifOk=='Y'){
                handler.sendEmptyMessage(277);
            }
        }
    }

    /**
     * notifythread1 to notifythread4 wake the send thread of the open control dialog of the
     * matching class, and notifythread1m does the same for ControlManyDialog1. A null or
     * differently typed controlDialog throws inside the try, and the exception is only printed.
     */
    public void notifythread1(){
        try{
            ((ControlDialog1)controlDialog).sendthread.replyArrived();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void notifythread1m(){
        try{
            ((ControlManyDialog1)controlDialog).sendthread.replyArrived();
        }catch(Exception e){
            e.printStackTrace();
        }
    }


    public void notifythread2(){
        try{
            ((ControlDialog2)controlDialog).sendthread.replyArrived();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public void notifythread3(){
        try{
            ((ControlDialog3)controlDialog).sendthread.replyArrived();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void notifythread4(){
        try{
            ((ControlDialog4)controlDialog).sendthread.replyArrived();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Wakes the single-value and full-query runnables. If the runnable has not been created yet,
     * the NullPointerException is caught and printed.
     */
    public void notifythread5(){
        try{
            checkValueThread.replyArrived();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public void notifythread6(){
        try{
            checkAllValueThread.replyArrived();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Writes each lamp row's value and status back to the lamp table, matched by _id. A row
     * missing one of these keys throws on the int cast, which ends the loop, so later rows stay
     * unsaved.
     */
    public void saveValue1() {
        try{
            db =this.openOrCreateDatabase("remotedali.db", MODE_PRIVATE, null);
            for (int i = 0; i < cData.size(); i++) {
                ContentValues cv = new ContentValues();
                cv.put("value", (int)cData.get(i).get("value"));
                cv.put("status", (int)cData.get(i).get("status"));
                db.update(SQLTableNameHead+"lamp", cv, "_id = ?", new String[]{Integer.toString((int) cData.get(i).get("_id"))});
            }
            db.close();
        }catch(Exception e){
            db.close();
            e.printStackTrace();
        }
    }
    /**
     * Writes RGB rows back by _id: rgbvalue goes to the value column and gvalue to gvalue.
     */
    public void saveValue3() {
        try {
            db = this.openOrCreateDatabase("remotedali.db", MODE_PRIVATE, null);
            for (int i = 0; i < rData.size(); i++) {
                ContentValues cv = new ContentValues();
                cv.put("value", (String) rData.get(i).get("rgbvalue"));
                cv.put("gvalue", (int) rData.get(i).get("gvalue"));
                db.update(SQLTableNameHead + "RGB", cv, "_id = ?", new String[]{Integer.toString((int) rData.get(i).get("_id"))});
            }
            db.close();
        } catch (Exception e) {
            db.close();
            e.printStackTrace();
        }
    }
    /**
     * Writes warm rows back by _id: value goes to value, wvalue to warm and gvalue to bright.
     */
    public void saveValue4() {
        try {
            db = this.openOrCreateDatabase("remotedali.db", MODE_PRIVATE, null);
            for (int i = 0; i < wData.size(); i++) {
                ContentValues cv = new ContentValues();
                cv.put("value", (String) wData.get(i).get("value"));
                cv.put("warm", (int) wData.get(i).get("wvalue"));
                cv.put("bright", (int) wData.get(i).get("gvalue"));
                db.update(SQLTableNameHead + "warm", cv, "_id = ?", new String[]{Integer.toString((int) wData.get(i).get("_id"))});
            }
            db.close();
        } catch (Exception e) {
            db.close();
            e.printStackTrace();
        }
    }

    /**
     * Loads the map settings into Public. If MapSettingTag is stored as "0", the values already in
     * Public are kept. Otherwise each flag is false only when stored as "0" and true for anything
     * else, and a stored maximum zoom of 0 becomes 5. A non-numeric stored number makes
     * Integer.parseInt throw.
     */
    public void readSetting(){
        Pservice = new PreferenceService(getApplicationContext());
        if("0".equals(Pservice.getone(0, "MapSettingTag"))){
            Public.MapSettingTag = false;
        }else{
            Public.MapSettingTag = true;
        }
        if(Public.MapSettingTag){
            if("0".equals(Pservice.getone(0, "RotationGesture"))){
                Public.RotationGesture = false;
            }else{
                Public.RotationGesture = true;
            }
            if("0".equals(Pservice.getone(0, "ZoomGesture"))){
                Public.ZoomGesture = false;
            }else{
                Public.ZoomGesture = true;
            }
            if("0".equals(Pservice.getone(0, "ScrollGesture"))){
                Public.ScrollGesture = false;
            }else{
                Public.ScrollGesture = true;
            }
            if("0".equals(Pservice.getone(0, "RotateWithTouchEventCenter"))){
                Public.RotateWithTouchEventCenter = false;
            }else{
                Public.RotateWithTouchEventCenter = true;
            }
            if("0".equals(Pservice.getone(0, "ZoomWithTouchEventCenter"))){
                Public.ZoomWithTouchEventCenter = false;
            }else{
                Public.ZoomWithTouchEventCenter = true;
            }
            if("0".equals(Pservice.getone(0, "ButtonZoomWithMap"))){
                Public.ButtonZoomWithMap = false;
            }else{
                Public.ButtonZoomWithMap = true;
            }
            if("0".equals(Pservice.getone(0, "ButtonICOSameSize"))){
                Public.ButtonICOSameSize = false;
            }else{
                Public.ButtonICOSameSize = true;
            }
            Public.MapMaxZoomValue = Integer.parseInt(Pservice.getone(0, "MapMaxZoomValue"));
            Public.ShowViewZoomValue = Integer.parseInt(Pservice.getone(0, "ShowViewZoomValue"));
            Public.ButtonICOSizeGrade = Integer.parseInt(Pservice.getone(0, "ButtonICOSizeGrade"));
            if(Public.MapMaxZoomValue==0){
                Public.MapMaxZoomValue = 5;
            }
        }
        // The field is cleared after use; other methods create their own PreferenceService.
        Pservice = null;
    }

    /**
     * Stores "1" under MapSettingTag so the next readSetting uses the stored values. It then
     * stores each flag as "0" or "1" and the three numbers as decimal strings.
     */
    public void saveSetting(){
        Pservice = new PreferenceService(getApplicationContext());
        Pservice.saveone(0, "MapSettingTag", "1");
        if(Public.RotationGesture==false){
            Pservice.saveone(0, "RotationGesture", "0");
        }else{
            Pservice.saveone(0, "RotationGesture", "1");
        }
        if(Public.ZoomGesture==false){
            Pservice.saveone(0, "ZoomGesture", "0");
        }else{
            Pservice.saveone(0, "ZoomGesture", "1");
        }
        if(Public.ScrollGesture==false){
            Pservice.saveone(0, "ScrollGesture", "0");
        }else{
            Pservice.saveone(0, "ScrollGesture", "1");
        }
        if(Public.RotateWithTouchEventCenter==false){
            Pservice.saveone(0, "RotateWithTouchEventCenter", "0");
        }else{
            Pservice.saveone(0, "RotateWithTouchEventCenter", "1");
        }
        if(Public.ZoomWithTouchEventCenter==false){
            Pservice.saveone(0, "ZoomWithTouchEventCenter", "0");
        }else{
            Pservice.saveone(0, "ZoomWithTouchEventCenter", "1");
        }
        if(Public.ButtonZoomWithMap==false){
            Pservice.saveone(0, "ButtonZoomWithMap", "0");
        }else{
            Pservice.saveone(0, "ButtonZoomWithMap", "1");
        }
        if(Public.ButtonICOSameSize==false){
            Pservice.saveone(0, "ButtonICOSameSize", "0");
        }else{
            Pservice.saveone(0, "ButtonICOSameSize", "1");
        }
        Pservice.saveone(0, "MapMaxZoomValue", Integer.toString(Public.MapMaxZoomValue));
        Pservice.saveone(0, "ShowViewZoomValue", Integer.toString(Public.ShowViewZoomValue));
        Pservice.saveone(0, "ButtonICOSizeGrade", Integer.toString(Public.ButtonICOSizeGrade));
        Pservice = null;
    }

    /**
     * Builds the settings card once and keeps it in settingDialog. Switch states and seek bar
     * positions are set before any listener is attached, so the initial values trigger no saves or
     * map calls. The start-page switch writes preferences at once, while the other values reach
     * preferences only when the close button calls saveSetting.
     */
    public void settingDialog(){
        CardView ll1 = (CardView)this.getLayoutInflater().inflate(R.layout.map_setting, null);
        TextView tvh = (TextView)ll1.findViewById(R.id.title);
        FancyButton colse = (FancyButton)ll1.findViewById(R.id.colse);
        SwitchCompat sc0 = (SwitchCompat)ll1.findViewById(R.id.switch0);
        SwitchCompat sc1 = (SwitchCompat)ll1.findViewById(R.id.switch1);
        SwitchCompat sc2 = (SwitchCompat)ll1.findViewById(R.id.switch2);
        SwitchCompat sc3 = (SwitchCompat)ll1.findViewById(R.id.switch3);
        SwitchCompat sc4 = (SwitchCompat)ll1.findViewById(R.id.switch4);
        SwitchCompat sc5 = (SwitchCompat)ll1.findViewById(R.id.switch5);
        SwitchCompat sc6 = (SwitchCompat)ll1.findViewById(R.id.switch6);
        SwitchCompat sc7 = (SwitchCompat)ll1.findViewById(R.id.switch7);

        TextView tv1 = (TextView)ll1.findViewById(R.id.tv1);
        TextView tv2 = (TextView)ll1.findViewById(R.id.tv2);
        TextView tv3 = (TextView)ll1.findViewById(R.id.tv3);

        DiscreteSeekBar sb1 = (DiscreteSeekBar)ll1.findViewById(R.id.sb1);
        DiscreteSeekBar sb2 = (DiscreteSeekBar)ll1.findViewById(R.id.sb2);
        DiscreteSeekBar sb3 = (DiscreteSeekBar)ll1.findViewById(R.id.sb3);

        final LinearLayout l10 = (LinearLayout)ll1.findViewById(R.id.l10);

        // This one label is chosen by Public.language instead of Language.get.
        if(Public.language== Public.LANGUAGE.english){
            sc0.setText("Set As Start Page: ");
        }else{
            sc0.setText("设为起始页面: ");
        }

        tvh.setText(Language.get(871));
        colse.setText(Language.get(291));

        sc1.setText(Language.get(872));
        sc2.setText(Language.get(873));
        sc3.setText(Language.get(874));
        sc4.setText(Language.get(875));
        sc5.setText(Language.get(876));
        sc6.setText(Language.get(877));
        sc7.setText(Language.get(878));

        tv1.setText(Language.get(879));
        tv2.setText(Language.get(880));
        tv3.setText(Language.get(881));

        // The start-page switch is on only when starttype is 2 and startB and startF equal this
        // map's bid and _id.
        if((Public.starttype==2)&&(Public.startB==(int)Onmap.get("bid"))&&(Public.startF==(int)Onmap.get("_id"))){
            sc0.setChecked(true);
        }
        sc1.setChecked(Public.RotationGesture);
        sc2.setChecked(Public.ZoomGesture);
        sc3.setChecked(Public.ScrollGesture);
        sc4.setChecked(Public.RotateWithTouchEventCenter);
        sc5.setChecked(Public.ZoomWithTouchEventCenter);
        sc6.setChecked(Public.ButtonZoomWithMap);
        sc7.setChecked(Public.ButtonICOSameSize);
        sb1.setProgress(Public.MapMaxZoomValue);
        sb2.setProgress(Public.ShowViewZoomValue);
        sb3.setProgress(Public.ButtonICOSizeGrade);

        // Turning it on records this map as the start page in both preferences and Public. Turning
        // it off resets starttype, startB and startF to 0.
        sc0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked==true){
                    Pservice = new PreferenceService(getApplicationContext());
                    Pservice.saveone(0, "starttype", Integer.toString(2));
                    Pservice.saveone(0, "startB", Integer.toString((int)Onmap.get("bid")));
                    Pservice.saveone(0, "startF", Integer.toString((int)Onmap.get("_id")));
                    Public.starttype = 2;
                    Public.startB = (int)Onmap.get("bid");
                    Public.startF = (int)Onmap.get("_id");
                }else{
                    Pservice = new PreferenceService(getApplicationContext());
                    Pservice.saveone(0, "starttype", Integer.toString(0));
                    Pservice.saveone(0, "startB", Integer.toString(0));
                    Pservice.saveone(0, "startF", Integer.toString(0));
                    Public.starttype = 0;
                    Public.startB = 0;
                    Public.startF = 0;
                }
            }
        });
        // Row l10 is shown only while sc7 is checked, both here and in sc7's listener.
        if(sc7.isChecked()){
            l10.setVisibility(View.VISIBLE);
        }else{
            l10.setVisibility(View.GONE);
        }
        // Gesture switches update Public and the map controller together, so the change takes
        // effect without reloading.
        sc1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Public.RotationGesture = isChecked;
                mapView.getController().setRotationGestureEnabled(isChecked);
            }
        });
        sc2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Public.ZoomGesture = isChecked;
                mapView.getController().setZoomGestureEnabled(isChecked);
            }
        });
        sc3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Public.ScrollGesture = isChecked;
                mapView.getController().setScrollGestureEnabled(isChecked);
            }
        });
        sc4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Public.RotateWithTouchEventCenter = isChecked;
                mapView.getController().setRotateWithTouchEventCenterEnabled(isChecked);
            }
        });
        sc5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Public.ZoomWithTouchEventCenter = isChecked;
                mapView.getController().setZoomWithTouchEventCenterEnabled(isChecked);
            }
        });
        sc6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Public.ButtonZoomWithMap = isChecked;
            }
        });
        sc7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Public.ButtonICOSameSize = isChecked;
                if(isChecked){
                    l10.setVisibility(View.VISIBLE);
                }else{
                    l10.setVisibility(View.GONE);
                }
            }
        });
        // The last value seen while dragging is kept and applied only when the touch ends, so the
        // map's maximum zoom changes once per drag.
        sb1.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            int setvalue;
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                setvalue = value;
            }
            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                Public.MapMaxZoomValue = setvalue;
                mapView.setMaxZoomValue(Public.MapMaxZoomValue);
            }
        });
        // sb2 and sb3 only update Public; their values are stored when the dialog is closed.
        sb2.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            int setvalue;
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                setvalue = value;
            }
            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                Public.ShowViewZoomValue = setvalue;
            }
        });
        sb3.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            int setvalue;
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                setvalue = value;
            }
            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                Public.ButtonICOSizeGrade = setvalue;
            }
        });
        // Closing saves all settings, hides the dialog for reuse and redraws the map.
        colse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSetting();
                settingDialog.dismiss();
                mapView.refresh();
            }
        });
        // Sizing through Public.setDialogSize2 is applied after the dialog is shown.
        settingDialog = new AlertDialog.Builder(MapActivity.this).setView(ll1).create();
        settingDialog.setCancelable(false);
        settingDialog.getWindow().setBackgroundDrawableResource(R.drawable.corners_bg7);
        settingDialog.show();
        Public.getWindowsSize();
        Public.setDialogSize2(this, settingDialog);
    }

    /**
     * Opens a control dialog of type 1 to 4 for the given row, but only when none exists or the
     * current one is hidden, so a visible dialog blocks new ones. Types 1, 3 and 4 also receive
     * the lamp, RGB or warm table name with the prefix.
     */
    public void ControlDialog(int type, final Map<String, Object> map){
        if(controlDialog!=null){
            if (!controlDialog.isShowing()) {
                if(type==1){
                    controlDialog = new ControlDialog1(MapActivity.this,handler,map,SQLTableNameHead+"lamp");
                    controlDialog.show();
                }else if(type==2){
                    controlDialog = new ControlDialog2(MapActivity.this,handler,map);
                }else if(type==3){
                    controlDialog = new ControlDialog3(MapActivity.this,handler,map,SQLTableNameHead+"RGB");
                    controlDialog.show();
                }else if(type==4){
                    controlDialog = new ControlDialog4(MapActivity.this,handler,map,SQLTableNameHead+"warm");
                    controlDialog.show();
                }
            }
        }else{
            if(type==1){
                controlDialog = new ControlDialog1(MapActivity.this,handler,map,SQLTableNameHead+"lamp");
                controlDialog.show();
            }else if(type==2){
                controlDialog = new ControlDialog2(MapActivity.this,handler,map);
            }else if(type==3){
                controlDialog = new ControlDialog3(MapActivity.this,handler,map,SQLTableNameHead+"RGB");
                controlDialog.show();
            }else if(type==4){
                controlDialog = new ControlDialog4(MapActivity.this,handler,map,SQLTableNameHead+"warm");
                controlDialog.show();
            }
        }
    }

    /**
     * Checks for a column with a LIMIT 0 query, which returns no rows but still reports the
     * table's columns. A missing table makes rawQuery throw, which is caught, and the result is
     * then false.
     */
    public boolean isColumnExist(String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        db =this.openOrCreateDatabase("remotedali.db", MODE_PRIVATE, null);
        try {
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            result = cursor != null && cursor.getColumnIndex(columnName) != -1;
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            if (cursor!=null&&!cursor.isClosed()){
            cursor.close();
            db.close();
            }
        }
        return result;
    }

    /**
     * Same check on a database the caller has opened; only the cursor is closed, and the
     * connection stays open for the caller.
     */
    public boolean isColumnExist(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            result = cursor != null && cursor.getColumnIndex(columnName) != -1;
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            if (cursor!=null&&!cursor.isClosed()){
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Adds columns to this map's tables. Each group depends on one marker column. If contype is
     * missing from RGB, the RGB and warm columns are added. If idquantity is missing from lamp,
     * that column is added. If showname is missing from lamp, the name columns are added to lamp,
     * scene, RGB and warm. A failure stops the rest of its group, but later groups still run.
     */
    public void upData(){
        db = this.openOrCreateDatabase("remotedali.db", MODE_PRIVATE, null);
        if(!isColumnExist(db, SQLTableNameHead+"RGB", "contype")){
            try{
                db.execSQL("ALTER TABLE " +SQLTableNameHead+"RGB"+ " ADD COLUMN contype INTEGER DEFAULT 1");
                db.execSQL("ALTER TABLE " +SQLTableNameHead+"warm"+ " ADD COLUMN contype INTEGER DEFAULT 1");
                db.execSQL("ALTER TABLE " +SQLTableNameHead+"warm"+ " ADD COLUMN tcvaluemin VARCHAR");
                db.execSQL("ALTER TABLE " +SQLTableNameHead+"warm"+ " ADD COLUMN tcvaluemax VARCHAR");
                db.execSQL("ALTER TABLE " +SQLTableNameHead+"RGB"+ " ADD COLUMN ctfid VARCHAR");
                db.execSQL("ALTER TABLE " +SQLTableNameHead+"warm"+ " ADD COLUMN ctfid VARCHAR");
                db.execSQL("ALTER TABLE " +SQLTableNameHead+"RGB"+ " ADD COLUMN wvalue INTEGER DEFAULT 100");
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        if(!isColumnExist(db, SQLTableNameHead+"lamp", "idquantity")){
            try{
                db.execSQL("ALTER TABLE " +SQLTableNameHead+"lamp"+ " ADD COLUMN idquantity INTEGER DEFAULT 1");
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        if(!isColumnExist(db, SQLTableNameHead+"lamp", "showname")){
            try{
                db.execSQL("ALTER TABLE " +SQLTableNameHead+"lamp"+ " ADD COLUMN showname INTEGER DEFAULT 1");
                db.execSQL("ALTER TABLE " +SQLTableNameHead+"lamp"+ " ADD COLUMN nameposition INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE " +SQLTableNameHead+"lamp"+ " ADD COLUMN namestyle INTEGER DEFAULT 0");

                db.execSQL("ALTER TABLE " +SQLTableNameHead+"scene"+ " ADD COLUMN showname INTEGER DEFAULT 1");
                db.execSQL("ALTER TABLE " +SQLTableNameHead+"scene"+ " ADD COLUMN nameposition INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE " +SQLTableNameHead+"scene"+ " ADD COLUMN namestyle INTEGER DEFAULT 0");

                db.execSQL("ALTER TABLE " +SQLTableNameHead+"RGB"+ " ADD COLUMN showname INTEGER DEFAULT 1");
                db.execSQL("ALTER TABLE " +SQLTableNameHead+"RGB"+ " ADD COLUMN nameposition INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE " +SQLTableNameHead+"RGB"+ " ADD COLUMN namestyle INTEGER DEFAULT 0");

                db.execSQL("ALTER TABLE " +SQLTableNameHead+"warm"+ " ADD COLUMN showname INTEGER DEFAULT 1");
                db.execSQL("ALTER TABLE " +SQLTableNameHead+"warm"+ " ADD COLUMN nameposition INTEGER DEFAULT 0");
                db.execSQL("ALTER TABLE " +SQLTableNameHead+"warm"+ " ADD COLUMN namestyle INTEGER DEFAULT 0");
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        db.close();
    }
    /**
     * Loads each table into its list in a separate try, so a failing table leaves only its own
     * list unset while the others still load. SQLTableName ends up holding the image table name.
     */
    public void initData(){
        try{
            SQLTableName = SQLTableNameHead + "lamp";
            cData = DataInit.getData9(MapActivity.this,SQLTableName);
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            SQLTableName = SQLTableNameHead + "scene";
            sData = DataInit.getData10(MapActivity.this,SQLTableName);
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            SQLTableName = SQLTableNameHead + "RGB";
            rData = DataInit.getData11(MapActivity.this,SQLTableName);
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            SQLTableName = SQLTableNameHead + "warm";
            wData = DataInit.getData12(MapActivity.this,SQLTableName);
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            SQLTableName = SQLTableNameHead + "text";
            tData = DataInit.getData13(MapActivity.this,SQLTableName);
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            SQLTableName = SQLTableNameHead + "location";
            lData = DataInit.getData14(MapActivity.this,SQLTableName);
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            SQLTableName = SQLTableNameHead + "image";
            iData = DataInit.getData15(MapActivity.this,SQLTableName);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Appends one overlay per row after any overlays the map already holds. Button overlays come
     * first, for lamp, scene, RGB and warm rows, followed by text, location and image overlays.
     * The resulting positions are what deleteOverlay's listID indexes.
     */
    public void initOverlay(){
        List<SVGMapBaseOverlay> list = mapView.getOverLays();
        for(int i = 0 ;i<cData.size();i++){
            list.add(new com.elvaren.svgmapview.sample.overlay.ButtonOverlay(mapView, cData.get(i)));
        }
        for(int i = 0 ;i<sData.size();i++){
            list.add(new com.elvaren.svgmapview.sample.overlay.ButtonOverlay(mapView, sData.get(i)));
        }
        for(int i = 0 ;i<rData.size();i++){
            list.add(new com.elvaren.svgmapview.sample.overlay.ButtonOverlay(mapView, rData.get(i)));
        }
        for(int i = 0 ;i<wData.size();i++){
            list.add(new com.elvaren.svgmapview.sample.overlay.ButtonOverlay(mapView, wData.get(i)));
        }
        for(int i = 0 ;i<tData.size();i++){
            list.add(new com.elvaren.svgmapview.sample.overlay.TextOverlay(mapView, tData.get(i)));
        }
        for(int i = 0 ;i<lData.size();i++){
            list.add(new com.elvaren.svgmapview.sample.overlay.LocationOverlay(
                    mapView, lData.get(i)));
        }
        for(int i = 0 ;i<iData.size();i++){
            list.add(new com.elvaren.svgmapview.sample.overlay.LogoOverlay(mapView, iData.get(i)));
        }
        // The map is redrawn once, after all overlays are added.
        mapView.refresh();
    }

    /**
     * Appends the row to the list chosen by type and adds a matching overlay at the end of the
     * map's overlays. Types 1 lamp, 2 scene, 3 RGB and 4 warm use ButtonOverlay; 5 is text, 6
     * image and 7 location. Any other type changes nothing.
     */
    public void addOverlay(int type, Map<String, Object> map){
        if(type==1){
            cData.add(map);
            mapView.getOverLays().add(new ButtonOverlay(mapView, cData.get(cData.size()-1)));
        }else if(type==2){
            sData.add(map);
            mapView.getOverLays().add(new ButtonOverlay(mapView, sData.get(sData.size()-1)));
        }else if(type==3){
            rData.add(map);
            mapView.getOverLays().add(new ButtonOverlay(mapView, rData.get(rData.size()-1)));
        }else if(type==4){
            wData.add(map);
            mapView.getOverLays().add(new ButtonOverlay(mapView, wData.get(wData.size()-1)));
        }else if(type==5){
            tData.add(map);
            mapView.getOverLays().add(new TextOverlay(mapView, tData.get(tData.size()-1)));
        }else if(type==6){
            iData.add(map);
            mapView.getOverLays().add(new LogoOverlay(mapView, iData.get(iData.size()-1)));
        }else if(type==7){
            lData.add(map);
            mapView.getOverLays().add(new LocationOverlay(mapView, lData.get(lData.size()-1)));
        }
    }

    /**
     * Removes the first row in the type's list whose _id equals the given map's _id. It then
     * removes the overlay at listID from the map whether or not a row matched, so listID must be
     * the overlay's position in getOverLays, not in the data list. Type numbers match addOverlay.
     */
    public void deleteOverlay(int type, int listID, Map<String, Object> map){
        if(type==1){
            int _id,_id2;
            _id = (int)map.get("_id");
            for(int i = 0;i<cData.size();i++){
                _id2 = (int)cData.get(i).get("_id");
                if(_id==_id2){
                    cData.remove(i);
                    break;
                }
            }
        }else if(type==2){
            int _id,_id2;
            _id = (int)map.get("_id");
            for(int i = 0;i<sData.size();i++){
                _id2 = (int)sData.get(i).get("_id");
                if(_id==_id2){
                    sData.remove(i);
                    break;
                }
            }
        }else if(type==3){
            int _id,_id2;
            _id = (int)map.get("_id");
            for(int i = 0;i<rData.size();i++){
                _id2 = (int)rData.get(i).get("_id");
                if(_id==_id2){
                    rData.remove(i);
                    break;
                }
            }
        }else if(type==4){
            int _id,_id2;
            _id = (int)map.get("_id");
            for(int i = 0;i<wData.size();i++){
                _id2 = (int)wData.get(i).get("_id");
                if(_id==_id2){
                    wData.remove(i);
                    break;
                }
            }
        }else if(type==5){
            int _id,_id2;
            _id = (int)map.get("_id");
            for(int i = 0;i<tData.size();i++){
                _id2 = (int)tData.get(i).get("_id");
                if(_id==_id2){
                    tData.remove(i);
                    break;
                }
            }
        }else if(type==6){
            int _id,_id2;
            _id = (int)map.get("_id");
            for(int i = 0;i<iData.size();i++){
                _id2 = (int)iData.get(i).get("_id");
                if(_id==_id2){
                    iData.remove(i);
                    break;
                }
            }
        }else if(type==7){
            int _id,_id2;
            _id = (int)map.get("_id");
            for(int i = 0;i<lData.size();i++){
                _id2 = (int)lData.get(i).get("_id");
                if(_id==_id2){
                    lData.remove(i);
                    break;
                }
            }
        }
        mapView.getOverLays().remove(listID);
    }
    /**
     * Lifecycle calls are forwarded to the map view.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * Saves lamp, RGB and warm values before the map view is torn down; scene, text, location and
     * image rows are not written here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.saveValue1();
        this.saveValue3();
        this.saveValue4();
        mapView.onDestroy();
        if(mapView!=null){
            mapView.getOverLays().clear();
            mapView = null;
        }
        System.gc();
    }

    /**
     * Runs only while Public.AssetsSVGPath is null. It lists the svg_ico1 asset folder and appends
     * those SVGs to RemoteIoT/svg8.txt on external storage.
     */
    public void testData(){
        try {
            if (Public.AssetsSVGPath == null) {
                String str = "svg_ico1";
                Public.AssetsSVGPath = getAssets().list(str);
                File sdcardDir = Environment.getExternalStorageDirectory();
                String patha = sdcardDir.getPath() + "/RemoteIoT/";
                String fileName = "svg8.txt";
                writeTxtToFile(str, patha, fileName);
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }
    /**
     * Appends rather than overwrites, because the file is positioned at its current length, and
     * "rwd" writes each update to storage synchronously. Each asset that parses into a Picture
     * becomes one quoted line with double quotes turned into single quotes, followed by CRLF; <svg
     * width="1"> becomes "<svg width='1'>",. A null Picture is logged and skipped, and an
     * exception ends the whole write.
     */
    public void writeTxtToFile( String str, String filePath, String fileName) {
        makeFilePath(filePath, fileName);

        String strFilePath = filePath + fileName;
        try {
            File file = new File(strFilePath);
            if (!file.exists()) {
                Log.d("TestFile", "Create the file:" + strFilePath);
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            RandomAccessFile raf = new RandomAccessFile(file, "rwd");
            raf.seek(file.length());
            for(int i = 0 ;i<Public.AssetsSVGPath.length;i++){
                String path = str+"/"+Public.AssetsSVGPath[i];
                String svgString = AssetsHelper.getContent(this,path, 0);
                Picture picture = new SVGBuilder().readFromString(svgString).build().getPicture();
                if(picture!=null){
                    svgString = svgString.replaceAll("\"","\'");
                    raf.write(("\""+svgString+"\",\r\n").getBytes());
                }else
                {
                    Log.e("转换图片", "错误"
                    );
                }
            }

            raf.close();
        } catch (Exception e) {
            Log.e("TestFile", "Error on write File:" + e);
        }
    }

    /**
     * Creates the directory with makeRootDirectory and an empty file if they are missing. The File
     * is returned even when creation failed.
     */
    public File makeFilePath(String filePath, String fileName) {
        File file = null;
        makeRootDirectory(filePath);
        try {
            file = new File(filePath + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }
    /**
     * mkdir creates only the last path element, so the parent must already exist.
     */
    public static void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
            Log.i("error:", e + "");
        }
    }
    /**
     * Two kinds of result feed addDialog1. An icon pick returns "no" in the "result" bundle for
     * setimg1, and request 66 returns a file path for setimg2.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data!=null) {
            if ((resultCode == Activity.RESULT_OK) && (requestCode == SVGICOActivity.REQUEST_TAG)||(requestCode == PickerImagerActivity.REQUEST_TAG)) {
                Bundle bundle = data.getBundleExtra("result");
                if (bundle != null) {
                    int no = bundle.getInt("no");
                    addDialog1.setimg1(no);
                }
            }
        }
        if ((resultCode == Activity.RESULT_OK) && (requestCode == 66) && data != null) {
            try {
                // Only the first path in outputList is used.
                String addr = data.getStringArrayListExtra("outputList").get(0);
                if (addr != null) {
                    if (addr.endsWith(".png") || addr.endsWith(".PNG") ||
                            addr.endsWith(".svg") || addr.endsWith(".SVG") ||
                            addr.endsWith(".jpg") || addr.endsWith(".JPG") ||
                            addr.endsWith(".jpeg") || addr.endsWith(".JPEG")
                            ) {
                        // files above 100 KB are compressed before use
                        if(FileSizeUtil.getFileOrFilesSize(addr,2)>100) {
                            // A JPEG is compressed into RemoteIoT/image/<millis>.jpg on external
                            // storage, and a file already inside that folder is compressed onto
                            // itself.
                            if (addr.endsWith(".jpg") || addr.endsWith(".JPG") || addr.endsWith(".jpeg") || addr.endsWith(".JPEG")) {
                                String maddr = addr;
                                String str = Environment.getExternalStorageDirectory().getPath() + "/RemoteIoT/image/";
                                if (!addr.contains(str)) {
                                    addr = str + System.currentTimeMillis() + ".jpg";
                                }
                                BitmapCompressor.compressJPGBitmap(maddr, addr, 128, 50);
                            } else if (addr.endsWith(".png") || addr.endsWith(".PNG")) {
                                // A PNG follows the same rule; /sdcard/a.png, for example, becomes
                                // RemoteIoT/image/<millis>.png, and addr switches to the new path.
                                // SVG files are never compressed.
                                String str = Environment.getExternalStorageDirectory().getPath() + "/RemoteIoT/image/";
                                String saveaddr = addr;
                                if (!addr.contains(str)) {
                                    saveaddr = str + System.currentTimeMillis() + ".png";
                                }
                                BitmapCompressor.compressPNGBitmap(addr, saveaddr, 256);
                                addr = saveaddr;
                            }
                        }
                        // The dialog gets the compressed copy when one was made and the original
                        // path otherwise.
                        addDialog1.setimg2(addr);
                    } else {
                        Toast.makeText(this, Language.get(785), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, Language.get(786), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, Language.get(787), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any open control dialog is dismissed when the configuration changes.
        if(controlDialog!=null){
            if(controlDialog.isShowing()){
                controlDialog.dismiss();
            }
        }

    }
}
