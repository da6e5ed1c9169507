/*
 * Dialog that sets one shared brightness percentage for every map in Data whose "choice" flag is
 * true. Each control (slider release, the four cards, the five preset buttons) changes
 * Multiple_Percent, then upValue refreshes the slider and label, the selected maps get the new
 * percent and its table value, and a SendManyThread1 is started on a fresh Thread. If the previous
 * thread is still alive, MainActivity.handler gets message 304 instead. The maps belong to the
 * caller, so changes show once the list is reloaded. On dismiss, saveValue2 writes each selected
 * "value" to the control table and message 1025 is posted.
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

import java.util.List;
import java.util.Map;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class ControlManyDialog1 extends AlertDialog implements
		android.view.View.OnClickListener {

	private Context context;
	private SQLiteDatabase db;

	private CardView btOn, btOff, btUp, btDown;
	private TextView l1bnon_tv, l1bnoff_tv, l1bnup_tv, l1bndown_tv;
	private ImageView l1bnon_iv, l1bnoff_iv, l1bnup_iv, l1bndown_iv;
	private Button colse;// 关闭
	private TouchListenerProc touch;
	private TextView name, cid, tvvalue;
	private DiscreteSeekBar sb1;
	private LinearLayout lltv,llfb;
	private FButton bn0, bn25, bn50, bn75, bn100;

	/**
	 * Shared percentage for all selected entries, kept between 0 and 100. It starts at 0 each time
	 * the dialog is built and is not read back from Data.
	 */
	private int Multiple_Percent = 0;
	private Handler handler;
	private List<Map<String, Object>> Data;
	/**
	 * The last started sender and its thread. A new send starts only when thread is null or has
	 * finished, so a request made while one is running gets message 304 and is dropped, not
	 * queued.
	 */
	public SendManyThread1 sendthread;
	public Thread thread;
	 

	public ControlManyDialog1(Context context, Handler phandler, List<Map<String, Object>> Data) {
		super(context);
		// Runs on every dismiss, including the close button. The database is written only here,
		// not on each click, so levels changed in the dialog reach the control table only when it
		// closes.
		super.setOnDismissListener(new OnDismissListener() {	
			 
			@Override
			public void onDismiss(DialogInterface dialog) {
				saveValue2();
				MainActivity.handler.sendEmptyMessage(1025);
			}
		});
		this.context = context;
		this.handler = phandler;
		this.Data = Data;
		getWindow().setBackgroundDrawableResource(R.drawable.corners_bg1);
		// The cast requires context to be an Activity. The window size is read before the dialog
		// is sized from it.
		Public.getWindowsSize(((Activity) context));
	    Public.setDialogSize2(context, this); 	
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.control_1);
		
		touch = new TouchListenerProc();
		btOn = (CardView) findViewById(R.id.f7_ll2_on);
		btOff = (CardView) findViewById(R.id.f7_ll2_off);
		btUp = (CardView) findViewById(R.id.f7_ll2_up);
		btDown = (CardView) findViewById(R.id.f7_ll2_down);
		l1bnon_tv = (TextView) findViewById(R.id.f7_ll2_on_tv);
		l1bnon_iv = (ImageView) findViewById(R.id.f7_ll2_on_iv);
		l1bnoff_tv = (TextView) findViewById(R.id.f7_ll2_off_tv);
		l1bnoff_iv = (ImageView) findViewById(R.id.f7_ll2_off_iv);
		l1bnup_tv = (TextView) findViewById(R.id.f7_ll2_up_tv);
		l1bnup_iv = (ImageView) findViewById(R.id.f7_ll2_up_iv);
		l1bndown_tv = (TextView) findViewById(R.id.f7_ll2_down_tv);
		l1bndown_iv = (ImageView) findViewById(R.id.f7_ll2_down_iv);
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
		l1bnon_tv.setText(Language.get(1280));
		l1bnoff_tv.setText(Language.get(1281));
		l1bnup_tv.setText(Language.get(1282));
		l1bndown_tv.setText(Language.get(1283));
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
		// The card icons set above are hidden, so only the text labels show on the four cards.
		l1bnon_iv.setVisibility(View.GONE);
		l1bnoff_iv.setVisibility(View.GONE);
		l1bnup_iv.setVisibility(View.GONE);
		l1bndown_iv.setVisibility(View.GONE);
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
		sb1.setProgress(Multiple_Percent);
		if (Public.language == Public.LANGUAGE.english) {
			name.setText("Multiple select");
		} else {
			name.setText("多选控制");
		}
		tvvalue.setText(Language.get(802) + Multiple_Percent + "%");
		cid.setText("*id*");
		
		colse.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				ControlManyDialog1.this.dismiss();
			}
		});

		// 滑块拖动事件
		sb1.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
			@Override
			public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {
				upValue();
				saveValue1();
				if (thread != null) {
					if (!thread.isAlive()) {
						sendthread = new SendManyThread1(handler, Data, 22, 0,Multiple_Percent);
						thread = new Thread(sendthread);
						thread.start();
					} else {
						MainActivity.handler.sendEmptyMessage(304);
					}
				} else {
					sendthread = new SendManyThread1(handler, Data, 22, 0,Multiple_Percent);
					thread = new Thread(sendthread);
					thread.start();
				}

			}

			@Override
			public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

			}

			@Override
			public void onProgressChanged(DiscreteSeekBar discreteSeekBar,int progress, boolean fromUser) {
				Multiple_Percent = progress;
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.f7_ll2_on:
			on();
			break;
		case R.id.f7_ll2_up:
			up();
			break;
		case R.id.f7_ll2_off:
			off();
			break;
		case R.id.f7_ll2_down:
			down();
			break;
		case R.id.f7_ll2_b0:
			bn0();
			break;
		case R.id.f7_ll2_b25:
			bn25();
			break;
		case R.id.f7_ll2_b50:
			bn50();
			break;
		case R.id.f7_ll2_b75:
			bn75();
			break;
		case R.id.f7_ll2_b100:
			bn100();
			break;
		}
	}

	// 最大值
	private void on() {
		// Unlike the presets, on and off save 100 or 0 into the selected maps but send 4 as the
		// fourth argument and 5 or 0 as the last, not the percentage.
		Multiple_Percent = 100;
		upValue();
		saveValue1();
		if (thread != null) {
			if (!thread.isAlive()) {
				sendthread = new SendManyThread1(handler, Data, 22, 4, 5);
				thread = new Thread(sendthread);
				thread.start();
			} else {
				MainActivity.handler.sendEmptyMessage(304);
			}
		} else {
			sendthread = new SendManyThread1(handler, Data, 22, 4, 5);
			thread = new Thread(sendthread);
			thread.start();
		}
	}

	// 最小值
	private void off() {
		Multiple_Percent = 0;
		upValue();
		saveValue1();
		if (thread != null) {
			if (!thread.isAlive()) {
				sendthread = new SendManyThread1(handler, Data, 22, 4, 0);
				thread = new Thread(sendthread);
				thread.start();
			} else {
				MainActivity.handler.sendEmptyMessage(304);
			}
		} else {
			sendthread = new SendManyThread1(handler, Data, 22, 4, 0);
			thread = new Thread(sendthread);
			thread.start();
		}
	}

	// 步进加
	private void up() {
		// The shared value rises by 5 and is capped at 100. Each selected entry steps from its own
		// percent rather than being set to Multiple_Percent, so levels stay apart: entries at 40
		// and 98 become 45 and 100, while the shared value goes from 95 to 100.
		Multiple_Percent = Multiple_Percent + 5;
		if (Multiple_Percent > 100) {
			Multiple_Percent = 100;
		}
		upValue();
		for (int i = 0; i < Data.size(); i++) {// 参数更新到data，重新加载界面后显示的值
			if ((Boolean) Data.get(i).get("choice")) {
				int value = (Integer) Data.get(i).get("percent");
				value = value + 5;
				if (value > 100) {
					value = 100;
				}
				Data.get(i).put("percent", value);
				// The value is looked up from acr_power_level_tab by percent, so the table must
				// have an index 100.
				Data.get(i).put("value", DataProcess.acr_power_level_tab[value]);
			}
		}
		// Message 1025 is posted as soon as the maps change. The send then uses -1 as its last
		// argument in place of a percent.
		MainActivity.handler.sendEmptyMessage(1025);
		if (thread != null) {
			if (!thread.isAlive()) {
				sendthread = new SendManyThread1(handler, Data, 22, 0, -1);
				thread = new Thread(sendthread);
				thread.start();
			} else {
				MainActivity.handler.sendEmptyMessage(304);
			}
		} else {
			sendthread = new SendManyThread1(handler, Data, 22, 0, -1);
			thread = new Thread(sendthread);
			thread.start();
		}
	}

	// 步进减
	private void down() {
		// At 0 the shared value stays 0. Otherwise it drops by 5 but never below 1: 3 becomes 1, 5
		// becomes 1, and 30 becomes 25.
		if (Multiple_Percent != 0) {
			Multiple_Percent = Multiple_Percent - 5;
			if (Multiple_Percent < 1) {
				Multiple_Percent = 1;
			}
		}
		upValue();
		for (int i = 0; i < Data.size(); i++) {
			if ((Boolean) Data.get(i).get("choice")) {
				int value = (Integer) Data.get(i).get("percent");
				value = value - 5;
				// The per-entry floor is also 1, so stepping down never reaches 0. Only off, the 0
				// preset or the slider set 0.
				if (value < 1) {
					value = 1;
				}
				Data.get(i).put("percent", value);
				Data.get(i).put("value", DataProcess.acr_power_level_tab[value]);
			}
		}
		MainActivity.handler.sendEmptyMessage(1025);
		if (thread != null) {
			if (!thread.isAlive()) {
				// Stepping down sends -2 as the last argument, where stepping up sends -1.
				sendthread = new SendManyThread1(handler, Data, 22, 0, -2);
				thread = new Thread(sendthread);
				thread.start();
			} else {
				MainActivity.handler.sendEmptyMessage(304);
			}
		} else {
			sendthread = new SendManyThread1(handler, Data, 22, 0, -2);
			thread = new Thread(sendthread);
			thread.start();
		}
	}

	// bn0
	private void bn0() {
		// Every preset keeps the same order as the slider release: set the value, refresh the
		// view, save into Data, then send.
		Multiple_Percent = 0;
		upValue();
		saveValue1();
		if (thread != null) {
			if (!thread.isAlive()) {
				sendthread = new SendManyThread1(handler, Data, 22, 0,Multiple_Percent);
				thread = new Thread(sendthread);
				thread.start();
			} else {
				MainActivity.handler.sendEmptyMessage(304);
			}
		} else {
			sendthread = new SendManyThread1(handler, Data, 22, 0,Multiple_Percent);
			thread = new Thread(sendthread);
			thread.start();
		}
	}

	// bn25
	private void bn25() {
		Multiple_Percent = 25;
		upValue();
		saveValue1();
		if (thread != null) {
			if (!thread.isAlive()) {
				sendthread = new SendManyThread1(handler, Data, 22, 0,Multiple_Percent);
				thread = new Thread(sendthread);
				thread.start();
			} else {
				MainActivity.handler.sendEmptyMessage(304);
			}
		} else {
			sendthread = new SendManyThread1(handler, Data, 22, 0,Multiple_Percent);
			thread = new Thread(sendthread);
			thread.start();
		}
	}

	// bn50
	private void bn50() {
		Multiple_Percent = 50;
		upValue();
		saveValue1();
		if (thread != null) {
			if (!thread.isAlive()) {
				sendthread = new SendManyThread1(handler, Data, 22, 0,Multiple_Percent);
				thread = new Thread(sendthread);
				thread.start();
			} else {
				MainActivity.handler.sendEmptyMessage(304);
			}
		} else {
			sendthread = new SendManyThread1(handler, Data, 22, 0,Multiple_Percent);
			thread = new Thread(sendthread);
			thread.start();
		}
	}

	// bn75
	private void bn75() {
		Multiple_Percent = 75;
		upValue();
		saveValue1();
		if (thread != null) {
			if (!thread.isAlive()) {
				sendthread = new SendManyThread1(handler, Data, 22, 0,Multiple_Percent);
				thread = new Thread(sendthread);
				thread.start();
			} else {
				MainActivity.handler.sendEmptyMessage(304);
			}
		} else {
			sendthread = new SendManyThread1(handler, Data, 22, 0,Multiple_Percent);
			thread = new Thread(sendthread);
			thread.start();
		}
	}

	// bn100
	private void bn100() {
		Multiple_Percent = 100;
		upValue();
		saveValue1();
		if (thread != null) {
			if (!thread.isAlive()) {
				sendthread = new SendManyThread1(handler, Data, 22, 0,Multiple_Percent);
				thread = new Thread(sendthread);
				thread.start();
			} else {
				MainActivity.handler.sendEmptyMessage(304);
			}
		} else {
			sendthread = new SendManyThread1(handler, Data, 22, 0,Multiple_Percent);
			thread = new Thread(sendthread);
			thread.start();
		}
	}

	/**
	 * Only refreshes the slider and the label text. Data is left untouched.
	 */
	private void upValue() {
		sb1.setProgress(Multiple_Percent);
		tvvalue.setText(Language.get(802) + Multiple_Percent
				+ "%");
	}

	/**
	 * Overwrites every selected entry with the shared percent and its table value, which drops any
	 * per-entry levels left by up or down. Unselected entries are unchanged. A missing "choice"
	 * key fails when the value is unboxed to Boolean.
	 */
	public void saveValue1() {// 必须放在发送前。且重新加载界面后才会显示
		for (int i = 0; i < Data.size(); i++) {
			if ((Boolean) Data.get(i).get("choice")) {
				Data.get(i).put("value", DataProcess.acr_power_level_tab[Multiple_Percent]);
				Data.get(i).put("percent", Multiple_Percent);
			}
		}
	}

	/**
	 * For each selected entry, writes only "value" (not "percent"), matching the row by _id. The
	 * database is opened and closed on every dismiss.
	 */
	private void saveValue2() {// update数据库

		try {
			db = context.openOrCreateDatabase("remotedali.db",Context.MODE_PRIVATE, null);
			for (int i = 0; i < Data.size(); i++) {
				if ((Boolean) Data.get(i).get("choice")) {
					ContentValues cv = new ContentValues();
					cv.put("value",(Integer) Data.get(i).get("value"));// 获取键对应的值
					int _id = (Integer) Data.get(i).get("_id");
					db.update("control", cv, "_id = ?",new String[] { Integer.toString(_id) });
				}
			}
			db.close();
		} catch (Exception e) {
			db.close();
			e.printStackTrace();
		}

	}

	/**
	 * Dims a card to 60% opacity while it is pressed and restores it on release or cancel.
	 * Returning false lets the click listener still receive the click.
	 */
	class TouchListenerProc implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			final CardView btn = (CardView) findViewById(v.getId());
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				btn.setAlpha(0.6f);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				btn.setAlpha(1f);
				break;
			}
			return false;
		}
	}

	public interface IDialogOnclickInterface {

		void leftOnclick();

		void rightOnclick();
	}
}
