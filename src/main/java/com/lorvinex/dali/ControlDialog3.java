/*
 * Shows a color-control dialog for one light entry described by a map. The user picks an RGB color
 * on a wheel or a swatch, and sets brightness and white level with two sliders. The constructor
 * stores the handler, map and table name, and onCreate fills the widgets from the map before
 * wiring the listeners. Each committed change (a color selected, a slider released, a swatch
 * tapped) refreshes the labels through upValue and calls sendThread. sendThread starts a
 * SendThread3 with a snapshot of the shared color and level fields. On dismiss, the values are
 * written back to the map and the database row.
 */
package com.lorvinex.dali;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.szyh.RemoteDALI.R;

import java.util.Map;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class ControlDialog3 extends AlertDialog implements View.OnClickListener {

    // 弹窗配置
    private Context mContext;
    /**
     * Receives message 326 on dismiss and 304 when a send is refused, and is passed to every
     * SendThread3.
     */
    private Handler   mHandler;
    /**
     * Entry data, which is both read and written: onCreate reads title, contype, ids, rgbvalue,
     * gvalue and wvalue from it, and saveValue puts rgbvalue, gvalue and wvalue back. It must hold
     * an Integer "_id".
     */
    private Map<String, Object>  OnMap;
    private Button colse;
    
    // 数据库配置
    private SQLiteDatabase db;
    private String SQLTableName;
    
    // 弹窗界面配置
    private DiscreteSeekBar rgbSeekBar,whiteSeekBar;
    private ColorPicker picker;
    private TextView titleText,idText,colorText,rgbValueText,whiteValueText;
    private View swatchRed,swatchBlack,swatchOrange,swatchYellow,swatchGreen,swatchBlue,swatchIndigo,swatchPurple,swatchPink,swatchWhite;
    
    // 发送信息配置
    public Thread thread;
    /**
     * Null until the first send. sendThread checks it to refuse overlapping sends.
     */
    public SendThread3 sendthread;
    /**
     * Current color as "#RRGGBB". The matching iColor holds the same RGB with the alpha byte
     * cleared.
     */
    private String sColor = "#FFFFFF";
    private int iColor = 0;
    /**
     * Brightness is kept at two scales: gvalue100 is the 0–100 slider value shown in labels, and
     * gvalue255 is the 0–255 value handed to SendThread3. White level is kept only as a
     * percentage.
     */
    private int gvalue100 = 100;
    private int gvalue255 = 255;
    private int wvalue100 = 100;

	/**
	 * 弹窗初始化
	 *
	 */
    public ControlDialog3(Context context,Handler handler ,Map<String, Object> map,String TABLENAME) {
        super(context);

        // Closing by any route, including the close button, saves the current values and then
        // notifies the handler with 326, so the caller sees the updated map.
        super.setOnDismissListener(new OnDismissListener(){
            @Override
            public void onDismiss(DialogInterface dialog) {
                saveValue(sColor);
                mHandler.sendEmptyMessage(326);
            }
        });

        //赋值全局变量
        mContext = context;
        mHandler = handler;
        OnMap = map;
        SQLTableName = TABLENAME;
        //修改背景
        getWindow().setBackgroundDrawableResource(R.drawable.corners_bg1);
        
        // Sizing is done at show time, when the window exists. The context must be an Activity,
        // because of the cast.
        super.setOnShowListener(new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
        	Public.getWindowsSize((Activity)mContext);
        	Public.setDialogSize2(mContext, ControlDialog3.this);
        }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.control_3);
        
        // 界面组件配置
        rgbSeekBar = (DiscreteSeekBar)findViewById(R.id.f7_ll4_sb1);
        whiteSeekBar = (DiscreteSeekBar)findViewById(R.id.f7_ll4_sb2);
        colse =(Button) findViewById(R.id.bn_colse);
        colse.setVisibility(View.VISIBLE);
        picker = (ColorPicker) findViewById(R.id.f7_ll4_cp1);
        titleText = (TextView)findViewById(R.id.f7_ll4_tv1);
        idText = (TextView)findViewById(R.id.f7_ll4_tv2);
        colorText = (TextView)findViewById(R.id.f7_ll4_tv3);
        rgbValueText = (TextView)findViewById(R.id.f7_ll4_tv4);
        whiteValueText = (TextView)findViewById(R.id.f7_ll4_tv5);
        
        swatchRed = findViewById(R.id.f7_ll4_v1);
        swatchOrange = findViewById(R.id.f7_ll4_v2);
        swatchYellow = findViewById(R.id.f7_ll4_v3);
        swatchGreen = findViewById(R.id.f7_ll4_v4);
        swatchBlue = findViewById(R.id.f7_ll4_v5);
        swatchIndigo = findViewById(R.id.f7_ll4_v6);
        swatchPurple = findViewById(R.id.f7_ll4_v7);
        swatchPink = findViewById(R.id.f7_ll4_v8);
        swatchWhite = findViewById(R.id.f7_ll4_v9);
        swatchBlack = findViewById(R.id.f7_ll4_v10);
        
        swatchRed.setOnClickListener(this);
        swatchOrange.setOnClickListener(this);
        swatchYellow.setOnClickListener(this);
        swatchGreen.setOnClickListener(this);
        swatchBlue.setOnClickListener(this);
        swatchIndigo.setOnClickListener(this);
        swatchPurple.setOnClickListener(this);
        swatchPink.setOnClickListener(this);
        swatchWhite.setOnClickListener(this);
        swatchBlack.setOnClickListener(this);
        
        //界面赋值
        if(OnMap != null){
    		titleText.setText((String)OnMap.get("title"));
    		// contype 0 shows one ID and the white slider. Any other value shows the separate R, G
    		// and B ids and hides the white controls.
    		if((Integer)OnMap.get("contype") == 0){
    			idText.setText("ID:"+(String)OnMap.get("ctfid"));
    			whiteSeekBar.setVisibility(View.VISIBLE);
    			whiteValueText.setVisibility(View.VISIBLE);
    		}else{
    			idText.setText("R:"+(String)OnMap.get("redid")+"  G:"+(String)OnMap.get("greenid")+"  B:"+(String)OnMap.get("blueid"));
    			whiteSeekBar.setVisibility(View.GONE);
    			whiteValueText.setVisibility(View.GONE);
    		}
            // The map stores the color without '#', so it is upper-cased and prefixed here. For
            // example, "ff8800" becomes "#FF8800" before Color.parseColor.
            sColor = "#"+((String)OnMap.get("rgbvalue")).toUpperCase();
            iColor = Color.parseColor(sColor);
            gvalue255 = (Integer)OnMap.get("gvalue");
            // Converts the stored 0–255 brightness to a percentage with truncation. For example,
            // 128 gives 50.19, which becomes 50.
            gvalue100 = (int)(gvalue255/255.0f*100.0f);
            rgbSeekBar.setProgress(gvalue100);
            wvalue100 = (Integer)OnMap.get("wvalue");
            whiteSeekBar.setProgress(wvalue100);
        	upValue(sColor,gvalue100,wvalue100);
        }else{
            rgbSeekBar.setProgress(gvalue100);
            whiteSeekBar.setProgress(wvalue100);
        	upValue(sColor,gvalue100,wvalue100);
        }

        // When OnMap is null, iColor is still 0, so the wheel starts at 0 even though the labels
        // show "#FFFFFF".
        picker.setColor(iColor);
        picker.setShowOldCenterColor(false);
        
        // Fires continuously while dragging, so it only refreshes the labels. Sending waits for
        // onColorSelected.
        picker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener(){
            @Override
            public void onColorChanged(int color) {
                // Drops the alpha byte so the hex string has exactly six digits. For example,
                // 0xFF336699 gives 0x336699 and "#336699".
                iColor = 0x00FFFFFF&color;
                sColor = String.format("#%06X", iColor);
                upValue(sColor,gvalue100,wvalue100);
            }
        });
        
        picker.setOnColorSelectedListener(new ColorPicker.OnColorSelectedListener(){
            @Override
            public void onColorSelected(int color) {
                iColor = 0x00FFFFFF&color;
                sColor = String.format("#%06X", iColor);
                upValue(sColor,gvalue100,wvalue100);
                sendThread();
            }
        });

        // Progress is tracked live, but the 0–255 value is recomputed and sent only when the
        // finger lifts, which avoids a send per step.
        rgbSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener(){
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                gvalue100 = value;
            }
            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
                    
            }
            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                    // For example, 50% gives 50*2.55, which truncates to 127. The clamps keep the
                    // result within 0–255.
                    gvalue255 = (int)(gvalue100*2.55f);
                    if(gvalue255 > 255)gvalue255 = 255;
                    if(gvalue255 < 0)gvalue255 = 0;
                    upValue(sColor,gvalue100,wvalue100);
                    sendThread();
            }
        });

        whiteSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener(){
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                wvalue100 = value;
            }
            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
                    
            }
            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                    // The white level has no second scale, so the percentage is sent as is.
                    upValue(sColor,gvalue100,wvalue100);
                    sendThread();
            }
        });
		
        //点击关闭按钮
        colse.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                    dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Maps each swatch view id to its preset. Clicks from other views are ignored.
        switch (v.getId()) {
            case R.id.f7_ll4_v1:
                selectRed();
                break;
            case R.id.f7_ll4_v2:
                selectOrange();
                break;
            case R.id.f7_ll4_v3:
                selectYellow();
                break;
            case R.id.f7_ll4_v4:
                selectGreen();
                break;
            case R.id.f7_ll4_v5:
                selectBlue();
                break;
            case R.id.f7_ll4_v6:
                selectIndigo();
                break;
            case R.id.f7_ll4_v7:
                selectPurple();
                break;
            case R.id.f7_ll4_v8:
                selectPink();
                break;
            case R.id.f7_ll4_v9:
                selectWhite();
                break;
            case R.id.f7_ll4_v10:
                selectBlack();
                break;
            default:
                break;
        }
    }

    /**
     * 发送进程
     *
     */
    public void sendThread(){
        // Allows only one send in flight. If the previous thread is still alive, the new values
        // are not sent and the handler gets 304 instead. A later commit will carry the latest
        // fields.
        if(thread != null){
            if(!thread.isAlive()){
                // The constructor arguments are copied from the fields at this moment. Changes
                // made while the thread runs are not seen by it.
                sendthread = new SendThread3(mHandler,OnMap,sColor,iColor,gvalue255,wvalue100);
                thread = new Thread(sendthread);
                thread.start();
            }else{
                mHandler.sendEmptyMessage(304);
            }
        }else{
            sendthread = new SendThread3(mHandler,OnMap,sColor,iColor,gvalue255,wvalue100);
            thread = new Thread(sendthread);
            thread.start();
        }
    }

    /**
     * Each color swatch sets the color, moves the wheel to it, zeroes the white level and keeps
     * the current brightness, then refreshes the labels and sends.
     */
    private void selectRed() {
        iColor = 0xFF0000;
        sColor = "#FF0000";
        picker.setColor(Color.parseColor(sColor));
        // Only the value changes here, so the white slider keeps its old position until it is
        // moved.
        wvalue100 = 0;
        upValue(sColor,gvalue100,wvalue100);
        sendThread();
    }

    private void selectOrange() {
        iColor = 0xFFA500;
        sColor = "#FFA500";
        picker.setColor(Color.parseColor(sColor));
        wvalue100 = 0;
        upValue(sColor,gvalue100,wvalue100);
        sendThread();
    }

    private void selectYellow() {
        iColor = 0xFFFF00;
        sColor = "#FFFF00";
        picker.setColor(Color.parseColor(sColor));
        wvalue100 = 0;
        upValue(sColor,gvalue100,wvalue100);
        sendThread();
    }
    
    private void selectGreen() {
        iColor = 0x008000;
        sColor = "#008000";
        picker.setColor(Color.parseColor(sColor));
        wvalue100 = 0;
        upValue(sColor,gvalue100,wvalue100);
        sendThread();
    }

    private void selectBlue() {
        iColor = 0x0000FF;
        sColor = "#0000FF";
        picker.setColor(Color.parseColor(sColor));
        wvalue100 = 0;
        upValue(sColor,gvalue100,wvalue100);
        sendThread();
    }

    private void selectIndigo() {
        iColor = 0x4B0082;
        sColor = "#4B0082";
        picker.setColor(Color.parseColor(sColor));
        wvalue100 = 0;
        upValue(sColor,gvalue100,wvalue100);
        sendThread();
    }
    
    private void selectPurple() {
        iColor = 0x800080;
        sColor = "#800080";
        picker.setColor(Color.parseColor(sColor));
        wvalue100 = 0;
        upValue(sColor,gvalue100,wvalue100);
        sendThread();
    }
    
    private void selectPink() {
        iColor = 0xFF1493;
        sColor = "#FF1493";
        picker.setColor(Color.parseColor(sColor));
        wvalue100 = 0;
        upValue(sColor,gvalue100,wvalue100);
        sendThread();
    }
    
    /**
     * White and black also reset both sliders. White sets full brightness (100%, 255) and full
     * white, and black sets everything to zero.
     */
    private void selectWhite() {
        iColor = 0xFFFFFF;
        sColor = "#FFFFFF";
        picker.setColor(Color.parseColor(sColor));
        gvalue100 = 100;
        gvalue255 = 255;
        wvalue100 = 100;
        rgbSeekBar.setProgress(gvalue100);
        whiteSeekBar.setProgress(wvalue100);
        upValue(sColor,gvalue100,wvalue100);
        sendThread();
    }
    
    private void selectBlack() {
        iColor = 0x000000;
        sColor = "#000000";
        picker.setColor(Color.parseColor(sColor));
        gvalue100 = 0;
        gvalue255 = 0;
        wvalue100 = 0;
        rgbSeekBar.setProgress(gvalue100);
        whiteSeekBar.setProgress(wvalue100);
        upValue(sColor,gvalue100,wvalue100);
        sendThread();
    }
    
    /**
     * Updates only the three labels, and sends nothing. gvalue and wvalue are percentages, shown
     * with a '%' suffix after text taken from Language.
     */
    private void upValue(String color,int gvalue,int wvalue){
        colorText.setText(Language.get(803)+color);
    	rgbValueText.setText("RGB "+Language.get(802)+gvalue+"%");
    	whiteValueText.setText("W "+Language.get(802)+wvalue+"%");
    }

    /**
     * 保存结果到数据库
     */
    private void saveValue(String vol){
        try{
            db = mContext.openOrCreateDatabase("remotedali.db", Context.MODE_PRIVATE, null);
            ContentValues cv = new ContentValues();
            // The saved color is read back from the picker, not from the argument, and the '#' is
            // stripped to match the map's stored form.
            String str = Public.intToColorString(picker.getColor());
            cv.put("value", str.replace("#",""));
            // Each value goes into both the ContentValues and OnMap, so the caller's map matches
            // the updated row without re-querying.
            OnMap.put("rgbvalue", str.replace("#",""));

            cv.put("gvalue", gvalue255);
            OnMap.put("gvalue", gvalue255);

            cv.put("wvalue", wvalue100);
            OnMap.put("wvalue", wvalue100);
            
            int _id = (Integer)OnMap.get("_id");
            // Updates only the row whose _id matches the map entry. If no row matches, nothing is
            // changed.
            db.update(SQLTableName, cv,"_id = ?",new String[]{Integer.toString(_id)});
            db.close();
        }catch(Exception e){
            // Any failure, such as a missing key or a wrong type in OnMap, is caught here. The
            // dialog still closes, and the dismiss listener still sends 326.
            db.close();
            e.printStackTrace();
        }
    }

    /**
     *
     * 设置按钮的回调接口
     */
    public interface IDialogOnclickInterface{
        void rightOnclick();
        void leftOnclick();
    }
}
