/*
 * Shows a floor's action menu and the add or edit form for a floor record, and saves the result in
 * the floor table of the app's SQLite database. For an existing floor the menu offers rename,
 * which opens the form, and delete, which after a confirmation drops seven per-floor tables and
 * the floor's row. When built with type 0, the constructor opens the form straight away for a new
 * floor. The form keeps its choices in fields (icon number or custom icon path, three colours, map
 * file path), and the public setters setimg1, setimg2, setColor and setMapFile change them with
 * the results of the pickers it launches. Outcomes reach the caller as numeric Handler messages,
 * with 327 sent after every save or delete attempt.
 */
package com.lorvinex.dali;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.caverock.androidsvg.SVG;
import com.nbsp.materialfilepicker.MaterialFilePicker;
import com.szyh.RemoteDALI.R;
import com.yongchun.library.view.ImageSelectorActivity;

import info.hoang8f.widget.FButton;

import java.io.FileInputStream;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

public class FloorManagementDialog extends Dialog implements View.OnClickListener{

	private TextView tv1,tv2,tv3,tv4,tv6,tv7;
	private TextView tv51,tv52,tvcolor1,tvcolor2;
	private TextView tvcolor;
	private TextView tvico,tvh;
	private EditText et1,et2;
	private ImageView iv,iv1;
	private FButton bn1,bn2,bn3,bn21,bn22;
	private FancyButton delete,rename,add;
	private LinearLayout ll1,llicocolor,llicobackcolor;
	private View view1,view11,view12;
	private SQLiteDatabase db;
	private Context context=null;
	private IDialogOnclickInterface dialogOnclickInterface;
	/**
	 * type 0 adds a new floor and any other value edits the floor described by OnMap; icono starts
	 * at 0 for a new floor and is -1 when a custom image is used.
	 */
	private int type,icono=0;
	/**
	 * File path of the custom icon image, kept empty while a built-in icon is chosen.
	 */
	private String IMGPHAN="";
	/**
	 * Path of the floor map image or SVG; the save button refuses to store a floor while this is
	 * null or empty.
	 */
	private String MapFileAddr="";
	private String color="#E74C3C";
	/**
	 * Selects which colour the next setColor call changes: 0 the floor background, 1 the icon
	 * colour, 2 the icon background.
	 */
	private int pickerColorType=0;
	public int ImagePickerType=0;
	/**
	 * Default icon colour is opaque black and the default icon background is fully transparent,
	 * since its alpha byte is 00.
	 */
	private String icocolor="#000000",icobackcolor="#00000000";
	private Map<String, Object> OnMap;
	public int icoway=1;//1为内置 2为自定义
	/**
	 * Prefix of the per-floor table names, used by Delete.
	 */
	private String SQLTableNameHead;
	private Handler handler= null;
	
