/*
 * Drives one lighting group's control screen, split into four tabs: single-value controls, a scene
 * grid, RGB/RGBW colour and colour temperature. Each tab reads one list of row maps (cData, sData,
 * rData, wData), and Tab plus the selected index for that list decide which row the side panel and
 * every button act on. A user action first writes the new value into the selected row and the
 * labels, then starts a Runnable on a fresh Thread, one Thread field per kind of job. If that
 * job's previous thread is still alive, it posts 304 to the shared handler instead. Replies are
 * passed back through the notifythread methods, which call replyArrived on the running Runnable or
 * on the open dialog's sendthread. The saveValue methods later copy the in-memory rows into SQLite
 * tables by _id.
 */
package com.lorvinex.dali;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.lorvinex.dali.Public.LANGUAGE;
import com.szyh.RemoteDALI.R;

import info.hoang8f.widget.FButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Listeners, dialogs and worker threads all read and write these fields directly, so a value such
 * as value100 or l3position set in one handler is what the next send uses.
 */
public class Second_Fragment extends Fragment{

	private ImageView back, bnadd;
	private TextView tvh, tvr;
	/**
	 * Public so that other classes can write status text into it.
	 */
	public TextView tvmsg;
	private LinearLayout tab1, tab2, tab3, tab4;
	private TextView Ttv1, Ttv2, Ttv3, Ttv4;
	private ImageView Tiv1, Tiv2, Tiv3, Tiv4;
	/**
	 * Tabs 1, 3 and 4 use lists; the scene tab (list2) is a grid.
	 */
	private ListView list1, list3, list4;
	private GridView list2;
	private LinearLayout ll1, ll2, ll3, ll4;
	/**
	 * Side panels for tabs 1, 3 and 4, shown only in landscape by layoutConfigurationChanged; tab
	 * 2 has none.
	 */
	public LinearLayout Contab1, Contab2, Contab3;
	/**
	 * These four cards share one TouchListenerProc for press feedback and have their own click
	 * listeners.
	 */
	private CardView btOn, btOff, btUp, btDown;
	private LinearLayout llfb, lltv;
	private TextView l1bnon_tv, l1bnoff_tv, l1bnup_tv, l1bndown_tv;
	private ImageView l1bnon_iv, l1bnoff_iv, l1bnup_iv, l1bndown_iv;
	private FButton bn0, bn25, bn50, bn75, bn100, bncool, bnwarm, bnon, bnoff;
	private TextView name, cid, tvvalue, tv31, tv32, tv33, tv34, tv35, tv41, tv42, tv43, tv44;
	private TextView tvcool, tvwarm, tvdark, tvbright;
	private DiscreteSeekBar sb1, sb2, sb3, sb4, sb5;
	private View view1, view2, view3, view4, view5, view6, view7, view8, view9, view10;
	private ColorPicker picker;
	public FancyButton l1_check;

	/**
	 * One list of row maps per tab, keyed by names such as title, contype, ctfid, gvalue and
	 * wvalue. initData replaces each list whole, and the adapters and worker threads receive the
	 * row maps themselves.
	 */
	public List<Map<String, Object>> cData = new ArrayList<Map<String, Object>>();
	public List<Map<String, Object>> sData = new ArrayList<Map<String, Object>>();
	public List<Map<String, Object>> rData = new ArrayList<Map<String, Object>>();
	public List<Map<String, Object>> wData = new ArrayList<Map<String, Object>>();
	/**
	 * Each adapter is given this fragment and is notified after every change to its tab's rows.
	 */
	public GridAdapter1 adapter1;
	public GridAdapter2 adapter2;
	public GridAdapter3 adapter3;
	public GridAdapter4 adapter4;
	/**
	 * Kept so TouchListenerProc can look up the touched card by id.
	 */
	public View ROOTVIEW;
	private TouchListenerProc touch;
	/**
	 * Taken from MainActivity.handler in onCreateView; dialogs and worker threads post their
	 * messages to it.
	 */
	public Handler handler;
	/**
	 * controlDialog is the dialog the notifythread methods cast and forward replies to;
	 * layoutConfigurationChanged dismisses it when it is showing.
	 */
	public Dialog controlDialog, longClickDialog;
	/**
	 * Group row whose title and idquantity reName shows in the header; if it is null, reName
	 * catches the exception and the header keeps its layout text.
	 */
	public Map<String, Object> OnMap;
	/**
	 * Time of the last tap that passed the 500 ms check, shared by lists 1, 3 and 4, so a fast tap
	 * on one list counts against a tap on another.
	 */
	private long TagTime = 0;
	/**
	 * Current tab, 1 to 4; the tab listeners set it before anything that reads it.
	 */
	public int Tab = 1;
	/**
	 * Selected row index per tab; initPosition sets them, and the click and long-click listeners
	 * update them.
	 */
	public int l1position;
	public int l2position;
	public int l3position;
	public int l4position;
	public String groupname = "";
	private SQLiteDatabase db;

	/**
	 * Row of the previous click per list, compared with the new one to tell a second tap on the
	 * same row.
	 */
	private int oldposition1 = 0, oldposition2 = 0, oldposition3 = 0, oldposition4 = 0;
	/**
	 * Set by a long click in management mode so the item click that follows it is ignored once and
	 * the flag is cleared.
	 */
	private Boolean iflongclick1 = false, iflongclick2 = false, iflongclick3 = false, iflongclick4 = false;

	/**
	 * Tab 1 brightness in percent; upValueC1 clamps it to 0..100.
	 */
	private int value100 = 100, value255 = 255;
	/**
	 * Tab 3 colour, kept twice: as "#RRGGBB" text and as a 24-bit int without alpha.
	 */
	private String sColor = "#FFFFFF";
	private int iColor = 0x000000;

	/**
	 * RGB brightness as a percent (sb2) and on a 0..255 scale, plus the white channel percent
	 * (sb5).
	 */
	private int gvalue100 = 100, gvalue255 = 255, wvalue100 = 100;

	/**
	 * Kelvin range of the selected tab 4 row; set only when a contype 0 row is shown and kept
	 * otherwise.
	 */
	double minValue = 0, maxValue = 0;

	//暖色比例 0~100
	private String wColor = "#FFFF00";
	/**
	 * Tab 4 warm and brightness percentages, driven by sb3 and sb4.
	 */
	private int warmVol = 0;
	private int brightVol = 0;

