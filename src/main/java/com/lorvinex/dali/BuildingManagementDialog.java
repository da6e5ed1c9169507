/*
 * Manages building records in the app's SQLite database: a small dialog with rename and delete
 * actions, a confirmation before deleting, and an AlertDialog form for adding or editing a
 * building. With type 0 the constructor opens the add form at once; otherwise onCreate builds the
 * action dialog, whose rename button opens the form and whose delete button opens the
 * confirmation. The form keeps the chosen icon number or image path and three colors in fields,
 * and the public setimg1, setimg2 and setColor methods update those fields and the preview.
 * setColor depends on pickerColorType, which is set by whichever color button opened the picker.
 * Saving writes one building row, and deleting drops each floor's tables before removing the floor
 * and building rows; both report back through handler messages.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.szyh.RemoteDALI.R;

import info.hoang8f.widget.FButton;

import java.util.List;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

public class BuildingManagementDialog extends Dialog implements View.OnClickListener{
	private Context context;
	private SQLiteDatabase db;
	private Handler handler;
	/**
	 * Prefix of the per-floor table names, in the form "B<bid>F<floorId>_". Delete rebuilds it for
	 * each floor before dropping that floor's tables.
	 */
	private String SQLTableNameHead;
	private FancyButton add,delete,rename;
	private int type;
	/**
	 * Row of the building being edited or deleted. Delete reads "_id", and the edit form reads
	 * title, directions, icono, icoplocation, backcolor, icocolor and icobackcolor.
	 */
	private Map<String, Object> OnMap;
	private IDialogOnclickInterface dialogOnclickInterface;
	/**
	 * Each dialog starts at 1. 1 stores the icon by number, 2 by image path. Saving
	 * reads it to choose between icono and icoplocation.
	 */
	public int icoway=1;
	//type--0:add new building map; 1:edit exist building map.
	public BuildingManagementDialog(Context mcontext, Handler handler,
			int theme,int type,Map<String, Object> OnMap) {
		super(mcontext, theme);
		this.context = mcontext;
		this.handler = handler;
		this.type = type;
		this.OnMap = OnMap;
		// For type 0 the add form is shown here, during construction. Otherwise only the window
		// background is set, and the action layout is built in onCreate.
		if(this.type == 0){
			EditDialog();
		}else{
			this.getWindow().setBackgroundDrawableResource(R.drawable.corners_bg2);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dialog2);
		
		add=(FancyButton)findViewById(R.id.Bn2);
		// The add button is hidden, so onClick only handles rename (Bn1) and delete (Bn3).
		add.setVisibility(View.GONE);
		delete=(FancyButton)findViewById(R.id.Bn3);
		rename=(FancyButton)findViewById(R.id.Bn1);

		delete.setText(Language.get(274));
		rename.setText(Language.get(275));

		delete.setOnClickListener(this);
		rename.setOnClickListener(this);
	}
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.Bn1:
			//编辑
			EditDialog();
			// The form and the confirmation are separate dialogs, so dismissing this one leaves
			// them open.
			this.dismiss();
			break;
		case R.id.Bn3:
			DeleteDialog();
			this.dismiss();
			break;
			default:
				break;
		}
	}
	
	/** 删除
	 */
	public void Delete(){
		// "_id" must hold an Integer. A missing value fails on unboxing before the try block is
		// reached.
		int _id = (Integer) OnMap.get("_id");
		 try{
			 db = context.openOrCreateDatabase("remotedali.db", Context.MODE_PRIVATE, null); 

			 // Each returned row is read for bid and _id to build the prefix. For example, bid 3
			 // and _id 7 give B3F7_, so B3F7_lamp through B3F7_image are dropped.
			 List<Map<String, Object>> fData=DataInit.getData8(context,_id);
			 for(int i=0;i<fData.size();i++){
	   			SQLTableNameHead="B"+(Integer)(fData.get(i).get("bid"))+
	   					"F"+(Integer)(fData.get(i).get("_id"))+"_";
				db.execSQL("DROP TABLE IF EXISTS " + SQLTableNameHead + "lamp");
				db.execSQL("DROP TABLE IF EXISTS " + SQLTableNameHead + "scene");
				db.execSQL("DROP TABLE IF EXISTS " + SQLTableNameHead + "RGB");
				db.execSQL("DROP TABLE IF EXISTS " + SQLTableNameHead + "warm");
				db.execSQL("DROP TABLE IF EXISTS " + SQLTableNameHead + "text");
				db.execSQL("DROP TABLE IF EXISTS " + SQLTableNameHead + "location");
				db.execSQL("DROP TABLE IF EXISTS " + SQLTableNameHead + "image"); 
				// A floor row is deleted only after all of its tables are dropped.
				db.execSQL("DELETE FROM floor WHERE _id=?",new String[]{Integer.toString((Integer)fData.get(i).get("_id"))});
			 }

			 fData.clear();
			 // The building row is removed last, after every floor found for it.
			 db.execSQL("DELETE FROM building WHERE _id=?",new String[]{Integer.toString(_id)});
			 db.close();
			 // 306 is sent only on success, while 327 below is sent whether or not the deletion
			 // failed.
			 handler.sendEmptyMessage(306);
			}catch(Exception ex){
				ex.printStackTrace();
				db.close();
			}
		 handler.sendEmptyMessage(327);
	}

	/**
	 * Delete runs only from the confirm button; cancel just closes the alert.
	 */
	public void DeleteDialog(){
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
	
	//编辑和添加对话框
	private View view1,view11,view12;
	/**
	 * Image path used when icoway is 2. It stays empty for numbered icons.
	 */
	private String IMGPHAN="";
	/**
	 * Default background color for a new building. In edit mode it is replaced from OnMap.
	 */
	private String color="#E74C3C";
	private int icono=0;
	private LinearLayout ll1,llicocolor,llicobackcolor;
	private TextView tv1,tv2,tv3,tv4,tv51,tv52,tvcolor,tvcolor1,tvcolor2,tvh,tvico;
	private EditText et1,et2;
	private FButton fb1,bn2,bn21,bn22;
	private ImageView iv;
	/**
	 * Records which color the picker is editing: 0 for the background, 1 for the icon color, 2 for
	 * the icon background. setColor reads it to store the result.
	 */
	private int pickerColorType=0;
	private String icocolor="#000000";
	/**
	 * Default icon background in the #AARRGGBB form accepted by Color.parseColor. Its alpha is
	 * zero, so it is transparent.
	 */
	private String icobackcolor="#00000000";
	/**
	 * Builds and shows the add or edit form. It inflates a fresh layout on every call, so the
	 * widget fields always point at the latest form.
	 */
	public void EditDialog(){
		ll1 = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_dialog3, null);

		tvh=(TextView)ll1.findViewById(R.id.tvh);
		//Name
		tv1=(TextView)ll1.findViewById(R.id.lay3_tv1);
		tv2=(TextView)ll1.findViewById(R.id.lay3_tv2);
		et1=(EditText)ll1.findViewById(R.id.lay3_et1);
		//Directions
		et2=(EditText)ll1.findViewById(R.id.et2);
		//Color
		view1=ll1.findViewById(R.id.view1);
		tv3=(TextView)ll1.findViewById(R.id.tv3);
		tv4=(TextView)ll1.findViewById(R.id.tv4);
		tvcolor=(TextView)ll1.findViewById(R.id.tv5);
		//Picture
		tvico=(TextView)ll1.findViewById(R.id.lay3_tv3);
		iv=(ImageView)ll1.findViewById(R.id.lay3_iv1);
		fb1=(FButton)ll1.findViewById(R.id.lay3_fb1);
		bn2=(FButton)ll1.findViewById(R.id.bn2);
		//IcoColor
		tv51=(TextView)ll1.findViewById(R.id.tv51);
		tv52=(TextView)ll1.findViewById(R.id.tv52);
		view11=ll1.findViewById(R.id.view11);
		view12=ll1.findViewById(R.id.view12);
		tvcolor1=(TextView)ll1.findViewById(R.id.tvcolor1);
		tvcolor2=(TextView)ll1.findViewById(R.id.tvcolor2);
		bn21=(FButton)ll1.findViewById(R.id.bn21);
		bn22=(FButton)ll1.findViewById(R.id.bn22);
		llicocolor=(LinearLayout)ll1.findViewById(R.id.icocolor);
		llicobackcolor=(LinearLayout)ll1.findViewById(R.id.icobackcolor);
		if(type == 0){
			tvh.setText(Language.get(278));
		}else{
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
		tv2.setText(Language.get(772));
		et1.setHint(Language.get(1025));
		tv3.setText(Language.get(1026));
		et2.setHint(Language.get(1027));
		tv4.setText(Language.get(1028));
		
		// Edit mode pre-fills the form from OnMap. Color.parseColor throws
		// IllegalArgumentException if a stored color string cannot be parsed.
		if(type == 1){
			icono=(Integer) OnMap.get("icono");
			IMGPHAN=(String) OnMap.get("icoplocation");
			color= (String)OnMap.get("backcolor");
			tvcolor.setText(color);
			icocolor= (String)OnMap.get("icocolor");
			icobackcolor= (String)OnMap.get("icobackcolor");
			view11.setBackgroundColor(Color.parseColor(icocolor));
			view12.setBackgroundColor(Color.parseColor(icobackcolor));
			tvcolor1.setText(icocolor);
			tvcolor2.setText(icobackcolor);
			et1.setText((String)OnMap.get("title"));
			et2.setText((String)OnMap.get("directions"));
			view1.setBackgroundColor(Color.parseColor(color));
			// -1 marks an icon taken from an image path, matching what setimg2 sets and what
			// saving writes for icoway 2.
			if(icono>-1){
				icoway=1;
			}else{
				icoway=2;
			}
			Drawable drawable = Public.getImage1(context ,icono,IMGPHAN,icocolor,icobackcolor);
		 	iv.setImageDrawable(drawable);
		}else{
			view1.setBackgroundColor(Color.parseColor(color));
			view11.setBackgroundColor(Color.parseColor(icocolor));
			view12.setBackgroundColor(Color.parseColor(icobackcolor));
			tvcolor.setText(color);
			tvcolor1.setText(icocolor);
			tvcolor2.setText(icobackcolor);
			Drawable drawable = Public.getImage1(context ,icono,IMGPHAN,icocolor,icobackcolor);
		 	iv.setImageDrawable(drawable);
		}
		// The icon-color rows depend on icono. A value from 5000 below 5000 plus the three
		// SVGlength entries shows only the icon color; 10000 and above shows both rows; anything
		// else hides both. For example, if the three entries sum to 300, icono 5120 shows only the
		// icon color row.
		if(icono>=5000 && icono<5000+Public.SVGlength[0]+Public.SVGlength[1]+Public.SVGlength[2]){
			llicocolor.setVisibility(View.VISIBLE);
			llicobackcolor.setVisibility(View.GONE);
		}else if(icono>=10000){
			llicocolor.setVisibility(View.VISIBLE);
			llicobackcolor.setVisibility(View.VISIBLE);
		}else{
			llicocolor.setVisibility(View.GONE);
			llicobackcolor.setVisibility(View.GONE);
		}

		// Each button stores pickerColorType before opening the picker, so the chosen color later
		// reaches the right field through setColor.
		bn2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {pickerColorType=0;Public.colorPicker(context,handler,color,1);}
		});	
		bn21.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {pickerColorType=1;Public.colorPicker(context,handler,icocolor,0);}
		});	
		bn22.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {pickerColorType=2;Public.colorPicker(context,handler,icobackcolor,1);}
		});	
		
		fb1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The current icoway and icono are passed to the image picker.
				Public.pickerImage(context,handler,icoway,icono);
			}
		});		
		
		AlertDialog mAlertDialog = new AlertDialog.Builder(context)
		.setTitle(null).setView(ll1)
		.setPositiveButton(Language.get(256), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Boolean tag = true;
				String title = et1.getText().toString();
				String directions = et2.getText().toString();

				if (tag) {
					// The title must be 1 to 36 characters long. Otherwise message 311 is sent and
					// holdingDialog keeps the form open for correction.
					if (title.length() != 0 && title.length() <= 36) {
						ContentValues cv = new ContentValues();
						cv.put("title", title);
						// An image-path icon is saved with icono -1, and a numbered icon is saved
						// with an empty path, so each row carries only one of the two.
						if(icoway == 1){
							cv.put("icono", icono);
							cv.put("icoplocation", "");
						}else{
							cv.put("icono", -1);
							cv.put("icoplocation", IMGPHAN);
						}
						cv.put("directions", directions);
						cv.put("backcolor", color);
						cv.put("icocolor", icocolor);
						cv.put("icobackcolor", icobackcolor);
						
						try {
							db = context.openOrCreateDatabase("remotedali.db", Context.MODE_PRIVATE, null); 
							// Type 0 inserts a new row; any other type updates the row matching
							// OnMap's "_id".
							if(type == 0){
								//add
								db.insert("building", null, cv);
							}else{
								//edit
								int _id = (Integer) OnMap.get("_id");
								db.update("building", cv, "_id = ?",
										new String[] { Integer.toString(_id) });
							}
							db.close();
							// 296 reports success and 297 reports failure. In both cases 327 is
							// then sent and the form is closed.
							handler.sendEmptyMessage(296);
						} catch (Exception ex) {
							db.close();
							handler.sendEmptyMessage(297);
						}
						handler.sendEmptyMessage(327);
						Public.closeDialog(dialog);
						System.gc();
					} else {
						handler.sendEmptyMessage(311);
						Public.holdingDialog(dialog);
					}
				} else {
					Public.holdingDialog(dialog);
					System.gc();
				}
			}
		}).setNegativeButton(Language.get(261),new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Public.closeDialog(dialog);
			}
		}).create();
		// Because the form is not cancelable, only its two buttons close it and the back key does
		// not.
		mAlertDialog.setCancelable(false);
		mAlertDialog.getWindow().setBackgroundDrawableResource(R.drawable.corners_bg1);
		mAlertDialog.show();
		Public.getWindowsSize();
		Public.setDialogSize2(getContext(),mAlertDialog);
	}
    //根据不同回传值确定调用方法
    public void setimg1(int no) {
        try 
        {   icoway=1;
        	icono=no;
        	IMGPHAN="";
        	if(icono>=5000 && icono<10000){
    			llicocolor.setVisibility(View.VISIBLE);
    			llicobackcolor.setVisibility(View.GONE);
    		}else if(icono>=10000){
    			llicocolor.setVisibility(View.VISIBLE);
    			llicobackcolor.setVisibility(View.VISIBLE);
    		}else{
    			llicocolor.setVisibility(View.GONE);
    			llicobackcolor.setVisibility(View.GONE);
    		}
        	Drawable drawable = Public.getImage1(context ,icono,IMGPHAN,icocolor,icobackcolor);
    	 	iv.setImageDrawable(drawable);
        }catch (Exception e) {e.printStackTrace();}
    }
    /**
     * Applies an image-path icon. It sets icono to -1 and hides both icon-color rows, since only
     * numbered icons use them.
     */
    public void setimg2(String addr) {
        try 
        {   icoway=2;
        	icono=-1;
        	IMGPHAN=addr;
        	llicocolor.setVisibility(View.GONE);
			llicobackcolor.setVisibility(View.GONE);
        	Drawable drawable = Public.getImage1(context ,icono,IMGPHAN,icocolor,icobackcolor);
    	 	iv.setImageDrawable(drawable);
        }catch (Exception e) {e.printStackTrace();}
    }
  
    /**
     * Stores the picked color in the field selected by pickerColorType; any other value is
     * ignored. Only the two icon colors redraw the preview, because the background color is shown
     * only in view1.
     */
    public void setColor(String newColor) {
    	if(pickerColorType==0){
    		color=newColor;
    		tvcolor.setText(color);
        	view1.setBackgroundColor(Color.parseColor(color));
    	}else if(pickerColorType==1){
    		icocolor=newColor;
    		tvcolor1.setText(icocolor);
    		view11.setBackgroundColor(Color.parseColor(icocolor));
        	Drawable drawable = Public.getImage1(context ,icono,IMGPHAN,icocolor,icobackcolor);
    	 	iv.setImageDrawable(drawable);
    	}else if(pickerColorType==2){
    		icobackcolor=newColor;
    		tvcolor2.setText(icobackcolor);
        	view12.setBackgroundColor(Color.parseColor(icobackcolor));
        	Drawable drawable = Public.getImage1(context ,icono,IMGPHAN,icocolor,icobackcolor);
    	 	iv.setImageDrawable(drawable);
    	}
    }
	public interface IDialogOnclickInterface {
		abstract void leftOnclick();

		abstract void rightOnclick();
	}
}
