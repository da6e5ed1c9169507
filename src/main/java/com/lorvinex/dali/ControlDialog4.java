/*
 * A dialog that adjusts one light's warm level and brightness, each kept as a 0–100 value, through
 * two seek bars and four preset buttons. Each released slider or pressed button refreshes the
 * labels and the derived colour in upValue, then starts a SendThread4 on a new thread. A new send
 * starts only after the previous thread has finished; otherwise the handler gets message 304. On
 * dismiss, saveValue writes the final values and colour to a SQLite row and back into the shared
 * map, and then the handler gets message 326.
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
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.szyh.RemoteDALI.R;

import info.hoang8f.widget.FButton;

import java.util.Map;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * warmVol, brightVol and sColor are shared by the sliders, the buttons, upValue and saveValue. The
 * thread field decides whether a new send may start.
 */
public class ControlDialog4 extends AlertDialog implements View.OnClickListener {
	private Context mContext;
	private Map<String, Object> OnMap;
	private TextView tv1, tv2, tv3, tv4;
	private DiscreteSeekBar sb1, sb2;
	private FButton bnon, bnoff, bncool, bnwarm;
	private Button colse;
	private TextView tvcool, tvwarm, tvdark, tvbright;
	/**
	 * upValue rebuilds this as "#FFFF" plus a two-digit hex blue part, and saveValue stores it
	 * without the '#'.
	 */
	private String sColor = "#FFFF00";
	private int warmVol = 0, brightVol = 0;
	private SQLiteDatabase db;
	private Handler mHandler;
	private String SQLTableName;
	/**
	 * Kelvin bounds read from the map only when contype is 0; for any other contype they stay 0.
	 */
	double minValue = 0, maxValue = 0;
	public Thread thread;
	public SendThread4 sendthread;