	/**
	 * Must run before any other method here, because every view field starts out null until this
	 * lookup fills it.
	 */
	public void initID(View rootView) {
		back = (ImageView)rootView.findViewById(R.id.back);
		tvh = (TextView)rootView.findViewById(R.id.title);
		tvr = (TextView)rootView.findViewById(R.id.resources);
		bnadd = (ImageView)rootView.findViewById(R.id.add);
		tvmsg = (TextView)rootView.findViewById(R.id.tvmsg);
		tab1 = (LinearLayout)rootView.findViewById(R.id.tab_1);
		tab2 = (LinearLayout)rootView.findViewById(R.id.tab_2);
		tab3 = (LinearLayout)rootView.findViewById(R.id.tab_3);
		tab4 = (LinearLayout)rootView.findViewById(R.id.tab_4);
		Ttv1 = (TextView)rootView.findViewById(R.id.tab1_tv);
		Ttv2 = (TextView)rootView.findViewById(R.id.tab2_tv);
		Ttv3 = (TextView)rootView.findViewById(R.id.tab3_tv);
		Ttv4 = (TextView)rootView.findViewById(R.id.tab4_tv);
		Tiv1 = (ImageView)rootView.findViewById(R.id.tab1_iv);
		Tiv2 = (ImageView)rootView.findViewById(R.id.tab2_iv);
		Tiv3 = (ImageView)rootView.findViewById(R.id.tab3_iv);
		Tiv4 = (ImageView)rootView.findViewById(R.id.tab4_iv);

		list1 = (ListView)rootView.findViewById(R.id.f7_lv1);

		list2 = (GridView)rootView.findViewById(R.id.f7_ll3_gv1);
		list3 = (ListView)rootView.findViewById(R.id.f7_lv2);
		list4 = (ListView)rootView.findViewById(R.id.f7_lv3);
		ll1 = (LinearLayout)rootView.findViewById(R.id.f7_ll1);
		ll2 = (LinearLayout)rootView.findViewById(R.id.f7_ll3);
		ll3 = (LinearLayout)rootView.findViewById(R.id.f7_ll6);
		ll4 = (LinearLayout)rootView.findViewById(R.id.f7_ll7);
		l1_check = (FancyButton)rootView.findViewById(R.id.btn_check);
		Contab1 = (LinearLayout)rootView.findViewById(R.id.f7_ll2);
		Contab2 = (LinearLayout)rootView.findViewById(R.id.f7_ll4);
		Contab3 = (LinearLayout)rootView.findViewById(R.id.f7_ll5);

		btOn = (CardView)rootView.findViewById(R.id.f7_ll2_on);
		btOff = (CardView)rootView.findViewById(R.id.f7_ll2_off);
		btUp = (CardView)rootView.findViewById(R.id.f7_ll2_up);
		btDown = (CardView)rootView.findViewById(R.id.f7_ll2_down);
		l1bnon_tv = (TextView)rootView.findViewById(R.id.f7_ll2_on_tv);
		l1bnon_iv = (ImageView)rootView.findViewById(R.id.f7_ll2_on_iv);
		l1bnoff_tv = (TextView)rootView.findViewById(R.id.f7_ll2_off_tv);
		l1bnoff_iv = (ImageView)rootView.findViewById(R.id.f7_ll2_off_iv);
		l1bnup_tv = (TextView)rootView.findViewById(R.id.f7_ll2_up_tv);
		l1bnup_iv = (ImageView)rootView.findViewById(R.id.f7_ll2_up_iv);
		l1bndown_tv = (TextView)rootView.findViewById(R.id.f7_ll2_down_tv);
		l1bndown_iv = (ImageView)rootView.findViewById(R.id.f7_ll2_down_iv);
		// The cards carry both a label and an image; setTab1ControlDisplay shows one or the other
		// depending on the row's contype.
		l1bnon_iv.setImageResource(R.drawable.uppermost);
		l1bnoff_iv.setImageResource(R.drawable.lowermost);
		l1bnup_iv.setImageResource(R.drawable.stepping_up);
		l1bndown_iv.setImageResource(R.drawable.stepping_down);

		name = (TextView)rootView.findViewById(R.id.f7_ll2_tv1);
		cid = (TextView)rootView.findViewById(R.id.f7_ll2_tv2);
		tvvalue = (TextView)rootView.findViewById(R.id.f7_ll2_tv3);
		sb1 = (DiscreteSeekBar)rootView.findViewById(R.id.f7_ll2_sb1);
		lltv = (LinearLayout)rootView.findViewById(R.id.fs_lltv);
		llfb = (LinearLayout)rootView.findViewById(R.id.fs_llfb);
		bn0 = (FButton)rootView.findViewById(R.id.f7_ll2_b0);
		bn25 = (FButton)rootView.findViewById(R.id.f7_ll2_b25);
		bn50 = (FButton)rootView.findViewById(R.id.f7_ll2_b50);
		bn75 = (FButton)rootView.findViewById(R.id.f7_ll2_b75);
		bn100 = (FButton)rootView.findViewById(R.id.f7_ll2_b100);

		sb2 = (DiscreteSeekBar)rootView.findViewById(R.id.f7_ll4_sb1);
		sb5 = (DiscreteSeekBar)rootView.findViewById(R.id.f7_ll4_sb2);
		picker = (ColorPicker)rootView.findViewById(R.id.f7_ll4_cp1);
		tv31 = (TextView)rootView.findViewById(R.id.f7_ll4_tv1);
		tv32 = (TextView)rootView.findViewById(R.id.f7_ll4_tv2);
		tv33 = (TextView)rootView.findViewById(R.id.f7_ll4_tv3);
		tv34 = (TextView)rootView.findViewById(R.id.f7_ll4_tv4);
		tv35 = (TextView)rootView.findViewById(R.id.f7_ll4_tv5);
		view1 = rootView.findViewById(R.id.f7_ll4_v1);
		view2 = rootView.findViewById(R.id.f7_ll4_v2);
		view3 = rootView.findViewById(R.id.f7_ll4_v3);
		view4 = rootView.findViewById(R.id.f7_ll4_v4);
		view5 = rootView.findViewById(R.id.f7_ll4_v5);
		view6 = rootView.findViewById(R.id.f7_ll4_v6);
		view7 = rootView.findViewById(R.id.f7_ll4_v7);
		view8 = rootView.findViewById(R.id.f7_ll4_v8);
		view9 = rootView.findViewById(R.id.f7_ll4_v9);
		view10 = rootView.findViewById(R.id.f7_ll4_v10);
		tv41 = (TextView)rootView.findViewById(R.id.f7_ll5_tv1);
		tv42 = (TextView)rootView.findViewById(R.id.f7_ll5_tv2);
		tv43 = (TextView)rootView.findViewById(R.id.f7_ll5_tv3);
		tv44 = (TextView)rootView.findViewById(R.id.f7_ll5_tv6);
		sb3 = (DiscreteSeekBar)rootView.findViewById(R.id.f7_ll5_sb1);
		sb4 = (DiscreteSeekBar)rootView.findViewById(R.id.f7_ll5_sb2);
		bnon = (FButton)rootView.findViewById(R.id.f7_ll5_on);
		bnoff = (FButton)rootView.findViewById(R.id.f7_ll5_off);
		bncool = (FButton)rootView.findViewById(R.id.f7_ll5_up);
		bnwarm = (FButton)rootView.findViewById(R.id.f7_ll5_down);
		tvcool = (TextView)rootView.findViewById(R.id.f7_ll5_tv4);
		tvwarm = (TextView)rootView.findViewById(R.id.f7_ll5_tv5);
		tvdark = (TextView)rootView.findViewById(R.id.f7_ll5_tv7);
		tvbright = (TextView)rootView.findViewById(R.id.f7_ll5_tv8);
	}

	/**
	 * Resets the header to tab 1 and writes the labels in the current language; the list data and
	 * positions are left alone.
	 */
	public void initDisplay() {
		Tab = 1;
		// Full alpha marks the active tab and 0.65 the others; each tab listener repeats this
		// pattern.
		tab1.setAlpha(1);
		tab2.setAlpha((float)0.65);
		tab3.setAlpha((float)0.65);
		tab4.setAlpha((float)0.65);
		ll1.setVisibility(View.VISIBLE);
		ll2.setVisibility(View.GONE);
		ll3.setVisibility(View.GONE);
		ll4.setVisibility(View.GONE);
		Tiv1.setImageResource(R.drawable.rhp1);
		Tiv2.setImageResource(R.drawable.hp2);
		Tiv3.setImageResource(R.drawable.hp3);
		Tiv4.setImageResource(R.drawable.hp4);
		Ttv4.setTextColor(Color.parseColor("#FFFFFF"));
		Ttv2.setTextColor(Color.parseColor("#FFFFFF"));
		Ttv3.setTextColor(Color.parseColor("#FFFFFF"));
		Ttv1.setTextColor(Color.parseColor("#FF00FF"));
		// Ttv3's text is not set here, so it keeps its layout text in both languages.
		if (Public.language == LANGUAGE.english) {
			Ttv1.setText("Control");
			Ttv2.setText("Scenes");
			Ttv4.setText("CCT");
		}else {
			Ttv1.setText("控制");
			Ttv2.setText("场景");
			Ttv4.setText("色温");
		}
		if (Public.language == LANGUAGE.english) {
			l1bnon_tv.setText("ON");
			l1bnoff_tv.setText("OFF");
			l1bnup_tv.setText("UP");
			l1bndown_tv.setText("DOWN");
		}else {
			l1bnon_tv.setText("开启");
			l1bnoff_tv.setText("关闭");
			l1bnup_tv.setText("上调");
			l1bndown_tv.setText("下调");
		}

		if (Public.language == LANGUAGE.english) {
			bnon.setText("ON");
			bnoff.setText("OFF");
			bncool.setText("Coolest");
			bnwarm.setText("Warmest");
			tvcool.setText("Coolest");
			tvwarm.setText("Warmest");
			tvdark.setText("Dark");
			tvbright.setText("Bright");
		}else {
			bnon.setText("开启");
			bnoff.setText("关闭");
			bncool.setText("最冷");
			bnwarm.setText("最暖");
			tvcool.setText("最冷");
			tvwarm.setText("最暖");
			tvdark.setText("暗");
			tvbright.setText("亮");
		}

		// Called last so the landscape side panels match Tab, which was just set to 1.
		layoutConfigurationChanged();
	}

	/**
	 * In landscape the side panel for the current tab is shown (none for tab 2); in portrait all
	 * three are hidden.
	 */
	public void layoutConfigurationChanged() {
		if (!Public.isScreenOrientationPortrait(getContext())) {
			if (Tab == 1) {
				Contab1.setVisibility(View.VISIBLE);
				Contab2.setVisibility(View.GONE);
				Contab3.setVisibility(View.GONE);
			}else if (Tab == 2) {
				Contab1.setVisibility(View.GONE);
				Contab2.setVisibility(View.GONE);
				Contab3.setVisibility(View.GONE);
			}else if (Tab == 3) {
				Contab1.setVisibility(View.GONE);
				Contab2.setVisibility(View.VISIBLE);
				Contab3.setVisibility(View.GONE);
			}else if (Tab == 4) {
				Contab1.setVisibility(View.GONE);
				Contab2.setVisibility(View.GONE);
				Contab3.setVisibility(View.VISIBLE);
			}
		}else {
			Contab1.setVisibility(View.GONE);
			Contab2.setVisibility(View.GONE);
			Contab3.setVisibility(View.GONE);
		}

		// The list listeners open control dialogs only in portrait, so an open one is closed
		// whenever the layout is recomputed, e.g. after rotation.
		if (controlDialog != null && controlDialog.isShowing()) {
			controlDialog.dismiss();
		}
	}

