/*
 * Shows a dimming control panel for one light whose data is held in a map, sends level commands on
 * background SendThread1 jobs, and writes the last level to a local SQLite table when the dialog
 * closes. The constructor stores the caller's context, handler, map and table name. onCreate
 * builds the views, picks which controls to show from the map's "contype", and loads the starting
 * percent. Step buttons, presets and the slider all change the shared value100 field and redraw it
 * through upValue. Each then starts a send thread, unless the previous one is still alive, in
 * which case message 304 goes to the handler instead. Dismissing the dialog saves value100 through
 * saveValue and sends message 326.
 */
package com.lorvinex.dali;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.szyh.RemoteDALI.R;

import info.hoang8f.widget.FButton;

import java.util.Map;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class ControlDialog1 extends AlertDialog implements View.OnClickListener {

	private CardView btOn, btOff, btUp, btDown;

    private Button colse;
    private LinearLayout lltv, llfb;
    private FButton bn0, bn25, bn50, bn75, bn100;//调光百分比

    private ImageView l1bnon_iv, l1bnoff_iv, l1bnup_iv, l1bndown_iv;
    private TextView l1bnon_tv, l1bnoff_tv, l1bnup_tv, l1bndown_tv;
    /**
     * One press-feedback listener shared by all four CardView buttons.
     */
    private TouchListenerProc touch;

    private org.adw.library.widgets.discreteseekbar.DiscreteSeekBar sb1;//调光SeekBar
    private TextView name, cid, tvvalue;

    private Handler mHandler = null;
    /**
     * Data for the light being controlled. It is read for "contype", "title", "type",
     * "idquantity", "ctfid", "percent", "status" and "_id", and on save it is written with "value"
     * and "percent". The field holds the caller's own map reference, so those writes are visible
     * to the caller.
     */
    private Map<String, Object> OnMap = null;
    private String SQLTableName;
    /**
     * The last send job and the thread running it. isAlive on this thread is the only check that
     * keeps a second command from starting while one is still in flight.
     */
    public SendThread1 sendthread;
    public Thread thread;

    private SQLiteDatabase db;

    /**
     * value100 is the current brightness in percent. Every writer keeps it between 0 and 100.
     */
    private int value100 = 100, value255 = 255;

    private Context mContext;

    public ControlDialog1(Context context, Handler handler, Map<String, Object> map, String name) {
        super(context);
        // On dismiss, whatever level was last shown is saved, even if its send was refused because
        // a thread was busy. The handler is then told with message 326.
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                saveValue(value100);
                mHandler.sendEmptyMessage(326);
            }
        });
        mContext = context;
        mHandler = handler;
        OnMap = map;
        SQLTableName = name;

        getWindow().setBackgroundDrawableResource(R.drawable.corners_bg1);

        super.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Sizing waits for the show event. The cast requires the context passed to the
                // constructor to be an Activity; any other context throws ClassCastException here.
                Public.getWindowsSize((Activity) mContext);
                Public.setDialogSize2(mContext, ControlDialog1.this);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById call below depends on this layout being set first.
        setContentView(R.layout.control_1);

        touch = new TouchListenerProc();
        btOn = (CardView) findViewById(R.id.f7_ll2_on);
        btOff = (CardView) findViewById(R.id.f7_ll2_off);
        btUp = (CardView) findViewById(R.id.f7_ll2_up);
        btDown = (CardView) findViewById(R.id.f7_ll2_down);

        l1bnon_tv = (TextView) findViewById(R.id.f7_ll2_on_tv);//on
        l1bnon_iv = (ImageView) findViewById(R.id.f7_ll2_on_iv);//on
        l1bnoff_tv = (TextView) findViewById(R.id.f7_ll2_off_tv);//off
        l1bnoff_iv = (ImageView) findViewById(R.id.f7_ll2_off_iv);//off
        l1bnup_tv = (TextView) findViewById(R.id.f7_ll2_up_tv);//up
        l1bnup_iv = (ImageView) findViewById(R.id.f7_ll2_up_iv);//up
        l1bndown_tv = (TextView) findViewById(R.id.f7_ll2_down_tv);//down
        l1bndown_iv = (ImageView) findViewById(R.id.f7_ll2_down_iv);//down


        // The icons are always loaded, but they are only made visible for contype 3.
        l1bnon_iv.setImageResource(R.drawable.uppermost);
        l1bnoff_iv.setImageResource(R.drawable.lowermost);
        l1bnup_iv.setImageResource(R.drawable.stepping_up);
        l1bndown_iv.setImageResource(R.drawable.stepping_down);

        colse = (Button) findViewById(R.id.bn_colse);
        colse.setVisibility(View.VISIBLE);

        name = (TextView) findViewById(R.id.f7_ll2_tv1);
        cid = (TextView) findViewById(R.id.f7_ll2_tv2);
        tvvalue = (TextView) findViewById(R.id.f7_ll2_tv3);

        sb1 = (DiscreteSeekBar) findViewById(R.id.f7_ll2_sb1);

        lltv = (LinearLayout) findViewById(R.id.fs_lltv);
        llfb = (LinearLayout) findViewById(R.id.fs_llfb);
        bn0 = (FButton) findViewById(R.id.f7_ll2_b0);
        bn25 = (FButton) findViewById(R.id.f7_ll2_b25);
        bn50 = (FButton) findViewById(R.id.f7_ll2_b50);
        bn75 = (FButton) findViewById(R.id.f7_ll2_b75);
        bn100 = (FButton) findViewById(R.id.f7_ll2_b100);

        // Button captions come from Language.get by key. For contype 3 they are hidden and the
        // icons are shown instead.
        l1bnon_tv.setText(Language.get(1280));
        l1bnoff_tv.setText(Language.get(1281));
        l1bnup_tv.setText(Language.get(1282));
        l1bndown_tv.setText(Language.get(1283));

        // Chooses the visible controls from "contype". Type 1 shows the percent text, slider,
        // preset row and all four buttons with text labels. Type 2 keeps only on and off with text
        // labels. Type 3 shows all four buttons with icons and hides the slider and presets. Any
        // other value leaves the layout's own visibility.
        if ((int) OnMap.get("contype") == 1) {
            tvvalue.setVisibility(View.VISIBLE);
            btOn.setVisibility(View.VISIBLE);
            btOff.setVisibility(View.VISIBLE);
            btUp.setVisibility(View.VISIBLE);
            btDown.setVisibility(View.VISIBLE);
            lltv.setVisibility(View.VISIBLE);
            sb1.setVisibility(View.VISIBLE);
            llfb.setVisibility(View.VISIBLE);

            l1bnon_tv.setVisibility(View.VISIBLE);
            l1bnoff_tv.setVisibility(View.VISIBLE);
            l1bnup_tv.setVisibility(View.VISIBLE);
            l1bndown_tv.setVisibility(View.VISIBLE);
            l1bnon_iv.setVisibility(View.GONE);
            l1bnoff_iv.setVisibility(View.GONE);
            l1bnup_iv.setVisibility(View.GONE);
            l1bndown_iv.setVisibility(View.GONE);
        } else if ((int) OnMap.get("contype") == 2) {
            tvvalue.setVisibility(View.GONE);
            btOn.setVisibility(View.VISIBLE);
            btOff.setVisibility(View.VISIBLE);
            btUp.setVisibility(View.GONE);
            btDown.setVisibility(View.GONE);
            lltv.setVisibility(View.GONE);
            sb1.setVisibility(View.GONE);
            llfb.setVisibility(View.GONE);

            l1bnon_tv.setVisibility(View.VISIBLE);
            l1bnoff_tv.setVisibility(View.VISIBLE);
            l1bnup_tv.setVisibility(View.VISIBLE);
            l1bndown_tv.setVisibility(View.VISIBLE);
            l1bnon_iv.setVisibility(View.GONE);
            l1bnoff_iv.setVisibility(View.GONE);
            l1bnup_iv.setVisibility(View.GONE);
            l1bndown_iv.setVisibility(View.GONE);
        } else if ((int) OnMap.get("contype") == 3) {
            tvvalue.setVisibility(View.GONE);
            btOn.setVisibility(View.VISIBLE);
            btOff.setVisibility(View.VISIBLE);
            btUp.setVisibility(View.VISIBLE);
            btDown.setVisibility(View.VISIBLE);
            lltv.setVisibility(View.GONE);
            sb1.setVisibility(View.GONE);
            llfb.setVisibility(View.GONE);

            l1bnon_tv.setVisibility(View.GONE);
            l1bnoff_tv.setVisibility(View.GONE);
            l1bnup_tv.setVisibility(View.GONE);
            l1bndown_tv.setVisibility(View.GONE);
            l1bnon_iv.setVisibility(View.VISIBLE);
            l1bnoff_iv.setVisibility(View.VISIBLE);
            l1bnup_iv.setVisibility(View.VISIBLE);
            l1bndown_iv.setVisibility(View.VISIBLE);
        }

        // Clicks are routed to onClick. The touch listener only changes alpha and returns false,
        // so both run on the same press.
        btOn.setOnClickListener(this);
        btOff.setOnClickListener(this);
        btUp.setOnClickListener(this);
        btDown.setOnClickListener(this);

        bn0.setOnClickListener(this);
        bn25.setOnClickListener(this);
        bn50.setOnClickListener(this);
        bn75.setOnClickListener(this);
        bn100.setOnClickListener(this);

        btOn.setOnTouchListener(touch);
        btOff.setOnTouchListener(touch);
        btUp.setOnTouchListener(touch);
        btDown.setOnTouchListener(touch);

        if (OnMap != null) {
            name.setText((String) OnMap.get("title"));
            int idquantity = (int) OnMap.get("idquantity");//驱动器包含灯的数量
            String type = null;
            // "type" may be stored either as a String or as an Integer. A failed String cast is
            // caught here and leaves type null, so the else branch reads it as an int.
            try {
                type = (String) OnMap.get("type");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (type != null) {
                // A type of 0 with more than one lamp shows a fixed multi-light label in the
                // current language instead of "ctfid". For example, type "0" with idquantity 3
                // shows the label, while idquantity 1 shows ctfid.
                if (type.equals("0") && idquantity > 1) {
                    if (Public.language == Public.LANGUAGE.english) {
                        cid.setText("Multi-light Control");
                    } else {
                        cid.setText("多灯控制");
                    }
                } else {
                    cid.setText((String) OnMap.get("ctfid"));
                }
            } else {
                int type1 = (int) OnMap.get("type");
                if (type1 == 0 && idquantity > 1) {
                    if (Public.language == Public.LANGUAGE.english) {
                        cid.setText("Multi-light Control");
                    } else {
                        cid.setText("多灯控制");
                    }
                } else {
                    cid.setText((String) OnMap.get("ctfid"));
                }
            }

            // The starting level comes from the map's "percent". It is set before the progress
            // listener is attached, so this setProgress does not reach onProgressChanged.
            value100 = (int) OnMap.get("percent");
            sb1.setProgress(value100);
            tvvalue.setText(Language.get(802) + value100 + "%");
        }

        colse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ControlDialog1.this.dismiss();
            }
        });

        sb1.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int i, boolean b) {
                // Only records the value while dragging. The command is sent once, in
                // onStopTrackingTouch, so a whole drag produces one send rather than one per step.
                value100 = i;
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

                upValue(value100);//改变进度值
                // Same one-thread gate as the button handlers. A new SendThread1 starts only when
                // there is no thread yet or the last one has finished. Otherwise message 304 is
                // posted, and the new level is shown but not sent.
                if (thread != null) {
                    if (!thread.isAlive()) {
                        sendthread = new SendThread1(mHandler, OnMap, 22, 0, value100);
                        thread = new Thread(sendthread);
                        thread.start();
                    } else {
                        mHandler.sendEmptyMessage(304);
                    }
                } else {
                    sendthread = new SendThread1(mHandler, OnMap, 22, 0, value100);
                    thread = new Thread(sendthread);
                    thread.start();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id to the four step buttons and the five presets; all nine were
        // registered with this listener in onCreate.
        switch (v.getId()) {
            case R.id.f7_ll2_on: on(); break;
            case R.id.f7_ll2_up: up(); break;
            case R.id.f7_ll2_off: off(); break;
            case R.id.f7_ll2_down: down(); break;

            case R.id.f7_ll2_b0: bn0(); break;
            case R.id.f7_ll2_b25: bn25(); break;
            case R.id.f7_ll2_b50: bn50(); break;
            case R.id.f7_ll2_b75: bn75(); break;
            case R.id.f7_ll2_b100: bn100(); break;
        }
    }

    //自定义TouchListener 类
    class TouchListenerProc implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Looks the touched card up again by its id and changes the alpha on whatever view
            // that id resolves to in this dialog.
            android.support.v7.widget.CardView btn = (android.support.v7.widget.CardView) findViewById(v.getId());//获取当前按钮

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    btn.setAlpha(0.6f);
                    break;

                case MotionEvent.ACTION_UP:
                    btn.setAlpha(1);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    btn.setAlpha(1);
                    break;

            }
            // Returning false leaves the event unconsumed, so the click listener still receives
            // the tap.
            return false;
        }
    }

    public interface IDialogOnclickInterface {
        void leftOnclick();

        void rightOnclick();
    }

    /**
     * Full on shows 100 but sends the fixed arguments 4, 5, so the command sent does not depend on
     * value100.
     */
    private void on() {
        value100 = 100;
        upValue(value100);
        if (thread != null) {
            if (!thread.isAlive()) {
                sendthread = new SendThread1(mHandler, OnMap, 22, 4, 5);
                thread = new Thread(sendthread);
                thread.start();
            } else {
                mHandler.sendEmptyMessage(304);
            }
        } else {
            sendthread = new SendThread1(mHandler, OnMap, 22, 4, 5);
            thread = new Thread(sendthread);
            thread.start();
        }
    }

    /**
     * Full off shows 0 and sends the fixed arguments 4, 0.
     */
    private void off() {
        value100 = 0;
        upValue(value100);
        if (thread != null) {
            if (!thread.isAlive()) {
                sendthread = new SendThread1(mHandler, OnMap, 22, 4, 0);
                thread = new Thread(sendthread);
                thread.start();
            } else {
                mHandler.sendEmptyMessage(304);
            }
        } else {
            sendthread = new SendThread1(mHandler, OnMap, 22, 4, 0);
            thread = new Thread(sendthread);
            thread.start();
        }
    }

    /**
     * Steps up by 5, capped at 100; for example 98 becomes 103 and is then cut to 100. For contype
     * 3 the fixed arguments 4, 1 are sent. Other types send the new percent with argument 0.
     */
    private void up() {
        value100 += 5;
        if (value100 > 100) {
            value100 = 100;
        }
        upValue(value100);
        if (thread != null) {
            if (!thread.isAlive()) {
                if ((int) OnMap.get("contype") == 3) {
                    sendthread = new SendThread1(mHandler, OnMap, 22, 4, 1);
                } else {
                    sendthread = new SendThread1(mHandler, OnMap, 22, 0, value100);
                }
                thread = new Thread(sendthread);
                thread.start();
            } else {
                mHandler.sendEmptyMessage(304);
            }
        } else {
            if ((int) OnMap.get("contype") == 3) {
                sendthread = new SendThread1(mHandler, OnMap, 22, 4, 1);
            } else {
                sendthread = new SendThread1(mHandler, OnMap, 22, 0, value100);
            }
            thread = new Thread(sendthread);
            thread.start();
        }

    }

    /**
     * Steps down by 5 but never below 1, unless the level is already 0. For example 3 becomes -2
     * and then 1, while 0 stays 0. For contype 3 the fixed arguments 4, 2 are sent instead of the
     * percent.
     */
    private void down() {
        if (value100 != 0) {
            value100 -= 5;
            if (value100 < 1) {
                value100 = 1;
            }
        }
        upValue(value100);
        if (thread != null) {
            if (!thread.isAlive()) {
                if ((int) OnMap.get("contype") == 3) {
                    sendthread = new SendThread1(mHandler, OnMap, 22, 4, 2);
                } else {
                    sendthread = new SendThread1(mHandler, OnMap, 22, 0, value100);
                }
                thread = new Thread(sendthread);
                thread.start();
            } else {
                mHandler.sendEmptyMessage(304);
            }
        } else {
            if ((int) OnMap.get("contype") == 3) {
                sendthread = new SendThread1(mHandler, OnMap, 22, 4, 2);
            } else {
                sendthread = new SendThread1(mHandler, OnMap, 22, 0, value100);
            }
            thread = new Thread(sendthread);
            thread.start();
        }

    }

    /**
     * Each preset sets a fixed percent, redraws it and sends it through the same thread gate. bn25
     * to bn100 repeat this with 25, 50, 75 and 100.
     */
    private void bn0() {
        value100 = 0;
        upValue(value100);
        if (thread != null) {
            if (!thread.isAlive()) {
                sendthread = new SendThread1(mHandler, OnMap, 22, 0, value100);
                thread = new Thread(sendthread);
                thread.start();
            } else {
                mHandler.sendEmptyMessage(304);
            }
        } else {
            sendthread = new SendThread1(mHandler, OnMap, 22, 0, value100);
            thread = new Thread(sendthread);
            thread.start();
        }


    }

    private void bn25() {
        value100 = 25;
        upValue(value100);
        if (thread != null) {
            if (!thread.isAlive()) {
                sendthread = new SendThread1(mHandler, OnMap, 22, 0, value100);
                thread = new Thread(sendthread);
                thread.start();
            } else {
                mHandler.sendEmptyMessage(304);
            }
        } else {
            sendthread = new SendThread1(mHandler, OnMap, 22, 0, value100);
            thread = new Thread(sendthread);
            thread.start();
        }


    }

    private void bn50() {
        value100 = 50;
        upValue(value100);
        if (thread != null) {
            if (!thread.isAlive()) {
                sendthread = new SendThread1(mHandler, OnMap, 22, 0, value100);
                thread = new Thread(sendthread);
                thread.start();
            } else {
                mHandler.sendEmptyMessage(304);
            }
        } else {
            sendthread = new SendThread1(mHandler, OnMap, 22, 0, value100);
            thread = new Thread(sendthread);
            thread.start();
        }


    }

    private void bn75() {
        value100 = 75;
        upValue(value100);
        if (thread != null) {
            if (!thread.isAlive()) {
                sendthread = new SendThread1(mHandler, OnMap, 22, 0, value100);
                thread = new Thread(sendthread);
                thread.start();
            } else {
                mHandler.sendEmptyMessage(304);
            }
        } else {
            sendthread = new SendThread1(mHandler, OnMap, 22, 0, value100);
            thread = new Thread(sendthread);
            thread.start();
        }

    }

    private void bn100() {
        value100 = 100;
        upValue(value100);
        if (thread != null) {
            if (!thread.isAlive()) {
                sendthread = new SendThread1(mHandler, OnMap, 22, 0, value100);
                thread = new Thread(sendthread);
                thread.start();
            } else {
                mHandler.sendEmptyMessage(304);
            }
        } else {
            sendthread = new SendThread1(mHandler, OnMap, 22, 0, value100);
            thread = new Thread(sendthread);
            thread.start();
        }

    }

    //设置灯亮度百分比
    private void upValue(int vol) {
        // Every caller passes value100 itself, so clamping writes back into value100, and the
        // slider and text then show the clamped number. An in-range argument is not copied into
        // value100.
        if (vol > 100) {
            value100 = 100;
        }
        if (vol < 0) {
            value100 = 0;
        }
        sb1.setProgress(value100);
        tvvalue.setText(Language.get(802) + value100 + "%");
    }

    //设置灯亮度百分比 保存到数据库
    private void saveValue(int vol) {
        try {
            // Called from the dismiss listener with value100. vol is used directly as an index
            // into DataProcess.acr_power_level_tab.
            db = mContext.openOrCreateDatabase("remotedali.db", Context.MODE_PRIVATE, null);
            ContentValues cv = new ContentValues();
            // The table entry for the percent is stored as "value". The map's current "status" is
            // written back unchanged alongside it.
            cv.put("value", DataProcess.acr_power_level_tab[vol]);
            cv.put("status", (Integer) OnMap.get("status"));//保存灯亮还是灭
            // The map is updated too, so the caller sees the new value and percent without
            // rereading the database.
            OnMap.put("value", DataProcess.acr_power_level_tab[vol]);
            OnMap.put("percent", vol);
            int _id = (int) OnMap.get("_id");
            String whereClause = "_id = ?";
            String[] whereArgs = {Integer.toString(_id)};
            // Only the row whose "_id" matches the map's is updated; if no row matches, nothing is
            // written.
            db.update(SQLTableName, cv, whereClause, whereArgs);
            db.close();

        } catch (Exception e) {
            db.close();
            e.printStackTrace();
        }


    }
}