	public ControlDialog4(Context context, Handler handler,
			Map<String, Object> OnMap, String SQLTableName) {
		super(context);
		// saveValue runs before message 326 is sent, so whatever handles 326 finds the map already
		// holding the new values.
		super.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				saveValue();
				mHandler.sendEmptyMessage(326);
			}
		});
		this.mContext = context;
		mHandler = handler;
		this.OnMap = OnMap;
		this.SQLTableName = SQLTableName;

		// 自适应不同屏幕默认窗体的尺寸
		getWindow().setBackgroundDrawableResource(R.drawable.corners_bg1);
		// Sizing waits until the dialog is shown; the cast means the context passed in must be an
		// Activity, or a ClassCastException is thrown.
		super.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				Public.getWindowsSize((Activity) mContext);
				Public.setDialogSize2(mContext, ControlDialog4.this);
			}
		});
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.control_4);

		colse = (Button) findViewById(R.id.bn_colse);
		colse.setVisibility(View.VISIBLE);
		tv1 = (TextView) findViewById(R.id.f7_ll5_tv1);
		tv2 = (TextView) findViewById(R.id.f7_ll5_tv2);
		tv3 = (TextView) findViewById(R.id.f7_ll5_tv3);
		tv4 = (TextView) findViewById(R.id.f7_ll5_tv6);

		sb1 = (DiscreteSeekBar) findViewById(R.id.f7_ll5_sb1);
		sb2 = (DiscreteSeekBar) findViewById(R.id.f7_ll5_sb2);
		bnon = (FButton) findViewById(R.id.f7_ll5_on);
		bnoff = (FButton) findViewById(R.id.f7_ll5_off);
		bncool = (FButton) findViewById(R.id.f7_ll5_up);
		bnwarm = (FButton) findViewById(R.id.f7_ll5_down);

		tvcool = (TextView) findViewById(R.id.f7_ll5_tv4);
		tvwarm = (TextView) findViewById(R.id.f7_ll5_tv5);
		tvdark = (TextView) findViewById(R.id.f7_ll5_tv7);
		tvbright = (TextView) findViewById(R.id.f7_ll5_tv8);

		bnon.setOnClickListener(this);
		bnoff.setOnClickListener(this);
		bnwarm.setOnClickListener(this);
		bncool.setOnClickListener(this);

		bnon.setText(Language.get(1280));
		bnoff.setText(Language.get(1281));
		bncool.setText(Language.get(1284));
		bnwarm.setText(Language.get(1285));
		tvcool.setText(Language.get(1284));
		tvwarm.setText(Language.get(1285));
		tvdark.setText(Language.get(1286));
		tvbright.setText(Language.get(1287));

		// The map must hold "title", an Integer "contype" and Integer "wvalue" and "gvalue".
		// Contype 0 also needs "ctfid" and numeric Strings "tcvaluemin" and "tcvaluemax"; a
		// non-numeric string throws NumberFormatException. Any other contype needs "wcid" and
		// "ccid".
		if (OnMap != null) {
			tv1.setText((String) OnMap.get("title"));

			if ((Integer) OnMap.get("contype") == 0) {
				tv2.setText("ID:" + (String) OnMap.get("ctfid"));
				// For contype 0 the warm value is shown as a live Kelvin label in tv3 instead of
				// the slider's popup.
				sb1.setIndicatorPopupEnabled(false);
				minValue = Double.parseDouble((String) OnMap.get("tcvaluemin"));
				maxValue = Double.parseDouble((String) OnMap.get("tcvaluemax"));
			} else {
				tv2.setText("W:" + (String) OnMap.get("wcid") + "  C:"
						+ (String) OnMap.get("ccid"));
				sb1.setIndicatorPopupEnabled(true);
			}
			warmVol = (Integer) OnMap.get("wvalue");
			brightVol = (Integer) OnMap.get("gvalue");
			upValue(warmVol, brightVol);
			// The change listeners are attached only after these setProgress calls, so placing the
			// bars at their starting values triggers no send.
			sb1.setProgress(warmVol);
			sb2.setProgress(brightVol);
		} else {
			upValue(warmVol, brightVol);
			sb1.setProgress(warmVol);
			sb2.setProgress(brightVol);
		}

		sb1.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
			@Override
			public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
				upValue(warmVol, brightVol);
				if (thread != null) {
					if (!thread.isAlive()) {
						sendthread = new SendThread4(mHandler, OnMap, warmVol,
								brightVol, false);
						thread = new Thread(sendthread);
						thread.start();
					} else {
						mHandler.sendEmptyMessage(304);
					}
				} else {
					sendthread = new SendThread4(mHandler, OnMap, warmVol,
							brightVol, false);
					thread = new Thread(sendthread);
					thread.start();
				}
			}

			@Override
			public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(DiscreteSeekBar seekBar, int value,
					boolean fromUser) {
				warmVol = value;
				if ((Integer) OnMap.get("contype") == 0) {
					// Example: with tcvaluemin 2700 and tcvaluemax 6500, a slider value of 50
					// gives 50 * 38 + 2700 = 4600, shown as "4600K".
					double K = warmVol * ((maxValue - minValue) / 100)
							+ minValue;
					tv3.setText(((int) K) + "K");
				}
			}
		});

		sb2.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
			@Override
			public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
				// Same flow as the first slider, but the send carries flag true, as do the on and
				// off buttons.
				upValue(warmVol, brightVol);
				if (thread != null) {
					if (!thread.isAlive()) {
						sendthread = new SendThread4(mHandler, OnMap, warmVol,
								brightVol, true);
						thread = new Thread(sendthread);
						thread.start();
					} else {
						mHandler.sendEmptyMessage(304);
					}
				} else {
					sendthread = new SendThread4(mHandler, OnMap, warmVol,
							brightVol, true);
					thread = new Thread(sendthread);
					thread.start();
				}
			}

			@Override
			public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(DiscreteSeekBar seekBar, int value,
					boolean fromUser) {
				// Only stores the value; the brightness label updates on release through upValue.
				brightVol = value;
			}
		});

		colse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * The "up" view maps to cool() and the "down" view maps to warm().
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.f7_ll5_on:
			on();
			break;
		case R.id.f7_ll5_off:
			off();
			break;
		case R.id.f7_ll5_up:
			cool();
			break;
		case R.id.f7_ll5_down:
			warm();
			break;
		}
	}

	/**
	 * Buttons for on, off, cool and warm share one pattern: set a fixed value, move the bar,
	 * refresh the labels, then send unless a send is running. On sets brightness to 100 and sends
	 * with flag true.
	 */
	private void on() {
		brightVol = 100;
		sb2.setProgress(brightVol);
		upValue(warmVol, brightVol);
		if (thread != null) {
			if (!thread.isAlive()) {
				sendthread = new SendThread4(mHandler, OnMap, warmVol,
						brightVol, true);
				thread = new Thread(sendthread);
				thread.start();
			} else {
				mHandler.sendEmptyMessage(304);
			}
		} else {
			sendthread = new SendThread4(mHandler, OnMap, warmVol, brightVol,
					true);
			thread = new Thread(sendthread);
			thread.start();
		}
	}

	/**
	 * Sets brightness to 0 and sends with flag true.
	 */
	private void off() {
		brightVol = 0;
		sb2.setProgress(brightVol);
		upValue(warmVol, brightVol);
		if (thread != null) {
			if (!thread.isAlive()) {
				sendthread = new SendThread4(mHandler, OnMap, warmVol,
						brightVol, true);
				thread = new Thread(sendthread);
				thread.start();
			} else {
				mHandler.sendEmptyMessage(304);
			}
		} else {
			sendthread = new SendThread4(mHandler, OnMap, warmVol, brightVol,
					true);
			thread = new Thread(sendthread);
			thread.start();
		}
	}

	/**
	 * Sets the warm value to 0 and sends with flag false.
	 */
	private void cool() {
		warmVol = 0;
		sb1.setProgress(warmVol);
		upValue(warmVol, brightVol);
		if (thread != null) {
			if (!thread.isAlive()) {
				sendthread = new SendThread4(mHandler, OnMap, warmVol,
						brightVol, false);
				thread = new Thread(sendthread);
				thread.start();
			} else {
				mHandler.sendEmptyMessage(304);
			}
		} else {
			sendthread = new SendThread4(mHandler, OnMap, warmVol, brightVol,
					false);
			thread = new Thread(sendthread);
			thread.start();
		}
	}

	/**
	 * Sets the warm value to 100 and sends with flag false.
	 */
	private void warm() {
		warmVol = 100;
		sb1.setProgress(warmVol);
		upValue(warmVol, brightVol);
		if (thread != null) {
			if (!thread.isAlive()) {
				sendthread = new SendThread4(mHandler, OnMap, warmVol,
						brightVol, false);
				thread = new Thread(sendthread);
				thread.start();
			} else {
				mHandler.sendEmptyMessage(304);
			}
		} else {
			sendthread = new SendThread4(mHandler, OnMap, warmVol, brightVol,
					false);
			thread = new Thread(sendthread);
			thread.start();
		}
	}

	/**
	 * Updates the warm label, either in Kelvin or as a percentage, and the brightness label. It
	 * also derives sColor, where a higher warm value means less blue.
	 */
	private void upValue(int warm, int bright) {
		// Without a map (onCreate's else branch) the percentage labels are shown.
		if (OnMap != null && (Integer) OnMap.get("contype") == 0) {
			double K = warm * ((maxValue - minValue) / 100) + minValue;
			tv3.setText(((int) K) + "K");
		} else {
			tv3.setText(Language.get(1288) + warm + "%");
		}

		tv4.setText(Language.get(1289) + bright + "%");

		// Example: warm 50 gives 2.55 * 50 = 127.5, truncated to 127, which is "7F" and gives
		// "#FFFF7F". Warm 100 gives 0, which is "0", padded to "00", giving "#FFFF00".
		int temp = (int) (255 / 100F * (100 - warm));
		// The cap matters only for a warm value below 0, which would push the result past 255.
		if (temp > 255)
			temp = 255;

		String str = Integer.toHexString(temp);
		str = str.toUpperCase();
		// Padding keeps the colour at six hex digits when temp is below 16.
		if (str.length() == 1) {
			str = "0" + str;
		}

		sColor = "#FFFF" + str;
	}

	/**
	 * Updates the row in SQLTableName whose _id matches the map's "_id". Any exception is printed
	 * and not rethrown, so the dismiss still goes on to send 326.
	 */
	private void saveValue() {
		try {
			db = mContext.openOrCreateDatabase("remotedali.db",
					Context.MODE_PRIVATE, null);
			ContentValues cv = new ContentValues();
			cv.put("value", sColor.replace("#", ""));
			cv.put("warm", warmVol);
			cv.put("bright", brightVol);
			// The map is updated as well, so the caller holding the same map sees the new values
			// without reading the database again.
			OnMap.put("value", sColor.replace("#", ""));
			OnMap.put("wvalue", warmVol);
			OnMap.put("gvalue", brightVol);
			// "_id" must be an Integer in the map, or the cast fails and the catch block handles
			// it.
			int _id = (Integer) OnMap.get("_id");
			db.update(SQLTableName, cv, "_id = ?",
					new String[] { Integer.toString(_id) });
			db.close();
		} catch (Exception e) {
			db.close();
			e.printStackTrace();
		}
	}

	public interface IDialogOnclickInterface {
		public void leftOnclick();

		public void rightOnclick();
	}
}
