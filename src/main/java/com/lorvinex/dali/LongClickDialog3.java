/*
 * Adds, shows, edits, deletes and moves one row of the RGB table in the app's private SQLite
 * database "remotedali.db", reporting every outcome to the Handler as a numbered empty message.
 * With tag 0 the constructor opens the edit form for a new row at once. Otherwise onCreate shows a
 * four-button menu, and each button opens its own SweetAlertDialog or AlertDialog before this menu
 * is dismissed. The edit form keeps its icon and color choices in fields that setimg1, setimg2 and
 * setColor also change. Those three methods touch the form's views, so they need EditDialog to
 * have built the views first.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.szyh.RemoteDALI.R;

import info.hoang8f.widget.FButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

public class LongClickDialog3 extends Dialog implements View.OnClickListener
{

	private Context context;
	/**
	 * Receives every status code sent by the delete, move, validation and save steps below.
	 */
	private Handler handler=null;
	private IDialogOnclickInterface dialogOnclickInterface;
	/**
	 * The row as a map with keys such as _id, title, contype, ctfid, redid, greenid, blueid,
	 * icono, icoplocation, icocolor, icobackcolor and group. When editing, save writes into this
	 * same object, so anyone holding the reference sees the new values.
	 */
	private Map<String,Object>  OnMap;
	/**
	 * 0 makes EditDialog start empty and makes save insert a row; 1 makes EditDialog load OnMap,
	 * and any non-zero value makes save update the row by _id.
	 */
	private int tag=0;
    private List<Map<String, Object>> gData=null;
    /**
     * Group written to a newly inserted row; it comes from gData in the constructor and is
     * replaced by OnMap's "group" when editing.
     */
    private String groupname;
	private int group_cur_pos=-1;
	
	private String IMGPHAN="";//icon file path, used when icono<0
	/**
	 * -1 marks a file-path icon (setimg2 sets it). Values from 5000 upward decide which color rows
	 * the form shows.
	 */
	private int icono=0; //icon number
	/**
	 * Each dialog starts at 1. It is passed to Public.pickerImage as the current icon source.
	 */
	public  int icoway=1; //1: built-in icon, 2: icon from file path
	
	/**
	 * Both colors go through Color.parseColor, so they must be in a form it accepts, such as
	 * "#RRGGBB" or "#AARRGGBB"; the default background has alpha 00 and is fully transparent.
	 */
	private String icocolor="#000000"; //icon color
	private String icobackcolor="#00000000";//icon background color
	
	private EditText  et1,et2,et3,et4;
	private ImageView iv1;
	private TextView  tv0,tv1,tv2,tv3,tv4,tv5,tv6,tv7,
	tv51,tv52,tvh,tvcolor1,tvcolor2;
	private View    view11,view12; //color previews
	private FButton bn1,bn21,bn22; 
	private LinearLayout ll1,llicocolor,llicobackcolor;
	private RadioGroup rg1=null;
	private RadioButton rb1,rb2;
	private FancyButton delete,info,edit,out;
	
    public LongClickDialog3(Context context,Handler handler,int theme,int tag,Map<String, Object> item,
    						List<Map<String, Object>> gData,int group_cur_pos) {
        super(context, theme);
        
        this.context = context;
        this.handler=handler;
        this.OnMap=item;
        this.tag=tag;
        this.gData=gData;
	    this.group_cur_pos=group_cur_pos;
	    // If gData is null or group_cur_pos is out of range (as with -1), the exception is printed
	    // and groupname stays null.
	    try{
	    	groupname=(String) gData.get(group_cur_pos).get("title");
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
	    
	    // With tag 0 the form opens from the constructor, without this dialog's own layout;
	    // otherwise only the window background is set here and the menu is built in onCreate.
	    if(this.tag==0) {
        	EditDialog();
    	}else{
    		this.getWindow().setBackgroundDrawableResource(R.drawable.corners_bg2);
    	}
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_dialog4);
        delete=(FancyButton)findViewById(R.id.lay4_bn1);
        info=(FancyButton)findViewById(R.id.lay4_bn2);
        edit=(FancyButton)findViewById(R.id.lay4_bn3);
        out=(FancyButton)findViewById(R.id.lay4_bn4);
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
	 * Every button opens its follow-up dialog first and then dismisses this menu; the follow-up
	 * dialogs are separate windows, so they stay on screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lay4_bn1:
			DeleteDialog();
			dismiss();
			break;
		case R.id.lay4_bn2:
			InfoDialog();
			dismiss();
			break;
		case R.id.lay4_bn3:
			EditDialog();
			dismiss();
			break;
		case R.id.lay4_bn4:
			RemovedDialog();
			dismiss();
			break;
		default:
			break;
		}
	}
	  
    //delete
    private SQLiteDatabase  db=null;
    /**
     * The _id cast sits outside the try, so OnMap must hold an Integer under _id. On success 306
     * is sent; on an exception the database is closed and 306 is skipped, yet 325 is sent in both
     * cases. The db field is shared with the move flow and with save, and each of them opens and
     * closes it on its own.
     */
    public void Delete() {
		int _id=(Integer) OnMap.get("_id");
    	try{
        	db=context.openOrCreateDatabase("remotedali.db",Context.MODE_PRIVATE,null);
            db.execSQL("DELETE FROM RGB WHERE _id=?", new String[]{Integer.toString(_id)});
    		db.close();
        	handler.sendEmptyMessage(306);
    	}catch(Exception e){
    		db.close();
    	}
    	handler.sendEmptyMessage(325);
    }
    
    /**
     * Only the confirm button calls Delete; cancel just closes the warning.
     */
    public void DeleteDialog() {
    	new SweetAlertDialog(context,SweetAlertDialog.WARNING_TYPE)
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
	 * contype 0 lists the single ctfid, any other value lists the three colour IDs. The
	 * non-English branch builds the same layout with its own labels. A missing contype fails on
	 * unboxing.
	 */
	public void InfoDialog() {
    	SweetAlertDialog sDialog=new SweetAlertDialog(context);
		if(Public.language==Public.LANGUAGE.english){
			sDialog.setTitleText("Info");
			String content;
			if( (Integer)OnMap.get("contype")==0 ){
				content="Name:"+OnMap.get("title")+"\nID:"+OnMap.get("ctfid");
			}else{
				content="Name:"+OnMap.get("title")+"\nRed ID:"+OnMap.get("redid")+
						"\nGreen ID:"+OnMap.get("greenid")+
						"\nBlue ID:"+OnMap.get("blueid");
			}
			sDialog.setContentText(content);
			sDialog.show();
		}else{
			sDialog.setTitleText("\u8be6\u60c5");
			String content;
			if( (Integer)OnMap.get("contype")==0 ){
				content="\u540d\u79f0:"+OnMap.get("title")+"\nID:"+OnMap.get("ctfid");
			}else{
				content="\u540d\u79f0:"+OnMap.get("title")+"\n\u7ea2\u706fID:"+OnMap.get("redid")+
						"\n\u7eff\u706fID:"+OnMap.get("greenid")+
						"\n\u84dd\u706fID:"+OnMap.get("blueid");
			}
			sDialog.setContentText(content);
			sDialog.show();
		}
    }
    
    //edit
    private int contype=0; //0: single ID, 1: red/green/blue IDs
    /**
     * A new form is inflated on every call and all view fields are rebound to it, so setimg1,
     * setimg2 and setColor act on the form built last. The contype field tracks the chosen ID type
     * (0 single, 1 three IDs) for save.
     */
    public void EditDialog() {
        ll1=(LinearLayout) 
        LayoutInflater.from(context).inflate(R.layout.edit_windown_3, null);
        et1=(EditText)ll1.findViewById(R.id.et1);  
        et2=(EditText)ll1.findViewById(R.id.et2);  
        et3=(EditText)ll1.findViewById(R.id.et3);  
        et4=(EditText)ll1.findViewById(R.id.et4);  
        tvh=(TextView)ll1.findViewById(R.id.title);
        tv1=(TextView)ll1.findViewById(R.id.tv1);
        tv2=(TextView)ll1.findViewById(R.id.tv2);
        tv3=(TextView)ll1.findViewById(R.id.tv3);
        tv4=(TextView)ll1.findViewById(R.id.tv4);
        tv7=(TextView)ll1.findViewById(R.id.tv7);
        tv6=(TextView)ll1.findViewById(R.id.tv6);
        tv5=(TextView)ll1.findViewById(R.id.tv5);
    	iv1=(ImageView)ll1.findViewById(R.id.iv1);
    	bn1=(FButton)ll1.findViewById(R.id.bn1);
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
    	tv0=(TextView)ll1.findViewById(R.id.tv0);
        rg1=(RadioGroup)ll1.findViewById(R.id.rg1);
        rb1=(RadioButton)ll1.findViewById(R.id.rb1);
        rb2=(RadioButton)ll1.findViewById(R.id.rb2);
    	
		if(tag==0)tvh.setText(Language.get(278));
		else tvh.setText(Language.get(275));    
		
		tv0.setText(Language.get(820));
    	tv1.setText(Language.get(1024));
    	tv2.setText(Language.get(1056));
    	tv3.setText(Language.get(1057));
    	tv4.setText(Language.get(1058));
    	tv7.setText(Language.get(827));
    	
    	et1.setHint(Language.get(1025));
    	et2.setHint(Language.get(1048));
    	et3.setHint(Language.get(1048));
    	et4.setHint(Language.get(1048));
    	
    	bn1.setText(Language.get(279));
    	tv5.setText(Language.get(1029));
    	tv51.setText(Language.get(1030));
    	tv52.setText(Language.get(1031));
    	bn21.setText(Language.get(279));
    	bn22.setText(Language.get(279));
    	
        // contype from OnMap picks the checked radio button and decides whether the three-ID
        // fields are shown or hidden.
        if(tag==1){//edit mode: fill in the stored values
        	contype=(Integer) OnMap.get("contype");
        	if(contype==0){
        		rb1.setChecked(true);
				et2.setText((String) OnMap.get("ctfid"));
				tv2.setText("ID:");
				et3.setVisibility(View.GONE);
				et4.setVisibility(View.GONE);
				tv3.setVisibility(View.GONE);
				tv4.setVisibility(View.GONE);
        	}else{
        		rb2.setChecked(true);
        		et2.setText((String) OnMap.get("redid"));
        		et3.setText((String) OnMap.get("greenid"));
        		et4.setText((String) OnMap.get("blueid"));
        	}
        	et1.setText((String) OnMap.get("title"));
        	groupname=(String) OnMap.get("group");
        	tv6.setText(Language.get(1125)+groupname);
        	
        	icono=(Integer) OnMap.get("icono");
        	IMGPHAN=(String) OnMap.get("icoplocation");
    		// icoway is derived from the stored icon: icono 12 gives 1 (built-in), icono -1 gives
    		// 2 (file path).
    		if(icono>-1)  icoway=1;
    		else   icoway=2;  
    		
        	icocolor=(String) OnMap.get("icocolor");
        	icobackcolor=(String) OnMap.get("icobackcolor");
        	// A stored colour string that Color.parseColor cannot read throws here, and nothing in
        	// this method catches it.
        	view11.setBackgroundColor(Color.parseColor(icocolor));
    		view12.setBackgroundColor(Color.parseColor(icobackcolor));
    		tvcolor1.setText(icocolor);
    		tvcolor2.setText(icobackcolor);
        	
        	Drawable drawable=Public.getImage1(context,icono,IMGPHAN,null,null);
    		iv1.setImageDrawable(drawable);
        }else{  //new item: single ID by default
        	tv2.setText("ID:");
        	et3.setVisibility(View.GONE);
    		et4.setVisibility(View.GONE);
    		tv3.setVisibility(View.GONE);
    		tv4.setVisibility(View.GONE);
        	
    		view11.setBackgroundColor(Color.parseColor(icocolor));
    		view12.setBackgroundColor(Color.parseColor(icobackcolor));
    		tvcolor1.setText(icocolor);
    		tvcolor2.setText(icobackcolor);
        	
    		Drawable drawable=Public.getImage1(context,icono,IMGPHAN,icocolor,icobackcolor);
    		iv1.setImageDrawable(drawable);
    		
    		tv6.setText(Language.get(1125)+groupname);
        }
        // The first range is checked first. With SVGlength {10,20,30} the range is 5000–5059:
        // icono 5003 shows only the icon-colour row, 10000 shows both rows, and 42 hides both.
        if( (icono>=5000)&&(icono<5000+Public.SVGlength[0]+Public.SVGlength[1]+Public.SVGlength[2]) ){
        	llicocolor.setVisibility(View.VISIBLE);
    		llicobackcolor.setVisibility(View.GONE);
        }else if(icono>=10000){
        	llicocolor.setVisibility(View.VISIBLE);
    		llicobackcolor.setVisibility(View.VISIBLE);
        }else{
        	llicocolor.setVisibility(View.GONE);
    		llicobackcolor.setVisibility(View.GONE);
        }
        // Changing the type resets the ID fields. In edit mode the stored IDs for that type come
        // back; for a new item the fields are cleared. contype follows the choice so that save
        // stores it.
        rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId==R.id.rb1)
				{
					contype=0;
					if(tag==1)  et2.setText((String)OnMap.get("ctfid"));
					else et2.setText("");
					tv2.setText("ID:");
					et3.setVisibility(View.GONE);
					et4.setVisibility(View.GONE);
					tv3.setVisibility(View.GONE);
					tv4.setVisibility(View.GONE);
				}
				else  
				{
					contype=1;
					if(tag==1){
						et2.setText((String)OnMap.get("redid"));
						et3.setText((String)OnMap.get("greenid"));
						et4.setText((String)OnMap.get("blueid"));
					}else{
						et2.setText("");
						et3.setText("");
						et4.setText("");
					}
					tv2.setText(Language.get(1056));
					et3.setVisibility(View.VISIBLE);
					et4.setVisibility(View.VISIBLE);
					tv3.setVisibility(View.VISIBLE);
					tv4.setVisibility(View.VISIBLE);
				}
			}
        });
        
        // setimg1 and setimg2 are the methods here that apply a newly chosen icon to the form.
        bn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				Public.pickerImage(context,handler,icoway,icono);
			}
        });
        
        // pickerColorType records which colour is being picked, so setColor knows whether to
        // change the icon colour (1) or the background (2).
        bn21.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				pickerColorType=1;
				Public.colorPicker(context, handler, icocolor, 0);
			}
        });
        bn22.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {	
				pickerColorType=2;
				Public.colorPicker(context, handler, icobackcolor, 1);
			}
        });
        
    	AlertDialog mAlertDialog=new AlertDialog.Builder(context)
        .setTitle("")
        .setView(ll1)
        .setNegativeButton(Language.get(261), 
        		 new DialogInterface.OnClickListener() {
	        		 // Closing drops the iv1 reference; later setimg or setColor calls then hit a
	        		 // null view.
	        		 @Override
	        		    public void onClick(DialogInterface dialog, int which) {
	        			 Public.closeDialog(dialog);
	        			 iv1=null;
	        		 }
        		 })
        .setPositiveButton(Language.get(256),
	        		new DialogInterface.OnClickListener() {
	        			@Override
	        			public void onClick(DialogInterface dialog, int which) {   			
	        				// ids holds red, green and blue at 0–2 and the single ID at 3. The
	        				// slots the chosen type does not use stay "", so save stores empty
	        				// strings for the other type.
	        				Boolean Tag=true;
	        				String title=et1.getText().toString();
	        				String[] ids=new String[4];
	        				if(contype==0){
	        					ids[0]="";
	        					ids[1]="";
	        					ids[2]="";
	        					ids[3]=et2.getText().toString();
	        				}else{
	        					ids[0]=et2.getText().toString();
		        				ids[1]=et3.getText().toString();
		        				ids[2]=et4.getText().toString();
		        				ids[3]="";
	        				}
	        				// IDs are upper-cased before checking and saving; for example "1a2b"
	        				// becomes "1A2B".
	        				for(int i=0;i<ids.length;i++) ids[i]=ids[i].toUpperCase();
	        				if(contype==0){
	        					Tag=inputJudge(title,ids[3]);
	        				}else{
		        				Tag=inputJudge(title,ids);
	        				}
	        				 
	        				// On success the row is saved and the form closed; on failure
	        				// Public.holdingDialog gets the dialog instead of Public.closeDialog.
	        				if(Tag==true){
	        					save(title,ids);
		        				Public.closeDialog(dialog);
		        				iv1=null;
	        				}
	        				else Public.holdingDialog(dialog);
	        			} 
	        		}
        		)
		.create();  
	    // With cancelable off, the back key and outside touches do not dismiss the form; only its
	    // two buttons do.
	    mAlertDialog.setCancelable(false);		
	    mAlertDialog.getWindow().setBackgroundDrawableResource(R.drawable.corners_bg1);
        mAlertDialog.show();
        Public.getWindowsSize();
        Public.setDialogSize2(getContext(),mAlertDialog);
    }
    
    /**
     * Reuses the ll1 field for a group-picker layout. The adapter starts at the current group, and
     * a tap only moves the adapter's curpo; nothing is written until the positive button.
     */
    public void RemovedDialog(){
        ll1=(LinearLayout)
        LayoutInflater.from(context).inflate(R.layout.group_picker, null);
        LinearLayout ll1groupll1=(LinearLayout)ll1.findViewById(R.id.groupll1);
        ll1groupll1.setVisibility(View.GONE);
        TextView view1=(TextView)ll1.findViewById(R.id.grouptv1);
        GridView ll1glist=(GridView)ll1.findViewById(R.id.groupgridview);
        GroupGridAdapter ll1gAdapter=new GroupGridAdapter(context,gData,group_cur_pos);
        ll1glist.setAdapter(ll1gAdapter);
		ll1glist.setChoiceMode(ListView.CHOICE_MODE_SINGLE); 
		ll1glist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ll1gAdapter.curpo=position;
				ll1gAdapter.notifyDataSetChanged();
			}
		});

        AlertDialog mAlertDialog=new AlertDialog.Builder(context)
        .setTitle(Language.get(277))
        .setView(ll1)
        .setNegativeButton(Language.get(261), null)
        .setPositiveButton(Language.get(256),
	        		new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							//move only when another group was picked
							if(group_cur_pos!=ll1gAdapter.curpo){
								group_cur_pos=ll1gAdapter.curpo;
								int _id=(Integer) OnMap.get("_id");
								String group=(String) gData.get(group_cur_pos).get("title");
								Boolean Tag=true;
								 db=context.openOrCreateDatabase("remotedali.db",Context.MODE_PRIVATE,null);
								 // Counts the rows already in the target group. With 254 the move
								 // goes ahead, with 255 it is refused and 320 is sent.
								 Cursor c=db.rawQuery("SELECT * FROM RGB WHERE groups = ?", new String[]{group});
								 c.moveToFirst();
								 //a group holds fewer than 255 items
								 Tag=c.getCount()<255;
								 c.close();
								 db.close();
								 // A successful move sends 325 and then 321. An exception closes
								 // the database and prints the error, and then no message is sent.
								 if(Tag){
									 try{
											 db=context.openOrCreateDatabase("remotedali.db",Context.MODE_PRIVATE,null);
											 db.execSQL("UPDATE RGB SET groups=? WHERE _id=?",
													 new String[]{group,Integer.toString(_id)});
											 db.close();
											 handler.sendEmptyMessage(325);
											 handler.sendEmptyMessage(321);
								     }catch(Exception e){
								    	db.close();
								 		e.printStackTrace();
								     }
								 }
								 else{
									 handler.sendEmptyMessage(320);
								 }
						   }
						}	
					}
				  )
		  .create();	
        mAlertDialog.getWindow().setBackgroundDrawableResource(R.drawable.corners_bg1);
        mAlertDialog.show();
        Public.getWindowsSize();
        Public.setDialogSize2(getContext(),mAlertDialog);   
	   }
    
    /**
     * Checks run in order and the first failure sends one code, after which later checks are
     * skipped: an empty title or address gives 310, a title over 36 characters gives 311, and a
     * null result from DataProcess.getDesAddr gives 312. A 37-character title with a valid address
     * sends only 311.
     */
    public Boolean inputJudge(String title,String addr){
    	Boolean Tag=true;
    	if( (title.length()==0)||(addr.length()==0)
    		 ){
			Tag=false;
			handler.sendEmptyMessage(310);
    	}
		if(Tag&&(title.length()>36)){
			Tag=false;
			handler.sendEmptyMessage(311);
    	}
		if(Tag){
	    	int temp[]=DataProcess.getDesAddr(addr);
	    	if(temp==null) {
	    		Tag=false;
				handler.sendEmptyMessage(312);
    		}
		}
		return Tag;
    }
    
    /**
     * Only entries 0–2 are checked, and index 3 is ignored. The address loop stops at the first
     * null result, so at most one 312 is sent.
     */
    public Boolean inputJudge(String title,String[] addr){
    	Boolean Tag=true;
    	if( (title.length()==0)||(addr[0].length()==0)||(addr[1].length()==0)||(addr[2].length()==0)
    		 ){
			Tag=false;
			handler.sendEmptyMessage(310);
    	}
		if(Tag&&(title.length()>36)){
			Tag=false;
			handler.sendEmptyMessage(311);
    	}
		if(Tag){
			for(int i=0;i<3;i++){
		    	int temp[]=DataProcess.getDesAddr(addr[i]);
		    	if(temp==null) {
		    		Tag=false;
					handler.sendEmptyMessage(312);
					break;
	    		}	
			}
		}
		return Tag;
    }
    
	/**
	 * Fills a new map for tag 0 or writes straight into OnMap otherwise, then copies the values
	 * into ContentValues. Inserts also set value "FFFFFF", gvalue 255, wvalue 100 and groups;
	 * updates leave those columns and the group unchanged. Success sends 296 and then 326, failure
	 * sends 297.
	 */
	public void save(String title,String[] ids){
    	Map<String, Object> map=null;
        if(tag==0){
    	   	 map= new HashMap<String, Object>();
        }else{
        	map=OnMap;
        }
        
        map.put("title",title);
        map.put("contype",contype);
        map.put("redid",ids[0]);
        map.put("greenid",ids[1]);
        map.put("blueid",ids[2]);
        map.put("ctfid", ids[3]);
        // Only one icon source is stored. Built-in mode writes icono with an empty path; file mode
        // writes icono -1 with IMGPHAN, for example -1 and the picked file path.
        if( icoway==1 ){
			map.put("icono", icono);
			map.put("icoplocation","");
		}else{  
			map.put("icono", -1);
			map.put("icoplocation",IMGPHAN);
		}
        map.put("icocolor",icocolor);
        map.put("icobackcolor",icobackcolor);
        
		try{
			db=context.openOrCreateDatabase("remotedali.db",Context.MODE_PRIVATE,null);
        	ContentValues cv = new ContentValues();
        	cv.put("title", (String)map.get("title"));
        	cv.put("contype", (Integer)map.get("contype"));
            			
            cv.put("redid", (String)map.get("redid"));
            cv.put("greenid", (String)map.get("greenid"));
            cv.put("blueid", (String)map.get("blueid"));
            cv.put("ctfid", (String)map.get("ctfid"));
            cv.put("icono",(Integer)map.get("icono"));
          	cv.put("icoplocation",(String)map.get("icoplocation"));
          	cv.put("icocolor", icocolor);
            cv.put("icobackcolor", icobackcolor);
            
          	if(tag==0){
	        	cv.put("value", "FFFFFF");
	        	cv.put("gvalue",255);
	        	cv.put("wvalue",100);
	        	
	        	cv.put("groups", groupname);
	        	db.insert("RGB", null, cv);
        	}else{
	        	int _id=(Integer) OnMap.get("_id");
	        	db.update("RGB", cv, "_id = ?", new String[]{Integer.toString(_id)});
			}
    		db.close();
        	handler.sendEmptyMessage(296);
        	handler.sendEmptyMessage(326);
		}catch(Exception e){
  		    db.close();
  		    handler.sendEmptyMessage(297);
		}
}

	/**
	 * Switches to a built-in icon and clears the path, then shows the colour rows for the new
	 * number and redraws. Here 5000–9999 shows only the icon-colour row. If the form views are
	 * null, the exception is caught and printed, but icoway, icono and IMGPHAN keep their new
	 * values.
	 */
	public void setimg1(int no){
		try{
			icoway=1;
			icono=no;
			IMGPHAN="";
			if( (icono>=5000)&&(icono<10000) ){
				llicocolor.setVisibility(View.VISIBLE);
	    		llicobackcolor.setVisibility(View.GONE);
			}else if(icono>=10000){
				llicocolor.setVisibility(View.VISIBLE);
	    		llicobackcolor.setVisibility(View.VISIBLE);
			}else{
				llicocolor.setVisibility(View.GONE);
	    		llicobackcolor.setVisibility(View.GONE);
			}
			Drawable drawable=Public.getImage1(context,icono,IMGPHAN,icocolor,icobackcolor);
			iv1.setImageDrawable(drawable);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * A file icon hides both colour rows. The icon is still drawn with the current colours passed
	 * to Public.getImage1.
	 */
	public void setimg2(String addr){
		try{
			icoway=2;
			icono=-1;
			IMGPHAN=addr;
			llicocolor.setVisibility(View.GONE);
    		llicobackcolor.setVisibility(View.GONE);
    		Drawable drawable=Public.getImage1(context,icono,IMGPHAN,icocolor,icobackcolor);
			iv1.setImageDrawable(drawable);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
 
	private int pickerColorType=0; //0: none 1: icocolor 2: icobackcolor
 
	/**
	 * pickerColorType is not reset here, so a later call changes the same colour again. With 0
	 * nothing happens. Each branch updates the hex label, the preview swatch and the icon image,
	 * and an unreadable colour string throws from Color.parseColor without being caught.
	 */
	public void setColor(String str){
		if(pickerColorType==0){ 
		}else if(pickerColorType==1){
			icocolor=str;
			tvcolor1.setText(icocolor);
			view11.setBackgroundColor(Color.parseColor(icocolor));
			Drawable drawable=Public.getImage1(context,icono,IMGPHAN,icocolor,icobackcolor);
			iv1.setImageDrawable(drawable);
		}else if(pickerColorType==2){
			icobackcolor=str;
			tvcolor2.setText(icobackcolor);
			view12.setBackgroundColor(Color.parseColor(icobackcolor));
			Drawable drawable=Public.getImage1(context,icono,IMGPHAN,icocolor,icobackcolor);
			iv1.setImageDrawable(drawable);
		}
		
	}
	
    public interface IDialogOnclickInterface {
        void leftOnclick();
        void rightOnclick();
    }
}
