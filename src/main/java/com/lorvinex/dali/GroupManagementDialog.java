/*
 * Shows a dialog for adding, renaming or deleting a group. In add mode (type 0) the constructor
 * builds and shows the edit form at once. Otherwise this dialog offers rename and delete buttons,
 * and each opens its own dialog. The fields icono, IMGPHAN, color, icocolor and icobackcolor hold
 * the current choices; in edit mode they are seeded from OnMap. Pickers are launched through
 * Public, and results come back through setColor, setimg1 and setimg2. Saving writes the room
 * table of remotedali.db, and a rename copies the new title into the groups column of control,
 * scene, RGB and warm; a delete removes matching rows from the same five tables.
 */
package com.lorvinex.dali;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.szyh.RemoteDALI.R;

import info.hoang8f.widget.FButton;

import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

public class GroupManagementDialog extends Dialog implements
		View.OnClickListener {
	/**
	 * These views are bound by EditDialog and stay null until it runs, so setColor called before
	 * that would throw a NullPointerException.
	 */
	private TextView tv1, tv2, tv3, tv4, tv51, tv52, tvcolor, tvh,
			tvcolor1, tvcolor2, tvico;
	private LinearLayout llicocolor, llicobackcolor, ll1;
	private EditText et1, et2;
	private FancyButton add, delete, rename;
	private FButton fb1, bn2, bn21, bn22;
	private View view1, view11, view12;
	private ImageView iv;
	/**
	 * 0 means add. The constructor treats any other value as the menu path, and EditDialog loads
	 * stored values only when it is 1.
	 */
	private int type;
	/**
	 * The group row being edited, read for the keys _id, title, icono, icoplocation, backcolor,
	 * icocolor, icobackcolor and directions.
	 */
	private Map<String, Object> OnMap;
	private Context context;
	private Handler handler;
	private SQLiteDatabase db;
	/**
	 * Each dialog starts at 1. 1 means a built-in icon chosen by icono; 2 means
	 * an image at the path in IMGPHAN. Saving uses it to pick which pair of columns to store.
	 */
	public int icoway = 1;
	/**
	 * Built-in icon number, or -1 when a custom image path is used; its range decides which icon
	 * colour rows are shown.
	 */
	private int icono = 0;
	/**
	 * Path of the custom image; it is empty while a built-in icon is chosen.
	 */
	private String IMGPHAN = "";
	/**
	 * Card background as a hex string; it must be a form Color.parseColor accepts, such as #RRGGBB
	 * or #AARRGGBB.
	 */
	private String color = "#E74C3C";
	/**
	 * Which colour the pending picker result belongs to: 0 background, 1 icon colour, 2 icon
	 * background.
	 */
	private int pickerColorType = 0;
	private String icocolor = "#000000";
	/**
	 * The default has alpha 00, so the icon background starts fully transparent.
	 */
	private String icobackcolor = "#00000000";
	private SwitchCompat sc0;
	private PreferenceService Pservice;

	private IDialogOnclickInterface dialogOnclickInterface;

	/**
	 * With type 0 the add form is shown straight away. Any other type only sets a rounded window
	 * background, and the caller shows this dialog as the rename/delete menu.
	 */
	public GroupManagementDialog(Context context, Handler handler, int res,
			int type, Map<String, Object> OnMap) {
		super(context, res);
		this.context = context;
		this.handler = handler;
		this.type = type;
		this.OnMap = OnMap;
		if (this.type == 0) {
			EditDialog();

		} else {
			getWindow().setBackgroundDrawableResource(R.drawable.corners_bg2);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dialog2);
		// The add button is hidden, so the menu offers only rename (Bn1) and delete (Bn3).
		add = (FancyButton) findViewById(R.id.Bn2);
		add.setVisibility(View.GONE);
		delete = (FancyButton) findViewById(R.id.Bn3);
		rename = (FancyButton) findViewById(R.id.Bn1);

		delete.setText(Language.get(274));
		rename.setText(Language.get(275));

		delete.setOnClickListener(this);
		rename.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// The new dialog is built on context rather than on this one, so dismissing the menu right
		// after does not close it.
		switch (v.getId()) {
		case R.id.Bn1:
			EditDialog();
			dismiss();
			break;
		case R.id.Bn3:
			DeleteDialog();
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * 删除
	 */
	public void Delete() {

		/**
		 * 删除
		 */
		final int _id = (Integer) OnMap.get("_id");
		// Child rows in control, scene, RGB and warm are matched by group title, and the room row
		// is matched by _id. Message 306 is sent only if every statement succeeds.
		try {
			db = context.openOrCreateDatabase(
					"remotedali.db",
					Context.MODE_PRIVATE, null);
			db.execSQL("DELETE FROM control WHERE groups=?",
					new String[] { (String) OnMap.get("title") });
			db.execSQL("DELETE FROM scene WHERE groups=?",
					new String[] { (String) OnMap.get("title") });
			db.execSQL("DELETE FROM RGB WHERE groups=?",
					new String[] { (String) OnMap.get("title") });
			db.execSQL("DELETE FROM warm WHERE groups=?",
					new String[] { (String) OnMap.get("title") });

			db.execSQL("DELETE FROM room WHERE _id=?",
					new String[] { Integer.toString(_id) });
			db.close();
			handler.sendEmptyMessage(306);
		} catch (Exception e) {
			e.printStackTrace();
			db.close();
		}
		// Sent whether the deletion succeeded or failed.
		handler.sendEmptyMessage(327);
	}

	/**
	 * Only the confirm button runs Delete; cancel just closes the warning.
	 */
	public void DeleteDialog() {

		new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
				.setTitleText(Language.get(799))
				.setContentText(Language.get(800))
				.setCancelText(Language.get(266))
				.setConfirmText(Language.get(265))
				.showCancelButton(true)
				.setCancelClickListener(
						new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								sDialog.dismiss();
							}
						})
				.setConfirmClickListener(
						new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								Delete();
								sDialog.dismiss();
							}
						}).show();

	}

	/**
	 * Inflates a fresh layout on each call and rebinds every view field, so later setColor and
	 * setimg calls act on the newest form.
	 */
	public void EditDialog() {
		ll1 = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.layout_dialog3, null);
		tvh = (TextView) ll1.findViewById(R.id.tvh);
		tv1 = (TextView) ll1.findViewById(R.id.lay3_tv1);
		tv2 = (TextView) ll1.findViewById(R.id.lay3_tv2);
		et1 = (EditText) ll1.findViewById(R.id.lay3_et1);
		et2 = (EditText) ll1.findViewById(R.id.et2);
		sc0 = (SwitchCompat) ll1.findViewById(R.id.switch0);
		view1 = ll1.findViewById(R.id.view1);
		tv3 = (TextView) ll1.findViewById(R.id.tv3);
		tv4 = (TextView) ll1.findViewById(R.id.tv4);
		tvcolor = (TextView) ll1.findViewById(R.id.tv5);

		tvico = (TextView) ll1.findViewById(R.id.lay3_tv3);
		iv = (ImageView) ll1.findViewById(R.id.lay3_iv1);
		fb1 = (FButton) ll1.findViewById(R.id.lay3_fb1);
		bn2 = (FButton) ll1.findViewById(R.id.bn2);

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

		// English uses literal strings; every other language reads its text from Language.
		if (Public.language == Public.LANGUAGE.english) {
			if (type == 0) {
				tvh.setText("Add");
			} else {
				tvh.setText("Edit");
			}
			tvico.setText("Image:");
			tv51.setText("Icon Color:");
			tv52.setText("Icon Background:");
		fb1.setText("Select");
		bn2.setText("Select");
		bn21.setText("Select");
		bn22.setText("Select");
		tv1.setText("Name:");
			tv2.setText("Length of the name can not exceed 36.");
		et1.setHint("Please enter a name");
		tv3.setText("Directions:");
		tv4.setText("Background:");
		sc0.setText("Set As Start Page: ");
		} else {
		
		if (type == 0) {
			tvh.setText(Language.get(278));
		} else {
			tvh.setText(Language.get(275));
		}
		tvico.setText(Language.get(1029));
		tv51.setText(Language.get(1030));
		tv52.setText(Language.get(1031));
		fb1.setText(Language.get(279));
		bn2.setText(Language.get(279));
		bn21.setText(Language.get(279));
		bn22.setText(Language.get(279));
		tv1.setText(Language.get(1024));
		tv2.setText(Language.get(772));// 长度不能超过36
		et1.setHint(Language.get(1025));
		et2.setHint(Language.get(1027));
		tv3.setText(Language.get(1026));
		tv4.setText(Language.get(1028));
		sc0.setText("设为起始页面: ");
		}
		// The start-page switch starts checked only when starttype is 1 and startP equals this
		// group's _id. icoway comes from icono: for example 12 gives 1 and -1 gives 2.
		if (type == 1) {
			if (Public.starttype == 1
					&& Public.startP == (Integer) OnMap.get("_id")) {
				sc0.setChecked(true);
			}
			icono = (Integer) OnMap.get("icono");
			IMGPHAN = (String) OnMap.get("icoplocation");
			color = (String) OnMap.get("backcolor");
			icocolor = (String) OnMap.get("icocolor");
			icobackcolor = (String) OnMap.get("icobackcolor");
			view1.setBackgroundColor(Color.parseColor(color));
			view11.setBackgroundColor(Color.parseColor(icocolor));
			view12.setBackgroundColor(Color.parseColor(icobackcolor));
			tvcolor.setText(color);
			tvcolor1.setText(icocolor);
			tvcolor2.setText(icobackcolor);
			et1.setText((String) OnMap.get("title"));
			et2.setText((String) OnMap.get("directions"));
			if (icono > -1) {
				icoway = 1;
			} else {
				icoway = 2;
			}
			Drawable drawable = Public.getImage1(context, icono, IMGPHAN,
					icocolor, icobackcolor);
			iv.setImageDrawable(drawable);
		} else {
			// Hidden in add mode, so its listener, which reads OnMap's _id, cannot fire for a
			// group that is not stored yet.
			sc0.setVisibility(View.GONE);
			view1.setBackgroundColor(Color.parseColor(color));
			view11.setBackgroundColor(Color.parseColor(icocolor));
			view12.setBackgroundColor(Color.parseColor(icobackcolor));
			tvcolor.setText(color);
			tvcolor1.setText(icocolor);
			tvcolor2.setText(icobackcolor);
			Drawable drawable = Public.getImage1(context, icono, IMGPHAN,
					icocolor, icobackcolor);
			iv.setImageDrawable(drawable);
		}
		
		// Icons from 5000 up to 5000 plus the sum of SVGlength[0..2] show only the icon colour
		// row. Icons from 10000 up show both rows, and any other number shows neither. For
		// example, 5003 shows only icon colour if that sum is above 3.
		if (icono >= 5000 && icono < (5000+Public.SVGlength[0]) + Public.SVGlength[1] +Public.SVGlength[2] ) {
			llicocolor.setVisibility(View.VISIBLE);
			llicobackcolor.setVisibility(View.GONE);
		}else if(icono >= 10000){
			llicocolor.setVisibility(View.VISIBLE);
			llicobackcolor.setVisibility(View.VISIBLE);
		}else{
			llicocolor.setVisibility(View.GONE);
			llicobackcolor.setVisibility(View.GONE);
		}

		// Saves the start page through PreferenceService under starttype and startP and mirrors
		// both into Public. Unchecking resets both to 0.
		sc0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					Pservice = new PreferenceService(context);
					Pservice.saveone(0, "starttype", Integer.toString(1));
					Pservice.saveone(0, "startP",
							Integer.toString((Integer) OnMap.get("_id")));
					Public.starttype = 1;
					Public.startP = (Integer) OnMap.get("_id");
				} else {
					Pservice = new PreferenceService(context);
					Pservice.saveone(0, "starttype", Integer.toString(0));
					Pservice.saveone(0, "startP", Integer.toString(0));
					Public.starttype = 0;
					Public.startP = 0;
				}
			}
		});

		// Each select button records pickerColorType before it opens the picker, because setColor
		// uses that value to decide which colour to replace.
		bn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pickerColorType = 0;
				Public.colorPicker(context, handler, color, 1);
			}
		});

		bn21.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickerColorType = 1;
				Public.colorPicker(context, handler, icocolor, 0);
			}
		});

		bn22.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickerColorType = 2;
				Public.colorPicker(context, handler, icobackcolor, 1);
			}
		});

		// Passes the current icoway and icono to the image picker; a choice is applied through
		// setimg1 for built-in icons or setimg2 for paths.
		fb1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Public.pickerImage(context, handler,
						icoway, icono);
			}
		});
		AlertDialog mAlertDialog = new AlertDialog.Builder(context)
				.setTitle(null).setView(ll1)
				.setPositiveButton(Language.get(256), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						/**
						 * Basic information is determined and stored in the
						 * database
						 */

						Boolean tag = true;
						String name = et1.getText().toString();
						String directions = et2.getText().toString();
						if (tag) {
							// A name must be 1 to 36 characters. Otherwise message 311 is sent and
							// Public.holdingDialog is called instead of closing.
							if (name.length() == 0 || name.length() > 36) {
								/**
								 * 群组长度错误
								 */
								handler.sendEmptyMessage(311);
								Public.holdingDialog(dialog);
							} else {
								ContentValues cv = new ContentValues();
								cv.put("title", name);

								// A built-in icon stores its number with an empty path, and a
								// custom image stores -1 with its path, which matches the icono >
								// -1 test used when loading.
								if (icoway == 1) {
									cv.put("icono", icono);
									cv.put("icoplocation", "");
								} else {
									cv.put("icono", -1);
									cv.put("icoplocation", IMGPHAN);
								}
								cv.put("directions", directions);
								cv.put("backcolor", color);
								cv.put("icocolor", icocolor);
								cv.put("icobackcolor", icobackcolor);
								try {
									db = context
											.openOrCreateDatabase(
													"remotedali.db",
													Context.MODE_PRIVATE,
													null);
									if (type == 0) {
										/**
										 * 添加到数据库
										 */
										db.insert("room", null, cv);

									} else {
										/**
										 * 更新数据库
										 */
										final int _id = (Integer) OnMap
												.get("_id");

										// The child tables point to a group by title, not id, so
										// each one is moved from the old title in OnMap to the new
										// name before the room row is updated. If the name is
										// unchanged these updates change nothing.
										db.execSQL(
												"UPDATE control SET groups=? WHERE groups= ?",
												new String[] {
														name,
														(String) OnMap
																.get("title") });
										db.execSQL(
												"UPDATE scene SET groups=? WHERE groups= ?",
												new String[] {
														name,
														(String) OnMap
																.get("title") });
										db.execSQL(
												"UPDATE RGB SET groups=? WHERE groups= ?",
												new String[] {
														name,
														(String) OnMap
																.get("title") });
										db.execSQL(
												"UPDATE warm SET groups=? WHERE groups= ?",
												new String[] {
														name,
														(String) OnMap
																.get("title") });

										db.update("room", cv,
												"_id = ?",
												new String[] { Integer
														.toString(_id) });
									}
									db.close();
									// 296 means success and 297 means failure. 327 follows in both
									// cases, then the form closes.
									handler.sendEmptyMessage(296);
								} catch (Exception e) {
									db.close();
									handler.sendEmptyMessage(297);
								}
								handler.sendEmptyMessage(327);
								Public.closeDialog(dialog);
							}
						} else {
							Public.holdingDialog(dialog);
						}
					}

				})
				.setNegativeButton(Language.get(261), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Public.closeDialog(dialog);
					}
				}).create();
		// Not cancelable, so only the two buttons can close the form.
		mAlertDialog.setCancelable(false);
		mAlertDialog.getWindow().setBackgroundDrawableResource(R.drawable.corners_bg1);//背景色
		mAlertDialog.show();
		Public.getWindowsSize();
		Public.setDialogSize2(getContext(), mAlertDialog);
	}

	/**
	 * Applies a chosen built-in icon and clears any path. Here the bounds are fixed: 5000–9999
	 * show only the icon colour row, 10000 and up show both, and below 5000 show neither. For
	 * example, 7000 shows one row and 12000 shows two. Exceptions are only printed.
	 */
	public void setimg1(int iconNumber) {
		try {
			icoway = 1;
			icono = iconNumber;
			IMGPHAN = "";
			if (icono >= 5000 && icono < 10000 ) {
				llicocolor.setVisibility(View.VISIBLE);
				llicobackcolor.setVisibility(View.GONE);
			}else if(icono >= 10000){
				llicocolor.setVisibility(View.VISIBLE);
				llicobackcolor.setVisibility(View.VISIBLE);
			}else{
				llicocolor.setVisibility(View.GONE);
				llicobackcolor.setVisibility(View.GONE);
			}
			Drawable drawable = Public.getImage1(context, icono, IMGPHAN,
					icocolor, icobackcolor);
			iv.setImageDrawable(drawable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies a custom image path with icono -1 and hides both icon colour rows.
	 */
	public void setimg2(String addr) {
		try {
			icoway = 2;
			icono = -1;
			IMGPHAN = addr;
			llicocolor.setVisibility(View.GONE);
			llicobackcolor.setVisibility(View.GONE);
			Drawable drawable = Public.getImage1(context, icono, IMGPHAN,
					icocolor, icobackcolor);
			iv.setImageDrawable(drawable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Routes the picked colour by pickerColorType. A background change only recolours the swatch,
	 * while both icon colours redraw the preview through getImage1. An unparsable string makes
	 * Color.parseColor throw, and nothing here catches it.
	 */
	public void setColor(String COLOR) {
		if (pickerColorType == 0) {
			color = COLOR;
			tvcolor.setText(color);
			view1.setBackgroundColor(Color.parseColor(color));
		} else if (pickerColorType == 1) {
			icocolor = COLOR;
			tvcolor1.setText(icocolor);
			view11.setBackgroundColor(Color.parseColor(icocolor));
			Drawable drawable = Public.getImage1(context, icono, IMGPHAN,
					icocolor, icobackcolor);
			iv.setImageDrawable(drawable);
		} else if (pickerColorType == 2) {
			icobackcolor = COLOR;
			tvcolor2.setText(icobackcolor);
			view12.setBackgroundColor(Color.parseColor(icobackcolor));
			Drawable drawable = Public.getImage1(context, icono, IMGPHAN,
					icocolor, icobackcolor);
			iv.setImageDrawable(drawable);
		}

	}

	public interface IDialogOnclickInterface {

		public void leftOnclick();

		public void rightOnclick();

	}
}
