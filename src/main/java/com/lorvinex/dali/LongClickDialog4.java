/*
 * Shows the long-press menu for one row of the SQLite table warm in remotedali.db, with four
 * actions: delete, info, edit and move to another group. Each menu button opens its own follow-up
 * dialog and then dismisses this menu. The row arrives as OnMap, a map keyed by column names, and
 * results go back to the caller as integer codes sent through handler. The edit form shares its
 * state through fields: contype, icono, icoway, IMGPHAN, icocolor and icobackcolor. EditDialog,
 * the public setters setimg1, setimg2 and setColor, and finally save all read or write these
 * fields. With tag 0, the constructor opens the form at once to create a new row.
 */
package com.lorvinex.dali;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.szyh.RemoteDALI.R;

import info.hoang8f.widget.FButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Handles clicks only for its own four menu buttons. The edit form and the group picker are
 * separate AlertDialogs built on the same context, so they stay open after this dialog is
 * dismissed.
 */
public class LongClickDialog4 extends Dialog implements
		android.view.View.OnClickListener {
	private Context context;
	private Handler handler;
	private FancyButton delete;
	private FancyButton info;
	private FancyButton edit;
	private FancyButton out;

	private IDialogOnclickInterface dialogOnclickInterface;

	private LinearLayout ll1;
	private EditText et1;// 名称
	private EditText et2;// 地址1
	private EditText et3;// 地址2
	private TextView tvh, tv1, tv2, tv3, tv6, tv5, tv4;
	private ImageView iv1;
	private SQLiteDatabase db;
	private FButton bn1;// 图片选择按钮
	private TextView tv51, tv52;// 图标设置
	private View view11, view12;// 颜色显示
	private TextView tvcolor1, tvcolor2;// 颜色值文字
	private FButton bn21, bn22;// 以下颜色选择按钮
	private LinearLayout llicocolor, llicobackcolor;
	private TextView tv0;
	private RadioGroup rg1;
	private RadioButton rb1, rb2;
	private TextView tv10, tv11, ltcvaluetv;
	private EditText et10, et11;
	private TableLayout ltcvalue;

	/**
	 * The row being acted on, keyed by column names such as _id, title, contype and icono. When
	 * tag is 1, save writes the edited values back into this same map before updating the
	 * database.
	 */
	private Map<String, Object> OnMap;
	/**
	 * Fixed in the constructor. It decides insert versus update in save, and whether switching the
	 * radio buttons restores the stored IDs or clears the fields.
	 */
	private int tag;// 0：新建 1：编辑
	private List<Map<String, Object>> gData;// 组名列表
	/**
	 * Index into gData of the row's current group. RemovedDialog compares the picked grid position
	 * with it and overwrites it with the new choice once OK is pressed.
	 */
	private int group_cur_pos = -1;// 群组组名指针
	private String groupname;
	/**
	 * Path of a user-chosen image. It is empty whenever a built-in icon is chosen, so getImage1
	 * and save see only one image source at a time.
	 */
	private String IMGPHAN = "";
	/**
	 * Built-in icon number, or -1 for a user image. Its range decides which colour rows are shown:
	 * for example, 10003 shows both rows, while 12 shows neither.
	 */
	private int icono = 0;

	/**
	 * Records which colour button opened the picker, so setColor knows the target. 1 means icon
	 * colour and 2 means background; at 0, setColor changes nothing.
	 */
	private int pickerColorType = 0;
	/**
	 * Colour strings in the form that Color.parseColor accepts. The defaults are opaque black for
	 * the icon and fully transparent for the background.
	 */
	private String icocolor = "#000000";
	private String icobackcolor = "#00000000";
	/**
	 * Set from OnMap when editing and from the rg1 listener otherwise. It selects which inputJudge
	 * overload runs and which slots of ids hold the typed IDs.
	 */
	private int contype = 0;// 0：单个ID及色温范围 1：暖色灯与冷色灯ID
	/**
	 * The built-in or user image mode; each dialog starts at 1. EditDialog sets it from icono when
	 * editing.
	 */
	public int icoway = 1;// 1:内置 2：用户

	/**
	 * Stores the caller's row, its group list and the group position. When tag is 0, it builds and
	 * shows the edit form at once; otherwise it only styles this menu window, whose content is set
	 * later in onCreate.
	 */
	public LongClickDialog4(Context context, Handler handler, int theme,
			int tag, Map<String, Object> onMap,
			List<Map<String, Object>> groupData, int groupPos) {
		super(context, theme);
		this.context = context;
		this.handler = handler;
		this.OnMap = onMap;
		this.tag = tag;
		this.gData = groupData;
		this.group_cur_pos = groupPos;
		// If groupPos is out of range or gData is null, the exception is printed and groupname
		// stays null. In edit mode, EditDialog overwrites it from OnMap anyway.
		try {
			this.groupname = (String) gData.get(groupPos).get("title");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// EditDialog needs only context, handler and the fields set above, so it can run before
		// onCreate has inflated this dialog's own layout.
		if (this.tag == 0) {
			EditDialog();
		} else {
			this.getWindow().setBackgroundDrawableResource(
					R.drawable.corners_bg2);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dialog4);

		delete = (FancyButton) findViewById(R.id.lay4_bn1);
		info = (FancyButton) findViewById(R.id.lay4_bn2);
		edit = (FancyButton) findViewById(R.id.lay4_bn3);
		out = (FancyButton) findViewById(R.id.lay4_bn4);

		delete.setText(Language.get(274));
		info.setText(Language.get(276));
		edit.setText(Language.get(275));
		out.setText(Language.get(277));

		delete.setOnClickListener(this);
		info.setOnClickListener(this);
		edit.setOnClickListener(this);
		out.setOnClickListener(this);
	}

	/**
	 * In every case, the follow-up dialog is shown first and then this menu is dismissed.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 删除
		case R.id.lay4_bn1:
			DeleteDialog();
			dismiss();
			break;
		// 信息
		case R.id.lay4_bn2:
			InfoDialog();
			dismiss();
			break;
		// 编辑
		case R.id.lay4_bn3:
			EditDialog();
			dismiss();
			break;
		// 移出
		case R.id.lay4_bn4:
			RemovedDialog();
			dismiss();
			break;
		default:
			break;
		}
	}

	// 删除群组记录
	public void Delete() {
		// Deletes by _id and posts 306 on success. Code 326 is posted after both outcomes; if the
		// database call throws, only the db.close() in the catch runs before that.
		int _id = (Integer) OnMap.get("_id");
		try {
			db = context.openOrCreateDatabase("remotedali.db", Context.MODE_PRIVATE, null);
			db.execSQL("DELETE FROM warm WHERE _id=?",
					new String[] { Integer.toString(_id) });
			db.close();
			handler.sendEmptyMessage(306);
		} catch (Exception e) {
			db.close();
		}

		handler.sendEmptyMessage(326);
	}

	// 删除操作
	public void DeleteDialog() {
		// The row is deleted only from the confirm listener; cancel just closes the warning.
		SweetAlertDialog tempDailog = new SweetAlertDialog(context,
				SweetAlertDialog.WARNING_TYPE);
		tempDailog.setTitleText(Language.get(799))
				.setContentText(Language.get(800))
				.setCancelText(Language.get(266))
				.setConfirmText(Language.get(265)).showCancelButton(true)
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
					}
				})
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sDialog) {
						Delete();
						sDialog.dismiss();
					}
				}).show();
	}

	// 读取信息
	public void InfoDialog() {
		// The text depends on Public.language and on contype. Mode 0 shows the single ctfid, and
		// any other value shows the warm ID and cool ID pair.
		SweetAlertDialog pDialog = new SweetAlertDialog(context);
		if(Public.language == Public.LANGUAGE.english){
			pDialog.setTitleText("Info");
			
			String contentstr = "";
			// Unboxing assumes that contype is stored as an Integer in OnMap.
			if ((Integer) OnMap.get("contype") == 0) {
				contentstr = "Name:" + OnMap.get("title") + "\nID:"
						+ OnMap.get("ctfid");

			} else {
				contentstr = "Name:" + OnMap.get("title") + "\nWarm ID:"
						+ OnMap.get("wcid") + "\nCool ID:" + OnMap.get("ccid");
			}
			pDialog.setContentText(contentstr);
			pDialog.show();
		}else{
			pDialog.setTitleText("详情");

			String contentstr = "";
			if ((Integer) OnMap.get("contype") == 0) {
				contentstr = "名称:" + OnMap.get("title") + "\nID:"
						+ OnMap.get("ctfid");

			} else {
				contentstr = "名称:" + OnMap.get("title") + "\n暖色灯ID:"
						+ OnMap.get("wcid") + "\n冷色灯ID:" + OnMap.get("ccid");
			}
			pDialog.setContentText(contentstr);
			pDialog.show();			
		}
		
	}

	// 编辑群组记录
	public void EditDialog() {

		// Inflates a fresh form on every call and rebinds all the view fields to it, so any
		// earlier form's views are no longer reachable through these fields.
		ll1 = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.edit_windown_4, null);
		et1 = (EditText) ll1.findViewById(R.id.et1);
		et2 = (EditText) ll1.findViewById(R.id.et2);
		et3 = (EditText) ll1.findViewById(R.id.et3);
		tvh = (TextView) ll1.findViewById(R.id.title);
		tv1 = (TextView) ll1.findViewById(R.id.tv1);
		tv2 = (TextView) ll1.findViewById(R.id.tv2);
		tv3 = (TextView) ll1.findViewById(R.id.tv3);
		tv6 = (TextView) ll1.findViewById(R.id.tv6);
		tv5 = (TextView) ll1.findViewById(R.id.tv5);
		tv4 = (TextView) ll1.findViewById(R.id.tv4);
		iv1 = (ImageView) ll1.findViewById(R.id.iv1);
		bn1 = (FButton) ll1.findViewById(R.id.bn1);
		tv51 = (TextView) ll1.findViewById(R.id.tv51);
		tv52 = (TextView) ll1.findViewById(R.id.tv52);

		view11 = ll1.findViewById(R.id.view11);
		view12 = ll1.findViewById(R.id.view12);
		tvcolor1 = (TextView) ll1.findViewById(R.id.tvcolor1);
		tvcolor2 = (TextView) ll1.findViewById(R.id.tvcolor2);
		bn21 = (FButton) ll1.findViewById(R.id.bn21);
		bn22 = (FButton) ll1.findViewById(R.id.bn22);

		llicocolor = (LinearLayout) ll1.findViewById(R.id.icocolor);
		llicobackcolor = (LinearLayout) ll1.findViewById(R.id.icobackcolor);

		tv0 = (TextView) ll1.findViewById(R.id.tv0);
		rg1 = (RadioGroup) ll1.findViewById(R.id.rg1);
		rb1 = (RadioButton) ll1.findViewById(R.id.rb1);
		rb2 = (RadioButton) ll1.findViewById(R.id.rb2);
		tv10 = (TextView) ll1.findViewById(R.id.tv10);
		tv11 = (TextView) ll1.findViewById(R.id.tv11);
		et10 = (EditText) ll1.findViewById(R.id.et10);
		et11 = (EditText) ll1.findViewById(R.id.et11);

		ltcvaluetv = (TextView) ll1.findViewById(R.id.ltcvaluetv);
		ltcvalue = (TableLayout) ll1.findViewById(R.id.ltcvalue);

		tv0.setText(Language.get(820));
		if(Public.language == Public.LANGUAGE.english){
			if (tag == 0) {
				tvh.setText("Add");
			} else {
				tvh.setText("Edit");
			}
			tv1.setText("Name:");
			tv2.setText("Warm ID:");
			tv3.setText("Cool ID:");
			tv6.setText("ID e.g BxMxAxRx or BxMxRx");
			et1.setHint("Please fill in the name");
			et2.setHint("Please fill in the ID");
			et3.setHint("Please fill in the ID");
			tv4.setText("Image:");
			bn1.setText(" Select ");

			tv51.setText("Icon Color:");
			tv52.setText("Icon Background:");

			bn21.setText("Select");
			bn22.setText("Select");

			ltcvaluetv.setText("Input Range：15.26 K  -  1000000 K");
			tv10.setText("Tc Coolest:");
			tv11.setText("Tc Warmest:");			
		}else{
			if (tag == 0) {
				tvh.setText(Language.get(278));
			} else {
				tvh.setText(Language.get(275));
			}
			tv1.setText(Language.get(1024));
			tv2.setText(Language.get(1059));
			tv3.setText(Language.get(1060));// 冷色灯ID
			tv6.setText(Language.get(827));
			et1.setHint(Language.get(1025));
			et2.setHint(Language.get(1048));
			et3.setHint(Language.get(1048));
			bn1.setText(Language.get(279));
			tv4.setText(Language.get(1029));

			tv51.setText(Language.get(1030));
			tv52.setText(Language.get(1031));

			bn21.setText(Language.get(279));
			bn22.setText(Language.get(279));

			ltcvaluetv.setText("范围：15.26 K  -  1000000 K");
			tv10.setText("色温最冷值:");
			tv11.setText("色温最暖值:");
		}
		
		

		// In edit mode, the form is filled from OnMap. Mode 0 hides the cool ID row, and mode 1
		// hides the colour-temperature range rows.
		if (tag == 1) {
			contype = (Integer) OnMap.get("contype");
			if (contype == 0) {
				rb1.setChecked(true);
				et2.setText((String) OnMap.get("ctfid"));
				et10.setText((String) OnMap.get("tcvaluemin"));
				et11.setText((String) OnMap.get("tcvaluemax"));
				tv2.setText("ID:");
				et3.setVisibility(View.GONE);
				tv3.setVisibility(View.GONE);
			} else {
				rb2.setChecked(true);
				et2.setText((String) OnMap.get("wcid"));
				et3.setText((String) OnMap.get("ccid"));
				ltcvalue.setVisibility(View.GONE);
				ltcvaluetv.setVisibility(View.GONE);
			}
			et1.setText((String) OnMap.get("title"));
			this.groupname = (String) OnMap.get("group");
			tv5.setText(Language.get(1125) + groupname);

			icono = (Integer) OnMap.get("icono");
			IMGPHAN = (String) OnMap.get("icoplocation");
			// Any non-negative icono counts as a built-in icon. For example, icono 0 gives icoway
			// 1, and icono -1 gives icoway 2 with IMGPHAN as the image path.
			if (icono > -1)
				icoway = 1;
			else
				icoway = 2;

			icocolor = (String) OnMap.get("icocolor");
			icobackcolor = (String) OnMap.get("icobackcolor");
			// Color.parseColor throws IllegalArgumentException on a string it cannot parse, so the
			// stored colour strings must be in its format.
			view11.setBackgroundColor(Color.parseColor(icocolor));
			view12.setBackgroundColor(Color.parseColor(icobackcolor));
			tvcolor1.setText(icocolor);
			tvcolor2.setText(icobackcolor);
			Drawable drawable = Public.getImage1(this.context, icono, IMGPHAN,
					null, null);
			iv1.setImageDrawable(drawable);
		} else {
			// For a new row, the form starts in single-ID mode with the default colours and icon
			// 0.
			tv2.setText("ID:");
			et3.setVisibility(View.GONE);
			tv3.setVisibility(View.GONE);
			view11.setBackgroundColor(Color.parseColor(icocolor));
			view12.setBackgroundColor(Color.parseColor(icobackcolor));
			tvcolor1.setText(icocolor);
			tvcolor2.setText(icobackcolor);
			Drawable drawable = Public.getImage1(this.context, icono, IMGPHAN,
					icocolor, icobackcolor);
			iv1.setImageDrawable(drawable);

			tv5.setText(Language.get(1125) + groupname);
		}
		// Icon numbers from 5000 up to, but not including, 5000 plus the first three SVGlength
		// entries show only the icon-colour row. Numbers of 10000 or more show both colour rows,
		// and anything else hides both.
		if (icono >= 5000
				&& icono < 5000 + Public.SVGlength[0] + Public.SVGlength[1]
						+ Public.SVGlength[2]) {
			llicocolor.setVisibility(View.VISIBLE);
			llicobackcolor.setVisibility(View.GONE);
		} else if (icono >= 10000) {
			llicocolor.setVisibility(View.VISIBLE);
			llicobackcolor.setVisibility(View.VISIBLE);
		} else {
			llicocolor.setVisibility(View.GONE);
			llicobackcolor.setVisibility(View.GONE);
		}

		// Switching mode updates contype at once. When editing, the row's stored IDs are reloaded;
		// for a new row, the fields are cleared so that values from one mode do not carry into the
		// other.
		rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb1) {
					contype = 0;
					if (tag == 1) {
						et2.setText((String) OnMap.get("ctfid"));
						et10.setText((String) OnMap.get("tcvaluemin"));
						et11.setText((String) OnMap.get("tcvaluemax"));
					} else {
						et2.setText("");
						et10.setText("");
						et11.setText("");
					}
					tv2.setText("ID:");
					et3.setVisibility(View.GONE);
					tv3.setVisibility(View.GONE);

					ltcvalue.setVisibility(View.VISIBLE);
					ltcvaluetv.setVisibility(View.VISIBLE);
				} else {
					contype = 1;
					if (tag == 1) {
						et2.setText((String) OnMap.get("wcid"));
						et3.setText((String) OnMap.get("ccid"));
					} else {
						et2.setText("");
						et3.setText("");
					}
					tv2.setText(Language.get(1059));
					et3.setVisibility(View.VISIBLE);
					tv3.setVisibility(View.VISIBLE);

					ltcvalue.setVisibility(View.GONE);
					ltcvaluetv.setVisibility(View.GONE);
				}

			}
		});

		// 图标颜色
		bn21.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// pickerColorType is set before the picker opens, so that the later setColor call
				// applies the chosen colour to the icon rather than to the background.
				pickerColorType = 1;
				Public.colorPicker(context, handler, icocolor, 0);
			}
		});

		// 图标背景颜色bn22
		bn22.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickerColorType = 2;
				Public.colorPicker(context, handler, icobackcolor, 1);
			}
		});
		// 图片
		bn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Public.pickerImage(context, handler, icoway, icono);
			}
		});

		// setCancelable(false), set below, means that only the two buttons close this form.
		final android.support.v7.app.AlertDialog mAlertDialog = new AlertDialog.Builder(
				context)
				.setTitle("")
				.setView(ll1)
				.setNegativeButton(Language.get(261),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Public.closeDialog(dialog);
								// Clearing iv1 makes later image updates in setimg1 and setimg2
								// fail inside their try blocks instead of drawing into a closed
								// form.
								iv1 = null;
							}

						})
				.setPositiveButton(Language.get(256),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								Boolean Tag = true;
								final String name = et1.getText().toString();
								// ids always has three non-null slots: warm ID, cool ID and single
								// ID. The unused slots are empty strings, so the upper-casing loop
								// and save never see null.
								final String[] ids = new String[3];
								if (contype == 0) {
									ids[0] = "";
									ids[1] = "";
									ids[2] = et2.getText().toString();
								} else {
									ids[0] = et2.getText().toString();
									ids[1] = et3.getText().toString();
									ids[2] = "";
								}
								// IDs are upper-cased before they are checked and saved. For
								// example, "b1m2r3" is stored as "B1M2R3".
								for (int i = 0; i < ids.length; i++) {
									ids[i] = ids[i].toUpperCase();
								}

								// Single-ID mode also checks the two colour-temperature fields.
								// Two-ID mode checks only the name and both IDs.
								if (contype == 0) {
									Tag = inputJudge(name, ids[2],
											et10.getText().toString(), et11
													.getText().toString());
								} else {
									Tag = inputJudge(name, ids);
								}

								// On valid input the row is saved and the form is closed.
								// Otherwise Public.holdingDialog is called rather than
								// closeDialog, after inputJudge has already posted its error code.
								if (Tag) {
									save(name, ids, et10.getText().toString(),
											et11.getText().toString());
									Public.closeDialog(dialog);
									iv1 = null;
								} else {
									Public.holdingDialog(dialog);
								}
							}
						}).create();
		// The form's size is set only after show(), once its window exists.
		mAlertDialog.setCancelable(false);
		mAlertDialog.getWindow().setBackgroundDrawableResource(
				R.drawable.corners_bg1);
		mAlertDialog.show();
		Public.getWindowsSize();
		Public.setDialogSize2(getContext(), mAlertDialog);
	}

	// 移出群组操作
	public void RemovedDialog() {

		// Reuses the group_picker layout with its top section hidden. The grid starts with the
		// row's current group marked through group_cur_pos.
		ll1 = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.group_picker, null);

		LinearLayout ll1group = (LinearLayout) ll1.findViewById(R.id.groupll1);
		ll1group.setVisibility(View.GONE);

		TextView ll1text = (TextView) ll1.findViewById(R.id.grouptv1);

		GridView ll1glist = (GridView) ll1.findViewById(R.id.groupgridview);
		final GroupGridAdapter ll1gAdapter = new GroupGridAdapter(context,
				gData, group_cur_pos);
		ll1glist.setAdapter(ll1gAdapter);

		ll1glist.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		ll1glist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter's curpo holds the selection until OK is pressed; nothing is written
				// before then.
				ll1gAdapter.curpo = position;
				ll1gAdapter.notifyDataSetChanged();
			}
		});

		android.support.v7.app.AlertDialog mAlertDialog = new AlertDialog.Builder(
				context)
				.setTitle(Language.get(277))
				.setView(ll1)
				.setNegativeButton(Language.get(261), null)
				.setPositiveButton(Language.get(256),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

								// Nothing happens if the same group is picked again. group_cur_pos
								// is updated before the capacity check, so it keeps the new
								// position even when the move is refused.
								if (group_cur_pos != ll1gAdapter.curpo) {
									group_cur_pos = ll1gAdapter.curpo;
									int _id = (Integer) OnMap.get("_id");
									String group = (String) gData.get(
											group_cur_pos).get("title");
									Boolean Tag = true;
									db = context
											.openOrCreateDatabase(
													"remotedali.db", Context.MODE_PRIVATE, null);
									Cursor c = db.rawQuery(
											"SELECT * FROM warm WHERE groups = ?",
											new String[] { group });
									c.moveToFirst();
									// The move is allowed only while the target group holds fewer
									// than 255 rows. For example, a group with 254 rows accepts
									// the row, but one with 255 rows gets code 320.
									Tag = c.getCount() < 255;
									c.close();
									db.close();
									if (Tag) {
										try {
											db = context
													.openOrCreateDatabase(
															"remotedali.db",
															Context.MODE_PRIVATE, null);
											db.execSQL(
													"UPDATE warm SET groups=? WHERE _id=?",
													new String[] {
															group,
															Integer.toString(_id) });
											db.close();
											handler.sendEmptyMessage(325);
											handler.sendEmptyMessage(321);
										} catch (Exception e) {
											db.close();
											e.printStackTrace();
										}
									} else {
										handler.sendEmptyMessage(320);

									}
								}
							}
						}).create();
		mAlertDialog.getWindow().setBackgroundDrawableResource(
				R.drawable.corners_bg1);
		mAlertDialog.show();
		Public.getWindowsSize();
		Public.setDialogSize2(getContext(), mAlertDialog);
	}

	public interface IDialogOnclickInterface {
		public void leftOnclick();

		public void rightOnclick();
	}

	// 输入判断
	public Boolean inputJudge(String name, String addr, String minStr,
			String maxStr) {
		// Checks run in a fixed order, each gated on Tag, so only the first failure posts its
		// code. That code is 310 for any empty field, 311 for a long name, 312 for a bad ID and
		// 314 for any temperature problem.
		Boolean Tag = true;
		double minValue = 0f;
		double maxValue = 0f;
		if (name.length() == 0 || addr.length() == 0 || minStr.length() == 0
				|| maxStr.length() == 0) {
			Tag = false;
			handler.sendEmptyMessage(310);
		}
		// A name of 36 characters passes, and one of 37 characters fails.
		if (Tag && name.length() > 36) {
			Tag = false;
			handler.sendEmptyMessage(311);
		}

		if (Tag) {
			// The ID is valid exactly when DataProcess.getDesAddr returns a non-null array.
			int[] temp = DataProcess.getDesAddr(addr);
			if (temp == null) {
				Tag = false;
				handler.sendEmptyMessage(312);
			}
		}

		if (Tag) {
			try {
				minValue = Double.parseDouble(minStr);
			} catch (Exception e) {
				Tag = false;
				e.printStackTrace();
				handler.sendEmptyMessage(314);
			}
		}
		if (Tag) {
			try {
				maxValue = Double.parseDouble(maxStr);
			} catch (Exception e) {
				Tag = false;
				e.printStackTrace();
				handler.sendEmptyMessage(314);
			}
		}
		// Both bounds are inclusive: 15.26 and 1000000 pass, while 15.25 fails.
		if (Tag) {
			if (minValue < 15.26
					|| minValue > 1E06) {
				Tag = false;
				handler.sendEmptyMessage(314);
			}
		}
		if (Tag) {
			if (maxValue < 15.26
					|| maxValue > 1E06) {
				Tag = false;
				handler.sendEmptyMessage(314);
			}
		}
		// minStr comes from the coolest field and maxStr from the warmest. The check passes only
		// when warmest is not above coolest: coolest 6500 with warmest 2700 passes, while the
		// reverse posts 314.
		if (Tag) {
			if (maxValue > minValue) {
				Tag = false;
				handler.sendEmptyMessage(314);
			}
		}

		return Tag;
	}

	// 输入判断（暖色灯与冷色灯ID）
	public Boolean inputJudge(String name, String[] ids) {
		// This is the two-ID form: both the warm and cool IDs must be non-empty and must parse.
		String addr;
		Boolean Tag = true;
		if (name.length() == 0 || ids[0].length() == 0 || ids[1].length() == 0) {
			Tag = false;
			handler.sendEmptyMessage(310);
		}
		if (Tag && name.length() > 36) {
			Tag = false;
			handler.sendEmptyMessage(311);
		}
		if (Tag) {
			// The loop stops at the first bad ID, so at most one 312 is posted, even if both IDs
			// are bad.
			for (int i = 0; i < 2; i++) {
				addr = ids[i];
				int[] temp = DataProcess.getDesAddr(addr);
				if (temp == null) {
					Tag = false;
					handler.sendEmptyMessage(312);
					break;
				}
			}
		}

		return Tag;

	}

	// 存储数据
	public void save(String name, String[] ids, String minStr, String maxStr) {
		// Fills the map with every form value, including empty ID slots and whatever the range
		// fields hold. The same values then go into ContentValues for the warm table.
		Map<String, Object> target;
		if (tag == 0) {
			target = new HashMap<String, Object>();
		} else {
			target = OnMap;
		}
		target.put("title", name);

		target.put("contype", contype);
		target.put("wcid", ids[0]);
		target.put("ccid", ids[1]);
		target.put("ctfid", ids[2]);
		target.put("tcvaluemin", minStr);
		target.put("tcvaluemax", maxStr);
		// Only the image source named by icoway is kept. A built-in icon clears icoplocation, and
		// a user image stores icono as -1.
		if (icoway == 1) {
			target.put("icono", icono);
			target.put("icoplocation", "");
		} else {
			target.put("icono", -1);

			target.put("icoplocation", IMGPHAN);
		}
		target.put("icocolor", icocolor);
		target.put("icobackcolor", icobackcolor);

		try {
			db = context.openOrCreateDatabase("remotedali.db", Context.MODE_PRIVATE, null);

			ContentValues cv = new ContentValues();
			cv.put("title", (String) target.get("title"));

			cv.put("contype", (Integer) target.get("contype"));
			cv.put("wcid", (String) target.get("wcid"));
			cv.put("ccid", (String) target.get("ccid"));
			cv.put("ctfid", (String) target.get("ctfid"));
			cv.put("tcvaluemin", (String) target.get("tcvaluemin"));
			cv.put("tcvaluemax", (String) target.get("tcvaluemax"));
			cv.put("icono", (Integer) target.get("icono"));
			cv.put("icoplocation", (String) target.get("icoplocation"));
			cv.put("icocolor", icocolor);
			cv.put("icobackcolor", icobackcolor);
			// An insert also sets the group and fixed starting values for value, warm and bright.
			// An update touches only the form's columns for this _id.
			if (tag == 0) {
				cv.put("groups", this.groupname);
				cv.put("value", "FFFF00");
				cv.put("warm", 0);
				cv.put("bright", 100);
				db.insert("warm", null, cv);
			} else {
				int _id = (Integer) OnMap.get("_id");
				db.update("warm", cv, "_id = ?",
						new String[] { Integer.toString(_id) });
			}
			db.close();
			handler.sendEmptyMessage(296);
			handler.sendEmptyMessage(326);
		} catch (Exception e) {
			// Any failure while opening or writing still closes db, and the caller gets 297
			// instead of 296 and 326.
			db.close();
			handler.sendEmptyMessage(297);
		}
	}

	// 设置图标（内置图片）
	public void setimg1(int no) {
		// Switches to a built-in icon and clears the user-image path. It then refreshes the colour
		// rows and the preview; any exception, such as views cleared after the form closed, is
		// printed and ignored.
		try {
			icoway = 1;
			icono = no;
			IMGPHAN = "";

			// The icon-colour-only range here ends at 9999, while EditDialog computes its upper
			// bound from Public.SVGlength.
			if (icono >= 5000 && icono < 10000) {
				llicocolor.setVisibility(View.VISIBLE);
				llicobackcolor.setVisibility(View.GONE);
			} else if (icono >= 10000) {
				llicocolor.setVisibility(View.VISIBLE);
				llicobackcolor.setVisibility(View.VISIBLE);
			} else {
				llicocolor.setVisibility(View.GONE);
				llicobackcolor.setVisibility(View.GONE);
			}

			Drawable drawable = Public.getImage1(this.context, icono, IMGPHAN,
					icocolor, icobackcolor);
			iv1.setImageDrawable(drawable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 设置图标（用户图片）
	public void setimg2(String addr) {
		// A user image sets icono to -1 and hides both colour rows, so the colour choices are not
		// applied to the preview here.
		try {
			icoway = 2;
			icono = -1;
			IMGPHAN = addr;

			llicocolor.setVisibility(View.GONE);
			llicobackcolor.setVisibility(View.GONE);
			Drawable drawable = Public.getImage1(this.context, icono, IMGPHAN,
					icocolor, icobackcolor);
			iv1.setImageDrawable(drawable);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 颜色选择器
	public void setColor(String str) {
		// Applies the picked colour to the swatch, the label and the preview for the button
		// pressed last. Color.parseColor will throw on a string it cannot read.
		if (pickerColorType == 1) {
			icocolor = str;
			tvcolor1.setText(icocolor);
			view11.setBackgroundColor(Color.parseColor(icocolor));

			Drawable drawable = Public.getImage1(this.context, icono, IMGPHAN,
					icocolor, icobackcolor);
			iv1.setImageDrawable(drawable);
		} else if (pickerColorType == 2) {
			icobackcolor = str;
			tvcolor2.setText(icobackcolor);
			view12.setBackgroundColor(Color.parseColor(icobackcolor));

			Drawable drawable = Public.getImage1(this.context, icono, IMGPHAN,
					icocolor, icobackcolor);
			iv1.setImageDrawable(drawable);
		}
	}
}