	//在初始化这个弹出框的时候，如果是 “修改”，标明type为1，map为修改弹出框所带数据
	public FloorManagementDialog(Context context ,Handler handler, int themeResId ,int type,Map<String, Object> map) {
		super(context, themeResId);
		this.context = context;
		this.handler = handler;
		this.type=type;
		this.OnMap=map;
		// For example, bid 3 and _id 7 give "B3F7_", so Delete drops tables such as B3F7_lamp and
		// B3F7_scene.
		SQLTableNameHead="B"+(Integer)OnMap.get("bid")+"F"+(Integer)OnMap.get("_id")+"_";
		// Add mode opens the form from the constructor and never needs this dialog's own menu, so
		// only edit mode gets the menu's background.
		if(this.type==0)
			EditDialog();
		else
			getWindow().setBackgroundDrawableResource(R.drawable.corners_bg2);
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dialog2);//标题+3个按钮的总的弹出框布局
        add=(FancyButton)findViewById(R.id.Bn2);
        // The add button is hidden, so the menu offers only rename and delete.
        add.setVisibility(View.GONE);
        delete = (FancyButton)findViewById(R.id.Bn3);
        rename = (FancyButton)findViewById(R.id.Bn1);
        //设置按钮文字
        delete.setText(Language.get(274));
        rename.setText(Language.get(275));
        //绑定监听器
        delete.setOnClickListener(this);
        rename.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		// EditDialog shows its own AlertDialog, so dismissing this menu afterwards leaves the form
		// on screen.
		case R.id.Bn1://修改
			EditDialog();
			dismiss();
			break;
		case R.id.Bn3://删除
			DeleteDialog();
			dismiss();
			break;
		}
	}
	
	/**
	 * 删除楼层及其相关数据表，并发送页面刷新消息
	 */
	public void Delete(){
		// In edit mode the map's "_id" is the floor row's key, used for the final DELETE.
		final int _id = (Integer) OnMap.get("_id");
		try{
			db=context.openOrCreateDatabase("remotedali.db",Context.MODE_PRIVATE,null);
			// The per-floor tables are dropped first and the floor row is deleted last; IF EXISTS
			// keeps a missing table from raising an error and stopping the sequence.
			db.execSQL("DROP TABLE IF EXISTS "+SQLTableNameHead+"lamp");
			db.execSQL("DROP TABLE IF EXISTS "+SQLTableNameHead+"scene");
			db.execSQL("DROP TABLE IF EXISTS "+SQLTableNameHead+"RGB");
			db.execSQL("DROP TABLE IF EXISTS "+SQLTableNameHead+"warm");
			db.execSQL("DROP TABLE IF EXISTS "+SQLTableNameHead+"text");
			db.execSQL("DROP TABLE IF EXISTS "+SQLTableNameHead+"location");
			db.execSQL("DROP TABLE IF EXISTS "+SQLTableNameHead+"image");
			db.execSQL("DELETE FROM floor WHERE _id=?", new String[]{Integer.toString(_id)});
			db.close();
			//F 删除楼层成功
	    	handler.sendEmptyMessage(306);
		}catch(Exception e){
			e.printStackTrace();
	    	db.close();
		}
		// Sent on both the success and the failure path.
		handler.sendEmptyMessage(327);
		
	}
    /**
     * Delete
     */
	public void DeleteDialog(){
		  // Nothing is deleted until the confirm button runs Delete; cancel only closes the alert.
		  new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
		  .setTitleText(Language.get(799))
	      .setContentText(Language.get(800))
	      .setCancelText(Language.get(266))
	      .setConfirmText(Language.get(265))
	      .showCancelButton(true)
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
			})
	  .show();
	}
	
	/**
	 * 添加或修改
	 */
	public void EditDialog(){
		ll1= (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.layout_dialog14, null);
		 tvh= (TextView) ll1.findViewById(R.id.tvh);
		 tv1= (TextView) ll1.findViewById(R.id.lay3_tv1);
		 tv2= (TextView) ll1.findViewById(R.id.lay3_tv2);
		 et1= (EditText) ll1.findViewById(R.id.lay3_et1);
		 et2= (EditText) ll1.findViewById(R.id.et2);
		 view1= ll1.findViewById(R.id.view1);
		 tv3= (TextView) ll1.findViewById(R.id.tv3);
		 tv4= (TextView) ll1.findViewById(R.id.tv4);
		 tv6= (TextView) ll1.findViewById(R.id.tv6);
		 tv7= (TextView) ll1.findViewById(R.id.tv7);
		 tvcolor= (TextView)ll1.findViewById(R.id.tv5);
		 tvico= (TextView)ll1.findViewById(R.id.lay3_tv3);
		 iv= (ImageView)ll1.findViewById(R.id.lay3_iv1);
		 iv1= (ImageView)ll1.findViewById(R.id.iv1);
		 bn1= (FButton)ll1.findViewById(R.id.bn1);
		 bn2= (FButton)ll1.findViewById(R.id.bn2);
		 bn3= (FButton)ll1.findViewById(R.id.bn3);
		 tv51= (TextView)ll1.findViewById(R.id.tv51);
		 tv52= (TextView)ll1.findViewById(R.id.tv52);
		 view11= ll1.findViewById(R.id.view11);
		 view12= ll1.findViewById(R.id.view12);
		 tvcolor1= (TextView)ll1.findViewById(R.id.tvcolor1);
		 tvcolor2= (TextView)ll1.findViewById(R.id.tvcolor2);
		 bn21= (FButton)ll1.findViewById(R.id.bn21);
		 bn22= (FButton)ll1.findViewById(R.id.bn22);
		 llicocolor=(LinearLayout)ll1.findViewById(R.id.icocolor);
		 llicobackcolor=(LinearLayout)ll1.findViewById(R.id.icobackcolor);
	  
		if(type==0){
			 tvh.setText(Language.get(278));
		}
		else{
			 tvh.setText(Language.get(275));
		}
		
		tvico.setText(Language.get(1029));
		tv51.setText(Language.get(1030));
		tv52.setText(Language.get(1031));
		bn1.setText(Language.get(279));
		bn2.setText(Language.get(279));
		bn3.setText(Language.get(279));
		bn21.setText(Language.get(279));
		bn22.setText(Language.get(279));
		
		tv1.setText(Language.get(1024));
		tv2.setText(Language.get(772));
		et1.setHint(Language.get(1025));
		et2.setHint(Language.get(1027));
		tv3.setText(Language.get(1026));
		tv4.setText(Language.get(1028));
		tv6.setText(Language.get(1032));
		tv7.setText(null);
		// Edit mode fills the form from the stored row, and these values become the starting state
		// that the setters later change.
		if(type==1){
			icono=(Integer) OnMap.get("icono");
			IMGPHAN=(String) OnMap.get("icoplocation");
			MapFileAddr=(String) OnMap.get("mappath");
			color=(String) OnMap.get("backcolor");
			tvcolor.setText(color);
			icocolor=(String) OnMap.get("icocolor");
			icobackcolor=(String) OnMap.get("icobackcolor");
			// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
			// stored colours must be in a form it accepts, such as "#RRGGBB" or "#AARRGGBB".
			view11.setBackgroundColor(Color.parseColor(icocolor));
			view12.setBackgroundColor(Color.parseColor(icobackcolor));
			tvcolor1.setText(icocolor);
			tvcolor2.setText(icobackcolor);
			et1.setText((String) OnMap.get("title"));
			et2.setText((String) OnMap.get("directions"));
			tv7.setText(MapFileAddr);
			view1.setBackgroundColor(Color.parseColor(color));
			// "icono" -1 marks a custom image file held in "icoplocation". Any other value is a
			// built-in icon number.
			if(icono>-1)
				icoway=1;
			else
				icoway=2;
			Drawable drawable = Public.getImage1(context, icono, IMGPHAN, icocolor, icobackcolor);
			iv.setImageDrawable(drawable);
			// The preview is chosen by file extension: SVG files are rendered with AndroidSVG, and
			// anything else is decoded as a raster image.
			if(MapFileAddr.endsWith(".svg")||MapFileAddr.endsWith(".SVG"))
	        {
				try (FileInputStream fs = new FileInputStream(MapFileAddr)) {
		            SVG svg=SVG.getFromInputStream(fs);
		            // When the document width reads as -1 no preview is drawn and the image view
		            // stays empty.
		            if(svg.getDocumentWidth()!=-1){
			            Bitmap bm;
			            int width=(int) svg.getDocumentWidth();
			            int height=(int) svg.getDocumentHeight();
			            int divisor=1;
			            // The divisor shrinks large drawings so the shorter side ends near 256
			            // pixels; for example, 1000x600 gives 600/256 = 2.34, cut to 2, so the
			            // bitmap is 500x300, while 300x400 gives a divisor of 1 and keeps its
			            // size.
			            int minval=Math.min(height, width);
						if(minval>256)
							divisor=(int) (minval/256f);
			            bm=Bitmap.createBitmap(width/divisor,height/divisor,Bitmap.Config.ARGB_8888);
		            	Canvas bmcanvas=new Canvas(bm);
		            	// Clears the new bitmap to fully transparent before the picture is drawn
		            	// scaled into the whole bitmap rectangle.
		            	bmcanvas.drawARGB(0, 0, 0, 0);
		        		bmcanvas.drawPicture(svg.renderToPicture(),new Rect(0,0,width/divisor,height/divisor));
		        		iv1.setImageBitmap(bm);
		            }
				} catch (Exception e) {
					e.printStackTrace();
				}
	        }
			else
	        {
				try {
		            Bitmap bm = BitmapFactory.decodeFile(MapFileAddr);
		            iv1.setImageBitmap(bm);
				} catch (Exception e) {
					e.printStackTrace();
				}
	        }
		}
		else {
			view1.setBackgroundColor(Color.parseColor(color));
			view11.setBackgroundColor(Color.parseColor(icocolor));
			view12.setBackgroundColor(Color.parseColor(icobackcolor));
			tvcolor.setText(color);
			tvcolor1.setText(icocolor);
			tvcolor2.setText(icobackcolor);
			Drawable drawable = Public.getImage1(context, icono, IMGPHAN, icocolor, icobackcolor);
			iv.setImageDrawable(drawable);
		}
		// Icons from 5000 up to 5000 plus the three Public.SVGlength counts show only the icon
		// colour row, icons from 10000 up show both colour rows, and any other icon, including -1
		// for a custom image, shows none; setimg1 repeats this rule.
		if(icono>=5000&&icono<(5000+Public.SVGlength[0]+Public.SVGlength[1]+Public.SVGlength[2]))
		{
			llicocolor.setVisibility(View.VISIBLE);
			llicobackcolor.setVisibility(View.GONE);
		}
		else if(icono>=10000)
		{
			llicocolor.setVisibility(View.VISIBLE);
			llicobackcolor.setVisibility(View.VISIBLE);
		}
		else
		{
			llicocolor.setVisibility(View.GONE);
			llicobackcolor.setVisibility(View.GONE);
		}
		bn2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// pickerColorType is set before the picker opens so setColor later knows which of
				// the three colours to replace.
				pickerColorType=0;
				Public.colorPicker(context, handler, color,1);
			}});
		
		bn21.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				pickerColorType=1;
				Public.colorPicker(context, handler, icocolor,0);
			}});
		
		bn22.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				pickerColorType=2;
				Public.colorPicker(context, handler, icobackcolor,1);
			}});
		
		bn1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// ImagePickerType 0 marks this pick as the icon, while PickerMap sets it to 1 for
				// a map image.
				ImagePickerType=0;
				//将当前图标信息传到图标选择器中
				Public.pickerImage(context, handler, icoway, icono);
			}});
		
		bn3.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				PickerMap();
			}});
		
		final AlertDialog mAlertDialog=new AlertDialog.Builder(context).setTitle(null).setView(ll1)
				.setPositiveButton(Language.get(256), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// tag turns false at the first failed check, and later checks are skipped, so the
				// user sees only one error at a time.
				Boolean tag=true;
				String title,directions;
				title=et1.getText().toString();
				directions=et2.getText().toString();
				if(MapFileAddr==null||MapFileAddr.equals(""))
				{
					tag=false;
					Toast.makeText(context, Language.get(807), Toast.LENGTH_SHORT).show();
					Public.holdingDialog(dialog);
				}
				// Titles must have 1 to 36 characters; an empty or longer title sends message 311
				// and keeps the form open.
				if(tag&&(title.length()==0||title.length()>36))
				{
					tag=false;
					handler.sendEmptyMessage(311);
					Public.holdingDialog(dialog);
				}
				if(tag){
					ContentValues cv=new ContentValues();
					cv.put("title",title);
					// A built-in icon is saved with an empty image path, and a custom image is
					// saved as icono -1 with its path, which matches the rule used when the form
					// is pre-filled.
					if(icoway==1){
						cv.put("icono",icono);
						cv.put("icoplocation", "");
					}
					else{
						cv.put("icono", -1);
						cv.put("icoplocation",IMGPHAN);
					}
					cv.put("directions", directions);
					cv.put("backcolor",color);
					cv.put("mappath",MapFileAddr);
					cv.put("icocolor",icocolor);
					cv.put("icobackcolor",icobackcolor);
					//执行数据库更改动作
					try {
						db=context.openOrCreateDatabase("remotedali.db",Context.MODE_PRIVATE,null);
						// In add mode the map's "_id" is used as the new row's bid, so the map
						// holds the parent's key rather than a floor's.
						if(type==0)
						{
							cv.put("bid", (Integer)OnMap.get("_id"));
							db.insert("floor",null, cv);
						}
						else
						{
							int _id = (Integer) OnMap.get("_id");
							db.update("floor", cv, "_id = ?", new String[]{Integer.toString(_id)});
						}
						//更新数据库后关闭连接
						db.close();
						// 296 reports a successful insert or update and 297 a failure; in both
						// cases 327 follows and the form closes.
						handler.sendEmptyMessage(296);
					} catch (Exception e) {
						db.close();
						handler.sendEmptyMessage(297);
					}
					handler.sendEmptyMessage(327);
					Public.closeDialog(dialog);
				}
				else
				{
					Public.holdingDialog(dialog);
				}
			}
		}).setNegativeButton(Language.get(261), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Public.closeDialog(dialog);
			}
		}).create();
		// The form is not cancelable, so back presses and outside touches do not close it; only
		// the two buttons end it.
		mAlertDialog.setCancelable(false);
		mAlertDialog.getWindow().setBackgroundDrawableResource(R.drawable.corners_bg1);
		mAlertDialog.show();
		// Screen size is read before setDialogSize2 sizes the shown form.
		Public.getWindowsSize();//获取屏幕大小
		Public.setDialogSize2(getContext(), mAlertDialog);//设置弹窗大小
	}
	

	
	public void PickerMap() {
		LinearLayout l1= (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_dialog8, null);
		final Button bn1=(Button) l1.findViewById(R.id.bn1);
		final Button bn2=(Button) l1.findViewById(R.id.bn2);
		final Button bn3=(Button) l1.findViewById(R.id.bn3);
		final Button bn4=(Button) l1.findViewById(R.id.bn4);
		final Button bn5=(Button) l1.findViewById(R.id.bn5);
		// Only the first two buttons of the shared layout are used: file browser and image
		// gallery.
		bn3.setVisibility(View.GONE);
		bn4.setVisibility(View.GONE);
		bn5.setVisibility(View.GONE);
		bn1.setText(Language.get(808));
		bn2.setText(Language.get(809));
		final AlertDialog mAlertDialog=new AlertDialog.Builder(context).setTitle("").setView(l1).create();
		mAlertDialog.getWindow().setBackgroundDrawableResource(R.drawable.corners_bg2);
		Public.getWindowsSize();
		Public.setDialogSize2(context, mAlertDialog);
		mAlertDialog.show();
		bn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.dismiss();
				// The context is cast to Activity here, so opening a map picker requires this
				// dialog to have been built with an Activity.
				if(Public.isGrantExternalRW((Activity) context))
				{
					// The file picker is started with request code 1.
					new MaterialFilePicker().withActivity((Activity) context).withRequestCode(1).start();
				}
				else
					Toast.makeText(context, Language.get(883), Toast.LENGTH_LONG).show();
			}
		});
		bn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ImagePickerType is set before the selector starts, telling this map pick apart
				// from an icon pick.
				ImagePickerType=1;
				mAlertDialog.dismiss();
				if(Public.isGrantExternalRW((Activity) context))
				{
					ImageSelectorActivity.start((Activity) context, 1, 2, false, false, false);
				}
				else
					Toast.makeText(context, Language.get(883), Toast.LENGTH_LONG).show();
			}
		});
	}

	public void setimg1(int icon) {
		try {
			// Selecting a built-in icon clears the custom image path, so a later save stores this
			// icon number with an empty path.
			icoway=1;
			icono=icon;
			IMGPHAN="";
			if(icono>=5000&&icono<(5000+Public.SVGlength[0]+Public.SVGlength[1]+Public.SVGlength[2]))
			{
				llicocolor.setVisibility(View.VISIBLE);
				llicobackcolor.setVisibility(View.GONE);
			}
			else if(icono>=10000)
			{
				llicocolor.setVisibility(View.VISIBLE);
				llicobackcolor.setVisibility(View.VISIBLE);
			}
			else
			{
				llicocolor.setVisibility(View.GONE);
				llicobackcolor.setVisibility(View.GONE);
			}
			Drawable drawable = Public.getImage1(context, icono, IMGPHAN, icocolor, icobackcolor);
			iv.setImageDrawable(drawable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setimg2(String addr) {
		try {
			icoway=2;
			// A custom image sets icono to -1 and hides both colour rows, because colours apply
			// only to built-in SVG icons.
			icono=-1;
			IMGPHAN=addr;
			llicocolor.setVisibility(View.GONE);
			llicobackcolor.setVisibility(View.GONE);
			Drawable drawable = Public.getImage1(context, icono, IMGPHAN, icocolor, icobackcolor);
			iv.setImageDrawable(drawable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setColor(String newColor) {
		// Values of pickerColorType other than 0, 1 or 2 leave every colour unchanged; icon colour
		// changes also redraw the icon preview.
		if(pickerColorType==0){
			color=newColor;
			tvcolor.setText(color);
			view1.setBackgroundColor(Color.parseColor(color));
		}
		else if(pickerColorType==1){
			icocolor=newColor;
			tvcolor1.setText(icocolor);
			view11.setBackgroundColor(Color.parseColor(icocolor));
			Drawable drawable = Public.getImage1(context, icono, IMGPHAN, icocolor, icobackcolor);
			iv.setImageDrawable(drawable);
		}
		else if(pickerColorType==2){
			icobackcolor=newColor;
			tvcolor2.setText(icobackcolor);
			view12.setBackgroundColor(Color.parseColor(icobackcolor));
			Drawable drawable = Public.getImage1(context, icono, IMGPHAN, icocolor, icobackcolor);
			iv.setImageDrawable(drawable);
		}
	}
	public void setMapFile(String addr){
		// Uses the same extension test and 256-pixel downscale as the edit-mode preview in
		// EditDialog.
		if(addr.endsWith(".svg")||addr.endsWith(".SVG"))
        {
			try (FileInputStream fs = new FileInputStream(addr)) {
	            SVG svg=SVG.getFromInputStream(fs);
	            if(svg.getDocumentWidth()!=-1){
		            Bitmap bm;
		            int width=(int) svg.getDocumentWidth();
		            int height=(int) svg.getDocumentHeight();
		            int divisor=1;
		            int minval=Math.min(height, width);
					if(minval>256)
						divisor=(int) (minval/256f);
		            bm=Bitmap.createBitmap(width/divisor,height/divisor,Bitmap.Config.ARGB_8888);
	            	Canvas bmcanvas=new Canvas(bm);
	            	bmcanvas.drawARGB(0, 0, 0, 0);
	        		bmcanvas.drawPicture(svg.renderToPicture(),new Rect(0,0,width/divisor,height/divisor));
	        		iv1.setImageBitmap(bm);
	        		// For SVG files the path is kept only after the preview has been drawn, so a
	        		// file that fails to parse shows message 816 and leaves the previous map in
	        		// place.
	        		MapFileAddr=addr;
	        		tv7.setText(MapFileAddr);
	            }
			} catch (Exception e) {
				Toast.makeText(context, Language.get(816), Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
        }
		else
        {
			try {
	            // BitmapFactory.decodeFile returns null instead of throwing when a file cannot be
	            // decoded, so in that case the path is stored and the preview is left empty.
	            Bitmap bm = BitmapFactory.decodeFile(addr);
	            iv1.setImageBitmap(bm);
	            MapFileAddr=addr;
	    		tv7.setText(MapFileAddr);
			} catch (Exception e) {
				Toast.makeText(context, Language.get(816), Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}
        }
	}
	
	/**
	 * Callback contract with separate methods for the add or rename action and for the delete
	 * action.
	 */
	public interface IDialogOnclickInterface 
	{
		/**
		 * add或rename等操作
		 */
		void leftOnclick();
		
		/**
		 * 和删除相关的操作
		 */
		void rightOnclick();
	}
	
}