	/**
	 * Fills the side panel from the selected row of the current tab; an empty list or an
	 * out-of-range index shows placeholder text and zero values instead. Tab 2 shows nothing.
	 */
	public void setControlInfoDisplay() {
		if (Tab == 1) {
			if (cData.size() > 0 && l1position < cData.size()) {
				name.setText((String)cData.get(l1position).get("title"));
				int idquantity = (Integer) cData.get(l1position).get("idquantity");
				// type may be stored as String or Integer; a String cast on an Integer throws
				// ClassCastException, which is caught, leaving type null so the Integer branch
				// below handles it.
				String type = null;
				try {
					type = (String) cData.get(l1position).get("type");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (type != null) {
					// Example: type "0" with idquantity 3 shows the multi-light label; with
					// idquantity 1 the row's ctfid is shown.
					if (type.equals("0") && idquantity > 1) {
						if (Public.language == LANGUAGE.english) {
							cid.setText("Multi-light Control");
						}else {
							cid.setText("多灯控制");
						}
					}else {
						cid.setText((String)cData.get(l1position).get("ctfid"));
					}
				}else {
					int type1 = (Integer) cData.get(l1position).get("type");
					if (type1 == 0 && idquantity > 1) {
						if (Public.language == LANGUAGE.english) {
							cid.setText("Multi-light Control");
						}else {
							cid.setText("多灯控制");
						}
					}else {
						cid.setText((String)cData.get(l1position).get("ctfid"));
					}
				}

				
				// percent is the 0..100 brightness; value100 is updated so later up/down steps
				// start from this row's level.
				value100 = (Integer) cData.get(l1position).get("percent");
				sb1.setProgress(value100);
				if (Public.language == LANGUAGE.english) {
					tvvalue.setText("Brightness: " + value100 + "%");
				}else {
					tvvalue.setText("当前值: " + value100 + "%");
				}
			}else {
				name.setText("Title");
				cid.setText("id");
				value100 = 0;
				sb1.setProgress(value100);
				if (Public.language == LANGUAGE.english) {
					tvvalue.setText("Brightness: " + value100 + "%");
				}else {
					tvvalue.setText("当前值: " + value100 + "%");
				}
			}
		}else if (Tab == 2) {
		}else if (Tab == 3) {
			if (rData.size() > 0 && l3position < rData.size()) {
				tv31.setText((String)rData.get(l3position).get("title"));
				// contype 0 rows have one address and a white channel, so sb5 and its label are
				// shown; other rows list separate R, G and B ids and hide the white controls.
				if (((Integer)rData.get(l3position).get("contype")) == 0) {
					tv35.setVisibility(View.VISIBLE);
					sb5.setVisibility(View.VISIBLE);
					tv32.setText("ID:" + (String)rData.get(l3position).get("ctfid"));
				}else {
					tv32.setText("R:" + (String)rData.get(l3position).get("redid") + "  G:" + (String)rData.get(l3position).get("greenid") + "  B:" + (String)rData.get(l3position).get("blueid"));
					tv35.setVisibility(View.GONE);
					sb5.setVisibility(View.GONE);
				}


				// rgbvalue is stored without "#"; e.g. "ff8000" becomes "#FF8000".
				// Color.parseColor throws on text it can't parse, and this method does not catch
				// it.
				sColor = "#" + ((String)rData.get(l3position).get("rgbvalue")).toUpperCase();
				iColor = Color.parseColor(sColor);
				gvalue255 = (Integer) rData.get(l3position).get("gvalue");
				// gvalue is stored on the 0..255 scale and shown as a percent: 128 gives (int)(128
				// / 255 * 100) = 50.
				gvalue100 = (int)(gvalue255 / (float)255.0 * 100);
				sb2.setProgress(gvalue100);
				wvalue100 = (Integer) rData.get(l3position).get("wvalue");
				sb5.setProgress(wvalue100);
				// Moving the picker here keeps the wheel in step with the row just selected.
				picker.setColor(Color.parseColor(sColor));
			}else {
				tv31.setText("RGB/W");
				tv32.setText("id");
				sColor = "#000000";
				iColor = Color.parseColor(sColor);
				sb2.setProgress(0);
				sb5.setProgress(0);
			}

		}else if (Tab == 4) {
			if (wData.size() > 0 && l4position < wData.size()) {
				tv41.setText((String)wData.get(l4position).get("title"));

				// wvalue and gvalue hold the row's warm and brightness percentages.
				warmVol = (Integer) wData.get(l4position).get("wvalue");
				brightVol = (Integer) wData.get(l4position).get("gvalue");
				if (((Integer)wData.get(l4position).get("contype")) == 0) {
					tv42.setText("ID:" + (String)wData.get(l4position).get("ctfid"));

					// For contype 0 the slider's popup is off and tv43 shows Kelvin; other rows
					// keep the popup and show a warm percentage.
					sb3.setIndicatorPopupEnabled(false);
					// Parsed from strings; text that is not a number throws NumberFormatException
					// out of this method.
					minValue = Double.parseDouble((String) wData.get(l4position).get("tcvaluemin"));
					maxValue = Double.parseDouble((String) wData.get(l4position).get("tcvaluemax"));

					// Maps the 0..100 slider linearly onto the row's range: min 2700, max 6500,
					// warmVol 50 gives 3800 / 100 * 50 + 2700 = 4600, shown as "4600K".
					double K = (maxValue - minValue) / 100 * warmVol + minValue;//计算k的公式

					tv43.setText((int)K + "K");
					if (Public.language == LANGUAGE.english) {
						tv44.setText("Bright: " + brightVol + "%");
					}else {
						tv44.setText("亮度: " + brightVol + "%");
					}
				}else {
					tv42.setText("W:" + (String) wData.get(l4position).get("wcid") + "  C:" + (String) wData.get(l4position).get("ccid"));

					sb3.setIndicatorPopupEnabled(true);
					if (Public.language == LANGUAGE.english) {
						tv43.setText("Warm: " + warmVol + "%");
						tv44.setText("Bright: " + brightVol + "%");
					}else {
						tv43.setText("暖色: " + warmVol + "%");
						tv44.setText("亮度: " + brightVol + "%");
					}
				}

				sb3.setProgress(warmVol);
				sb4.setProgress(brightVol);
			}else {
				tv41.setText("CCT");
				tv42.setText("id");
				sb3.setProgress(0);
				sb4.setProgress(0);
			}
		}
	}

	/**
	 * Acts only on tab 1 with a valid selection. contype 1 shows text buttons, the slider and the
	 * percent buttons; contype 2 shows only on and off; contype 3 shows all four cards as images.
	 * Any other contype leaves visibility as it was.
	 */
	public void setTab1ControlDisplay() {
		if (Tab == 1) {
			if (cData.size() > 0 && l1position < cData.size()) {
				if (((Integer)cData.get(l1position).get("contype")) == 1) {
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
				}else if (((Integer)cData.get(l1position).get("contype")) == 2) {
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
				}else if (((Integer)cData.get(l1position).get("contype")) == 3) {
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
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Setup order matters: views are bound first, labels and panel next, then listeners,
		// positions and the header, and the adapters last.
		View rootView = inflater.inflate(R.layout.fragment_second, container, false);
		// Shared with MainActivity, so messages from here are handled there.
		handler = MainActivity.handler;

		initID(rootView);
		initDisplay();

		// Runs before the adapters exist; the tab 1 branch it takes does not touch them.
		setControlInfoDisplay();

		setOnListener();
		initPosition();

		reName();
		adapter1 = new GridAdapter1(getActivity(), this);
		list1.setAdapter(adapter1);
		// Single choice keeps one highlighted row per list.
		list1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		adapter2 = new GridAdapter2(getActivity(), this);
		list2.setAdapter(adapter2);
		list2.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// A transparent selector drops the default press highlight on the scene grid.
		list2.setSelector(new ColorDrawable(Color.TRANSPARENT));

		adapter3 = new GridAdapter3(getActivity(), this);
		list3.setAdapter(adapter3);
		list3.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		adapter4 = new GridAdapter4(getActivity(), this);
		list4.setAdapter(adapter4);
		list4.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// Click vibrates for 100 ms (a failure to vibrate is only logged) and then starts the
		// check of every row in cData.
		l1_check.setClickable(true);
		l1_check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					TipHelper tipHelper = new TipHelper();
					tipHelper.Vibrate(getActivity(), 100);
				} catch (Exception e) {
					e.printStackTrace();
				}
				CheckAllValue();
			}
		});
		// Dims the button while pressed; returning false lets the click listener still run.
		l1_check.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						v.setAlpha((float)0.5);
					}
					break;
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP: {
						v.setAlpha(1);
					}
					break;
				}
				return false;
			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Moves the main pager back to page 0.
				MainActivity.mPageVp.setCurrentItem(0);
			}
		});

		// Each tab listener sets Tab first, because layoutConfigurationChanged and
		// setControlInfoDisplay both read it.
		tab1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Tab = 1;
				layoutConfigurationChanged();
				tab1.setAlpha(1);
				tab2.setAlpha((float)0.65);
				tab3.setAlpha((float)0.65);
				tab4.setAlpha((float)0.65);
				ll1.setVisibility(View.VISIBLE);
				ll2.setVisibility(View.GONE);
				ll3.setVisibility(View.GONE);
				ll4.setVisibility(View.GONE);
				Tiv1.setImageResource(R.drawable.rhp1);
				Tiv2.setImageResource(R.drawable.hp2);
				Tiv3.setImageResource(R.drawable.hp3);
				Tiv4.setImageResource(R.drawable.hp4);
				Ttv4.setTextColor(Color.parseColor("#FFFFFF"));
				Ttv2.setTextColor(Color.parseColor("#FFFFFF"));
				Ttv3.setTextColor(Color.parseColor("#FFFFFF"));
				Ttv1.setTextColor(Color.parseColor("#FF00FF"));

				setControlInfoDisplay();
				// Only the adapter of the tab now shown is refreshed.
				adapter1.notifyDataSetChanged();
			}
		});

		tab2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Tab = 2;
				layoutConfigurationChanged();
				tab2.setAlpha(1);
				tab1.setAlpha((float)0.65);
				tab3.setAlpha((float)0.65);
				tab4.setAlpha((float)0.65);
				ll1.setVisibility(View.GONE);
				ll2.setVisibility(View.VISIBLE);
				ll3.setVisibility(View.GONE);
				ll4.setVisibility(View.GONE);
				Tiv1.setImageResource(R.drawable.hp1);
				Tiv2.setImageResource(R.drawable.rhp2);
				Tiv3.setImageResource(R.drawable.hp3);
				Tiv4.setImageResource(R.drawable.hp4);
				Ttv1.setTextColor(Color.parseColor("#FFFFFF"));
				Ttv4.setTextColor(Color.parseColor("#FFFFFF"));
				Ttv3.setTextColor(Color.parseColor("#FFFFFF"));
				Ttv2.setTextColor(Color.parseColor("#FF00FF"));

				setControlInfoDisplay();
				adapter2.notifyDataSetChanged();
			}
		});

		tab3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Tab = 3;
				layoutConfigurationChanged();
				tab3.setAlpha(1);
				tab2.setAlpha((float)0.65);
				tab1.setAlpha((float)0.65);
				tab4.setAlpha((float)0.65);
				ll1.setVisibility(View.GONE);
				ll2.setVisibility(View.GONE);
				ll3.setVisibility(View.VISIBLE);
				ll4.setVisibility(View.GONE);
				Tiv1.setImageResource(R.drawable.hp1);
				Tiv2.setImageResource(R.drawable.hp2);
				Tiv3.setImageResource(R.drawable.rhp3);
				Tiv4.setImageResource(R.drawable.hp4);
				Ttv1.setTextColor(Color.parseColor("#FFFFFF"));
				Ttv2.setTextColor(Color.parseColor("#FFFFFF"));
				Ttv4.setTextColor(Color.parseColor("#FFFFFF"));
				Ttv3.setTextColor(Color.parseColor("#FF00FF"));

				setControlInfoDisplay();
				adapter3.notifyDataSetChanged();
			}
		});

		tab4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Tab = 4;
				layoutConfigurationChanged();
				tab4.setAlpha(1);
				tab2.setAlpha((float)0.65);
				tab3.setAlpha((float)0.65);
				tab1.setAlpha((float)0.65);
				ll1.setVisibility(View.GONE);
				ll2.setVisibility(View.GONE);
				ll3.setVisibility(View.GONE);
				ll4.setVisibility(View.VISIBLE);
				Tiv1.setImageResource(R.drawable.hp1);
				Tiv2.setImageResource(R.drawable.hp2);
				Tiv3.setImageResource(R.drawable.hp3);
				Tiv4.setImageResource(R.drawable.rhp4);
				Ttv1.setTextColor(Color.parseColor("#FFFFFF"));
				Ttv2.setTextColor(Color.parseColor("#FFFFFF"));
				Ttv3.setTextColor(Color.parseColor("#FFFFFF"));
				Ttv4.setTextColor(Color.parseColor("#FF00FF"));

				setControlInfoDisplay();
				adapter4.notifyDataSetChanged();
			}
		});

		// A slow tap (over 500 ms after TagTime) selects the row and queries its value; a fast tap
		// on the same row as the previous click opens ControlDialog1 in portrait. Example: taps on
		// row 2 at 1000 ms and 1300 ms: the first starts the check, the second (300 ms) opens the
		// dialog.
		list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (iflongclick1 == false) {
					l1position = position;
					adapter1.notifyDataSetChanged();
					// TagTime moves only on slow taps, so the 500 ms window is measured from the
					// last slow tap, not the last tap.
					if (System.currentTimeMillis()- TagTime > 500) {
						TagTime = System.currentTimeMillis();

						// Rows whose type is "0" (held as a String or an Integer) never start a
						// single-value check on click.
						if (!String.valueOf(cData.get(position).get("type")).equals("0")) {
							// Only one single-value check runs at a time; while thread5 is alive
							// another tap posts 304 instead.
							if (thread5 != null) {
								if (!thread5.isAlive()) {
									Map<String, Object> map = cData.get(position);
									checkValueThread = new CheckOneValueThread(getContext(), map, position);
									thread5 = new Thread(checkValueThread);
									thread5.start();
								}else {
									handler.sendEmptyMessage(304);
								}
							}else {
								checkValueThread = new CheckOneValueThread(getContext(), cData.get(position), position);
								thread5 = new Thread(checkValueThread);
								thread5.start();
							}
						}
					}else {
						// oldposition1 still holds the previous click's row here, since it is
						// updated only at the end of this listener.
						if (oldposition1 == l1position) {
							if (Public.isScreenOrientationPortrait(getContext())) {
								controlDialog = new ControlDialog1(getContext(), handler, cData.get(position), "control");
								controlDialog.show();
							}
						}
					}
				}else {
					// Swallows the click that Android delivers after a long click which returned
					// false.
					iflongclick1 = false;
				}

				// Runs on every click, the swallowed one included, so the panel follows the
				// selection set by a long click.
				setTab1ControlDisplay();
				setControlInfoDisplay();
				oldposition1 = l1position;
			}
		});

		// Selects the scene and builds ControlDialog2 for its row, storing it in controlDialog,
		// where notifythread2 looks for it.
		list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (iflongclick2 == false) {
					l2position = position;
					adapter2.notifyDataSetChanged();
					controlDialog = new ControlDialog2(getContext(), handler, sData.get(position));
				}else {
					iflongclick2 = false;
				}
			}
		});

		// Same double-tap rule as list1, but a slow tap only selects the row and queries nothing.
		list3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (iflongclick3 == false) {
					l3position = position;
					adapter3.notifyDataSetChanged();
					if (System.currentTimeMillis()- TagTime > 500) {
						TagTime = System.currentTimeMillis();
					}else {
						if (oldposition3 == l3position) {
							if (Public.isScreenOrientationPortrait(getContext())) {
								controlDialog = new ControlDialog3(getContext(), handler, rData.get(position), "RGB");
								controlDialog.show();
							}
						}
					}
				}else {
					iflongclick3 = false;
				}
				setControlInfoDisplay();
				oldposition3 = l3position;
			}
		});

		// Same double-tap rule as list3, opening ControlDialog4 on the warm rows.
		list4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (iflongclick4 == false) {
					l4position = position;
					adapter4.notifyDataSetChanged();
					if (System.currentTimeMillis()- TagTime > 500) {
						TagTime = System.currentTimeMillis();
					}else {
						if (oldposition4 == l4position) {
							if (Public.isScreenOrientationPortrait(getContext())) {
								controlDialog = new ControlDialog4(getContext(), handler, wData.get(position), "warm");
								controlDialog.show();
							}
						}
					}
				}else {
					iflongclick4 = false;
				}
				setControlInfoDisplay();
				oldposition4 = l4position;
			}
		});
		// Always selects the row; only in management mode does it vibrate for 80 ms and open the
		// edit dialog in mode 1 with the row, the group list and the group position from
		// fragment1.
		list1.setOnItemLongClickListener(new ListView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				l1position = position;
				adapter1.notifyDataSetChanged();
				if (Public.managementmodel) {
					iflongclick1 = true;
					try {
						TipHelper tipHelper = new TipHelper();
						tipHelper.Vibrate(getActivity(), 80);
					} catch (Exception e) {
						e.printStackTrace();
					}
					longClickDialog = new LongClickDialog1(getContext(), handler, R.style.MyDialogStyle, 1, cData.get(l1position), MainActivity.fragment1.gData, MainActivity.fragment1.cur_pos);
					longClickDialog.show();
				}

				// Returning false lets a click follow; iflongclick1 makes the click listener
				// ignore it.
				return false;
			}
		});
		list2.setOnItemLongClickListener(new GridView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				l2position = position;
				adapter2.notifyDataSetChanged();
				if (Public.managementmodel) {
					iflongclick2 = true;
					try {
						TipHelper tipHelper = new TipHelper();
						tipHelper.Vibrate(getActivity(), 80);
					} catch (Exception e) {
						e.printStackTrace();
					}
					longClickDialog = new LongClickDialog2(getContext(), handler, R.style.MyDialogStyle, 1, sData.get(l2position), MainActivity.fragment1.gData, MainActivity.fragment1.cur_pos);
					longClickDialog.show();
				}

				return false;
			}
		});
		list3.setOnItemLongClickListener(new ListView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				l3position = position;
				adapter3.notifyDataSetChanged();
				if (Public.managementmodel) {
					iflongclick3 = true;
					try {
						TipHelper tipHelper = new TipHelper();
						tipHelper.Vibrate(getActivity(), 80);
					} catch (Exception e) {
						e.printStackTrace();
					}
					longClickDialog = new LongClickDialog3(getContext(), handler, R.style.MyDialogStyle, 1, rData.get(l3position), MainActivity.fragment1.gData, MainActivity.fragment1.cur_pos);
					longClickDialog.show();
				}

				return false;
			}
		});
		list4.setOnItemLongClickListener(new ListView.OnItemLongClickListener(){
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				l4position = position;
				adapter4.notifyDataSetChanged();
				if (Public.managementmodel) {
					iflongclick4 = true;
					try {
						TipHelper tipHelper = new TipHelper();
						tipHelper.Vibrate(getActivity(), 80);
					} catch (Exception e) {
						e.printStackTrace();
					}
					longClickDialog = new LongClickDialog4(getContext(), handler, R.style.MyDialogStyle, 1, wData.get(l4position), MainActivity.fragment1.gData, MainActivity.fragment1.cur_pos);
					longClickDialog.show();
				}

				return false;
			}
		});
		// Adding is allowed only in management mode (329 otherwise). Each tab builds its edit
		// dialog in mode 0 with no row.
		bnadd.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (Public.managementmodel) {
					if (Tab == 1) {
						// A tab holding 255 or more rows posts 313 instead of building the dialog.
						if (cData.size() < 255) {
							longClickDialog = new LongClickDialog1(getContext(), handler, R.style.MyDialogStyle, 0, null, MainActivity.fragment1.gData, MainActivity.fragment1.cur_pos);
						}else {
							handler.sendEmptyMessage(313);
						}
					}else if (Tab == 2) {
						if (sData.size() < 255) {
							longClickDialog = new LongClickDialog2(getContext(), handler, R.style.MyDialogStyle, 0, null, MainActivity.fragment1.gData, MainActivity.fragment1.cur_pos);
						}else {
							handler.sendEmptyMessage(313);
						}
					}else if (Tab == 3) {
						if (rData.size() < 255) {
							longClickDialog = new LongClickDialog3(getContext(), handler, R.style.MyDialogStyle, 0, null, MainActivity.fragment1.gData, MainActivity.fragment1.cur_pos);
						}else {
							handler.sendEmptyMessage(313);
						}
					}else if (Tab == 4) {
						if (wData.size() < 255) {
							longClickDialog = new LongClickDialog4(getContext(), handler, R.style.MyDialogStyle, 0, null, MainActivity.fragment1.gData, MainActivity.fragment1.cur_pos);
						}else {
							handler.sendEmptyMessage(313);
						}
					}
				}else {
					handler.sendEmptyMessage(329);
				}
			}
		});

		// Stored before startPage, which may lead to code that uses this fragment's views.
		ROOTVIEW = rootView;
		// While Public.startEnd is false, fragment1 is asked to run startPage.
		if (Public.startEnd == false) {
			MainActivity.fragment1.startPage();
		}
		return rootView;
	}


	/**
	 * Wires every control of tabs 1, 3 and 4; the cards share one touch listener for press
	 * feedback and keep separate click actions.
	 */
	public void setOnListener(){
		touch = new TouchListenerProc();
		btOn.setOnTouchListener(touch);
		btOff.setOnTouchListener(touch);
		btUp.setOnTouchListener(touch);
		btDown.setOnTouchListener(touch);

		sb1.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener(){

			@Override
			public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
				// Dragging only records the value; the command is sent once, when the finger
				// lifts.
				value100 = value;
			}

			@Override
			public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
				// Updates the row and labels, then sends with the same arguments as the percent
				// buttons; any exception, such as an empty cData, is caught and logged.
				try {
					upValueC1(value100);
					if (thread1 != null) {
						if (!thread1.isAlive()) {
							sendthread1 = new SendThread1(handler, cData.get(l1position), 22, 0, value100);
							thread1 = new Thread(sendthread1);
							thread1.start();
						}else {
							handler.sendEmptyMessage(304);
						}
					}else {
						sendthread1 = new SendThread1(handler, cData.get(l1position), 22, 0, value100);
						thread1 = new Thread(sendthread1);
						thread1.start();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// At creation iColor is 0, so the wheel starts at black until a row is shown.
		picker.setColor(this.iColor);
		picker.setShowOldCenterColor(false);
		//阶段滑动颜色改变
		picker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {

			// While dragging, only the labels and the row are updated; nothing is sent until
			// onColorSelected.
			@Override
			public void onColorChanged(int color) {
				try {
					// The mask drops the alpha byte; the format keeps six digits, e.g. pure blue
					// gives "#0000FF". upValueC3 stores Public.intToColorString of the picker
					// colour.
					iColor = color & 0xffffff;
					sColor = String.format("#%06X", iColor);
					upValueC3(sColor, gvalue100, wvalue100);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		//停止滑动颜色改变
		picker.setOnColorSelectedListener(new ColorPicker.OnColorSelectedListener(){
			// Same update as onColorChanged, followed by a send with the new colour.
			@Override
			public void onColorSelected(int color) {
				try {
					iColor = color & 0xffffff;
					sColor = String.format("#%06X", iColor);
					upValueC3(sColor, gvalue100, wvalue100);
					rgbSendThread();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});



		sb2.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener(){
			@Override
			public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
				// Records the percent only; conversion and send wait for the release.
				gvalue100 = value;
			}

			@Override
			public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
				try {
					// Converts to the 0..255 scale: 50 gives (int)(50 * 2.55) = 127; the clamps
					// keep the result within 0..255.
					float temp = (float) 2.55;
					gvalue255 = (int) (gvalue100 * temp);
					if (gvalue255 > 255) {
						gvalue255 = 255;
					}
					if (gvalue255 < 0) {
						gvalue255 = 0;
					}
					upValueC3(sColor, gvalue100, wvalue100);
					rgbSendThread();
				} catch (Exception e) {

					e.printStackTrace();
				}
			}


		});



		sb5.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener(){
			@Override
			public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
				// The white channel is kept and sent as a percent, with no conversion.
				wvalue100 = value;
			}

			@Override
			public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
				try {
					upValueC3(sColor, gvalue100, wvalue100);
					rgbSendThread();
				} catch (Exception e) {

					e.printStackTrace();
				}
			}


		});



		sb3.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener(){

			@Override
			public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int value, boolean fromUser) {
				// For contype 0 rows the Kelvin label follows the drag live; the index checks keep
				// an empty list from throwing here.
				warmVol = value;
				try {
					if (l4position >= 0 && wData.size() > 0 && l4position < wData.size()) {
						if ((Integer)wData.get(l4position).get("contype") == 0) {
							double K = (maxValue - minValue) / 100 * warmVol + minValue;//计算k的公式
							tv43.setText((int)K + "K");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

			}

			@Override
			public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {
				try {
					// Warm changes pass false as SendThread4's last argument, brightness changes
					// true; thread4 is shared by both sliders and by the four tab 4 buttons.
					upValueC4(warmVol, brightVol);
					if (thread4 != null) {
						if (!thread4.isAlive()) {
							sendthread4 = new SendThread4(handler, wData.get(l4position), warmVol, brightVol, false);
							thread4 = new Thread(sendthread4);
							thread4.start();
						}else {
							handler.sendEmptyMessage(304);
						}
					}else {
						sendthread4 = new SendThread4(handler, wData.get(l4position), warmVol, brightVol, false);
						thread4 = new Thread(sendthread4);
						thread4.start();
					}
				} catch (Exception e) {

					e.printStackTrace();
				}

			}
		});

		sb4.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {

			@Override
			public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int value, boolean fromUser) {
				brightVol = value;
			}

			@Override
			public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

			}

			@Override
			public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {
				try {
					upValueC4(warmVol, brightVol);
					if (thread4 != null) {
						if (!thread4.isAlive()) {
							sendthread4 = new SendThread4(handler, wData.get(l4position), warmVol, brightVol, true);
							thread4 = new Thread(sendthread4);
							thread4.start();
						}else {
							handler.sendEmptyMessage(304);
						}
					}else {
						sendthread4 = new SendThread4(handler, wData.get(l4position), warmVol, brightVol, true);
						thread4 = new Thread(sendthread4);
						thread4.start();
					}
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		});

		// Each swatch sets a fixed colour and sends it; exceptions such as an empty rData are
		// caught and logged.
		view1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					selectRed();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		view2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					selectOrange();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		view3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					selectYellow();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		view4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					selectGreen();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		view5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					selectBlue();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		view6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					selectIndigo();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		view7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					selectPurple();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		view8.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					selectPink();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		view9.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					selectWhite();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		view10.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					selectBlack();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// The four cards act on the row at l1position; each click's exceptions are caught and
		// logged.
		btOn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					lampon();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		btOff.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					lampoff();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		btUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					lampup();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		btDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					lampdown();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Preset levels 0, 25, 50, 75 and 100 percent, all sent as a plain level.
		bn0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					bn0();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		bn25.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					bn25();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		bn50.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					bn50();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		bn75.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					bn75();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		bn100.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					bn100();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});



		// On and off set brightness to 100 or 0; warmest and coolest set warmVol to 100 or 0.
		bnon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					warmon();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		bnoff.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					warmoff();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		bnwarm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					warm();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		bncool.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					cool();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});


	}

	/**
	 * Writes each cData row's value and status to table control by _id. No transaction is used, so
	 * rows updated before an exception stay written.
	 */
	public void saveValue1(){
		try {

			// Opens the app's private database file on each save, and it is closed on both paths.
			db = getContext().openOrCreateDatabase("remotedali" + ".db", Context.MODE_PRIVATE, null);
			for (int i = 0; i < cData.size(); i++) {
				ContentValues cv = new ContentValues();
				cv.put("value", (Integer)cData.get(i).get("value"));
				cv.put("status", (Integer)cData.get(i).get("status"));
				db.update("control", cv, "_id = ?", new String[]{Integer.toString((Integer) cData.get(i).get("_id"))});
			}
			//关闭数据库
			db.close();
		} catch (Exception e) {
			db.close();

			e.printStackTrace();
		}

	}

	/**
	 * The row's rgbvalue text is stored in column value, next to gvalue (0..255) and wvalue
	 * (percent).
	 */
	public void saveValue3(){
		try {

			db = getContext().openOrCreateDatabase("remotedali" + ".db", Context.MODE_PRIVATE, null);
			for (int i = 0; i < rData.size(); i++) {
				ContentValues cv = new ContentValues();
				cv.put("value", (String)rData.get(i).get("rgbvalue"));
				cv.put("gvalue", (Integer)rData.get(i).get("gvalue"));
				cv.put("wvalue", (Integer)rData.get(i).get("wvalue"));
				db.update("RGB", cv, "_id = ?", new String[]{Integer.toString((Integer) rData.get(i).get("_id"))});
			}

			//关闭数据库
			db.close();
		} catch (Exception e) {
			db.close();

			e.printStackTrace();
		}

	}

	/**
	 * wvalue and gvalue are stored in the columns warm and bright, along with the preview colour
	 * kept in value.
	 */
	public void saveValue4(){
		try {

			db = getContext().openOrCreateDatabase("remotedali" + ".db", Context.MODE_PRIVATE, null);
			for (int i = 0; i < wData.size(); i++) {
				ContentValues cv = new ContentValues();
				cv.put("value", (String)wData.get(i).get("value"));
				cv.put("warm", (Integer)wData.get(i).get("wvalue"));
				cv.put("bright", (Integer)wData.get(i).get("gvalue"));
				db.update("warm", cv, "_id = ?", new String[]{Integer.toString((Integer) wData.get(i).get("_id"))});
			}
			//关闭数据库
			db.close();
		} catch (Exception e) {
			db.close();

			e.printStackTrace();
		}

	}

	/**
	 * Kept as fields so the notifythread methods can reach the Runnable that is waiting for a
	 * reply.
	 */
	public SendThread1 sendthread1;
	public SendThread3 sendthread3;
	public SendThread4 sendthread4;
	public CheckAllValueThread checkAllValueThread;
	public CheckOneValueThread checkValueThread;

	/**
	 * Checks every row of cData in one background job; a second request while thread6 is alive
	 * posts 304.
	 */
	public void CheckAllValue() {
		//检查状态
		if (thread6 != null) {
			if (!thread6.isAlive()) {
				checkAllValueThread = new CheckAllValueThread(handler, cData);
				thread6 = new Thread(checkAllValueThread);
				thread6.start();
			}else {
				handler.sendEmptyMessage(304);//任务繁忙1
			}
		}else {
			checkAllValueThread = new CheckAllValueThread(handler, cData);
			thread6 = new Thread(checkAllValueThread);
			thread6.start();
		}
	}

	/**
	 * Runs only when fragment1 holds a non-empty group list; the title also becomes groupname,
	 * which initData uses to load rows.
	 */
	public void reName(){
		try {
			if (MainActivity.fragment1.gData != null) {
				if (MainActivity.fragment1.gData.size() > 0) {
					groupname = (String) OnMap.get("title");
					tvh.setText(groupname);
					if (Public.language == LANGUAGE.english) {
						tvr.setText("Quantity: " + (Integer) OnMap.get("idquantity"));
					}else {
						tvr.setText("资源数量：" + (Integer) OnMap.get("idquantity"));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reloads one tab's list for groupname (1 to 4; other numbers load nothing) and refreshes the
	 * panel; adapters are notified separately through newDataSetChanged.
	 */
	public void initData(int data) {
		if (data == 1) {
			cData = DataInit.getData1(getContext(), groupname);
		}else if (data == 2) {
			sData = DataInit.getData2(getContext(), groupname);
		}else if (data == 3) {
			rData = DataInit.getData3(getContext(), groupname);
		}else if (data == 4) {
			wData = DataInit.getData4(getContext(), groupname);
		}

		setControlInfoDisplay();
		setTab1ControlDisplay();
	}

	/**
	 * Refreshes all four lists at once, e.g. after several initData calls.
	 */
	public void newDataSetChanged(){
		adapter1.notifyDataSetChanged();
		adapter2.notifyDataSetChanged();
		adapter3.notifyDataSetChanged();
		adapter4.notifyDataSetChanged();
	}

	/**
	 * Selects the first row on tabs 1, 3 and 4; l2position -1 leaves no scene selected.
	 */
	public void initPosition(){
		ll1.setVisibility(View.VISIBLE);
		ll2.setVisibility(View.GONE);
		ll3.setVisibility(View.GONE);
		ll4.setVisibility(View.GONE);
		tab1.setAlpha(1);
		tab2.setAlpha((float)0.5);
		tab3.setAlpha((float)0.5);
		tab4.setAlpha((float)0.5);

		l1position = 0;
		l2position = -1;
		l3position = 0;
		l4position = 0;
	}

	/**
	 * A reply may belong to the panel's send or to a dialog's send, so both are woken; each is in
	 * its own try because either may be null and controlDialog may be another dialog class.
	 */
	public void notifythread1(){
		try {
			sendthread1.replyArrived();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			((ControlDialog1)controlDialog).sendthread.replyArrived();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Forwards a reply to the multi-light dialog only; any other dialog class throws
	 * ClassCastException, which is caught.
	 */
	public void notifythread1m(){		
		try {
			((ControlManyDialog1)controlDialog).sendthread.replyArrived();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void notifythread2(){
		try {
			((ControlDialog2)controlDialog).sendthread.replyArrived();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void notifythread3(){
		try {
			sendthread3.replyArrived();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			((ControlDialog3)controlDialog).sendthread.replyArrived();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void notifythread4(){
		try {
			sendthread4.replyArrived();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			((ControlDialog4)controlDialog).sendthread.replyArrived();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Wakes the single-row check started from a list1 tap.
	 */
	public void notifythread5(){
		try {
			checkValueThread.replyArrived();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void notifythread6(){
		try {
			checkAllValueThread.replyArrived();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * One Thread field per job kind; each stays null until its first job, and a new Thread is
	 * created only once the old one has finished.
	 */
	public Thread thread1, thread3, thread4, thread5, thread6;


	/**
	 * Finds the card by the touched view's id under ROOTVIEW and dims it to 0.6 while pressed;
	 * returning false leaves the click listeners to run.
	 */
	class TouchListenerProc implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			CardView btn = (CardView) ROOTVIEW.findViewById(v.getId());
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					btn.setAlpha((float)0.6);
				}
				break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP: {
					btn.setAlpha(1);
				}
				break;
			}

			return false;
		}
	}

	/**
	 * Sets the level to 100 and sends 22, 4, 5, not a level value; lampoff sends 22, 4, 0 after
	 * setting 0.
	 */
	private void lampon() {
		value100 = 100;
		upValueC1(value100);
		if (thread1 != null) {
			if (!thread1.isAlive()) {
				sendthread1 = new SendThread1(handler, cData.get(l1position), 22, 4, 5);
				thread1 = new Thread(sendthread1);
				thread1.start();
			}else {
				handler.sendEmptyMessage(304);//任务繁忙1
			}
		}else {
			sendthread1 = new SendThread1(handler, cData.get(l1position), 22, 4, 5);
			thread1 = new Thread(sendthread1);
			thread1.start();
		}
	}

	private void lampoff() {
		value100 = 0;
		upValueC1(value100);
		if (thread1 != null) {
			if (!thread1.isAlive()) {
				sendthread1 = new SendThread1(handler, cData.get(l1position), 22, 4, 0);
				thread1 = new Thread(sendthread1);
				thread1.start();
			}else {
				handler.sendEmptyMessage(304);//任务繁忙1
			}
		}else {
			sendthread1 = new SendThread1(handler, cData.get(l1position), 22, 4, 0);
			thread1 = new Thread(sendthread1);
			thread1.start();
		}
	}

	/**
	 * Steps up by 5 and stops at 100, so 98 becomes 100. contype 3 rows send 22, 4, 1 instead of
	 * the new level.
	 */
	private void lampup() {
		value100 = value100 + 5;
		if (value100 > 100) {
			value100 = 100;
		}
		upValueC1(value100);
		if (thread1 != null) {
			if (!thread1.isAlive()) {
				if ((Integer)cData.get(l1position).get("contype") == 3) {
					sendthread1 = new SendThread1(handler, cData.get(l1position), 22, 4, 1);
				}else {
					sendthread1 = new SendThread1(handler, cData.get(l1position), 22, 0, value100);
				}

				thread1 = new Thread(sendthread1);
				thread1.start();
			}else {
				handler.sendEmptyMessage(304);//任务繁忙1
			}
		}else {
			if ((Integer)cData.get(l1position).get("contype") == 3) {
				sendthread1 = new SendThread1(handler, cData.get(l1position), 22, 4, 1);
			}else {
				sendthread1 = new SendThread1(handler, cData.get(l1position), 22, 0, value100);
			}
			thread1 = new Thread(sendthread1);
			thread1.start();
		}

	}

	/**
	 * Steps down by 5 with a floor of 1, so 3 becomes 1; a level already at 0 stays 0. contype 3
	 * rows send 22, 4, 2.
	 */
	private void lampdown() {
		if (value100 != 0) {
			value100 = value100 - 5;
			if (value100 < 1) {
				value100 = 1;
			}
		}
		upValueC1(value100);
		if (thread1 != null) {
			if (!thread1.isAlive()) {
				if ((Integer)cData.get(l1position).get("contype") == 3) {
					sendthread1 = new SendThread1(handler, cData.get(l1position), 22, 4, 2);
				}else {
					sendthread1 = new SendThread1(handler, cData.get(l1position), 22, 0, value100);
				}
				thread1 = new Thread(sendthread1);
				thread1.start();
			}else {
				handler.sendEmptyMessage(304);//任务繁忙1
			}
		}else {
			if ((Integer)cData.get(l1position).get("contype") == 3) {
				sendthread1 = new SendThread1(handler, cData.get(l1position), 22, 4, 2);
			}else {
				sendthread1 = new SendThread1(handler, cData.get(l1position), 22, 0, value100);
			}
			thread1 = new Thread(sendthread1);
			thread1.start();
		}
	}

	/**
	 * Each preset sets value100, updates the row and sends it with arguments 22, 0 and the level.
	 */
	private void bn0() {
		value100 = 0;
		upValueC1(value100);
		if (thread1 != null) {
			if (!thread1.isAlive()) {
				sendthread1 = new SendThread1(handler, cData.get(l1position), 22, 0, value100);
				thread1 = new Thread(sendthread1);
				thread1.start();
			}else {
				handler.sendEmptyMessage(304);//任务繁忙1
			}
		}else {
			sendthread1 = new SendThread1(handler, cData.get(l1position), 22, 0, value100);
			thread1 = new Thread(sendthread1);
			thread1.start();
		}
	}

	private void bn25() {
		value100 = 25;
		upValueC1(value100);
		if (thread1 != null) {
			if (!thread1.isAlive()) {
				sendthread1 = new SendThread1(handler, cData.get(l1position), 22, 0, value100);
				thread1 = new Thread(sendthread1);
				thread1.start();
			}else {
				handler.sendEmptyMessage(304);//任务繁忙1
			}
		}else {
			sendthread1 = new SendThread1(handler, cData.get(l1position), 22, 0, value100);
			thread1 = new Thread(sendthread1);
			thread1.start();
		}
	}

	private void bn50() {
		value100 = 50;
		upValueC1(value100);
		if (thread1 != null) {
			if (!thread1.isAlive()) {
				sendthread1 = new SendThread1(handler, cData.get(l1position), 22, 0, value100);
				thread1 = new Thread(sendthread1);
				thread1.start();
			}else {
				handler.sendEmptyMessage(304);//任务繁忙1
			}
		}else {
			sendthread1 = new SendThread1(handler, cData.get(l1position), 22, 0, value100);
			thread1 = new Thread(sendthread1);
			thread1.start();
		}
	}

	private void bn75() {
		value100 = 75;
		upValueC1(value100);
		if (thread1 != null) {
			if (!thread1.isAlive()) {
				sendthread1 = new SendThread1(handler, cData.get(l1position), 22, 0, value100);
				thread1 = new Thread(sendthread1);
				thread1.start();
			}else {
				handler.sendEmptyMessage(304);//任务繁忙1
			}
		}else {
			sendthread1 = new SendThread1(handler, cData.get(l1position), 22, 0, value100);
			thread1 = new Thread(sendthread1);
			thread1.start();
		}
	}

	private void bn100() {
		value100 = 100;
		upValueC1(value100);
		if (thread1 != null) {
			if (!thread1.isAlive()) {
				sendthread1 = new SendThread1(handler, cData.get(l1position), 22, 0, value100);
				thread1 = new Thread(sendthread1);
				thread1.start();
			}else {
				handler.sendEmptyMessage(304);//任务繁忙1
			}
		}else {
			sendthread1 = new SendThread1(handler, cData.get(l1position), 22, 0, value100);
			thread1 = new Thread(sendthread1);
			thread1.start();
		}
	}

	/**
	 * Clamps value100 for the display, but vol itself indexes DataProcess.acr_power_level_tab, so
	 * it must be a valid index there; the buttons in this class pass 0 to 100. The row keeps both
	 * the table value and the percent.
	 */
	private void upValueC1(int vol) {
		if (vol > 100) {
			value100 = 100;
		}
		if (vol < 0) {
			value100 = 0;
		}
		sb1.setProgress(value100);
		if (Public.language == LANGUAGE.english) {
			tvvalue.setText("Brightness: " + value100 + "%");
		}else {
			tvvalue.setText("当前值: " + value100 + "%");
		}
		cData.get(l1position).put("value", DataProcess.acr_power_level_tab[vol]);
		cData.get(l1position).put("percent", vol);
		adapter1.notifyDataSetChanged();
	}

	/**
	 * Sends the selected rData row with the current colour, 0..255 brightness and white percent.
	 */
	public void rgbSendThread() {
		if (thread3 != null) {
			if (!thread3.isAlive()) {
				sendthread3 = new SendThread3(handler, rData.get(l3position), sColor, iColor, gvalue255, wvalue100);
				thread3 = new Thread(sendthread3);
				thread3.start();
			}else {
				handler.sendEmptyMessage(304);//任务繁忙1
			}
		}else {
			sendthread3 = new SendThread3(handler, rData.get(l3position), sColor, iColor, gvalue255, wvalue100);
			thread3 = new Thread(sendthread3);
			thread3.start();
		}
	}

	/**
	 * Colour swatches set wvalue100 to 0 while keeping gvalue100, so only the RGB part is sent
	 * lit.
	 */
	private void selectRed() {
		iColor = 0xFF0000;
		sColor = "#FF0000";
		picker.setColor(Color.parseColor(sColor));
		wvalue100 = 0;
		upValueC3(sColor, gvalue100, wvalue100);
		rgbSendThread();
	}

	private void selectOrange() {
		iColor = 0xFFA500;
		sColor = "#FFA500";
		picker.setColor(Color.parseColor(sColor));
		wvalue100 = 0;
		upValueC3(sColor, gvalue100, wvalue100);
		rgbSendThread();
	}

	private void selectYellow() {
		iColor = 0xFFFF00;
		sColor = "#FFFF00";
		picker.setColor(Color.parseColor(sColor));
		wvalue100 = 0;
		upValueC3(sColor, gvalue100, wvalue100);
		rgbSendThread();
	}

	private void selectGreen() {
		iColor = 0x008000;
		sColor = "#008000";
		picker.setColor(Color.parseColor(sColor));
		wvalue100 = 0;
		upValueC3(sColor, gvalue100, wvalue100);
		rgbSendThread();
	}

	private void selectBlue() {
		iColor = 0x0000FF;
		sColor = "#0000FF";
		picker.setColor(Color.parseColor(sColor));
		wvalue100 = 0;
		upValueC3(sColor, gvalue100, wvalue100);
		rgbSendThread();
	}

	private void selectIndigo() {
		iColor = 0x4B0082;
		sColor = "#4B0082";
		picker.setColor(Color.parseColor(sColor));
		wvalue100 = 0;
		upValueC3(sColor, gvalue100, wvalue100);
		rgbSendThread();
	}

	private void selectPurple() {
		iColor = 0x800080;
		sColor = "#800080";
		picker.setColor(Color.parseColor(sColor));
		wvalue100 = 0;
		upValueC3(sColor, gvalue100, wvalue100);
		rgbSendThread();
	}

	private void selectPink() {
		iColor = 0xFF1493;
		sColor = "#FF1493";
		picker.setColor(Color.parseColor(sColor));
		wvalue100 = 0;
		upValueC3(sColor, gvalue100, wvalue100);
		rgbSendThread();
	}

	/**
	 * White and black also set both brightness sliders, to full and to zero.
	 */
	private void selectWhite() {
		iColor = 0xFFFFFF;
		sColor = "#FFFFFF";
		picker.setColor(Color.parseColor(sColor));
		gvalue100 = 100;
		gvalue255 = 255;
		wvalue100 = 100;
		sb2.setProgress(gvalue100);
		sb5.setProgress(wvalue100);
		upValueC3(sColor, gvalue100, wvalue100);
		rgbSendThread();
	}

	private void selectBlack() {
		iColor = 0x000000;
		sColor = "#000000";
		picker.setColor(Color.parseColor(sColor));
		gvalue100 = 0;
		gvalue255 = 0;
		wvalue100 = 0;
		sb2.setProgress(gvalue100);
		sb5.setProgress(wvalue100);
		upValueC3(sColor, gvalue100, wvalue100);
		rgbSendThread();
	}

	/**
	 * Labels use the arguments, but the stored rgbvalue comes from the picker's own colour with
	 * "#" removed, and gvalue and wvalue come from the fields gvalue255 and wvalue100.
	 */
	private void upValueC3(String color, int gvalue, int wvalue) {


		if (Public.language == LANGUAGE.english) {
			tv33.setText("Value:" + color);
			tv34.setText("RGB Brightness:" + gvalue + "%");
			tv35.setText("W Brightness:" + wvalue + "%");
		}else {
			tv33.setText("颜色值:" + color);
			tv34.setText("RGB亮度:" + gvalue + "%");
			tv35.setText("W亮度:" + wvalue + "%");
		}

		String colorString = Public.intToColorString(picker.getColor());
		rData.get(l3position).put("rgbvalue", colorString.replace("#", ""));
		rData.get(l3position).put("gvalue", gvalue255);
		rData.get(l3position).put("wvalue", wvalue100);
		adapter3.notifyDataSetChanged();
	}

	/**
	 * warm and cool move only the warm slider and send with false; warmon and warmoff move only
	 * brightness and send with true.
	 */
	private void warm() {
		warmVol = 100;
		sb3.setProgress(warmVol);
		upValueC4(warmVol, brightVol);
		if (thread4 != null) {
			if (!thread4.isAlive()) {
				sendthread4 = new SendThread4(handler, wData.get(l4position), warmVol, brightVol, false);
				thread4 = new Thread(sendthread4);
				thread4.start();
			}else {
				handler.sendEmptyMessage(304);//任务繁忙1
			}
		}else {
			sendthread4 = new SendThread4(handler, wData.get(l4position), warmVol, brightVol, false);
			thread4 = new Thread(sendthread4);
			thread4.start();
		}
	}

	private void cool() {
		warmVol = 0;
		sb3.setProgress(warmVol);
		upValueC4(warmVol, brightVol);
		if (thread4 != null) {
			if (!thread4.isAlive()) {
				sendthread4 = new SendThread4(handler, wData.get(l4position), warmVol, brightVol, false);
				thread4 = new Thread(sendthread4);
				thread4.start();
			}else {
				handler.sendEmptyMessage(304);//任务繁忙1
			}
		}else {
			sendthread4 = new SendThread4(handler, wData.get(l4position), warmVol, brightVol, false);
			thread4 = new Thread(sendthread4);
			thread4.start();
		}

	}

	private void warmon() {
		brightVol = 100;
		sb4.setProgress(brightVol);
		upValueC4(warmVol, brightVol);
		if (thread4 != null) {
			if (!thread4.isAlive()) {
				sendthread4 = new SendThread4(handler, wData.get(l4position), warmVol, brightVol, true);
				thread4 = new Thread(sendthread4);
				thread4.start();
			}else {
				handler.sendEmptyMessage(304);//任务繁忙1
			}
		}else {
			sendthread4 = new SendThread4(handler, wData.get(l4position), warmVol, brightVol, true);
			thread4 = new Thread(sendthread4);
			thread4.start();
		}
	}

	private void warmoff() {
		brightVol = 0;
		sb4.setProgress(brightVol);
		upValueC4(warmVol, brightVol);
		if (thread4 != null) {
			if (!thread4.isAlive()) {
				sendthread4 = new SendThread4(handler, wData.get(l4position), warmVol, brightVol, true);
				thread4 = new Thread(sendthread4);
				thread4.start();
			}else {
				handler.sendEmptyMessage(304);//任务繁忙1
			}
		}else {
			sendthread4 = new SendThread4(handler, wData.get(l4position), warmVol, brightVol, true);
			thread4 = new Thread(sendthread4);
			thread4.start();
		}
	}

	/**
	 * Shows Kelvin for contype 0 rows and a warm percent otherwise, stores both values in the row,
	 * then builds a preview colour.
	 */
	private void upValueC4(int warm, int bright) {
		if (Public.language == LANGUAGE.english) {
			if ((Integer)wData.get(l4position).get("contype") == 0) {
				double K = (maxValue - minValue) / 100 * warm + minValue;//计算k的公式
				tv43.setText((int)K + "K");
			}else {
				tv43.setText("Warm: " + warm + "%");
			}
			tv44.setText("Bright: " + bright + "%");
		}else {
			if ((Integer)wData.get(l4position).get("contype") == 0) {
				double K = (maxValue - minValue) / 100 * warm + minValue;//计算k的公式
				tv43.setText((int)K + "K");
			}else {
				tv43.setText("暖色: " + warm + "%");
			}
			tv44.setText("亮度: " + bright + "%");

		}

		// Stores the fields, not the arguments; every caller here passes warmVol and brightVol, so
		// they match.
		wData.get(l4position).put("wvalue", warmVol);
		wData.get(l4position).put("gvalue", brightVol);


		// Blue falls as warm rises: warm 0 gives 255 ("FF", "#FFFFFF"), warm 60 gives (int)(2.55 *
		// 40) = 102 ("66", "#FFFF66"), warm 100 gives 0.
		int temp = (int)(2.55F * (100 - warm));
		if (temp > 255) {
			temp = 255;
		}
		String hexString = Integer.toHexString(temp);//将十进制数转化成16进制
		hexString = hexString.toUpperCase();
		// Pads a one-digit value, e.g. 0 becomes "00", so the colour always has six digits.
		if (hexString.length() == 1) {
			hexString = "0" + hexString;
		}
		// The warm colour has its own field, so the RGB tab's sColor is left alone.
		wColor = "#FFFF" + hexString;
		// Stored without "#", in the same form as rgbvalue on tab 3.
		wData.get(l4position).put("value", wColor.replace("#", ""));
		adapter4.notifyDataSetChanged();
	}

}
