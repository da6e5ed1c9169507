/*
 * Builds and runs the add and edit forms for seven kinds of map mark, saves each form to a per-map
 * SQLite table, and reports the outcome to the owner through a Handler. The constructor, or the
 * chooser buttons that onCreate sets up, picks a form by type. Each Edit*Dialog inflates its own
 * layout into shared view fields and prefills them, from OnMap when tag is 1 or from the tapped
 * coordinate when tag is 0. It then shows an AlertDialog whose OK button runs a matching
 * inputJudge method and then a save method. A save builds or updates a Map, writes it to the table
 * named SQLTableNameHead plus a kind suffix, and sends message codes; a new mark also travels as
 * the map inside a message with what 770. All forms share the same view and icon fields, so
 * setColor, setimg1 and setimg2 act on whichever form was built last, while two inner adapters
 * hold the editable ID lists of the lamp and scene forms.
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
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.szyh.RemoteDALI.R;

import info.hoang8f.widget.FButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Extends Dialog only to show the mark-type chooser from onCreate. Every form is a separate
 * AlertDialog built on the same context, so the dismiss calls in onClick close the chooser but
 * leave a form that is already showing open.
 */
public class MapLongClickDialog1 extends Dialog	implements View.OnClickListener
{
	/**
	 * The four chooser buttons found in layout_dialog15. onClick tells them apart by view id, not
	 * by field.
	 */
	private FancyButton button,logo,text,location;
	private TextView title;
	/**
	 * Receives every result and error code this class emits. It is also handed to
	 * Public.pickerImage and Public.colorPicker when a form opens a picker.
	 */
	private Handler handler;
	private Context context;
	/**
	 * ll1 is the root view of the form built last. llicocolor and llicobackcolor are that form's
	 * icon-colour and icon-background rows, and their visibility follows icono.
	 */
	private LinearLayout ll1,llicocolor,llicobackcolor;
	/**
	 * These view fields are reassigned by each Edit*Dialog call, so later readers (setColor,
	 * setimg1, setimg2, intPicker's dismiss handler and the save methods) always reach the views
	 * of the most recently built form.
	 */
	private EditText et1,etx,ety,et2,et3,et4,et10,et11;
	private FButton bn1,bn2,bn3,bn4,bn21;
	private SQLiteDatabase db;
	private RadioButton rb1,rb2,rbn1,rbn2,rbn3,rbn4,rbn5,rbn6,rbn7;
	private RadioGroup rg1;
	private TableLayout ltcvalue;
	/**
	 * tag 0 means add: a new map is built and a row is inserted. tag 1 means edit: OnMap is
	 * changed in place and its row is updated by _id. type selects the form (1 to 7) and is
	 * returned as arg1 of message 770. contype holds the RGB or warm form's mode: 0 for one ID, 1
	 * for split IDs.
	 */
	private int tag,type,listID,contype=0;
	private editIdAdapter1 adapter1;
	private editIdAdapter2 adapter2;
	/**
	 * Backing lists of the lamp and scene ID rows. Each adapter holds the same list object, so
	 * typing in a row, removing a row and the uppercasing done in inputJudge1 and inputJudge2 all
	 * change the list that save1 and save2 read.
	 */
	private List<NumberInfo> elist1,elist2;
	private TextView tvh,tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv8,tv10,tv11,tv12,tvp,tv0,tv21,tv22,tv51,
				tvcolor,tvcolor1,ltcvaluetv;
	private View view1,view11;
	private ListView list1,list2;
	/**
	 * The mark being edited when tag is 1. The save methods write into this map directly, so the
	 * caller's map changes before any message arrives. Values are read with (int) casts, which
	 * unbox an Integer and throw a NullPointerException if a key is missing.
	 */
	private Map<String, Object> OnMap;
	/**
	 * The tapped map point. In add mode each float is truncated toward zero for the coordinate
	 * fields, so 12.9 becomes 12.
	 */
	private float[] coordinate;
	private DiscreteSeekBar sb1;
	private ImageView iv1;
	/**
	 * textcolor is the text mark's colour and defaults to #000000. SQLTableNameHead is prefixed to
	 * every table name used here, for example SQLTableNameHead + "lamp".
	 */
	private String textcolor="#000000",SQLTableName,SQLTableNameHead;
	/**
	 * icono starts at 1500 for a new mark unless a form overrides it. textSize is set by
	 * EditTextLogoDialog and changed by intPicker in mode 1.
	 */
	private int textSize,icono=1500;
	private SwitchCompat sc1,sc2,sc3;
	/**
	 * Image path used when icoway is 2. setimg1 clears it, setimg2 sets it, and edit mode loads it
	 * from icoplocation.
	 */
	private String IMGPHAN="";
	/**
	 * Number of IDs stored in the mark, read from idquantity in edit mode. It bounds the loops
	 * that split ctfid, con and info.
	 */
	private int oldsize=0;
	/**
	 * Set by the button that opens a colour picker: 0 for text colour, 1 for icon colour, 2 for
	 * icon background. setColor branches on it to decide which value the new colour replaces.
	 */
	private int pickerColorType=0;
	/**
	 * Colour strings for Color.parseColor. The background default uses the eight-digit #AARRGGBB
	 * form with alpha 00, which Android draws fully transparent.
	 */
	private String icocolor="#000000",icobackcolor="#00000000";
	/**
	 * Each dialog starts at 1. 1 means a built-in icon numbered icono;
	 * 2 means an image file at IMGPHAN, stored with icono -1. Edit mode sets it from the stored
	 * icono.
	 */
	public int icoway=1;
	/**
	 * Seekbar value that each form's progress listener keeps current. It is saved under the
	 * icosize key.
	 */
	private int icoSize;
	/**
	 * Style flags of the text mark. Edit mode loads them from 0/1 ints, and save5 writes the
	 * switch states back as 0/1.
	 */
	private boolean Bold,Italic,Underline;
	
	/**
	 * Opens a form right away for some tag and type pairs. With tag 1, types 5 to 7 open in the
	 * first block. Types 1 to 4 open in the second block for either tag. With tag 0 and types 5 to
	 * 7, nothing opens until a chooser button is pressed. Example: tag 0 with type 3 builds the
	 * RGB form immediately.
	 */
	public MapLongClickDialog1(Context context,Handler handler,int theme,int tag,int type,int listID,Map<String, Object> map,float[] coordinate,String SQLTableNameHead)
	{
		super(context,theme);	
		
		this.context=context;
		this.handler=handler;
		this.tag=tag;
		this.type=type;
		this.listID=listID;
		this.OnMap=map;
		this.coordinate=coordinate;
		this.SQLTableNameHead=SQLTableNameHead;
		
		// Add mode only styles this dialog's window here. The chooser content is set later by
		// onCreate when the dialog is shown.
		if(tag==0)
		{
			getWindow().setBackgroundDrawableResource(R.drawable.corners_bg2);
		}
		else
		{
			// Edit mode opens the text, image or position form directly, so the chooser is skipped
			// for those kinds.
			if(type==5)
			{
				EditTextLogoDialog();
			}
			else if(type==6)
				{
					EditImageLogoDialog();
				}
			
			else if(type==7)
			{
				EditPositionLogoDialog();
			}
		}
		
		// This is not an else of the tag test, so types 1 to 4 reach their form in both add and
		// edit mode.
		if(type==1)
		{
			EditLampDialog();
		}
		else if(type==2)
		{
			EditSceneDialog();
		}
		else if(type==3)
		{
			EditRGBDialog();
		}
		else if(type==4)
		{
			EditWarmDialog();
		}
		
		
		
	}

	/**
	 * Runs when this Dialog is first shown and fills it with the mark-type chooser.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// layout_dialog15 must contain the four button ids and the title view looked up below, or
		// findViewById returns null and the setText calls throw.
		setContentView(R.layout.layout_dialog15);
		
		button=(FancyButton)findViewById(R.id.lay4_bn1);
		logo=(FancyButton)findViewById(R.id.lay4_bn2);
		text=(FancyButton)findViewById(R.id.lay4_bn3);
		location=(FancyButton)findViewById(R.id.lay4_bn4);
		
		title=(TextView) findViewById(R.id.title);

		// Only Public.LANGUAGE.english gets English labels; any other language setting falls to
		// the Chinese strings.
		if(Public.language==Public.LANGUAGE.english)
		{
			title.setText("Select Mark Type");
			button.setText("Control Button");
			logo.setText("Image Logo");
			text.setText("Text Logo");
			location.setText("Position Mark");
		}
		else
		{
			title.setText("选择图层类型");
			button.setText("按钮");
			logo.setText("图像");
			text.setText("文字");
			location.setText("位置");
		}
		
		// All four buttons share this class's onClick, which dispatches on the clicked view's id.
		button.setOnClickListener(this);
		
		logo.setOnClickListener(this);
		
		text.setOnClickListener(this);
		
		location.setOnClickListener(this);
		
	}

	//按钮监听器(Button Click Listener)	
	@Override
	public void onClick(View v)
	{
		// Every branch dismisses the chooser after acting. The control-button branch opens no form
		// here: it passes the tapped coordinate to the owner in message 514.
		switch(v.getId())
		{	
		case R.id.lay4_bn1:
			
			// The coordinate array itself is sent as obj, not a copy, so the receiver sees the
			// same float values this dialog holds.
			Message msg=new Message();
			msg.what=514;
			msg.obj=coordinate;
			
			handler.sendMessage(msg);
				
			dismiss();
			
			break;
			
		case R.id.lay4_bn2:
			// type is set before the form is built because save6 later sends it back as arg1 of
			// message 770, which tells the owner what kind of mark was added.
			type=6;
			
			EditImageLogoDialog();
			
			dismiss();
			
			break;
		
		// Same pattern for the text form: type 5 must be set before save5 reads it.
		case R.id.lay4_bn3:
			type=5;
			
			EditTextLogoDialog();
			
			dismiss();
		
			break;
			
		// Same pattern for the position form: type 7 must be set before save7 reads it.
		case R.id.lay4_bn4:
			type=7;
			
			EditPositionLogoDialog();
			
			dismiss();
		
			break;
			
		default:break;
		
		}
	}
	
	//标准图标信息对话框
	public void EditLampDialog()
    {
        // Builds the lamp form. It has a name, coordinates, a control-type radio group whose three
        // choices become contype 1 to 3, an icon with colour, background and size, name display
        // options, and a growable list of device IDs. OK runs the three-argument inputJudge1 and
        // then save1.
        ll1= (LinearLayout) LayoutInflater.from(context).inflate(R.layout.addlampbutton,null);
        
        et1= (EditText) ll1.findViewById(R.id.et1);
        etx= (EditText) ll1.findViewById(R.id.etx);
        ety= (EditText) ll1.findViewById(R.id.ety);
        tvh= (TextView) ll1.findViewById(R.id.title);
        tvp= (TextView) ll1.findViewById(R.id.tvp);
        tv1= (TextView) ll1.findViewById(R.id.tv1);
        tv2= (TextView) ll1.findViewById(R.id.tv2);
        tv6= (TextView) ll1.findViewById(R.id.tv6);
        tv5= (TextView) ll1.findViewById(R.id.tv5);
        tv3= (TextView) ll1.findViewById(R.id.tv3);
        rbn1= (RadioButton) ll1.findViewById(R.id.rb1);
        rbn2= (RadioButton) ll1.findViewById(R.id.rb2);
        rbn3= (RadioButton) ll1.findViewById(R.id.rb3);
        tv4= (TextView) ll1.findViewById(R.id.tv4);
        iv1= (ImageView) ll1.findViewById(R.id.iv1);
        bn1= (FButton) ll1.findViewById(R.id.bn1);
        bn2= (FButton) ll1.findViewById(R.id.bn2);
        bn4= (FButton) ll1.findViewById(R.id.bn4);
        view1=ll1.findViewById(R.id.view1);
        tvcolor= (TextView) ll1.findViewById(R.id.tvcolor);
        tv7= (TextView) ll1.findViewById(R.id.tv7);
        sb1= (DiscreteSeekBar) ll1.findViewById(R.id.sb1);
        tv11= (TextView) ll1.findViewById(R.id.tv11);
        tv12= (TextView) ll1.findViewById(R.id.tv12);
        sc1= (SwitchCompat) ll1.findViewById(R.id.switch0);
        rbn4= (RadioButton) ll1.findViewById(R.id.rb4);
        rbn5= (RadioButton) ll1.findViewById(R.id.rb5);
        rbn6= (RadioButton) ll1.findViewById(R.id.rb6);
        rbn7= (RadioButton) ll1.findViewById(R.id.rb7);
        llicocolor=(LinearLayout)ll1.findViewById(R.id.icocolor);
        llicobackcolor=(LinearLayout)ll1.findViewById(R.id.icobackcolor);
        
        tv51=(TextView)ll1.findViewById(R.id.tv51);
		view11=ll1.findViewById(R.id.view11);
		tvcolor1=(TextView)ll1.findViewById(R.id.tvcolor1);
		bn21=(FButton)ll1.findViewById(R.id.bn21);
        
        // lv1 shows elist1 through editIdAdapter1. Each row is one device ID and holds its own
        // text watcher.
        list1= (ListView) ll1.findViewById(R.id.lv1);
        
        //语言(Language)  
        if(Public.language==Public.LANGUAGE.english)
        {
        	// The form title reads Add or Edit from tag, in either language.
        	if(tag==0)
        	{
        		 tvh.setText("Add");
        	}
        	else
        	{
        		 tvh.setText("Edit");
        	}
        	tvp.setText("Coordinate:");
        	tv1.setText("Name:");
        	et1.setHint("Please fill in the name");
        	tv7.setText("ID e.g BxMxAxRx or BxMxRx");
        	tv3.setText("Type:");
        	rbn1.setText("Dimming");
        	rbn2.setText("Switch");
        	rbn3.setText("Motor");
        	tv4.setText("Image:");
        	bn1.setText(" Select ");
        	bn2.setText(" Select ");
        	tv6.setText("Image Size Grade:");
        	bn4.setText("Add ID");
        	tv5.setText("Icon Color:");
        	tv51.setText("Icon Background:");
        	bn21.setText("Select");
        	sc1.setText("Show Name:");
        	tv11.setText("Name Position:");
        	tv12.setText("Name Style:");
        	rbn4.setText("Below");
        	rbn5.setText("Left");
        	rbn6.setText("White");
        	rbn7.setText("Black");
        }
        else
        {
        	if(tag==0)
        	{
        		 tvh.setText("添加");
        	}
        	else
        	{
        		 tvh.setText("编辑");
        	}
        	 tvp.setText("坐标:");
        	 tv1.setText("名称:");
        	 et1.setHint("请输入名称");
        	 tv7.setText("ID 格式为  BxMxAxRx 或 BxMxRx");
        	 tv3.setText("类型:");
        	 rbn1.setText("可调型");
        	 rbn2.setText("开关型");
        	 rbn3.setText("电机型");
        	 bn1.setText("选择");
        	 bn2.setText("选择");
        	 tv4.setText("图像:");
        	 tv6.setText("图像大小等级:");
        	 bn4.setText("添加ID");
        	 tv5.setText("图标颜色:");
         	 tv51.setText("图标底色:");
         	 bn21.setText("选择");
        	 sc1.setText("显示名称:");
        	 tv11.setText("名称位置:");
        	 tv12.setText("名称样式:");
        	 rbn4.setText("下方");
        	 rbn5.setText("左方");
        	 rbn6.setText("白字黑底");
        	 rbn7.setText("黑字无底");
        }
       
        // Reused below for each ID row that is put into elist1.
        NumberInfo item;
        
        // Edit mode fills every control from OnMap.
        if(tag==1)
        {
        	etx.setText(Integer.toString((int)OnMap.get("x")));
            ety.setText(Integer.toString((int)OnMap.get("y")));
        	et1.setText((String)OnMap.get("title"));
        	// contype values other than 1, 2 or 3 fall back to the first radio. Unknown
        	// nameposition and namestyle values fall back to their first radio in the same way.
        	if((int)OnMap.get("contype")==1)
        	{
        		rbn1.setChecked(true);
        	}
        	else if((int)OnMap.get("contype")==2)
        		{
        			rbn2.setChecked(true);
        		}
        	else if((int)OnMap.get("contype")==3)
        		{
        			rbn3.setChecked(true);
        		}
        	else
    		{
        		rbn1.setChecked(true);
    		}
        	
        	// showname is stored as an int, and only 1 turns the switch on.
        	if((int)OnMap.get("showname")==1)
        	{
        		  sc1.setChecked(true);
        	}
        	else
        	{
        		  sc1.setChecked(false);
        	}
        	
        	if((int)OnMap.get("nameposition")==0)
        	{
        		rbn4.setChecked(true);
        	}
        	else if((int)OnMap.get("nameposition")==1)
        		{
        			rbn5.setChecked(true);
        		}
        	else
    		{
        		rbn4.setChecked(true);
    		}
        	
        	if((int)OnMap.get("namestyle")==0)
        	{
        		rbn6.setChecked(true);
        	}
        	else if((int)OnMap.get("namestyle")==1)
        		{
        			rbn7.setChecked(true);
        		}
        	else
    		{
        		rbn6.setChecked(true);
    		}
        	
        	// A negative icono marks an image-file icon, so icoway becomes 2 and IMGPHAN names the
        	// file. An icono of 0 or more selects built-in icon mode.
        	icono=(int)OnMap.get("icono");
			IMGPHAN=(String)OnMap.get("icoplocation");
			
			if(icono>-1)
			{
				icoway=1;
			}
			else
				{
					icoway=2;
				}
			
			// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
			// stored colours must be in #RRGGBB or #AARRGGBB form.
			icocolor=(String) OnMap.get("icocolor");
			tvcolor.setText(icocolor);
			view1.setBackgroundColor(Color.parseColor(icocolor));
			
			icobackcolor=(String) OnMap.get("icobackcolor");
			view11.setBackgroundColor(Color.parseColor(icobackcolor));
			tvcolor1.setText(icobackcolor);
			
			// Public.getImage1 receives both colours and the icon source so the preview matches
			// the stored mark.
			Drawable drawable = Public.getImage1(context, icono, IMGPHAN,icocolor,icobackcolor);
			iv1.setImageDrawable(drawable);
			
			// icoSize is read back from the bar after setting it rather than taken straight from
			// the map, so it equals what the bar shows.
			sb1.setProgress((int)OnMap.get("icosize"));
			icoSize=sb1.getProgress();
            
            // ctfid is a comma list such as B1M2A3R4,B1M2R5. Each of the first idquantity parts
            // becomes one row, numbered from 1. ctfid must hold at least idquantity parts, or
            // ids[i] throws ArrayIndexOutOfBoundsException.
            oldsize=(int)OnMap.get("idquantity");
            elist1=new ArrayList<NumberInfo>();
			String[] ids=((String)OnMap.get("ctfid")).split(",");
	        
			for(int i=0;i<oldsize;i++)
	        {
				item = new NumberInfo();
				item.setNumber(ids[i]);
				item.setName(Integer.toString(i+1));
				
	            elist1.add(item);
	        }
			
	        // The adapter shares elist1. The height helper then sizes the list so every row shows
	        // without scrolling.
	        adapter1= new editIdAdapter1(context,elist1);
	        
	        list1.setAdapter(adapter1);  
	        setListViewHeightBasedOnChildren(list1);
	        
        }
        else
        {
			// Add mode shows the name by default, takes colours and the icon from the field
			// defaults and the coordinates from the tapped point, and starts with one empty ID row
			// labelled 1.
			sc1.setChecked(true);
            tvcolor.setText(icocolor);
			tvcolor1.setText(icobackcolor);
			view1.setBackgroundColor(Color.parseColor(icocolor));
			view11.setBackgroundColor(Color.parseColor(icobackcolor));
			
			icoSize=sb1.getProgress();
			
			Drawable drawable = Public.getImage1(context, icono, IMGPHAN,icocolor,icobackcolor);
			iv1.setImageDrawable(drawable);
			
        	// The (int) cast truncates the float, so a tap at 40.7 fills 40.
        	etx.setText(Integer.toString((int)coordinate[0]));
            ety.setText(Integer.toString((int)coordinate[1]));
            
	        elist1=new ArrayList<NumberInfo>();
			item = new NumberInfo();
			item.setNumber("");
			item.setName("1");
			
			elist1.add(item);
	        adapter1= new editIdAdapter1(context,elist1);
	        
	        list1.setAdapter(adapter1);  
	        setListViewHeightBasedOnChildren(list1); 
	        
        }
		// Colour rows follow icono. From 5000 up to, but not including, 5000 plus the three
		// Public.SVGlength entries, only the icon-colour row shows. At 10000 or more, both rows
		// show. Anything else hides both, including the default 1500 and the -1 of image-file
		// mode. The first range is tested first, so it wins if it reaches past 10000.
		if((icono>=5000)&&(icono<(5000+Public.SVGlength[0]+Public.SVGlength[1]+Public.SVGlength[2])))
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
        
        // Adds an empty ID row until elist1 reaches Public.MaxAddItemIdquantity. At the cap it
        // only sends message 309 and adds nothing.
        bn4.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The size is compared before adding, so a cap of 8 allows rows 1 to 8 and refuses
				// a ninth.
				if(elist1.size()>=Public.MaxAddItemIdquantity)
				{
					handler.sendEmptyMessage(309);
				}
				else
				{
					addItem1();//添加新行
					setListViewHeightBasedOnChildren(list1);
				}	
			}
		});
        
        // Keeps icoSize current on every change, so save1 stores the bar's last position even if
        // the bar is never released.
        sb1.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener()
        {	
			@Override
			public void onStopTrackingTouch(DiscreteSeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(DiscreteSeekBar seekBar) {}
			
			@Override
			public void onProgressChanged(DiscreteSeekBar seekBar, int value,
					boolean fromUser)
			{
				icoSize=value;
			}
		});
       
        //ICO Select
    	bn1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Passes the current mode and icon number to the picker. This click does not
				// change icono or IMGPHAN; only setimg1 and setimg2 do.
				Public.pickerImage(context, handler, icoway, icono);
	   		}
		});
    	
    	//ICO Color Palette
    	bn2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// pickerColorType must be set before the picker opens, because setColor uses it to
				// send the new colour to icocolor.
				pickerColorType=1;
				
				Public.colorPicker(context, handler, icocolor,0);
	   		}
		});
    	
    	bn21.setOnClickListener(new View.OnClickListener()
    	{
			@Override
			public void onClick(View v) {
				// Type 2 makes setColor send the new colour to icobackcolor and tvcolor1.
				pickerColorType=2;
				Public.colorPicker(context, handler, icobackcolor,1);
			}
		});
    	
       
    	// The form is a separate AlertDialog. Its Cancel and OK labels come from Language0, while
    	// its body is the inflated ll1.
    	AlertDialog mAlertDialog = new AlertDialog.Builder(context)
    							.setTitle("").setView(ll1)
    							.setNegativeButton(Language0.get("cancel"), new DialogInterface.OnClickListener() 
    							{
    								public void onClick(DialogInterface dialog, int which) 
    								{
    									
    									Public.closeDialog(dialog);
    								}
    							})		
    							.setPositiveButton(Language0.get("ok") , new DialogInterface.OnClickListener()
    							{
    								// The OK handler validates before saving. It saves and closes
    								// only when inputJudge1 returns true; otherwise it calls
    								// Public.holdingDialog instead of Public.closeDialog.
    								public void onClick(DialogInterface dialog, int which)
    								{
    									boolean Tag=true;
    									
    									String sx=etx.getText().toString(),
    											sy=ety.getText().toString();
    									
    									String[] str1=new String[1];
    									str1[0]=et1.getText().toString();							
    									
    									// Validation may uppercase the ID rows in elist1 in place,
    									// and save1 then joins those uppercase values.
    									Tag=inputJudge1(str1[0],sx,sy);
    									
    									if(Tag)
    									{
    										save1(str1[0],sx,sy);
    										
    										Public.closeDialog(dialog);
    									}
    									else
    									{
    										Public.holdingDialog(dialog);
    									}
    										
    								}
    							})
    							.create();
    	
    	// setCancelable(false) means Back and outside taps do not close the form, so it ends only
    	// through its own buttons.
    	mAlertDialog.setCancelable(false);
    	mAlertDialog.getWindow().setBackgroundDrawableResource(R.drawable.corners_bg1);
    	mAlertDialog.show();
    	Public.getWindowsSize();
        // The size is applied after show(), as in every form in this class.
        Public.setDialogSize2(getContext(),mAlertDialog);
    }
    
	//信息判断(Judge,Label,Lamp)
	public boolean inputJudge1(String str1,String sx,String sy)
	{
		// Checks run in a fixed order and stop at the first failure, with one code per failure. An
		// empty name or coordinate sends 310. A name over 36 characters sends 311. Non-integer
		// coordinates show a toast. Then each ID row is checked in turn.
		boolean Tag=true;
		
		if(str1.length()==0||sx.length()==0||sy.length()==0)
		{
			Tag=false;
			handler.sendEmptyMessage(310);
		}
		
		// The 36 limit counts Java chars, so a 36-character name passes and a 37-character one
		// sends 311.
		if(Tag&&str1.length()>36)
		{
			Tag=false;
			handler.sendEmptyMessage(311);
		}
		
		if(Tag)
		{
			// Both coordinates must parse as int. "12.5" throws NumberFormatException, shows the
			// coordinate toast and makes the method return false; "-3" passes.
			try 
			{
				Integer.parseInt(sx);
				
				Integer.parseInt(sy);
				
				Tag=true;
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				Tag=false;
				
				if(Public.language==Public.LANGUAGE.english)
				{
					Toast.makeText(context,"Coordinate Error.", Toast.LENGTH_SHORT).show();
				}
		        else
		        {
		        	Toast.makeText(context,"坐标点数值错误.", Toast.LENGTH_SHORT).show();
		        }
			}
		}
		
		if(Tag)
		{
			// Each row's ID is uppercased and written back into its NumberInfo before it is
			// tested. An empty row sends 310, an ID for which DataProcess.getDesAddr returns null
			// sends 312, and the loop breaks at the first bad row, so only one code is sent.
			int size=elist1.size();
			String str2;
			NumberInfo nuif0=new NumberInfo();;
			int temp[]=new int[2];
			
			for(int i=0;i<size;i++)
			{
				nuif0=elist1.get(i);
				
				str2=nuif0.getNumber();
				
				// Uppercasing happens even when a later row fails, so b1m2r3 stays stored as
				// B1M2R3 in elist1.
				str2=str2.toUpperCase();
				
				nuif0.setNumber(str2);
				
				if(str2.length()==0)
				{
					Tag=false;
					handler.sendEmptyMessage(310);
					break;
				}
				else
				{
					temp=DataProcess.getDesAddr(str2);
					
					if(temp==null)
					{
						Tag=false;
						handler.sendEmptyMessage(312);
						break;
					}
				}
			}
		}
		
		return Tag;
	}
	
	//信息判断(Judge,single ID)
		public boolean inputJudge1(String str1,String str2,String sx,String sy)
		{
			// Single-ID variant, used by the RGB form in one-ID mode. Unlike the list variant, it
			// checks the ID with DataProcess.getDesAddr before the coordinates, and it neither
			// uppercases nor stores the ID; the caller passes it already uppercased. A coordinate
			// failure shows the Language.get(829) text.
			boolean Tag=true;
			
			if(str1.length()==0||str2.length()==0||sx.length()==0||sy.length()==0)
			{
				Tag=false;
				handler.sendEmptyMessage(310);
			}
			
			if(Tag&&str1.length()>36)
			{
				Tag=false;
				handler.sendEmptyMessage(311);
			}
			
			if(Tag)
			{
				int[] temp=new int[2];
				
				// Only null from DataProcess.getDesAddr counts as a rejection; the returned array
				// itself is not used.
				temp=DataProcess.getDesAddr(str2);
				
				if(temp==null)
				{
					Tag=false;
					handler.sendEmptyMessage(312);
				}
			}
			
			if(Tag)
			{
				try 
				{
					Integer.parseInt(sx);
					
					Integer.parseInt(sy);
					
					Tag=true;
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
					Tag=false;
					
					Toast.makeText(context,Language.get(829), Toast.LENGTH_SHORT).show();
				}
			}
			return Tag;
			
		}
	
	//信息保存(Save,Label,Lamp)
	public void save1(String str1,String sx,String sy)
	{
		// Add mode builds a fresh map. Edit mode writes straight into OnMap, which keeps the _id
		// used by the update below.
		Map<String, Object> map;
		
		if(tag==0)
		{
			map = new HashMap<String, Object>();
		}
		else
		{
			map=OnMap;
		}
		
		int x=0,y=0;
		
		// inputJudge1 has already parsed both values, so the zero fallback is reached only if
		// save1 is called without validating first.
		try 
        {
        	x=Integer.parseInt(sx);
        	y=Integer.parseInt(sy);
        }
        catch (Exception e) 
        {
        	e.printStackTrace();
        }
		
		map.put("x", x); 
		map.put("y", y); 
		map.put("title", str1);
		// idquantity records how many IDs the joined ctfid holds, and edit mode reads it back when
		// splitting ctfid.
		map.put("idquantity", elist1.size());
		
		//ID wrapping
		String[] IDs = new String[elist1.size()]; 
		NumberInfo nuif1=new NumberInfo();
		int index;
		
		for(int i=0;i<elist1.size();i++)
		{
			nuif1=elist1.get(i);
			IDs[i]=nuif1.getNumber();
		}
		
		// type is 1 only when there is a single ID that contains the letter A, such as B1M2A3R4. A
		// single B1M2R5, or any list of two or more IDs, gives 0. IDs are uppercase by now, so a
		// typed lowercase a also counts.
		if(elist1.size()==1)
		{
			index = IDs[0].indexOf("A");
			
			if(index==-1)
			{
				map.put("type", 0); 
			}
			else
			{
				map.put("type", 1); 
			}
		}
        else
        {
        	map.put("type", 0); 
        }   
		
		// Joins the IDs into a comma list. Arrays.toString gives [B1M2A3R4, B1M2R5]; removing the
		// brackets and spaces leaves B1M2A3R4,B1M2R5. Any space inside an ID is removed as well.
		String str2 = Arrays.toString(IDs);
		
		str2 = str2.replace("[", "");
		str2 = str2.replace("]", "");
		str2 = str2.replace(" ", "");
		
		map.put("ctfid", str2);
		
		// contype follows the checked radio as 1, 2 or 3, and falls back to 1 if none is checked.
		if(rbn1.isChecked())
		{
			map.put("contype", 1); 
		}
		else if(rbn2.isChecked())
        {
			map.put("contype", 2); 
        }
		else if(rbn3.isChecked())
        {
			map.put("contype", 3); 
        }
		else
		{
			map.put("contype", 1); 
		}
		
		// The switch becomes 1 or 0, the values the edit branch of EditLampDialog tests.
		if(sc1.isChecked())
    	{
    		  map.put("showname", 1); 
    	}
    	else
    	{
    		  map.put("showname", 0); 
    	}
		
		if(rbn4.isChecked())
    	{
    		  map.put("nameposition", 0); 
    	}
    	else if(rbn5.isChecked())
    	{
    		  map.put("nameposition", 1); 
    	}
		
		if(rbn6.isChecked())
    	{
    		  map.put("namestyle", 0); 
    	}
    	else if(rbn7.isChecked())
    	{
    		  map.put("namestyle", 1); 
    	}
		
		// icoway 1 stores the icon number with an empty path. icoway 2 stores -1 with the path;
		// the edit loaders test exactly this with icono > -1.
		if(icoway==1)
		{
			map.put("icono", icono); 
			map.put("icoplocation", "");
		}
		else
		{
			map.put("icono", -1); 
			map.put("icoplocation", IMGPHAN);
		}
		
		map.put("icocolor", icocolor);
		
		map.put("icobackcolor", icobackcolor);
		
		map.put("icosize", icoSize); 
		
		try 
	    {
			//get the database of "remotedali.db"
			db=context.openOrCreateDatabase("remotedali.db",Context.MODE_PRIVATE,null);
			
			// Columns mirror the map keys. Both colours come from the fields, which hold the same
			// values just put into the map.
			ContentValues cv0= new ContentValues();
			
			cv0.put("x",(int)map.get("x"));
			cv0.put("y",(int)map.get("y"));
			cv0.put("title",(String)map.get("title"));
			cv0.put("ctfid",(String)map.get("ctfid"));
			cv0.put("type",(int)map.get("type"));
			cv0.put("contype",(int)map.get("contype"));
			cv0.put("icono",(int)map.get("icono"));
			cv0.put("icoplocation",(String)map.get("icoplocation"));
			cv0.put("icosize",(int)map.get("icosize"));
			cv0.put("icocolor",icocolor);
			cv0.put("icobackcolor",icobackcolor);
			cv0.put("idquantity",(int)map.get("idquantity"));
			cv0.put("showname",(int)map.get("showname"));
			cv0.put("nameposition",(int)map.get("nameposition"));
			cv0.put("namestyle",(int)map.get("namestyle"));
			
			// A new lamp map also gets starting state: value 0, status 1, percent 0, ifback false
			// and buttontype 1. Of these, only value and status go into the row.
			if(tag==0)
			{
				map.put("value", 0);
				map.put("status", 1);
				map.put("percent", 0);   
				map.put("ifback", false);
				map.put("buttontype", 1);
				
				cv0.put("value",(int)map.get("value"));
				cv0.put("status",(int)map.get("status"));
				
				//Inserting Rows(插入操作)
				db.insert(SQLTableNameHead+"lamp", null, cv0);
				
				// Reads _id back by selecting the whole table and taking the last row returned.
				// The _id is put in the map so the mark can later be edited by _id.
				Cursor cursor = db.rawQuery("select * from "+SQLTableNameHead+"lamp", null);;
		        
				if(cursor.moveToLast())
				{
					map.put("_id", cursor.getInt(cursor.getColumnIndex("_id"))); 
				}
				cursor.close();
			}
			else
			{   
				// Edit mode needs _id in OnMap; it is what ties the map to its row.
				int _id=(int)map.get("_id");
				
				//Updating Rows
				db.update(SQLTableNameHead+"lamp", cv0, "_id = ?", new String[]{Integer.toString(_id)});
			}						
			
			// The database is closed here on success and again in the catch on failure, so neither
			// path leaves it open after a write.
			db.close();
			
			// A successful add sends 322, then 770 with type in arg1 and the map in obj. A
			// successful edit sends 296 and 326.
			if(tag==0)
			{
				handler.sendEmptyMessage(322);
				
				Message msg=new Message();
				msg.what=770;
				msg.arg1=type; 
				msg.obj=map;
				
				handler.sendMessage(msg);
			}
			else
			{
				handler.sendEmptyMessage(296);
				handler.sendEmptyMessage(326);
			}
	    }
	    catch (Exception e) 
	    {
	    	// Any exception from opening, casting or writing ends here. It sends 323 for an add or
	    	// 297 for an edit, and no 770 is sent, so the owner never receives a partly built map.
	    	db.close();
	    	
			if(tag==0)
			{
				handler.sendEmptyMessage(323);
			}
			else
			{
				handler.sendEmptyMessage(297);
			}
	    }
	}
	
	//情景图标信息对话框      
	public void EditSceneDialog()
    {
       // Builds the scene form. It has the lamp form's icon and name options plus an ID list in
       // which each row also carries an action (con) and its setting (info), edited with the row's
       // Action button in editIdAdapter2. OK runs inputJudge2 and then save2.
       ll1= (LinearLayout) LayoutInflater.from(context).inflate(R.layout.addscenebutton,null);
       
       tvh= (TextView) ll1.findViewById(R.id.title);
       tvp= (TextView) ll1.findViewById(R.id.tvp);
       tv1= (TextView) ll1.findViewById(R.id.tv1);
	   tv2= (TextView) ll1.findViewById(R.id.tv2);
	   tv3= (TextView) ll1.findViewById(R.id.tv3);
	   tv4= (TextView) ll1.findViewById(R.id.tv4);
	   tv5= (TextView) ll1.findViewById(R.id.tv5);
	   iv1= (ImageView) ll1.findViewById(R.id.iv1);
	   view1= ll1.findViewById(R.id.view1);
	   tvcolor= (TextView) ll1.findViewById(R.id.tvcolor);
	   etx= (EditText) ll1.findViewById(R.id.etx);
       ety= (EditText) ll1.findViewById(R.id.ety);
       et1= (EditText) ll1.findViewById(R.id.et1);
       bn1= (FButton) ll1.findViewById(R.id.bn1);
       bn2= (FButton) ll1.findViewById(R.id.bn2);
       bn3= (FButton) ll1.findViewById(R.id.bn3);
       sb1= (DiscreteSeekBar) ll1.findViewById(R.id.sb1);
       list2= (ListView) ll1.findViewById(R.id.lv1);
       tv11= (TextView) ll1.findViewById(R.id.tv11);
       tv12= (TextView) ll1.findViewById(R.id.tv12);
       sc1= (SwitchCompat) ll1.findViewById(R.id.switch0);
       rbn4= (RadioButton) ll1.findViewById(R.id.rb4);
       rbn5= (RadioButton) ll1.findViewById(R.id.rb5);
       rbn6= (RadioButton) ll1.findViewById(R.id.rb6);
       rbn7= (RadioButton) ll1.findViewById(R.id.rb7);
       llicocolor=(LinearLayout)ll1.findViewById(R.id.icocolor);
       llicobackcolor=(LinearLayout)ll1.findViewById(R.id.icobackcolor);
       
       tv51=(TextView)ll1.findViewById(R.id.tv51);
       view11=ll1.findViewById(R.id.view11);
       tvcolor1=(TextView)ll1.findViewById(R.id.tvcolor1);
       bn21=(FButton)ll1.findViewById(R.id.bn21);
       
     //语言(Language)  
       if(Public.language==Public.LANGUAGE.english)
       {
       	if(tag==0)
       	{
       		 tvh.setText("Add");
       	}
       	else
       	{
       		 tvh.setText("Edit");
       	}
       	tvp.setText("Coordinate:");
       	tv1.setText("Name:");
       	tv2.setText("Image:");
       	tv4.setText("Image Size Grade:");
       	et1.setHint("Please fill in the name");
       	tv5.setText("ID e.g BxMxAxRx or BxMxRx");
       	bn1.setText(" Select ");
       	bn3.setText(" Select ");
       	bn3.setText("Add ID");
       	tv3.setText("Icon Color:");
       	tv51.setText("Icon Background:");
       	bn21.setText("Select");
       	sc1.setText("Show Name:");
       	tv11.setText("Name Position:");
       	tv12.setText("Name Style:");
       	rbn4.setText("Below");
       	rbn5.setText("Left");
       	rbn6.setText("White");
       	rbn7.setText("Black");
       }
       else
       {
       	if(tag==0)
       	{
       		 tvh.setText("添加");
       	}
       	else
       	{
       		 tvh.setText("编辑");
       	}
       	 tvp.setText("坐标:");
       	 tv1.setText("名称:");
       	 tv2.setText("图像:");
       	 tv4.setText("图像大小等级:");
       	 et1.setHint("请输入名称");
       	 tv5.setText("ID 格式为  BxMxAxRx 或 BxMxRx");
       	 bn1.setText("选择");
       	 bn2.setText("选择");
       	 bn3.setText("添加ID");
       	 tv3.setText("图标颜色:");
       	 tv51.setText("图标底色:");
       	 bn21.setText("选择");
       	 sc1.setText("显示名称:");
       	 tv11.setText("名称位置:");
       	 tv12.setText("名称样式:");
       	 rbn4.setText("下方");
       	 rbn5.setText("左方");
       	 rbn6.setText("白字黑底");
       	 rbn7.setText("黑字无底");
       }
       
       // Reused for each row of elist2 below.
       NumberInfo item;
       
       // Edit mode loads the icon source first, so the colour-row test further down sees the
       // stored icono.
       if(tag==1)
       {		
    	   	// Same icon-mode rule as the lamp form: an icono below 0 means an image file at
    	   	// IMGPHAN.
    	   	icono= (int)OnMap.get("icono");
			IMGPHAN=(String)OnMap.get("icoplocation");
			
			if(icono>-1)
			{
				icoway=1;
			}
			else
			{
				icoway=2;
			}
			
			oldsize=(int)OnMap.get("idquantity");

       		et1.setText((String)OnMap.get("title"));
       		etx.setText(Integer.toString((int)OnMap.get("x")));
            ety.setText(Integer.toString((int)OnMap.get("y")));
            
            if((int)OnMap.get("showname")==1)
        	{
        		  sc1.setChecked(true);
        	}
        	else
        	{
        		  sc1.setChecked(false);
        	}
        	
        	if((int)OnMap.get("nameposition")==0)
        	{
        		rbn4.setChecked(true);
        	}
        	else if((int)OnMap.get("nameposition")==1)
        		{
        			rbn5.setChecked(true);
        		}
        	else
    		{
        		rbn4.setChecked(true);
    		}
        	
        	if((int)OnMap.get("namestyle")==0)
        	{
        		rbn6.setChecked(true);
        	}
        	else if((int)OnMap.get("namestyle")==1)
        		{
        			rbn7.setChecked(true);
        		}
        	else
    		{
        		rbn6.setChecked(true);
    		}
        	
        	icocolor=(String)OnMap.get("icocolor");
			tvcolor.setText(icocolor);
			view1.setBackgroundColor(Color.parseColor(icocolor));
			
			icobackcolor=(String) OnMap.get("icobackcolor");
			view11.setBackgroundColor(Color.parseColor(icobackcolor));
			tvcolor1.setText(icobackcolor);
			
			Drawable drawable = Public.getImage1(context, icono, IMGPHAN,icocolor,icobackcolor);
			iv1.setImageDrawable(drawable);
			
			sb1.setProgress((int)OnMap.get("icosize"));
			
			icoSize=sb1.getProgress();
			
        	elist2=new ArrayList<NumberInfo>();
            
			// ctfid, con and info are parallel comma lists with idquantity entries, and row i
			// takes the i-th entry of each. Example: ctfid B1M1R1,B1M2R2 with con 0,3 and info
			// 80,12 gives row 1 brightness 80 and row 2 on sequence 2 without loop.
			String[] ids=((String)OnMap.get("ctfid")).split(",");
			String[] con=((String)OnMap.get("con")).split(",");
			int [] cons=new int[con.length];
			for(int l=0;l<con.length;l++)
			{
				// Integer.parseInt throws NumberFormatException on an empty or non-numeric part,
				// so a stored con such as 0,,1 stops the form from being built.
				cons[l]=Integer.parseInt(con[l]);
			}
			
			String[] info=((String)OnMap.get("info")).split(",");
			int [] infos=new int[info.length];
			for(int l=0;l<info.length;l++)
			{
				infos[l]=Integer.parseInt(info[l]);
			}
			 
			// The loop runs to oldsize, so each of the three lists must have at least idquantity
			// parts.
			for(int i=0;i<oldsize;i++)
            {
				item = new NumberInfo();
				item.setNumber(ids[i]);
				item.setName(Integer.toString(i+1));
				item.setCon(cons[i]);
				item.setInfo(infos[i]);
				
                elist2.add(item);
            }
			
            adapter2= new editIdAdapter2(context,elist2);
            list2.setAdapter(adapter2);  
            setListViewHeightBasedOnChildren(list2); 
       }
       else
       {
    	   // Add mode shows the name by default, uses the field defaults for the icon and colours,
    	   // and takes the coordinates from the tap.
    	   sc1.setChecked(true);
    	   
           tvcolor.setText(icocolor);
    	   tvcolor1.setText(icobackcolor);
			view1.setBackgroundColor(Color.parseColor(icocolor));
			view11.setBackgroundColor(Color.parseColor(icobackcolor));
			
			icoSize=sb1.getProgress();
			
			Drawable drawable = Public.getImage1(context, icono, IMGPHAN,icocolor,icobackcolor);
			iv1.setImageDrawable(drawable);
			
    	   etx.setText(Integer.toString((int)coordinate[0]));
           ety.setText(Integer.toString((int)coordinate[1]));
           
           // The first row only gets a number and a name here; its con and info are whatever a new
           // NumberInfo holds.
           elist2=new ArrayList<NumberInfo>();
           
			item = new NumberInfo();
			item.setNumber("");
			item.setName("1");
			
			elist2.add(item);

           adapter2= new editIdAdapter2(context,elist2);
           list2.setAdapter(adapter2);
           setListViewHeightBasedOnChildren(list2); 
           
       }
       
       // Same colour-row visibility rule as the lamp form, applied to this form's rows.
       if((icono>=5000)&&(icono<(5000+Public.SVGlength[0]+Public.SVGlength[1]+Public.SVGlength[2])))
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
       
       // Keeps icoSize in step with the bar so save2 stores the last position.
       sb1.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener()
       {
        	
   		@Override
   		public void onStopTrackingTouch(DiscreteSeekBar seekBar) {}
   		@Override
   		public void onStartTrackingTouch(DiscreteSeekBar seekBar) {}
   		
   		@Override
   		public void onProgressChanged(DiscreteSeekBar seekBar, int value,
   				boolean fromUser)
   		{
   			icoSize=value;
   		}
   	});
      
       //ICO Select
   		bn1.setOnClickListener(new View.OnClickListener()
   		{
   			@Override
   			public void onClick(View v)
   			{
   				// Only opens the icon picker; the form changes when setimg1 or setimg2 is called.
   				Public.pickerImage(context, handler, icoway, icono);
   	   		}
   		});
   		
   		// pickerColorType 1 routes the new colour to icocolor in setColor.
   		bn2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				pickerColorType=1;
				Public.colorPicker(context, handler, icocolor,0);
	   		}
		});
   		
   		// Same cap and height refresh as the lamp form's Add ID button, but using elist2 and
   		// addItem2; at the cap it sends message 309.
   		bn3.setOnClickListener(new View.OnClickListener()
   		{
   			@Override
   			public void onClick(View v)
   			{
   				if(elist2.size()>=Public.MaxAddItemIdquantity)
  				{
  					handler.sendEmptyMessage(309);
  				}
  				else
  				{
  					addItem2();

  					setListViewHeightBasedOnChildren(list2);
  				}	
   			}
   		});
	   		
	   	bn21.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				pickerColorType=2;
				Public.colorPicker(context, handler,icobackcolor,1);
			}
		});
	   		
    	
    	// Cancel and OK labels come from Language0; the layout is the scene form in ll1.
    	AlertDialog mAlertDialog = new AlertDialog.Builder(context)
    							.setTitle("").setView(ll1)
    							.setNegativeButton(Language0.get("cancel"), new DialogInterface.OnClickListener() 
    							{
    								public void onClick(DialogInterface dialog, int which)
    								{
    									Public.closeDialog(dialog);
    								}
    							})		
    							.setPositiveButton(Language0.get("ok") , new DialogInterface.OnClickListener()
    							{
    								public void onClick(DialogInterface dialog, int which)
    								{
    									boolean Tag=true;
    									
    									String sx=etx.getText().toString(),
    											sy=ety.getText().toString();
    									
    									// Validation uppercases each ID row of elist2 in place
    									// before save2 joins them. The name is read from et1 again
    									// for the save call.
    									Tag=inputJudge2(et1.getText().toString(),sx,sy);
    									
    									if(Tag)
    									{
    										save2(et1.getText().toString(),sx,sy);
    										
    										Public.closeDialog(dialog);
    									}
    									else
    									{
    										Public.holdingDialog(dialog);
    									}
    								}
    							})
    							.create();
    	

    	mAlertDialog.setCancelable(false);
    	mAlertDialog.getWindow().setBackgroundDrawableResource(R.drawable.corners_bg1);
    	mAlertDialog.show();
    	Public.getWindowsSize();
        Public.setDialogSize2(getContext(),mAlertDialog);
    }
	
  //信息判断(Judge,Scene)
  	public boolean inputJudge2(String str1,String sx,String sy)
  	{
  		// Same checks, order and codes as the list form of inputJudge1, applied to elist2: 310 for
  		// empty fields, 311 for a name over 36 characters, a toast for bad coordinates, then each
  		// ID uppercased in place and checked. The action settings are not validated.
  		boolean Tag=true;
  		
  		if(str1.length()==0||sx.length()==0||sy.length()==0)
  		{
  			Tag=false;
  			handler.sendEmptyMessage(310);
  		}
  	
  		if(Tag&&str1.length()>36)
		{
			Tag=false;
			handler.sendEmptyMessage(311);
		}
  		
  		if(Tag)
		{
			try 
			{
				Integer.parseInt(sx);
				
				Integer.parseInt(sy);
				
				Tag=true;
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				Tag=false;
				
				if(Public.language==Public.LANGUAGE.english)
				{
					Toast.makeText(context,"Coordinate Error.", Toast.LENGTH_SHORT).show();
				}
		        else
		        {
		        	Toast.makeText(context,"坐标点数值错误.", Toast.LENGTH_SHORT).show();
		        }
			}
		}
  		
  		if(Tag)
		{
			// Stops at the first empty row (310) or the first ID that DataProcess.getDesAddr
			// rejects (312).
			int size=elist2.size();
			String str2;
			NumberInfo nuif0=new NumberInfo();;
			int temp[]=new int[2];
			
			for(int i=0;i<size;i++)
			{
				nuif0=elist2.get(i);
				
				str2=nuif0.getNumber();
				
				str2=str2.toUpperCase();
				
				nuif0.setNumber(str2);
				
				if(str2.length()==0)
				{
					Tag=false;
					handler.sendEmptyMessage(310);
					break;
				}
				else
				{
					temp=DataProcess.getDesAddr(str2);
					
					if(temp==null)
					{
						Tag=false;
						handler.sendEmptyMessage(312);
						break;
					}
				}
			} 
		}
  		return Tag;
  	}
	
  //信息保存(Save,Scene)
	public void save2(String str1,String sx,String sy)
	{
		// Same add or edit choice of map as save1. This form writes to the scene table and stores
		// con and info beside the IDs.
		Map<String, Object> map;
		
		if(tag==0)
		{
			map = new HashMap<String, Object>();
		}
		else
		{
			map=OnMap;
		}
		
		int x=0,y=0;
		
		try 
        {
        	x=Integer.parseInt(sx);
        	y=Integer.parseInt(sy);
        }
        catch (Exception e) 
        {
        	e.printStackTrace();
        }
		
		map.put("x", x); 
		map.put("y", y); 
		map.put("title", str1);
		
		map.put("icocolor", icocolor);
		
		map.put("icobackcolor", icobackcolor);
		
		map.put("icosize", icoSize);
		
		if(sc1.isChecked())
    	{
    		  map.put("showname", 1); 
    	}
    	else
    	{
    		  map.put("showname", 0); 
    	}
		
		if(rbn4.isChecked())
    	{
    		  map.put("nameposition", 0); 
    	}
    	else if(rbn5.isChecked())
    	{
    		  map.put("nameposition", 1); 
    	}
		
		if(rbn6.isChecked())
    	{
    		  map.put("namestyle", 0); 
    	}
    	else if(rbn7.isChecked())
    	{
    		  map.put("namestyle", 1); 
    	}
		
		if(icoway==1)
		{
			map.put("icono", icono); 
			map.put("icoplocation", "");
		}
		else
		{
			map.put("icono", -1); 
			map.put("icoplocation", IMGPHAN);
		}

		// idquantity lets EditSceneDialog split the three joined lists back into rows.
		map.put("idquantity", elist2.size()); 
		
		// The three arrays are filled in list order, so position i of ctfid, con and info all
		// describe the same row.
		String[] IDs = new String[elist2.size()]; 
		int[] CONs = new int [elist2.size()]; 
		int[] INFOs = new int [elist2.size()]; 
		
		NumberInfo nuif1=new NumberInfo();
		for(int i=0;i<elist2.size();i++)
		{
			nuif1=elist2.get(i);
			IDs[i]=nuif1.getNumber();
			CONs[i]=nuif1.getCon();
			INFOs[i]=nuif1.getInfo();
		}
		
		String str2 = Arrays.toString(IDs);
		str2 = str2.replace("[", "");
		str2 = str2.replace("]", "");
		str2 = str2.replace(" ", "");
		
		map.put("ctfid", str2);
		
		// Joined the same way as ctfid: [0, 3] becomes 0,3, the form that EditSceneDialog splits
		// and parses.
		String str3 = Arrays.toString(CONs);
		
		str3 = str3.replace("[", "");
		str3 = str3.replace("]", "");
		str3 = str3.replace(" ", "");
		
		map.put("con", str3);
		
		String str4 = Arrays.toString(INFOs);
		
		str4 = str4.replace("[", "");
		str4 = str4.replace("]", "");
		str4 = str4.replace(" ", "");
		
		map.put("info", str4);
		
		try 
	    {
			//get the database of "remotedali.db"
			db=context.openOrCreateDatabase("remotedali.db",Context.MODE_PRIVATE,null);
			
			ContentValues cv0= new ContentValues();
			
			
			
			cv0.put("x",(int)map.get("x"));
			cv0.put("y",(int)map.get("y"));
			cv0.put("title",(String)map.get("title"));
			cv0.put("ctfid",(String)map.get("ctfid"));
			cv0.put("icocolor",icocolor);
			cv0.put("icobackcolor",icobackcolor);
			cv0.put("icono",(int)map.get("icono"));
			cv0.put("icoplocation",(String)map.get("icoplocation"));
			cv0.put("icosize",(int)map.get("icosize"));
			cv0.put("idquantity",(int)map.get("idquantity"));
			cv0.put("con",(String)map.get("con"));
			cv0.put("info",(String)map.get("info"));
			cv0.put("showname",(int)map.get("showname"));
			cv0.put("nameposition",(int)map.get("nameposition"));
			cv0.put("namestyle",(int)map.get("namestyle"));
			
			// A new scene map gets buttontype 2. Unlike save1, no state values are added to the
			// map or the row.
			if(tag==0)
			{
				map.put("buttontype", 2);
				
				//Inserting Rows(插入操作)
				db.insert(SQLTableNameHead+"scene", null, cv0);
				
				// As in save1, the new row's _id is taken from the last row of a full-table
				// select.
				Cursor cursor = db.rawQuery("select * from "+SQLTableNameHead+"scene", null);;
		        
				if(cursor.moveToLast())
				{
					map.put("_id", cursor.getInt(cursor.getColumnIndex("_id"))); 
				}
				cursor.close();
				
			}
			else
			{   
				int _id=(int)map.get("_id");
				
				//Updating Rows
				db.update(SQLTableNameHead+"scene", cv0, "_id = ?", new String[]{Integer.toString(_id)});
			}						
			
			db.close();
			
			// Same success codes as save1: 322 and then 770 for an add, 296 and 326 for an edit.
			if(tag==0)
			{
				handler.sendEmptyMessage(322);
				
				Message msg=new Message();
				msg.what=770;
				msg.arg1=type; 
				msg.obj=map;
				
				handler.sendMessage(msg);
			}
			else
			{
				handler.sendEmptyMessage(296);
				handler.sendEmptyMessage(326);
			}
	    }
	    catch (Exception e) 
	    {
	    	// Failure codes match save1: 323 for an add, 297 for an edit.
	    	db.close();
	    	
			if(tag==0)
			{
				handler.sendEmptyMessage(323);
			}
			else
			{
				handler.sendEmptyMessage(297);
			}
	    }
	}
	
	//RGB图标信息对话框
    public void EditRGBDialog()
    {
    	// Builds the RGB form. It addresses either one ID (contype 0, stored as ctfid) or three
    	// IDs stored as redid, greenid and blueid (contype 1). OK validates with the four-argument
    	// inputJudge1 or with inputJudge3, then calls save3.
    	ll1= (LinearLayout) LayoutInflater.from(context).inflate(R.layout.addrgbbutton,null);

    	tvh= (TextView) ll1.findViewById(R.id.title);
        tvp= (TextView) ll1.findViewById(R.id.tvp);
        tv1= (TextView) ll1.findViewById(R.id.tv1);
	    tv2= (TextView) ll1.findViewById(R.id.tv2);
	    tv3= (TextView) ll1.findViewById(R.id.tv3);
	    tv4= (TextView) ll1.findViewById(R.id.tv4);
	    tv5= (TextView) ll1.findViewById(R.id.tv5);
	    tv6= (TextView) ll1.findViewById(R.id.tv6);
	    tv7= (TextView) ll1.findViewById(R.id.tv7);
	    tv8= (TextView) ll1.findViewById(R.id.tv8);
	    tvcolor= (TextView) ll1.findViewById(R.id.tvcolor);
		etx= (EditText) ll1.findViewById(R.id.etx);
        ety= (EditText) ll1.findViewById(R.id.ety);
        et1= (EditText) ll1.findViewById(R.id.et1);
        et2= (EditText) ll1.findViewById(R.id.et2);
        et3= (EditText) ll1.findViewById(R.id.et3);
	    et4= (EditText) ll1.findViewById(R.id.et4);
	    iv1= (ImageView) ll1.findViewById(R.id.iv1);
	    view1= ll1.findViewById(R.id.view1);
        bn1= (FButton) ll1.findViewById(R.id.bn1);
        bn2= (FButton) ll1.findViewById(R.id.bn2);
	    sb1= (DiscreteSeekBar) ll1.findViewById(R.id.sb1);
	    tv0= (TextView) ll1.findViewById(R.id.tv0);
		rg1=(RadioGroup)ll1.findViewById(R.id.rg1);
		rb1=(RadioButton)ll1.findViewById(R.id.rb1);
		rb2=(RadioButton)ll1.findViewById(R.id.rb2);
		llicocolor=(LinearLayout)ll1.findViewById(R.id.icocolor);
	     llicobackcolor=(LinearLayout)ll1.findViewById(R.id.icobackcolor);
	     
	     tv51=(TextView)ll1.findViewById(R.id.tv51);
	     view11=ll1.findViewById(R.id.view11);
	     tvcolor1=(TextView)ll1.findViewById(R.id.tvcolor1);
	     bn21=(FButton)ll1.findViewById(R.id.bn21);
	     
	     tv21= (TextView) ll1.findViewById(R.id.tv21);
	     tv22= (TextView) ll1.findViewById(R.id.tv22);
	     sc1= (SwitchCompat) ll1.findViewById(R.id.switch0);
	     rbn4= (RadioButton) ll1.findViewById(R.id.rb4);
	     rbn5= (RadioButton) ll1.findViewById(R.id.rb5);
	     rbn6= (RadioButton) ll1.findViewById(R.id.rb6);
	     rbn7= (RadioButton) ll1.findViewById(R.id.rb7);
	     
	     // The name options here use fixed English or Chinese text, while the rest of this form
	     // uses Language.get ids.
	     if(Public.language==Public.LANGUAGE.english)
	    {
	    	 sc1.setText("Show Name:");
        	 tv21.setText("Name Position:");
        	 tv22.setText("Name Style:");
        	 rbn4.setText("Below");
           	 rbn5.setText("Left");
        	 rbn6.setText("White");
        	 rbn7.setText("Black");
	     }
         else
        {
        	sc1.setText("显示名称:");
        	tv21.setText("名称位置:");
        	tv22.setText("名称样式:");
        	rbn4.setText("下方");
         	rbn5.setText("左方");
         	rbn6.setText("白字黑底");
         	rbn7.setText("黑字无底"); 	 
        }
	   
         //语言(Language)  
        if(tag==0)
    	{
    		// The title and labels come from Language.get ids rather than the fixed strings the
    		// lamp form uses.
    		tvh.setText(Language.get(278));
    	}
    	else
    	{
    		tvh.setText(Language.get(275));
    	}
        	
    	tvp.setText(Language.get(1068));
    	tv0.setText(Language.get(820));
 	    tv1.setText(Language.get(1024));
 	    tv2.setText(Language.get(1056));
 	    tv3.setText(Language.get(1057));
 	    tv4.setText(Language.get(1058));
 	    tv5.setText(Language.get(1029));
	    tv7.setText(Language.get(1069));
	    tv8.setText(Language.get(827));
	    et1.setHint(Language.get(1025));
	    et2.setHint(Language.get(1048));
	    et3.setHint(Language.get(1048));
	    et4.setHint(Language.get(1048));
	    bn1.setText(Language.get(279));
	    bn2.setText(Language.get(279));
	    tv6.setText(Language.get(1030));
	    tv51.setText(Language.get(1031));
	    bn21.setText(Language.get(279));
     
    	 // Edit mode starts from the stored contype. Keeping it in the field means the OK handler
    	 // reads the right fields even if the radio is never touched.
    	 if(tag==1)
         {
    		 contype=(int)OnMap.get("contype");
    		 
    		 // contype 0 shows only et2, holding ctfid, and hides the other two ID fields and
    		 // their labels. Any other value checks rb2 and fills all three fields from redid,
    		 // greenid and blueid.
    		 if(contype==0)
			{
				 rb1.setChecked(true);
				 et2.setText((String)OnMap.get("ctfid"));
				 tv2.setText("ID:");
				 et3.setVisibility(View.GONE);
				 et4.setVisibility(View.GONE);
				 tv3.setVisibility(View.GONE);
				 tv4.setVisibility(View.GONE);
	 
			}
			else
			{
				rb2.setChecked(true);
				et2.setText((String)OnMap.get("redid"));
				et3.setText((String)OnMap.get("greenid"));
				et4.setText((String)OnMap.get("blueid"));
				
			}
    		 et1.setText((String)OnMap.get("title"));
 		      
	         etx.setText(Integer.toString((int)OnMap.get("x")));
	         ety.setText(Integer.toString((int)OnMap.get("y")));
	         
	         if((int)OnMap.get("showname")==1)
	     	{
	     		  sc1.setChecked(true);
	     	}
	     	else
	     	{
	     		  sc1.setChecked(false);
	     	}
	     	
	     	if((int)OnMap.get("nameposition")==0)
	     	{
	     		rbn4.setChecked(true);
	     	}
	     	else if((int)OnMap.get("nameposition")==1)
	     		{
	     			rbn5.setChecked(true);
	     		}
	     	else
	 		{
	     		rbn4.setChecked(true);
	 		}
	     	
	     	if((int)OnMap.get("namestyle")==0)
	     	{
	     		rbn6.setChecked(true);
	     	}
	     	else if((int)OnMap.get("namestyle")==1)
	     		{
	     			rbn7.setChecked(true);
	     		}
	     	else
	 		{
	     		rbn6.setChecked(true);
	 		}
	     	
	         icono=(int)OnMap.get("icono");
	         IMGPHAN=(String)OnMap.get("icoplocation");
     			
	         if(icono>-1)
	         {
	      	   icoway=1;
	         }
	         else
	         {
	      	   icoway=2;
	         }
	         
	         icocolor=(String)OnMap.get("icocolor");
	     	tvcolor.setText(icocolor);
	     	view1.setBackgroundColor(Color.parseColor(icocolor));
	     	
	         icobackcolor=(String) OnMap.get("icobackcolor");
			view11.setBackgroundColor(Color.parseColor(icobackcolor));
			tvcolor1.setText(icobackcolor);
			
	     	iv1.setImageDrawable(Public.getImage1(context, icono, IMGPHAN,icocolor,icobackcolor));
	         
	     	sb1.setProgress((int)OnMap.get("icosize"));
	     			
	     	icoSize=sb1.getProgress();
	         
	     			
         }
         else
         {
        	 // Add mode starts in the single-ID layout, matching contype's initial 0: et3, et4 and
        	 // their labels are hidden.
        	 sc1.setChecked(true);
        	 
        	 tv2.setText("ID:");
			 et3.setVisibility(View.GONE);
			 et4.setVisibility(View.GONE);
			 tv3.setVisibility(View.GONE);
			 tv4.setVisibility(View.GONE);
        	 
        	 tvcolor.setText(icocolor);
        	 view1.setBackgroundColor(Color.parseColor(icocolor));
        	 view11.setBackgroundColor(Color.parseColor(icobackcolor));
        	 tvcolor1.setText(icobackcolor);
        	 iv1.setImageDrawable(Public.getImage1(context, icono, IMGPHAN,icocolor,icobackcolor));
        	 
        	 icoSize=sb1.getProgress();
        	 
        	 etx.setText(Integer.toString((int)coordinate[0]));
             ety.setText(Integer.toString((int)coordinate[1]));
         }
         
         // Same colour-row visibility rule as the other forms.
         if((icono>=5000)&&(icono<(5000+Public.SVGlength[0]+Public.SVGlength[1]+Public.SVGlength[2])))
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
         
       sb1.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() 
       {
        	
			@Override
			public void onStopTrackingTouch(DiscreteSeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(DiscreteSeekBar seekBar) {}
			
			@Override
			public void onProgressChanged(DiscreteSeekBar seekBar, int value,
					boolean fromUser) 
			{
				icoSize=value;
			}
		});

       // Switching mode sets contype and resets the ID fields. In edit mode the stored IDs for the
       // chosen mode reload; in add mode the fields clear. Either way, text typed in the other
       // mode is lost.
       rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() 
       {   
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) 
			{
				if(checkedId==R.id.rb1)
				{
					// contype 0 makes the OK handler read et2 as the single ID.
					contype=0;
					if(tag==1)
					{
						et2.setText((String)OnMap.get("ctfid"));
					}
					else
					{
						et2.setText("");
					}
					
					tv2.setText("ID:");
					et3.setVisibility(View.GONE);
					et4.setVisibility(View.GONE);
					tv3.setVisibility(View.GONE);
					tv4.setVisibility(View.GONE);
					
				}
				else
				{
					// contype 1 makes the OK handler read et2, et3 and et4 as three IDs.
					contype=1;
					if(tag==1)
					{
						et2.setText((String)OnMap.get("redid"));
						et3.setText((String)OnMap.get("greenid"));
						et4.setText((String)OnMap.get("blueid"));
					}
					else
					{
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
		
       //ICO Select
   		bn1.setOnClickListener(new View.OnClickListener()
   		{
   			@Override
   			public void onClick(View v)
   			{
   				Public.pickerImage(context, handler, icoway, icono);
   	   		}
   		});
   		
   		//ICO Color Palette
	    bn2.setOnClickListener(new View.OnClickListener()
		{
		    	
			@Override
			public void onClick(View v)
			{
				pickerColorType=1;
					
				Public.colorPicker(context, handler, icocolor,0);
		   		}
			});
	    
	    bn21.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				pickerColorType=2;
				Public.colorPicker(context, handler,icobackcolor,1);
			}
		});
    	
    	// Cancel and OK use Language.get ids in this form.
    	AlertDialog mAlertDialog = new AlertDialog.Builder(context)
    							.setTitle("").setView(ll1)
    							.setNegativeButton(Language.get(261), new DialogInterface.OnClickListener() 
    							{
    								public void onClick(DialogInterface dialog, int which) 
    								{		
    									Public.closeDialog(dialog);
    								}
    							})		
    							.setPositiveButton(Language.get(256) , new DialogInterface.OnClickListener()
    							{
    								public void onClick(DialogInterface dialog, int which)
    								{
    									boolean Tag=true;
    							
    									String[] str1=new String[1];
    									str1[0]=et1.getText().toString();
    									
    									// str2 always has four slots: the three split IDs at
    									// indexes 0 to 2 and the single ID at index 3. The slots
    									// of the unused mode are empty strings, which save3 stores
    									// as they are, so the other mode's columns are blanked.
    									String[] str2=new String[4];
    									
    									if (contype==0)
    									{
    										str2[0]="";
    										str2[1]="";
    										str2[2]="";
    										str2[3]=et2.getText().toString().toUpperCase();
    									}
    									else
    									{
    										str2[0]=et2.getText().toString().toUpperCase();
    										str2[1]=et3.getText().toString().toUpperCase();
    										str2[2]=et4.getText().toString().toUpperCase();
    										str2[3]="";
    									}
    									
    									String sx=etx.getText().toString(),
    											sy=ety.getText().toString();

    									// The single ID is checked by the four-argument
    									// inputJudge1, the three IDs by inputJudge3.
    									if (contype==0)
    									{
    										Tag=inputJudge1(str1[0],str2[3],sx,sy);
    									}
    									else
    									{
    										Tag=inputJudge3(str1[0],str2,sx,sy);
    									}
    									
    									if(Tag)
    									{
    										save3(str1[0],str2,sx,sy);
    										
    										Public.closeDialog(dialog);
    									}
    									else
    									{
    										Public.holdingDialog(dialog);
    									}
    										
    								}
    							})
    							.create();
    	
    	mAlertDialog.setCancelable(false);
    	mAlertDialog.getWindow().setBackgroundDrawableResource(R.drawable.corners_bg1);	
    	mAlertDialog.show();
    	Public.getWindowsSize();
        Public.setDialogSize2(getContext(),mAlertDialog);
    }
    
  //信息判断(Judge,RGB) 
  	public boolean inputJudge3(String str1,String[] str2,String sx,String sy)
  	{
  		// Name, all three IDs and both coordinates must be non-empty (310), the name must be at
  		// most 36 characters (311), and the coordinates must be ints (Language.get(829) toast).
  		// Then each of the three IDs goes to DataProcess.getDesAddr, and the first null sends 312.
  		boolean Tag=true;
  		
  		// str2[3] is not examined here; in split mode the caller sets it to an empty string.
  		if(str1.length()==0||str2[0].length()==0||str2[1].length()==0||str2[2].length()==0||sx.length()==0||sy.length()==0)
  		{
  			Tag=false;
  			handler.sendEmptyMessage(310);
  		}
  		
  		if(Tag&&str1.length()>36)
		{
			Tag=false;
			handler.sendEmptyMessage(311);
		}
  		
  		if(Tag)
		{
			try 
			{
				Integer.parseInt(sx);
				
				Integer.parseInt(sy);
				
				Tag=true;
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				Tag=false;
				
				Toast.makeText(context,Language.get(829), Toast.LENGTH_SHORT).show();
			}
		}
  		
  		if(Tag)
		{
			// Only indexes 0 to 2 are checked, in order, and the loop stops at the first rejected
			// ID.
			int[] temp=new int[2];
			for(int i=0;i<3;i++)
			{
				temp=DataProcess.getDesAddr(str2[i]);
				
				if(temp==null)
				{
					Tag=false;
					handler.sendEmptyMessage(312);
					break;
				}
			}
		}
  		return Tag;
  	}
	
  //信息保存(Save,RGB) 
	public void save3(String str1,String[] str2,String sx,String sy)
	{
		// Same add or edit choice of map as the other save methods.
		Map<String, Object> map;
		
		if(tag==0)
		{
			map = new HashMap<String, Object>();
		}
		else
		{
			map=OnMap;
		}
		
		int x=0,y=0;
		
		try 
        {
        	x=Integer.parseInt(sx);
        	y=Integer.parseInt(sy);
        }
        catch (Exception e) 
        {
        	e.printStackTrace();
        }
		
		map.put("x", x); 
		map.put("y", y); 
		map.put("title", str1);
		// contype and all four ID keys are written every time, so after a mode switch the other
		// mode's IDs become empty strings in both the map and the row.
		map.put("contype", contype);
		map.put("redid", str2[0]);
		map.put("greenid", str2[1]);
		map.put("blueid", str2[2]);
		map.put("ctfid", str2[3]); 
		
		if(sc1.isChecked())
    	{
    		  map.put("showname", 1); 
    	}
    	else
    	{
    		  map.put("showname", 0); 
    	}
		
		if(rbn4.isChecked())
    	{
    		  map.put("nameposition", 0); 
    	}
    	else if(rbn5.isChecked())
    	{
    		  map.put("nameposition", 1); 
    	}
		
		if(rbn6.isChecked())
    	{
    		  map.put("namestyle", 0); 
    	}
    	else if(rbn7.isChecked())
    	{
    		  map.put("namestyle", 1); 
    	}
		
		if(icoway==1)
		{
			map.put("icono", icono); 
			map.put("icoplocation", "");
		}
		else
		{
			map.put("icono", -1); 
			map.put("icoplocation", IMGPHAN);
		}
		
		map.put("icocolor", icocolor);
		map.put("icobackcolor", icobackcolor);
		map.put("icosize", icoSize); 
		
		try 
	    {
			//get the database of "remotedali.db"
			db=context.openOrCreateDatabase("remotedali.db",Context.MODE_PRIVATE,null);
			
			ContentValues cv0= new ContentValues();
			
			cv0.put("x",(int)map.get("x"));
			cv0.put("y",(int)map.get("y"));
			cv0.put("title",(String)map.get("title"));
			cv0.put("contype",(int)map.get("contype"));
			cv0.put("redid",(String)map.get("redid"));
			cv0.put("greenid",(String)map.get("greenid"));
			cv0.put("blueid",(String)map.get("blueid"));
			cv0.put("ctfid",(String)map.get("ctfid"));
			cv0.put("icono",(int)map.get("icono"));
			cv0.put("icoplocation",(String)map.get("icoplocation"));
			cv0.put("icosize",(int)map.get("icosize"));
			cv0.put("icocolor",icocolor);
			cv0.put("icobackcolor",icobackcolor);
			cv0.put("showname",(int)map.get("showname"));
			cv0.put("nameposition",(int)map.get("nameposition"));
			cv0.put("namestyle",(int)map.get("namestyle"));
			
			// A new RGB row starts with value FFFFFF and gvalue 255. The map also gets rgbvalue,
			// gvalue, wvalue and the per-channel hex strings below.
			if(tag==0)
			{
				cv0.put("value", "FFFFFF");
				cv0.put("gvalue", 255);
				
				map.put("rgbvalue", "FFFFFF");
				map.put("gvalue", 255);
				map.put("wvalue", 100);
				
				// Splits rgbvalue into channels. Color.parseColor("#FFFFFF") gives 0xFFFFFFFF,
				// with full alpha added.
				int intc =Color.parseColor("#"+(String)map.get("rgbvalue")); 
				
				String scolor=Integer.toHexString(intc);
				
				scolor.substring(2, 8);
				
				// Shifts bind tighter than &, so green is (intc >> 8) & 255. For FFFFFF each
				// channel is 255, stored as the hex string ff; for 00FF80, red is 0, green ff and
				// blue 80.
				int blue = intc & 255; 
				int green = intc >> 8 & 255; 
				int red = intc >> 16 & 255;
				
				map.put("redvalue", Integer.toHexString(red));
				map.put("greenvalue", Integer.toHexString(green));
				map.put("bluevalue", Integer.toHexString(blue));
				
				// buttontype 3 marks RGB maps.
				map.put("buttontype", 3);
				
				//Inserting Rows(插入操作)
				db.insert(SQLTableNameHead+"RGB", null, cv0);
				
				Cursor cursor = db.rawQuery("select * from "+SQLTableNameHead+"RGB", null);;
		        
				if(cursor.moveToLast())
				{
					map.put("_id", cursor.getInt(cursor.getColumnIndex("_id"))); 
				}
				cursor.close();
			}
			else
			{   
				int _id=(int)map.get("_id");
				
				//Updating Rows
				db.update(SQLTableNameHead+"RGB", cv0, "_id = ?", new String[]{Integer.toString(_id)});
			}						
			
			db.close();
			
			if(tag==0)
			{
				handler.sendEmptyMessage(322);
				
				Message msg=new Message();
				msg.what=770;
				msg.arg1=type;
				msg.obj=map; 
				
				handler.sendMessage(msg);
			}
			else
			{
				handler.sendEmptyMessage(296);
				handler.sendEmptyMessage(326);
			}
	    }
	    catch (Exception e) 
	    {
	    	db.close();
	    	
			if(tag==0)
			{
				handler.sendEmptyMessage(323);
			}
			else
			{
				handler.sendEmptyMessage(297);
			}
	    }
		
	}
	
	//Ccttcolor 图标信息对话框
    public void EditWarmDialog()
    {
    	// Builds the warm form. In contype 0 it uses one ID plus the two temperature limits in
    	// et10 and et11. In contype 1 it uses two IDs stored as wcid and ccid and hides the
    	// limits. OK validates with inputJudge or inputJudge4 and saves with save4.
    	ll1= (LinearLayout) LayoutInflater.from(context).inflate(R.layout.addwarmbutton,null);

    	tvh= (TextView) ll1.findViewById(R.id.title);
        tvp= (TextView) ll1.findViewById(R.id.tvp);
        tv1= (TextView) ll1.findViewById(R.id.tv1);
	    tv2= (TextView) ll1.findViewById(R.id.tv2);
	    tv3= (TextView) ll1.findViewById(R.id.tv3);
	    tv4= (TextView) ll1.findViewById(R.id.tv4);
	    tv5= (TextView) ll1.findViewById(R.id.tv5);
	    tv6= (TextView) ll1.findViewById(R.id.tv6);
	    tv7= (TextView) ll1.findViewById(R.id.tv7);
	    tvcolor= (TextView) ll1.findViewById(R.id.tvcolor);
		etx= (EditText) ll1.findViewById(R.id.etx);
        ety= (EditText) ll1.findViewById(R.id.ety);
        et1= (EditText) ll1.findViewById(R.id.et1);
        et2= (EditText) ll1.findViewById(R.id.et2);
        et3= (EditText) ll1.findViewById(R.id.et3);
	    iv1= (ImageView) ll1.findViewById(R.id.iv1);
	    view1= ll1.findViewById(R.id.view1);
        bn1= (FButton) ll1.findViewById(R.id.bn1);
        bn2= (FButton) ll1.findViewById(R.id.bn2);
	    sb1= (DiscreteSeekBar) ll1.findViewById(R.id.sb1);
	    
	    llicocolor=(LinearLayout)ll1.findViewById(R.id.icocolor);
	    llicobackcolor=(LinearLayout)ll1.findViewById(R.id.icobackcolor);
	    
	    tv51=(TextView)ll1.findViewById(R.id.tv51);
	    view11=ll1.findViewById(R.id.view11);
	    tvcolor1=(TextView)ll1.findViewById(R.id.tvcolor1);
	    bn21=(FButton)ll1.findViewById(R.id.bn21);
	    
	    tv0= (TextView) ll1.findViewById(R.id.tv0);
		rg1=(RadioGroup)ll1.findViewById(R.id.rg1);
		rb1=(RadioButton)ll1.findViewById(R.id.rb1);
		rb2=(RadioButton)ll1.findViewById(R.id.rb2);
		
		tv10= (TextView) ll1.findViewById(R.id.tv10);
		tv11= (TextView) ll1.findViewById(R.id.tv11);
		et10= (EditText) ll1.findViewById(R.id.et10);
		et11= (EditText) ll1.findViewById(R.id.et11);
		ltcvaluetv= (TextView) ll1.findViewById(R.id.ltcvaluetv);
		ltcvalue= (TableLayout) ll1.findViewById(R.id.ltcvalue);
		
		tv21= (TextView) ll1.findViewById(R.id.tv21);
	    tv22= (TextView) ll1.findViewById(R.id.tv22);
	    sc1= (SwitchCompat) ll1.findViewById(R.id.switch0);
	    rbn4= (RadioButton) ll1.findViewById(R.id.rb4);
	    rbn5= (RadioButton) ll1.findViewById(R.id.rb5);
	    rbn6= (RadioButton) ll1.findViewById(R.id.rb6);
	    rbn7= (RadioButton) ll1.findViewById(R.id.rb7);
	    
	    // The name options use fixed strings, and the other labels use Language.get, as in the RGB
	    // form.
	    if(Public.language==Public.LANGUAGE.english)
	    {
	    	sc1.setText("Show Name:");
       	 	tv21.setText("Name Position:");
       	 	tv22.setText("Name Style:");
       	 	rbn4.setText("Below");
          	rbn5.setText("Left");
       	 	rbn6.setText("White");
       	 	rbn7.setText("Black");
	     }
        else
       {
       	sc1.setText("显示名称:");
       	tv21.setText("名称位置:");
       	tv22.setText("名称样式:");
       	rbn4.setText("下方");
        rbn5.setText("左方");
        rbn6.setText("白字黑底");
        rbn7.setText("黑字无底"); 	 
       }
	   
        //语言(Language)  
        if(tag==0)
    	{
    		tvh.setText(Language.get(278));
    	}
    	else
    	{
    		tvh.setText(Language.get(275));
    	}
        
        tv0.setText(Language.get(820));
        tvp.setText(Language.get(1068));
 	    tv1.setText(Language.get(1024));
 	    tv2.setText(Language.get(1059));
 	    tv3.setText(Language.get(1060));
 	    tv4.setText(Language.get(1029));
	    tv6.setText(Language.get(1069));
	    tv7.setText(Language.get(827));
	    et1.setHint(Language.get(1025));
	    et2.setHint(Language.get(1048));
	    et3.setHint(Language.get(1048));
	    bn1.setText(Language.get(279));
	    bn2.setText(Language.get(279));
	    tv5.setText(Language.get(1030));
	    tv51.setText(Language.get(1031));
	    bn21.setText(Language.get(279));
		
	    // The range text matches the bounds inputJudge enforces, 15.26 to 1000000.
	    if(Public.language==Public.LANGUAGE.english)
		{
			ltcvaluetv.setText("Input Range：15.26 K  -  1000000 K");
			tv10.setText("Tc Coolest:");
			tv11.setText("Tc Warmest:");
		}
		else
		{
			ltcvaluetv.setText("范围：15.26 K  -  1000000 K");
			tv10.setText("色温最冷值:");
			tv11.setText("色温最暖值:");
		}
	    
	    // Edit mode restores contype first, so the OK handler reads the matching fields.
	    if(tag==1)
        {
			contype=(int)OnMap.get("contype");
			
			// In single-ID mode the stored limits reload as the strings they were saved as, and
			// the second ID field is hidden.
			if(contype==0)
			{
				rb1.setChecked(true);
				et2.setText((String)OnMap.get("ctfid"));
				et10.setText((String)OnMap.get("tcvaluemin"));
				et11.setText((String)OnMap.get("tcvaluemax"));
				tv2.setText("ID:");
				et3.setVisibility(View.GONE);
				tv3.setVisibility(View.GONE);
			}
			else
			{
				// In two-ID mode the limit table and its range text are hidden.
				rb2.setChecked(true);
				et2.setText((String)OnMap.get("wcid"));
				et3.setText((String)OnMap.get("ccid"));
				ltcvalue.setVisibility(View.GONE);
				ltcvaluetv.setVisibility(View.GONE);
			}
			et1.setText((String)OnMap.get("title"));
			
 		      
	        etx.setText(Integer.toString((int)OnMap.get("x")));
	        ety.setText(Integer.toString((int)OnMap.get("y")));
	        
	        if((int)OnMap.get("showname")==1)
	     	{
	     		  sc1.setChecked(true);
	     	}
	     	else
	     	{
	     		  sc1.setChecked(false);
	     	}
	     	
	     	if((int)OnMap.get("nameposition")==0)
	     	{
	     		rbn4.setChecked(true);
	     	}
	     	else if((int)OnMap.get("nameposition")==1)
	     		{
	     			rbn5.setChecked(true);
	     		}
	     	else
	 		{
	     		rbn4.setChecked(true);
	 		}
	     	
	     	if((int)OnMap.get("namestyle")==0)
	     	{
	     		rbn6.setChecked(true);
	     	}
	     	else if((int)OnMap.get("namestyle")==1)
	     		{
	     			rbn7.setChecked(true);
	     		}
	     	else
	 		{
	     		rbn6.setChecked(true);
	 		}
	        
	        icono=(int)OnMap.get("icono");
	        IMGPHAN=(String)OnMap.get("icoplocation");
     		if(icono>-1)
     		{
     			icoway=1;
     		}
     		else
     		{
     			icoway=2;
     		}
     			
     		icocolor=(String)OnMap.get("icocolor");
        	tvcolor.setText(icocolor);
        	view1.setBackgroundColor(Color.parseColor(icocolor));
     		
        	icobackcolor=(String) OnMap.get("icobackcolor");
			view11.setBackgroundColor(Color.parseColor(icobackcolor));
			tvcolor1.setText(icobackcolor);
			
        	iv1.setImageDrawable(Public.getImage1(context, icono, IMGPHAN,icocolor,icobackcolor));
     		
        	sb1.setProgress((int)OnMap.get("icosize"));
        	
        	icoSize=sb1.getProgress();
     			
        }
        else
        {
        	// Add mode starts in the single-ID layout with the limit table visible.
        	sc1.setChecked(true);
        	tv2.setText("ID:");
			et3.setVisibility(View.GONE);
			tv3.setVisibility(View.GONE);
        	tvcolor.setText(icocolor);
        	view1.setBackgroundColor(Color.parseColor(icocolor));
        	view11.setBackgroundColor(Color.parseColor(icobackcolor));
			tvcolor1.setText(icobackcolor);
        	iv1.setImageDrawable(Public.getImage1(context, icono, IMGPHAN,icocolor,icobackcolor));
        	
        	icoSize=sb1.getProgress();
        	
        	etx.setText(Integer.toString((int)coordinate[0]));
            ety.setText(Integer.toString((int)coordinate[1]));
        }
       
        if((icono>=5000)&&(icono<(5000+Public.SVGlength[0]+Public.SVGlength[1]+Public.SVGlength[2])))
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
			
        // Toggling reloads or clears the fields for the chosen mode, as in the RGB form. The limit
        // table shows only in the single-ID mode.
        rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() 
        {   
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) 
			{
				if(checkedId==R.id.rb1)
				{
					contype=0;
					if(tag==1)
					{
						et2.setText((String)OnMap.get("ctfid"));
						et10.setText((String)OnMap.get("tcvaluemin"));
						et11.setText((String)OnMap.get("tcvaluemax"));
	
					}
					else
					{
							et2.setText("");
							et10.setText("");
							et11.setText("");
					}
					tv2.setText("ID:");
					et3.setVisibility(View.GONE);
					tv3.setVisibility(View.GONE);
					
					// The limits come back into view when switching to the single-ID mode.
					ltcvalue.setVisibility(View.VISIBLE);
					ltcvaluetv.setVisibility(View.VISIBLE);
					
				}
				else
				{
					contype=1;
					if(tag==1)
					{
						et2.setText((String)OnMap.get("wcid"));
						et3.setText((String)OnMap.get("ccid"));
					}
					else
					{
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
        
        sb1.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() 
        {
        	
			@Override
			public void onStopTrackingTouch(DiscreteSeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(DiscreteSeekBar seekBar) {}
			
			@Override
			public void onProgressChanged(DiscreteSeekBar seekBar, int value,
					boolean fromUser) 
			{
				icoSize=value;
			}
		});
        
        //ICO Select
   		bn1.setOnClickListener(new View.OnClickListener()
   		{
   			@Override
   			public void onClick(View v)
   			{
   				Public.pickerImage(context, handler, icoway, icono);
   	   		}
   		});
   		
   		//ICO Color Palette
	    bn2.setOnClickListener(new View.OnClickListener()
		{
		    	
			@Override
			public void onClick(View v)
			{
				pickerColorType=1;
					
				Public.colorPicker(context, handler, icocolor,0);
		   	}
		});
	    
	    bn21.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				pickerColorType=2;
				Public.colorPicker(context, handler,icobackcolor,1);
			}
		});
    	
    	// Cancel and OK labels come from Language.get ids.
    	AlertDialog mAlertDialog = new AlertDialog.Builder(context)
    							.setTitle("").setView(ll1)
    							.setNegativeButton(Language.get(261), new DialogInterface.OnClickListener() 
    							{
    								public void onClick(DialogInterface dialog, int which) 
    								{	
    									Public.closeDialog(dialog);		
    								}
    							})		
    							.setPositiveButton(Language.get(256) , new DialogInterface.OnClickListener()
    							{
    								public void onClick(DialogInterface dialog, int which)
    								{
    									
    									boolean Tag=true;
    									
    									String[] str1=new String[1];
    									str1[0]=et1.getText().toString();
    									
    									// str2 slots: indexes 0 and 1 hold the two IDs, index 2
    									// holds the single ID, and the slots of the unused mode
    									// are empty strings.
    									String[] str2=new String[3];
    									
    									if (contype==0)
    									{
    										str2[0]="";
    										str2[1]="";
    										str2[2]=et2.getText().toString().toUpperCase();
    									}
    									else
    									{
    										str2[0]=et2.getText().toString().toUpperCase();
    										str2[1]=et3.getText().toString().toUpperCase();
    										str2[2]="";
    									}
    									
    									String sx=etx.getText().toString(),
    											sy=ety.getText().toString();
    									
    									String str3=et10.getText().toString();
    									String str4=et11.getText().toString();
    									
    									// Both limits are read in either mode, but only inputJudge
    									// checks them; save4 stores them either way.
    									if (contype==0)
    									{
    										Tag=inputJudge(str1[0],str2[2],str3,str4,sx,sy);
    									}
    									else
    									{
    										
    										Tag=inputJudge4(str1[0],str2,sx,sy);
    									}
    									if(Tag)
    									{
    										save4(str1[0],str2,sx,sy,str3,str4);
    										Public.closeDialog(dialog);
    									}
    									else
    									{
    										Public.holdingDialog(dialog);
    									}
    										
    								}
    							})
    							.create();
    	
    	mAlertDialog.setCancelable(false);
    	mAlertDialog.getWindow().setBackgroundDrawableResource(R.drawable.corners_bg1);
    	mAlertDialog.show();
    	Public.getWindowsSize();
        Public.setDialogSize2(getContext(),mAlertDialog);
    }
    
  //信息判断（Judge,CTF）
  	public Boolean inputJudge(String str1,String str2,String minStr,String maxStr,String sx,String sy)
  	{
  		// Validates the single-ID warm form and stops at the first failure. Any empty field sends
  		// 310. Non-int coordinates show a toast. A name over 36 characters sends 311. An ID
  		// rejected by DataProcess.getDesAddr sends 312. Finally both limits are checked, and every
  		// limit failure sends 314. The coordinate check comes before the name length here, unlike
  		// the other validators.
  		Boolean Tag=true;
  		
  		double minValue=0,maxValue=0;
  		
  		if(str1.length()==0||str2.length()==0||minStr.length()==0||maxStr.length()==0||sx.length()==0||sy.length()==0)
  		{
  			Tag=false;
  			handler.sendEmptyMessage(310);
  		}
  		
  		// Coordinates must be ints; a failure shows the Language.get(829) toast.
  		if(Tag)
  		{
  			try 
			{
				Integer.parseInt(sx);
				
				Integer.parseInt(sy);
				
				Tag=true;
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				Tag=false;
				
				Toast.makeText(context,Language.get(829), Toast.LENGTH_SHORT).show();
			}
  		}
  		
  		// Name length is checked only after the coordinates pass.
  		if(Tag&&str1.length()>36)
		{
			Tag=false;
			handler.sendEmptyMessage(311);
		}
  		
  		if(Tag)
  		{
  			int[] temp=new int[2];
  			
  			temp=DataProcess.getDesAddr(str2);
  			
  			if(temp==null)
  			{
  				Tag=false;
  				handler.sendEmptyMessage(312);
  			}
  		}
  		
  		// Each limit must parse as a double, so 6500, 6500.5 and 1e4 are all accepted.
  		if(Tag)
  		{
			try 
			{
				minValue=Double.parseDouble(minStr);
			}
			catch(Exception e) 
			{
				Tag=false;
				e.printStackTrace();
				handler.sendEmptyMessage(314);
			}
  		}
  		
  		if(Tag)
  		{
			try 
			{
				maxValue=Double.parseDouble(maxStr);
			}
			catch(Exception e) 
			{
				Tag=false;
				e.printStackTrace();
				handler.sendEmptyMessage(314);
			}
  		}
			
		if(Tag)
		{
			// Bounds are inclusive: 15.26 and 1000000 pass, 15.25 sends 314.
			if((minValue<15.26)||(minValue>1000000))
			{
				Tag=false;
				handler.sendEmptyMessage(314);
			}
		}	
		
		if(Tag)
		{
			if((maxValue<15.26)||(maxValue>1000000))
			{
				Tag=false;
				handler.sendEmptyMessage(314);
			}
		}	
		
		if(Tag)
		{
			// The min field must hold the larger number. Equal values pass, and any max greater
			// than the min sends 314. Example: min 6500 with max 2700 passes; min 2700 with max
			// 6500 fails.
			if(maxValue>minValue)
			{
				Tag=false;
				handler.sendEmptyMessage(314);
			}
		}	
		
  		return Tag;
  	}	
  	
    //信息判断(Judge,Warm) 
  	public boolean inputJudge4(String str1,String[] str2,String sx,String sy)
  	{
  		// Two-ID check. Name, both IDs and both coordinates must be non-empty (310), the name at
  		// most 36 characters (311), the coordinates ints (toast); then str2[0] and str2[1] go to
  		// DataProcess.getDesAddr, and the first null sends 312.
  		boolean Tag=true;
  		
  		if(str1.length()==0||str2[0].length()==0||str2[1].length()==0||sx.length()==0||sy.length()==0)
  		{
  			Tag=false;
  			handler.sendEmptyMessage(310);
  		}
  		
  		if(Tag&&str1.length()>36)
		{
			Tag=false;
			handler.sendEmptyMessage(311);
		}
  		
  		if(Tag)
		{
			try 
			{
				Integer.parseInt(sx);
				
				Integer.parseInt(sy);
				
				Tag=true;
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				Tag=false;
				
				Toast.makeText(context,Language.get(829), Toast.LENGTH_SHORT).show();
			}
		}
  		
  		if(Tag)
		{
			int[] temp=new int[2];
			for(int i=0;i<2;i++)
			{
				temp=DataProcess.getDesAddr(str2[i]);
				
				if(temp==null)
				{
					Tag=false;
					handler.sendEmptyMessage(312);
					break;
				}
			}
		}
  		
  		return Tag;
  		
  	}
  	
    //信息保存（Save,CTF）
	public void save4(String str1,String[] str2,String sx,String sy,String minStr,String maxStr)
	{
		// Same add or edit choice of map as the other save methods.
		Map<String, Object> map;
		
		if(tag==0)
		{
			map = new HashMap<String, Object>();
			
		}
		else
		{
			map=OnMap;
		}
		
		int x=0,y=0;
		
		try 
        {
        	x=Integer.parseInt(sx);
        	y=Integer.parseInt(sy);
        }
        catch (Exception e) 
        {
        	e.printStackTrace();
        }
		
		map.put("x", x); 
		map.put("y", y); 
		map.put("title", str1);
		// All three ID keys and both limit strings are written regardless of mode, so the unused
		// mode's IDs are stored as empty strings.
		map.put("contype", contype);
		map.put("wcid", str2[0]);
		map.put("ccid", str2[1]);
		map.put("ctfid", str2[2]);
		map.put("tcvaluemin", minStr);
		map.put("tcvaluemax", maxStr);
		
		if(sc1.isChecked())
    	{
    		  map.put("showname", 1); 
    	}
    	else
    	{
    		  map.put("showname", 0); 
    	}
		
		if(rbn4.isChecked())
    	{
    		  map.put("nameposition", 0); 
    	}
    	else if(rbn5.isChecked())
    	{
    		  map.put("nameposition", 1); 
    	}
		
		if(rbn6.isChecked())
    	{
    		  map.put("namestyle", 0); 
    	}
    	else if(rbn7.isChecked())
    	{
    		  map.put("namestyle", 1); 
    	}
		
		if(icoway==1)
		{
			map.put("icono", icono); 
			map.put("icoplocation", "");
		}
		else
		{
			map.put("icono", -1); 
			map.put("icoplocation", IMGPHAN);
		}
		
		map.put("icocolor", icocolor);
		map.put("icobackcolor", icobackcolor);
		map.put("icosize", icoSize); 
		
		try 
	    {
			//get the database of "remotedali.db"
			db=context.openOrCreateDatabase("remotedali.db",Context.MODE_PRIVATE,null);
			
			ContentValues cv0= new ContentValues();
			
			cv0.put("x",(int)map.get("x"));
			cv0.put("y",(int)map.get("y"));
			cv0.put("title",(String)map.get("title"));
			cv0.put("contype",(int)map.get("contype"));
			cv0.put("wcid",(String)map.get("wcid"));
			cv0.put("ccid",(String)map.get("ccid"));
			cv0.put("ctfid",(String)map.get("ctfid"));
			cv0.put("tcvaluemin",(String)map.get("tcvaluemin"));
			cv0.put("tcvaluemax",(String)map.get("tcvaluemax"));
			cv0.put("icono",(int)map.get("icono"));
			cv0.put("icoplocation",(String)map.get("icoplocation"));
			cv0.put("icosize",(int)map.get("icosize"));
			cv0.put("icocolor",icocolor);
			cv0.put("icobackcolor",icobackcolor);
			cv0.put("showname",(int)map.get("showname"));
			cv0.put("nameposition",(int)map.get("nameposition"));
			cv0.put("namestyle",(int)map.get("namestyle"));
			
			// A new row gets value FFFF00, warm 0 and bright 100. The map gets value FFFFFF,
			// wvalue 0, gvalue 0 and buttontype 4.
			if(tag==0)
			{
				cv0.put("value", "FFFF00");
				cv0.put("warm", 0);
				cv0.put("bright", 100);
				
				map.put("value", "FFFFFF");
				map.put("wvalue", 0);
				map.put("gvalue", 0);
				
				map.put("buttontype", 4);
				
				//Inserting Rows(插入操作)
				db.insert(SQLTableNameHead+"warm", null, cv0);
				
				Cursor cursor = db.rawQuery("select * from "+SQLTableNameHead+"warm", null);;
		        
				if(cursor.moveToLast())
				{
					map.put("_id", cursor.getInt(cursor.getColumnIndex("_id"))); 
				}
				cursor.close();
			}
			else
			{   
				int _id=(int)map.get("_id");
				
				//Updating Rows
				db.update(SQLTableNameHead+"warm", cv0, "_id = ?", new String[]{Integer.toString(_id)});
			}						
			
			db.close();
			
			if(tag==0)
			{
				handler.sendEmptyMessage(322);
				
				Message msg=new Message();
				msg.what=770;
				msg.arg1=type; 
				msg.obj=map;
				
				handler.sendMessage(msg);
			}
			else
			{
				handler.sendEmptyMessage(296);
				handler.sendEmptyMessage(326);
			}
	    }
	    catch (Exception e) 
	    {
	    	db.close();
	    	
			if(tag==0)
			{
				handler.sendEmptyMessage(323);
			}
			else
			{
				handler.sendEmptyMessage(297);
			}
	    }
		
	}
    
	//文字图标对话框
	public void EditTextLogoDialog()
    {
		// Builds the text-mark form. It has coordinates in et1 and et2, the text in et3, a colour,
		// a size chosen through intPicker, and bold, italic and underline switches. In this form
		// sc1 to sc3 are style switches, unlike the other forms where sc1 is the show-name switch.
		// OK runs inputJudge5 and then save5.
		ll1= (LinearLayout) LayoutInflater.from(context).inflate(R.layout.addtextlogo,null);
    	
    	tvh= (TextView) ll1.findViewById(R.id.title);
    	tv1= (TextView) ll1.findViewById(R.id.tv1);
	   	et1= (EditText) ll1.findViewById(R.id.et1);
	   	et2= (EditText) ll1.findViewById(R.id.et2);
   		tv2= (TextView) ll1.findViewById(R.id.tv2);
   		et3= (EditText) ll1.findViewById(R.id.et3);
   		tv3= (TextView) ll1.findViewById(R.id.tv3);
   		view1= ll1.findViewById(R.id.view1);
   		tvcolor= (TextView) ll1.findViewById(R.id.tvcolor);
   		bn1= (FButton) ll1.findViewById(R.id.bn1);
   		tv4= (TextView) ll1.findViewById(R.id.tv4);
   		tv5= (TextView) ll1.findViewById(R.id.tv5);
   		bn2= (FButton) ll1.findViewById(R.id.bn2);
   		tv6= (TextView) ll1.findViewById(R.id.tv6);
   		tv7= (TextView) ll1.findViewById(R.id.tv7);
   		bn3= (FButton) ll1.findViewById(R.id.bn3);
   		sc1= (SwitchCompat) ll1.findViewById(R.id.sc1);
   		sc2= (SwitchCompat) ll1.findViewById(R.id.sc2);
   		sc3= (SwitchCompat) ll1.findViewById(R.id.sc3);

   	
   	//text Color Palette
	   	bn1.setOnClickListener(new View.OnClickListener()
		{
		    	
			@Override
			public void onClick(View v)
			{
				// pickerColorType 0 makes setColor write the new colour to textcolor and tvcolor.
				pickerColorType=0;
					
				Public.colorPicker(context, handler, textcolor,0);
		   }
		});
	   	
	   	// The size button opens the integer picker with the current textSize.
	   	bn2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{	
				// Mode 1 gives a picker from 5 to 200 whose value becomes textSize, and is shown
				// in tv5, when the picker closes.
				intPicker(textSize,1);
		   }
		});
   	   
   	   	//语言(Language)
   	   	if(Public.language==Public.LANGUAGE.english)
   	   	{
   	   		if(tag==0)
   	   		{
   	   			tvh.setText("Add");
   	   		}
   	   		else
   	   		{
   	   			tvh.setText("Edit");
   	   		}
   
   	   		tv1.setText("Coordinate:");
		   	tv2.setText("Text:");
	   		tv3.setText("Text Color:");
	   		tv4.setText("Text Size:");
	   		tv6.setText("Line Width:");
	   		sc1.setText("Bold:");
	   		sc2.setText("Italic:");
	   		sc3.setText("Underline:");

	   		bn1.setText("Select");
	   		bn2.setText("Select");
	   		bn3.setText("Select");
   	   	}
   	   	else
   	   	{
   	   		if(tag==0)
   	   		{
   	   			tvh.setText("添加");
   	   		}
   	   		else
   	   		{
   	   			tvh.setText("编辑");
   	   		}

   			tv1.setText("坐标:");
   			tv2.setText("文本:");
   			tv3.setText("字体颜色:");
   			tv4.setText("字体大小:");
   			tv6.setText("线宽:");
   			sc1.setText("粗体:");
   			sc2.setText("斜体:");
   			sc3.setText("下划线:");

   			bn1.setText("选择");
   			bn2.setText("选择");
   			bn3.setText("选择");
   	    	   }
       
        //赋值(Assignment)
       if(tag==1)
       {
       		// Edit mode loads colour, size, the style flags, coordinates and text from OnMap.
       		textcolor=(String) OnMap.get("textcolor");
       		tvcolor.setText(textcolor);
       		view1.setBackgroundColor(Color.parseColor(textcolor));
       		
       		textSize=(int) OnMap.get("textsize");
       		tv5.setText(Integer.toString(textSize));
       		
       		// Styles are stored as ints; 0 means off and any other value means on.
       		if((int) OnMap.get("bold")==0) 
       		{
       			Bold=false;
       		}
       		else
       		{
       			Bold=true;
       		}
       		
       		if((int) OnMap.get("italic")==0) 
       		{
       			Italic=false;
       		}
       		else
       		{
       			Italic=true;
       		}
       		
       		if((int) OnMap.get("underline")==0) 
       		{
       			Underline=false;
       		}
       		else
       		{
       			Underline=true;
       		}

       		et1.setText(Integer.toString((int)OnMap.get("x")));
       		et2.setText(Integer.toString((int)OnMap.get("y")));
       		et3.setText((String)OnMap.get("text"));
       		sc1.setChecked(Bold);
       		sc2.setChecked(Italic);
       		sc3.setChecked(Underline);
        }
        else
        {
        	// New text marks start at size 50, plain style, and textcolor's default #000000.
        	textSize=50;
        	Bold=false;
        	Italic=false;
        	Underline=false;
        	
        	et1.setText(Integer.toString((int)coordinate[0]));
       		et2.setText(Integer.toString((int)coordinate[1]));
       		
       		tv5.setText(Integer.toString(textSize));
       		tvcolor.setText(textcolor);
       		view1.setBackgroundColor(Color.parseColor(textcolor));
            sc1.setChecked(Bold);
     		sc2.setChecked(Italic);
     		sc3.setChecked(Underline);
        }
        
        // Cancel and OK labels come from Language0.
        AlertDialog mAlertDialog = new AlertDialog.Builder(context)
    							.setTitle("").setView(ll1)
    							.setNegativeButton(Language0.get("cancel"), new DialogInterface.OnClickListener() 
    							{
    								public void onClick(DialogInterface dialog, int which) 
    								{	
    									Public.closeDialog(dialog);
    								}
    							})		
    							.setPositiveButton(Language0.get("ok"), new DialogInterface.OnClickListener()
    							{
    								public void onClick(DialogInterface dialog, int which)
    								{
    									boolean Tag=true;
    									
    									String str1=et3.getText().toString(),
    											sx=et1.getText().toString(),
    											sy=et2.getText().toString();	
    									// et3 is the text and et1 and et2 the coordinates here, so
    									// inputJudge5 receives the text first.
    									Tag=inputJudge5(str1,sx,sy);
										
										if(Tag)
										{
											save5(str1,sx,sy);
											
											Public.closeDialog(dialog);
					
										}
    									else
    									{
    										Public.holdingDialog(dialog);
    									}
    								}
    							})
    							.create();

    	mAlertDialog.setCancelable(false);
    	mAlertDialog.getWindow().setBackgroundDrawableResource(R.drawable.corners_bg1);
    	mAlertDialog.show();
    	Public.getWindowsSize();
        Public.setDialogSize2(getContext(),mAlertDialog);
    	
    }
	
	public boolean inputJudge5(String str1,String sx,String sy)
	{
		// The text and both coordinates must be non-empty (310). The text may hold up to 250
		// characters; longer text shows a toast. The coordinates must parse as ints. Checks stop
		// at the first failure.
		boolean Tag=true;
		
		if(str1.length()==0||sx.length()==0||sy.length()==0)
		{
			Tag=false;
			handler.sendEmptyMessage(310);
		}
		
		// 250 characters pass and 251 fail. The limit counts Java chars, so some emoji count as
		// two.
		if(Tag&&str1.length()>250)
		{
			Tag=false;
			
			if(Public.language==Public.LANGUAGE.english)
	        {
	        	Toast.makeText(context,"The length of text can not be more than 250.", Toast.LENGTH_SHORT).show();
	        }
	        else
	        {
	        	Toast.makeText(context,"文本长度不能超过250.", Toast.LENGTH_SHORT).show();
	        }
		}
		
		if(Tag)
		{
			try 
			{
				Integer.parseInt(sx);
				
				Integer.parseInt(sy);
				
				Tag=true;
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				Tag=false;
				
				if(Public.language==Public.LANGUAGE.english)
				{
					Toast.makeText(context,"Coordinate Error.", Toast.LENGTH_SHORT).show();
				}
		        else
		        {
		        	Toast.makeText(context,"坐标点数值错误.", Toast.LENGTH_SHORT).show();
		        }
			}
		}
		
		return Tag;
	}
	
	//文字图标信息保存(Save Text)
	public void save5(String text,String sx,String sy)
	{
		// Text marks carry no icon keys. Same add or edit choice of map as the other save methods.
		Map<String, Object> map;
		
		if(tag==0)
		{
			map = new HashMap<String, Object>();
		}
		else
		{
			map=OnMap;
		}
		
		int x=0,y=0;
		
		try 
        {
        	x=Integer.parseInt(sx);
        	y=Integer.parseInt(sy);
        }
        catch (Exception e) 
        {
        	e.printStackTrace();
        }
		
		map.put("text", text); 
		map.put("x", x); 
		map.put("y", y); 
		map.put("textcolor", textcolor);
		map.put("textsize", textSize);

		
		// Each switch becomes 1 or 0, matching the != 0 test in the edit loader.
		if(sc1.isChecked())
		{
			map.put("bold", 1);
		}
		else
		{
			map.put("bold", 0);
		}
		
		if(sc2.isChecked())
		{
			map.put("italic", 1);
		}
		else
		{
			map.put("italic", 0);
		}
		
		if(sc3.isChecked())
		{
			map.put("underline", 1);
		}
		else
		{
			map.put("underline", 0);
		}
		
		// Writes to the text table; the success and failure codes are the same as in save1.
		try 
	    {
			//get the database of "remotedali.db"
			db=context.openOrCreateDatabase("remotedali.db",Context.MODE_PRIVATE,null);
			
			ContentValues cv0= new ContentValues();
				
			cv0.put("text",(String)map.get("text"));
			cv0.put("x",(int)map.get("x"));
			cv0.put("y",(int)map.get("y"));
			cv0.put("textcolor",(String)map.get("textcolor"));
			cv0.put("textsize",(int)map.get("textsize"));
			cv0.put("bold",(int)map.get("bold"));
			cv0.put("italic",(int)map.get("italic"));
			cv0.put("underline",(int)map.get("underline"));
			
			// For an add, the new row's _id is read back from the last row of a full-table select.
			if(tag==0)
			{	
				//Inserting Rows(插入操作)
				db.insert(SQLTableNameHead+"text", null, cv0);
				
				Cursor cursor = db.rawQuery("select * from "+SQLTableNameHead+"text", null);;
		        
				if(cursor.moveToLast())
				{
					map.put("_id", cursor.getInt(cursor.getColumnIndex("_id"))); 
				}
				cursor.close();
			}
			else
			{   
				int _id=(int)map.get("_id");
				
				//Updating Rows
				db.update(SQLTableNameHead+"text", cv0, "_id = ?", new String[]{Integer.toString(_id)});
			}	

			db.close();

			if(tag==0)
			{
				handler.sendEmptyMessage(322);
				
				Message msg=new Message();
				msg.what=770;
				msg.arg1=type;
				msg.obj=map;
				
				handler.sendMessage(msg);
			}
			else
			{
				handler.sendEmptyMessage(296);
				handler.sendEmptyMessage(326);
			}
	    }
	    catch (Exception e) 
	    {
	    	db.close();
	    	
			if(tag==0)
			{
				handler.sendEmptyMessage(323);
			}
			else
			{
				handler.sendEmptyMessage(297);
			}
	    }
	}
	
	//图片图标对话框
	public void EditImageLogoDialog()
	{
		// Builds the image-mark form: coordinates, an icon or image file, its colours and its
		// size. OK runs inputJudge6 and then save6.
		ll1= (LinearLayout) LayoutInflater.from(context).inflate(R.layout.addimagelogo,null);
    	
	   	tvh= (TextView) ll1.findViewById(R.id.title);
	   	et1= (EditText) ll1.findViewById(R.id.et1);
	   	et2= (EditText) ll1.findViewById(R.id.et2);
	   	tv1= (TextView) ll1.findViewById(R.id.tv1);
	   	tv2= (TextView) ll1.findViewById(R.id.tv2);
   		tv3= (TextView) ll1.findViewById(R.id.tv3);
   		tv4= (TextView) ll1.findViewById(R.id.tv4);
   		view1= ll1.findViewById(R.id.view1);
   		iv1= (ImageView) ll1.findViewById(R.id.iv1);
   		tvcolor= (TextView) ll1.findViewById(R.id.tvcolor);
   		bn1= (FButton) ll1.findViewById(R.id.bn1);
   		bn2= (FButton) ll1.findViewById(R.id.bn2);
   		sb1= (DiscreteSeekBar) ll1.findViewById(R.id.sb1);
   		
   		llicocolor=(LinearLayout)ll1.findViewById(R.id.icocolor);
	     llicobackcolor=(LinearLayout)ll1.findViewById(R.id.icobackcolor);
	     
	     tv51=(TextView)ll1.findViewById(R.id.tv51);
	     view11=ll1.findViewById(R.id.view11);
	     tvcolor1=(TextView)ll1.findViewById(R.id.tvcolor1);
	     bn21=(FButton)ll1.findViewById(R.id.bn21);

   	   //语言(Language)
	   	if(Public.language==Public.LANGUAGE.english)
	   	{
	   		if(tag==0)
	   		{
		   		tvh.setText("Add");
		   	}
	   		else
	   		{
	   			tvh.setText("Edit");
	   		}
	   		tv1.setText("Coordinate:");
	   		tv2.setText("Image:");
	   		tv4.setText("Image Size Grade:");
	   		bn1.setText("Select");
	   		bn2.setText("Select");
	   		tv3.setText("Icon Color:");
	   		tv51.setText("Icon Background:");
	   		bn21.setText("Select");
		}
	   	else
	   	{
	   		if(tag==0)
	   		{
		   		tvh.setText("添加");
		   	}
	   		else
	   		{
	   			tvh.setText("编辑");
	   		}
	   		tv1.setText("坐标:");
	   		tv2.setText("图像:");
			tv3.setText("SVG图像颜色:");
			tv4.setText("图像大小等级:");
			bn1.setText("选择");
			bn2.setText("选择");
			tv3.setText("图标颜色:");
			tv51.setText("图标底色:");
			bn21.setText("选择");
	    	}
   	   

        //赋值(Assignment)
        if(tag==1)
      	{
      		// Edit mode loads the icon source, colours, coordinates and size from OnMap, with the
      		// same negative-icono rule as the other forms.
      		icono=(int) OnMap.get("icono");
			IMGPHAN=(String) OnMap.get("icoplocation");
      			
			if(icono>-1)
			{
				 icoway=1;
			}
			else
			{
				icoway=2;
			}
			
			icocolor=(String)OnMap.get("icocolor");
			tvcolor.setText(icocolor);
			view1.setBackgroundColor(Color.parseColor(icocolor));
			
			icobackcolor=(String) OnMap.get("icobackcolor");
			view11.setBackgroundColor(Color.parseColor(icobackcolor));
			tvcolor1.setText(icobackcolor);
			
			iv1.setImageDrawable(Public.getImage1(context, icono, IMGPHAN,icocolor,icobackcolor));
      			
      		et1.setText(Integer.toString((int)OnMap.get("x")));
      		et2.setText(Integer.toString((int)OnMap.get("y")));
      		
      		sb1.setProgress((int)OnMap.get("icosize"));
  			icoSize=sb1.getProgress();
  			
      	}
      	else
      	{
      		// Add mode keeps the field defaults for the icon source and colours: icono 1500, an
      		// empty path and icoway 1.
      		tvcolor.setText(icocolor);
      		view1.setBackgroundColor(Color.parseColor(icocolor));
      		view11.setBackgroundColor(Color.parseColor(icobackcolor));
			tvcolor1.setText(icobackcolor);
      		iv1.setImageDrawable(Public.getImage1(context, icono, IMGPHAN,icocolor,icobackcolor));
      		
      		icoSize=sb1.getProgress();
      		
      		et1.setText(Integer.toString((int)coordinate[0]));
       		et2.setText(Integer.toString((int)coordinate[1]));
      	}
      	
      	// Same colour-row visibility rule as the other forms.
      	if((icono>=5000)&&(icono<(5000+Public.SVGlength[0]+Public.SVGlength[1]+Public.SVGlength[2])))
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
         
      	sb1.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener()
        {
        	
		@Override
		public void onStopTrackingTouch(DiscreteSeekBar seekBar) {}
		@Override
		public void onStartTrackingTouch(DiscreteSeekBar seekBar) {}
		
		@Override
		public void onProgressChanged(DiscreteSeekBar seekBar, int value,
				boolean fromUser)
		{
			icoSize=value;
		}
      	});
	   	//ICO Select
	   	bn1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Public.pickerImage(context, handler, icoway, icono);
	   		}
		});

	   	//ICO Color Palette
	   	bn2.setOnClickListener(new View.OnClickListener()
		{
		    	
			@Override
			public void onClick(View v)
			{
				pickerColorType=1;
	    			
				Public.colorPicker(context, handler, icocolor,0);
		   }
		});
	   	
	   	bn21.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				pickerColorType=2;
				Public.colorPicker(context, handler,icobackcolor,1);
			}
		});
	   	

        // Cancel and OK labels come from Language0.
        AlertDialog mAlertDialog = new AlertDialog.Builder(context)
    							.setTitle("").setView(ll1)
    							.setNegativeButton(Language0.get("cancel"), new DialogInterface.OnClickListener() 
    							{
    								public void onClick(DialogInterface dialog, int which)
    								{
    									Public.closeDialog(dialog);
    								}
    							})		
    							.setPositiveButton(Language0.get("ok"), new DialogInterface.OnClickListener()
    							{
    								public void onClick(DialogInterface dialog, int which)
    								{
    									boolean Tag=true;
    									
    									String sx=et1.getText().toString(),
    											sy=et2.getText().toString();		
    									// Only the coordinates are validated for image marks.
    									Tag=inputJudge6(sx,sy);
										
										if(Tag)
										{
											save6(sx,sy);
											
											Public.closeDialog(dialog);
    									}
    									else
    									{
    										Public.holdingDialog(dialog);
    									}
    								}
    							})
    							.create();

    	mAlertDialog.setCancelable(false);
    	mAlertDialog.getWindow().setBackgroundDrawableResource(R.drawable.corners_bg1);
    	mAlertDialog.show();
    	Public.getWindowsSize();
        Public.setDialogSize2(getContext(),mAlertDialog);
	}
	
	public boolean inputJudge6(String sx,String sy)
	{
		// Both coordinates must be non-empty (310) and parse as ints (toast).
		boolean Tag=true;
		
		if(sx.length()==0||sy.length()==0)
		{
			Tag=false;
			handler.sendEmptyMessage(310);
		}
		
		if(Tag)
		{
			try 
			{
				Integer.parseInt(sx);
				
				Integer.parseInt(sy);
				
				Tag=true;
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				Tag=false;
				
				if(Public.language==Public.LANGUAGE.english)
				{
					Toast.makeText(context,"Coordinate Error.", Toast.LENGTH_SHORT).show();
				}
		        else
		        {
		        	Toast.makeText(context,"坐标点数值错误.", Toast.LENGTH_SHORT).show();
		        }
			}
		}
		
		return Tag;
	}
	//图片图标信息保存(Save Image)
	public void save6(String sx,String sy)
	{
		// Stores only coordinates and icon settings, in the image table. The success and failure
		// codes match the other save methods.
		Map<String, Object> map;
		
		if(tag==0)
		{
			map = new HashMap<String, Object>();
		}
		else
		{
			map=OnMap;
		}
		
		int x=0,y=0;
		
		try 
        {
        	x=Integer.parseInt(sx);
        	y=Integer.parseInt(sy);
        }
        catch (Exception e) 
        {
        	e.printStackTrace();
        }
		
		map.put("x", x); 
		map.put("y", y); 
		
		map.put("icocolor", icocolor);
		map.put("icobackcolor", icobackcolor);
		map.put("icosize", icoSize); 
			
		// The same icoway rule as the other save methods decides between icono with an empty path
		// and -1 with IMGPHAN.
		if(icoway==1)
		{
			 map.put("icono", icono); 
			 map.put("icoplocation", "");
		}
		else
		{
			 map.put("icono", -1); 
			 map.put("icoplocation", IMGPHAN);
		}
		
		try 
	    {
			//get the database of "remotedali.db"
			db=context.openOrCreateDatabase("remotedali.db",Context.MODE_PRIVATE,null);
			
			ContentValues cv0= new ContentValues();	
			
			cv0.put("x",(int)map.get("x"));
			cv0.put("y",(int)map.get("y"));
			cv0.put("icono",(int)map.get("icono"));
			cv0.put("icoplocation",(String)map.get("icoplocation"));
			cv0.put("icocolor",icocolor);
			cv0.put("icobackcolor",icobackcolor);
			cv0.put("icosize",(int)map.get("icosize"));
			
			if(tag==0)
			{	
				//Inserting Rows(插入操作)
				db.insert(SQLTableNameHead+"image", null, cv0);
				
				Cursor cursor = db.rawQuery("select * from "+SQLTableNameHead+"image", null);;
		        
				if(cursor.moveToLast())
				{
					map.put("_id", cursor.getInt(cursor.getColumnIndex("_id"))); 
				}
				cursor.close();
			}
			else
			{   
				int _id=(int)map.get("_id");
				
				//Updating Rows
				db.update(SQLTableNameHead+"image", cv0, "_id = ?", new String[]{Integer.toString(_id)});
			}	

			db.close();

			if(tag==0)
			{
				handler.sendEmptyMessage(322);
				
				Message msg=new Message();
				msg.what=770;
				msg.arg1=type;
				msg.obj=map;
				
				handler.sendMessage(msg);
			}
			else
			{
				handler.sendEmptyMessage(296);
				handler.sendEmptyMessage(326);
			}
	    }
	    catch (Exception e) 
	    {
	    	db.close();
	    	
			if(tag==0)
			{
				handler.sendEmptyMessage(323);
			}
			else
			{
				handler.sendEmptyMessage(297);
			}
	    }
		
	}
	
	//位置图标对话框
	public void EditPositionLogoDialog()
	{
		// Builds the position-mark form: coordinates, a directions text in et3, and an icon with
		// colours and size. OK runs inputJudge7 and then save7.
		ll1= (LinearLayout) LayoutInflater.from(context).inflate(R.layout.addpositionlogo,null);
    	
	   	tvh= (TextView) ll1.findViewById(R.id.title);
	   	et1= (EditText) ll1.findViewById(R.id.et1);
	   	et2= (EditText) ll1.findViewById(R.id.et2);
	    et3= (EditText) ll1.findViewById(R.id.et3);
	   	tv1= (TextView) ll1.findViewById(R.id.tv1);
	   	tv2= (TextView) ll1.findViewById(R.id.tv2);
   		tv3= (TextView) ll1.findViewById(R.id.tv3);
   		tv4= (TextView) ll1.findViewById(R.id.tv4);
   		tv5= (TextView) ll1.findViewById(R.id.tv5);
   		view1= ll1.findViewById(R.id.view1);
   		iv1= (ImageView) ll1.findViewById(R.id.iv1);
   		tvcolor= (TextView) ll1.findViewById(R.id.tvcolor);
   		bn1= (FButton) ll1.findViewById(R.id.bn1);
   		bn2= (FButton) ll1.findViewById(R.id.bn2);
   		sb1= (DiscreteSeekBar) ll1.findViewById(R.id.sb1);
   		
   		llicocolor=(LinearLayout)ll1.findViewById(R.id.icocolor);
	    llicobackcolor=(LinearLayout)ll1.findViewById(R.id.icobackcolor);
	     
	   tv51=(TextView)ll1.findViewById(R.id.tv51);
	   view11=ll1.findViewById(R.id.view11);
	   tvcolor1=(TextView)ll1.findViewById(R.id.tvcolor1);
	   bn21=(FButton)ll1.findViewById(R.id.bn21);

   	   //语言(Language)
	   	if(Public.language==Public.LANGUAGE.english)
	   	{
	   		if(tag==0)
	   		{
	   			tvh.setText("Add");
	   		}
	   		else
	   		{
	   			tvh.setText("Edit");
	   		}

	   		tv1.setText("Coordinate:");
	   		tv2.setText("Directions:");
	   		tv3.setText("Image:");
	   		tv5.setText("Image Size Grade:");

	   		bn1.setText("Select");
	   		bn2.setText("Select");
	   		
	   		tv4.setText("Icon Color:");
	   		tv51.setText("Icon Background:");
	   		bn21.setText("Select");
	   	}
	   	else
	   	{
	   		if(tag==0)
	   		{
	   			tvh.setText("添加");
	   		}
	   		else
	   		{
	   			tvh.setText("编辑");
	   		}

   			tv1.setText("坐标:");
   			tv2.setText("说明:");
   			tv3.setText("图像:");
   			tv5.setText("图像大小等级:");

   			bn1.setText("选择");
   			bn2.setText("选择");
   			tv4.setText("图标颜色:");
   			tv51.setText("图标底色:");
   	   		bn21.setText("选择");
	    	   }
       
        //赋值(Assignment)
       if(tag==1)
      	{	
      		// Edit mode loads the icon, colours, coordinates, size and directions from OnMap.
      		icono=(int) OnMap.get("icono");
			IMGPHAN=(String) OnMap.get("icoplocation");
      			
			if(icono>-1)
			{
				 icoway=1;
			}
			else
			{
				icoway=2;
			}
      			
			icocolor=(String)OnMap.get("icocolor");
			tvcolor.setText(icocolor);
			view1.setBackgroundColor(Color.parseColor(icocolor));
			
			icobackcolor=(String) OnMap.get("icobackcolor");
			view11.setBackgroundColor(Color.parseColor(icobackcolor));
			tvcolor1.setText(icobackcolor);
			
			iv1.setImageDrawable(Public.getImage1(context, icono, IMGPHAN,icocolor,icobackcolor));
      			
      		et1.setText(Integer.toString((int)OnMap.get("x")));
      		et2.setText(Integer.toString((int)OnMap.get("y")));
      		
      		sb1.setProgress((int)OnMap.get("icosize"));
      		icoSize=sb1.getProgress();
      		
      		// directions must be present in OnMap, because the cast string is passed to setText
      		// directly.
      		et3.setText((String)OnMap.get("directions"));
      	}
      	else
      	{
      		// New position marks start with icon number 6215 instead of the field default. Whether
      		// its colour rows show depends on the range test below and on Public.SVGlength.
      		icono=6215;
      		tvcolor.setText(icocolor);
      		view1.setBackgroundColor(Color.parseColor(icocolor));
      		view11.setBackgroundColor(Color.parseColor(icobackcolor));
			tvcolor1.setText(icobackcolor);
      		iv1.setImageDrawable(Public.getImage1(context, icono, IMGPHAN,icocolor,icobackcolor));
      		
      		icoSize=sb1.getProgress();
      		
      		et1.setText(Integer.toString((int)coordinate[0]));
       		et2.setText(Integer.toString((int)coordinate[1]));
      	}
      	
      	// Same colour-row visibility rule as the other forms.
      	if((icono>=5000)&&(icono<(5000+Public.SVGlength[0]+Public.SVGlength[1]+Public.SVGlength[2])))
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
         
      	sb1.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener()
        {
        	
		@Override
		public void onStopTrackingTouch(DiscreteSeekBar seekBar) {}
		@Override
		public void onStartTrackingTouch(DiscreteSeekBar seekBar) {}
		
		@Override
		public void onProgressChanged(DiscreteSeekBar seekBar, int value,
				boolean fromUser)
		{
			icoSize=value;
		}
      	});
	   	//ICO Select
	   	bn1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
	   			Public.pickerImage(context, handler, icoway, icono);
	   		}
		});

	   	//ICO Color Palette
	   	bn2.setOnClickListener(new View.OnClickListener()
		{
		    	
			@Override
			public void onClick(View v)
			{
				pickerColorType=1;
				
				Public.colorPicker(context, handler, icocolor,0);
		   	}
		});
	   	
	   	bn21.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				pickerColorType=2;
				Public.colorPicker(context, handler,icobackcolor,1);
			}
		});
	   	

        AlertDialog mAlertDialog = new AlertDialog.Builder(context)
    							.setTitle("").setView(ll1)
    							.setNegativeButton(Language0.get("cancel"), new DialogInterface.OnClickListener() 
    							{
    								public void onClick(DialogInterface dialog, int which)
    								{
    									Public.closeDialog(dialog);
    								}
    							})		
    							.setPositiveButton(Language0.get("ok"), new DialogInterface.OnClickListener()
    							{
    								public void onClick(DialogInterface dialog, int which)
    								{
    									boolean Tag=true;
    									String sx=et1.getText().toString(),
    											sy=et2.getText().toString();
    									
    									String text=et3.getText().toString();
    									
    									// et3 holds the directions text and et1, et2 the
    									// coordinates.
    									Tag=inputJudge7(text,sx,sy);

										
										if(Tag)
										{
											save7(text,sx,sy);
											
											Public.closeDialog(dialog);
    									}
    									else
    									{
    										Public.holdingDialog(dialog);
    									}
    								}
    							})
    							.create();

    	mAlertDialog.setCancelable(false);
    	mAlertDialog.getWindow().setBackgroundDrawableResource(R.drawable.corners_bg1);
    	mAlertDialog.show();
    	Public.getWindowsSize();
        Public.setDialogSize2(getContext(),mAlertDialog);
		
		
	}
	
	public boolean inputJudge7(String text,String sx,String sy)
	{
		// The coordinates must be non-empty (310). The directions may be empty but may hold at
		// most 36 characters (toast otherwise). The coordinates must parse as ints.
		boolean Tag=true;
		
		if(sx.length()==0||sy.length()==0)
		{
			Tag=false;
			handler.sendEmptyMessage(310);
		}
		
		// Unlike the name checks elsewhere, this length failure shows a toast instead of sending
		// 311.
		if(Tag&&text.length()>36)
		{
			Tag=false;
			
			if(Public.language==Public.LANGUAGE.english)
	        {
	        	Toast.makeText(context,"The length of directions can not be more than 36.", Toast.LENGTH_SHORT).show();
	        }
	        else
	        {
	        	Toast.makeText(context,"说明注释长度不能超过36.", Toast.LENGTH_SHORT).show();
	        }
		}
		
		if(Tag)
		{
			try 
			{
				Integer.parseInt(sx);
				
				Integer.parseInt(sy);
				
				Tag=true;
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				Tag=false;
				
				if(Public.language==Public.LANGUAGE.english)
				{
					Toast.makeText(context,"Coordinate Error.", Toast.LENGTH_SHORT).show();
				}
		        else
		        {
		        	Toast.makeText(context,"坐标点数值错误.", Toast.LENGTH_SHORT).show();
		        }
			}
		}
		
		return Tag;
	}
	
	//位置图标信息保存(Save Position)
	public void save7(String text,String sx,String sy)
	{
		// Writes the directions, the icon settings and an empty title to the location table. The
		// success and failure codes match the other save methods.
		Map<String, Object> map;
		
		if(tag==0)
		{
			map = new HashMap<String, Object>();
		}
		else
		{
			map=OnMap;
		}
		
		int x=0,y=0;
		
		try 
        {
        	x=Integer.parseInt(sx);
        	y=Integer.parseInt(sy);
        }
        catch (Exception e) 
        {
        	e.printStackTrace();
        }
		
		map.put("x", x); 
		map.put("y", y); 
		// title is always written as an empty string for position marks.
		map.put("title", "");
		map.put("directions", text);
		
		map.put("icocolor", icocolor);
		map.put("icobackcolor", icobackcolor);
		map.put("icosize", icoSize); 
			
		if(icoway==1)
		{
			 map.put("icono", icono); 
			 map.put("icoplocation", "");
		}
		else
		{
			 map.put("icono", -1); 
			 map.put("icoplocation", IMGPHAN);
		}
		
		try 
	    {
			//get the database of "remotedali.db"
			db=context.openOrCreateDatabase("remotedali.db",Context.MODE_PRIVATE,null);
			
			ContentValues cv0= new ContentValues();	
			
			cv0.put("x",(int)map.get("x"));
			cv0.put("y",(int)map.get("y"));
			cv0.put("icono",(int)map.get("icono"));
			cv0.put("icoplocation",(String)map.get("icoplocation"));
			cv0.put("icocolor",icocolor);
			cv0.put("icobackcolor",icobackcolor);
			cv0.put("icosize",(int)map.get("icosize"));
			cv0.put("directions",(String)map.get("directions"));
			cv0.put("title",(String)map.get("title"));
			
			if(tag==0)
			{	
				//Inserting Rows(插入操作)
				db.insert(SQLTableNameHead+"location", null, cv0);
				
				Cursor cursor = db.rawQuery("select * from "+SQLTableNameHead+"location", null);;
		        
				if(cursor.moveToLast())
				{
					map.put("_id", cursor.getInt(cursor.getColumnIndex("_id"))); 
				}
				cursor.close();
			}
			else
			{   
				int _id=(int)map.get("_id");
				
				//Updating Rows
				db.update(SQLTableNameHead+"location", cv0, "_id = ?", new String[]{Integer.toString(_id)});
			}	

			db.close();

			if(tag==0)
			{
				handler.sendEmptyMessage(322);
				
				Message msg=new Message();
				msg.what=770;
				msg.arg1=type;
				msg.obj=map;
				
				handler.sendMessage(msg);
			}
			else
			{
				handler.sendEmptyMessage(296);
				handler.sendEmptyMessage(326);
			}
	    }
	    catch (Exception e) 
	    {
	    	db.close();
	    	
			if(tag==0)
			{
				handler.sendEmptyMessage(323);
			}
			else
			{
				handler.sendEmptyMessage(297);
			}
	    }
		
	}
	
	/**
	 * Applies a new colour string to the form built last. pickerColorType selects the target: 0
	 * for text colour, 1 for icon colour, 2 for icon background. The string must be one
	 * Color.parseColor accepts, such as #RRGGBB or #AARRGGBB, or the call throws.
	 */
	public void setColor(String newcolor)
	{	
		// Case 0 touches only tvcolor and view1. Cases 1 and 2 also redraw the icon preview with
		// both current colours.
		if(pickerColorType==0)
		{
			textcolor=newcolor;
			tvcolor.setText(textcolor);
			view1.setBackgroundColor(Color.parseColor(textcolor));
		}
		else if(pickerColorType==1)
		{
			icocolor=newcolor;
			tvcolor.setText(icocolor);
			view1.setBackgroundColor(Color.parseColor(icocolor));
			
			Drawable drawable = Public.getImage1(context, icono, IMGPHAN,icocolor,icobackcolor);
			iv1.setImageDrawable(drawable);	
		}
		else if(pickerColorType==2)
		{
			icobackcolor=newcolor;
			
			tvcolor1.setText(icobackcolor);
			view11.setBackgroundColor(Color.parseColor(icobackcolor));
			
			Drawable drawable = Public.getImage1(context, icono, IMGPHAN,icocolor,icobackcolor);
			iv1.setImageDrawable(drawable);	
		}
		
	}
	
	/**
	 * Switches the form to built-in icon mode with number no, clears IMGPHAN, and updates the
	 * colour rows and the preview. Exceptions are printed and swallowed, leaving any fields
	 * already set.
	 */
	public void setimg1(int no)
	{
		try
		{
			icoway=1;
			
			icono=no;
			IMGPHAN="";
			
			// Here 5000 to 9999 shows only the colour row, 10000 or more shows both rows, and
			// anything lower shows neither. Example: no = 12000 shows both rows.
			if((icono>=5000)&&(icono<10000))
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

			Drawable drawable = Public.getImage1(context, icono, IMGPHAN,icocolor,icobackcolor);
			iv1.setImageDrawable(drawable);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Switches the form to image-file mode. icono -1 together with IMGPHAN = addr is what the save
	 * methods store for icoway 2. Both colour rows are hidden.
	 */
	public void setimg2(String addr)
	{
		try
		{
			icoway=2;
			
			// -1 is the marker the form builders test with icono > -1 when a mark is edited again.
			icono=-1;
			IMGPHAN=addr;
			
			llicocolor.setVisibility(View.GONE);
			llicobackcolor.setVisibility(View.GONE);

			Drawable drawable = Public.getImage1(context, icono, IMGPHAN,icocolor,icobackcolor);
			iv1.setImageDrawable(drawable);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows a seekbar picker in a fresh CardView. The local ll1, title and sb1 shadow the fields
	 * of the same names, and the parameter tag shadows the field tag, so the form's own views and
	 * mode stay untouched.
	 */
	public void intPicker(int value,final int tag)
	{
		LayoutInflater inflater=LayoutInflater.from(context);
		CardView ll1=(CardView) inflater.inflate(R.layout.intpicker, null);
		TextView title=(TextView) ll1.findViewById(R.id.title);
		final DiscreteSeekBar sb1=(DiscreteSeekBar) ll1.findViewById(R.id.sb1);
		
		if(Public.language==Public.LANGUAGE.english)
		{
			title.setText("Select");
		}
		else
		{
			title.setText("选择");
		}
		
		// Mode 1 uses a range of 5 to 200 and mode 2 a range of 10 to 80; any other mode keeps the
		// bar's layout range.
		if(tag==1)
		{
			sb1.setMax(200);
			sb1.setMin(5);
		}
		else if(tag==2)
		{
			sb1.setMax(80);
			sb1.setMin(10);
		}
		
		sb1.setProgress(value);
		
		AlertDialog mAlertDialog = new AlertDialog.Builder(context)
		.setView(ll1).create();
		
		mAlertDialog.getWindow().setBackgroundDrawableResource(R.drawable.corners_bg7);
		
		Public.getWindowsSize();
    	Public.setDialogSize2(context,mAlertDialog);
		
		// The value is applied on dismiss, so any way of closing the picker commits the bar's
		// position.
		mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				// Only mode 1 writes back, setting textSize and tv5. Mode 2 closes without any
				// effect here.
				if(tag==1)
				{
					textSize=sb1.getProgress();
					tv5.setText(Integer.toString(textSize));
				}
				
			}
		});
		
		mAlertDialog.show();
	}
	
	//设置编辑对话框的适配器的编辑事件处理部分(Set the adapter COn=0)
    private class editIdAdapter1 extends BaseAdapter 
    {
    	/**
    	 * Adapter for the lamp form's ID rows. It holds the same list object as the outer elist1,
    	 * so row edits and removals change the list that save1 reads.
    	 */
    	private Context context;
        private List<NumberInfo> elist1;
        private LayoutInflater inflater;
        private ArrayAdapter<String> adapter;
        int idcon=0,idinfo=0;
                
        /**
         * Optional observer told the index of a removed row. It stays null unless
         * setOnAdapterChangeListener is called.
         */
        private OnAdapterChangeListener  listener ;
        
        public  void setOnAdapterChangeListener(OnAdapterChangeListener listener) {
               this.listener = listener;
         }
        
        public editIdAdapter1(Context context, List<NumberInfo>items) 
        {
            this.elist1 = items;
            this.context = context;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() 
        {

            return elist1.size();
        }

        public Object getItem(int position) 
        {

            return elist1.get(position);
        }
        
        public long getItemId(int position) 
        {
            // The row id is simply the position.
            return position;
        }
        
		 //数据的刷新
        public void ChangData()
        {
        	notifyDataSetChanged();  	
        }
        
        //显示添加的列表(Show the list)
        public View getView(final int position,View convertView, ViewGroup parent) 
        {   
        	// Each new row view gets a watcher and a remove handler that read the row index from
        	// the EditText's tag rather than from position. A recycled view is rebound to a new
        	// position by resetting that tag.
        	final ViewHolder holder;  
            
            if (convertView == null)
            {  
                holder = new ViewHolder();  
                convertView = inflater.inflate(R.layout.add_id_list2, null);
                
                holder.number = (EditText)convertView.findViewById(R.id.ETT2);

                
                if(Public.language==Public.LANGUAGE.english)
				{
                	holder.number.setHint("Please fill in the ID.");
				}
				else
				{
					holder.number.setHint("请输入ID");
				}
                
              	// The tag holds the row index that the watcher and the remove button use.
              	holder.number.setTag(Integer.valueOf(position));
              	
              	holder.number.addTextChangedListener(new MyTextWatcher(holder) 
              	{        	
				@Override
				public void afterTextChanged(Editable s,ViewHolder holder) 
				{
					// Every text change is copied into the matching NumberInfo, so the list always
					// holds what is typed.
					int p = (int)holder.number.getTag();
	        		modifyListNumber(s.toString(),p);
				}
			});
              	
              	holder.cancel=(Button)convertView.findViewById(R.id.BNN2);
                // A view first built for position 0 hides its remove button. Together with the
                // size guard below, this keeps at least one row in the list.
                if(position==0)
                {
                	holder.cancel.setVisibility(View.INVISIBLE);
                }       
                else
                {
                	holder.cancel.setVisibility(View.VISIBLE);
                }
                
                holder.cancel.setOnClickListener(new MyOnClickListener(holder) 
                {

 					@Override
 					public void onClick(View v,ViewHolder holder) 
 					{
 						// Removing is refused when only one row is left.
 						if(elist1.size()>1)
 						{
 							int p = (int)holder.number.getTag();
 			                // p is an int primitive, so this is List.remove(int) and removes by
 			                // index, not by value.
 			                elist1.remove(p); 	
 			   				
 			                if (listener != null) 
 			   					listener .listRemove(p);
 			                
 			                ChangData();
 			                
 			                // The list's height is recalculated because the list is sized to fit
 			                // all of its rows.
 			                setListViewHeightBasedOnChildren(list1);
 						}
					}
				});
               
                holder.posi = (TextView) convertView.findViewById(R.id.TVV2);
               
                convertView.setTag(holder);
            }  
            else
            {  
               holder = (ViewHolder) convertView.getTag();    
               // A recycled view gets its new index before setText below. The watcher fired by
               // setText then writes this row's own number back to this row, not to the row the
               // view showed before.
               holder.number.setTag(Integer.valueOf(position));
            }                            	
            NumberInfo nuif2=elist1.get(position);
            
            // Labels are 1-based, so position 0 shows ID1:.
            holder.posi.setText("ID"+(position+1)+":");
            holder.number.setText(nuif2.getNumber());         
            return convertView;  
        }
        
        //添加新的的ID号
        public void addItem(NumberInfo nuinf)
        {
            elist1.add(nuinf);
        }
        
        public List<NumberInfo> getAllList()
        {
        	return elist1;
        }
        
        private void modifyListNumber(String newStr,int p)
        {
        	// An index at or past the end of the list is ignored, leaving the list unchanged.
        	if(p<elist1.size())
        	{
        		NumberInfo t=elist1.get(p);
        		t.setNumber(newStr);
        		elist1.set(p, t);
        	}
        }
        
        /**
         * Binds a watcher to one ViewHolder so the callback receives that holder. Only
         * afterTextChanged is forwarded; the other two callbacks are empty.
         */
        private abstract class MyTextWatcher implements TextWatcher 
        {
          private ViewHolder mViewHolder;
          public MyTextWatcher(ViewHolder holder) 
          {
              mViewHolder = holder;
          }
          
          public void beforeTextChanged(CharSequence s, int start, int count,int after)
          {}
          
          public void onTextChanged(CharSequence s, int start, int before, int count) 
          {}
          
          public void afterTextChanged(Editable s)
          {
        	  
        	  afterTextChanged(s, mViewHolder);
          }
          
          public abstract void afterTextChanged(Editable s, ViewHolder holder);
        }
        
        /**
         * Binds a click listener to one ViewHolder in the same way.
         */
        private abstract class MyOnClickListener implements View.OnClickListener 
        {
	          private ViewHolder mViewHolder;
	          
	          public MyOnClickListener(ViewHolder holder) 
	          {
	              mViewHolder = holder;
	          }
	
	          @Override
	          public void onClick(View v)
	          {
	        	  onClick(v, mViewHolder);
	          }
	          
	          public abstract void onClick(View v, ViewHolder holder);  
        }

        /**
         * Binds a spinner selection listener to one ViewHolder in the same way; onNothingSelected
         * does nothing.
         */
        private abstract class MySpinnerListener implements AdapterView.OnItemSelectedListener 
        {
		          private ViewHolder mViewHolder;
		          
		          public MySpinnerListener(ViewHolder holder) 
		          {
		              mViewHolder = holder;
		          }
		          
		          @Override
		          public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
	        		  onItemSelected(parent, view,position, id, mViewHolder);  
		          }
		          
		          @Override
		          public void onNothingSelected(AdapterView<?> parent){}
		          
		          public abstract void onItemSelected(AdapterView<?> parent, View view,
		                  int position, long id, ViewHolder holder);
        }

        //申明变量(Declaration variable)
        private final class ViewHolder 
        {
            /**
             * The views of one row, stored as the row view's tag so a recycled view can skip
             * findViewById.
             */
            private EditText number;
            private TextView posi;
            private Button cancel;
        }
              
     }
    
    /**
     * Callback for row removal; p is the index that was removed.
     */
    public interface OnAdapterChangeListener 
    {
    	void listRemove(int p);
    }
    
  //适配器中显示列表项      
   private class editIdAdapter2 extends BaseAdapter 
   {
   	/**
   	 * Adapter for the scene form's ID rows. It shares elist2 with the outer class, and besides the
   	 * ID each row shows its action and opens an action editor.
   	 */
   	private Context context;
       private List<NumberInfo> elist2;
       private LayoutInflater inflater;
       private ArrayAdapter<String> adapter2;
       /**
        * idcon holds the action chosen in the open action editor until OK copies it into the row.
        * It is one field for the whole adapter, not one per row.
        */
       int idcon=0,idinfo=0;
               
       private OnAdapterChangeListener  listener ;
       
       public  void setOnAdapterChangeListener(OnAdapterChangeListener listener) {
              this.listener = listener;
        }
       
       public editIdAdapter2(Context context, List<NumberInfo>items) 
       {
           this.elist2 = items;
           this.context = context;
           inflater = (LayoutInflater) context
                   .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       }

       public int getCount() 
       {

           return elist2.size();
       }

       public Object getItem(int position) 
       {

           return elist2.get(position);
       }
       
       public long getItemId(int position) 
       {
           return position;
       }
       
		 //数据的刷新
       public void ChangData()
       {
       	notifyDataSetChanged();  	
       }
       
       //显示添加的列表(Show the list)
       public View getView(final int position,View convertView, ViewGroup parent) 
       {   
       	// Same recycling and tag scheme as editIdAdapter1, plus an action label and an Action
       	// button on each row.
       	final ViewHolder holder;  
           
           if (convertView == null)
           {  
               holder = new ViewHolder();  
               convertView = inflater.inflate(R.layout.add_id_list, null);
               holder.tv1=(TextView)convertView.findViewById(R.id.TVV3);
               holder.tv2=(TextView)convertView.findViewById(R.id.TVV4);
               holder.bn1=(FButton)convertView.findViewById(R.id.BNN3);
               
               holder.number = (EditText)convertView.findViewById(R.id.ETT2);
               
               if(Public.language==Public.LANGUAGE.english)
				{
               	holder.number.setHint("Please fill in the ID.");
               	holder.bn1.setText("Action");
				}
				else
				{
					holder.number.setHint("请输入ID");
					holder.bn1.setText("动作");
				}
               
             	// The tag carries the row index used by the watcher, the remove button and the
             	// Action button.
             	holder.number.setTag(Integer.valueOf(position));
             	
             	holder.number.addTextChangedListener(new MyTextWatcher(holder) 
             	{        	
				@Override
				public void afterTextChanged(Editable s,ViewHolder holder) 
				{
					int p = (int)holder.number.getTag();
	        		modifyListNumber(s.toString(),p);
				}
			});
             	
             	holder.cancel=(Button)convertView.findViewById(R.id.BNN2);
               if(position==0)
               {
               	holder.cancel.setVisibility(View.INVISIBLE);
               }       
               else
               {
               	holder.cancel.setVisibility(View.VISIBLE);
               }
               
               holder.cancel.setOnClickListener(new MyOnClickListener(holder) {

					@Override
					public void onClick(View v,ViewHolder holder) {
						// Removal needs at least two rows, so the list never becomes empty through
						// this button.
						if(elist2.size()>1)
						{
							int p = (int)holder.number.getTag();
			                elist2.remove(p); 	
			   				
			                if (listener != null) 
			   					listener .listRemove(p);
			                
			                ChangData();
			                
			                setListViewHeightBasedOnChildren(list2);
						}
					}
				});
             	
             	// Opens the action editor for the row this view shows at the moment of the click.
             	holder.bn1.setOnClickListener(new MyOnClickListener(holder) {

					@Override
					public void onClick(final View v,final ViewHolder holder)
					{	
						final LinearLayout  actorll1=(LinearLayout) LayoutInflater.from(context).inflate(R.layout.action_select, null);
						
						// The row index is read once when the editor opens, and OK writes back to
						// that index.
						final int mposition=(int)holder.number.getTag();
						
						LinearLayout layout=(LinearLayout)actorll1.findViewById(R.id.as_ll1);
						final LinearLayout as_ll2=(LinearLayout)actorll1.findViewById(R.id.as_ll2);
						final LinearLayout as_ll3=(LinearLayout)actorll1.findViewById(R.id.as_ll3);
						final LinearLayout as_ll4=(LinearLayout)actorll1.findViewById(R.id.as_ll4);
						final LinearLayout as_ll5=(LinearLayout)actorll1.findViewById(R.id.as_ll5);
						
						TextView tv1=(TextView)actorll1.findViewById(R.id.tv1),
								tv3=(TextView)actorll1.findViewById(R.id.tv3),
								tv4=(TextView)actorll1.findViewById(R.id.tv4),
								tv5=(TextView)actorll1.findViewById(R.id.tv5);
						final TextView tv2=(TextView)actorll1.findViewById(R.id.tv2);
						
						final FButton bn1=(FButton) actorll1.findViewById(R.id.bn1),
								bn2=(FButton) actorll1.findViewById(R.id.bn2),
								bn3=(FButton) actorll1.findViewById(R.id.bn3),
								bn4=(FButton) actorll1.findViewById(R.id.bn4),
								bn5=(FButton) actorll1.findViewById(R.id.bn5),
								bn6=(FButton) actorll1.findViewById(R.id.bn6);
								
						final DiscreteSeekBar sb1=(DiscreteSeekBar)actorll1.findViewById(R.id.sb1);
						
						final NumberPicker np1=(NumberPicker)actorll1.findViewById(R.id.np1),
						np2=(NumberPicker)actorll1.findViewById(R.id.np2),
						np3=(NumberPicker)actorll1.findViewById(R.id.np3);
						
						final CheckBox cb1=(CheckBox)actorll1.findViewById(R.id.cb1);
						
						if(Public.language==Public.LANGUAGE.english)
						{
							tv1.setText("Action:");
							tv3.setText("Select Scenes ");
							tv4.setText("Off Squence ");
							tv5.setText("On Squence ");
							cb1.setText("Loop");
							bn1.setText(" Brightness ");
							bn2.setText(" Scenes ");
							bn3.setText(" Off Squence ");
							bn4.setText(" On Squence ");
							bn5.setText("OFF");
							bn6.setText("MAX");

						}
						else
						{
							tv1.setText("动作:");
							tv3.setText("选择场景 ");
							tv4.setText("关闭时序 ");
							tv5.setText("开启时序 ");
							cb1.setText("循环");
							bn1.setText("亮度");
							bn2.setText("场景");
							bn3.setText("关闭时序");
							bn4.setText("开启时序");
							bn5.setText("关闭");
							bn6.setText("最大");
						}
						
						// Ranges: scene number 0 to 15, off sequence 1 to 4, on sequence 1 to 4,
						// brightness 0 to 100 percent.
						np1.setMinValue(0);
						np1.setMaxValue(15);
						
						np2.setMinValue(1);
						np2.setMaxValue(4);
						
						np3.setMinValue(1);
						np3.setMaxValue(4);
						
						sb1.setMax(100);
						
						// Preselects the row's stored action: con 0 puts the brightness percent in
						// sb1, 1 the scene in np1, 2 the off sequence in np2, 3 the on sequence in
						// np3. The chosen button turns red, the others grey, and only its panel
						// shows.
						if(elist2.get(mposition).getCon()==0)
						{
							idcon=0;
							as_ll2.setVisibility(View.VISIBLE);
							as_ll3.setVisibility(View.GONE);
							as_ll4.setVisibility(View.GONE);
							as_ll5.setVisibility(View.GONE);
							bn1.setButtonColor(Color.RED);
							bn2.setButtonColor(Color.GRAY);
							bn3.setButtonColor(Color.GRAY);
							bn4.setButtonColor(Color.GRAY);
							sb1.setProgress(elist2.get(mposition).getInfo());
							tv2.setText(sb1.getProgress()+"%");
						}
						if(elist2.get(mposition).getCon()==1)
						{
							idcon=1;
							as_ll3.setVisibility(View.VISIBLE);
							as_ll2.setVisibility(View.GONE);
							as_ll4.setVisibility(View.GONE);
							as_ll5.setVisibility(View.GONE);
							bn2.setButtonColor(Color.RED);
							bn1.setButtonColor(Color.GRAY);
							bn3.setButtonColor(Color.GRAY);
							bn4.setButtonColor(Color.GRAY);
							np1.setValue(elist2.get(mposition).getInfo());
						}
						if(elist2.get(mposition).getCon()==2)
						{
							idcon=2;
							as_ll4.setVisibility(View.VISIBLE);
							as_ll3.setVisibility(View.GONE);
							as_ll2.setVisibility(View.GONE);
							as_ll5.setVisibility(View.GONE);
							bn3.setButtonColor(Color.RED);
							bn2.setButtonColor(Color.GRAY);
							bn1.setButtonColor(Color.GRAY);
							bn4.setButtonColor(Color.GRAY);
							np2.setValue(elist2.get(mposition).getInfo());
						}
						if(elist2.get(mposition).getCon()==3)
						{
							idcon=3;
							as_ll5.setVisibility(View.VISIBLE);
							as_ll3.setVisibility(View.GONE);
							as_ll4.setVisibility(View.GONE);
							as_ll2.setVisibility(View.GONE);
							bn4.setButtonColor(Color.RED);
							bn2.setButtonColor(Color.GRAY);
							bn3.setButtonColor(Color.GRAY);
							bn1.setButtonColor(Color.GRAY);
							// For con 3, info above 10 means no loop, and np3 gets info minus 10.
							// Info of 10 or below means loop, so cb1 is checked. Example: info 12
							// gives np3 = 2 unchecked; info 2 gives np3 = 2 checked.
							if(elist2.get(mposition).getInfo()>10)
							{
								np3.setValue(elist2.get(mposition).getInfo()-10);
							}
							else
							{
								np3.setValue(elist2.get(mposition).getInfo());
								cb1.setChecked(true);
							}
						}

						
						// Each action button sets idcon, shows only its own panel, and marks
						// itself red and the others grey. The row changes only when OK is pressed.
						bn1.setOnClickListener(new View.OnClickListener() 
						{
							@Override
							public void onClick(View v) 
							{
								idcon=0;
								as_ll2.setVisibility(View.VISIBLE);
								as_ll3.setVisibility(View.GONE);
								as_ll4.setVisibility(View.GONE);
								as_ll5.setVisibility(View.GONE);
								bn1.setButtonColor(Color.RED);
								bn2.setButtonColor(Color.GRAY);
								bn3.setButtonColor(Color.GRAY);
								bn4.setButtonColor(Color.GRAY);
								
							}
						});
						
						bn2.setOnClickListener(new View.OnClickListener() 
						{
							@Override
							public void onClick(View v) 
							{
								idcon=1;
								as_ll3.setVisibility(View.VISIBLE);
								as_ll2.setVisibility(View.GONE);
								as_ll4.setVisibility(View.GONE);
								as_ll5.setVisibility(View.GONE);
								bn2.setButtonColor(Color.RED);
								bn1.setButtonColor(Color.GRAY);
								bn3.setButtonColor(Color.GRAY);
								bn4.setButtonColor(Color.GRAY);
							}
						});
						
						bn3.setOnClickListener(new View.OnClickListener() 
						{
							@Override
							public void onClick(View v) 
							{
								idcon=2;
								as_ll4.setVisibility(View.VISIBLE);
								as_ll3.setVisibility(View.GONE);
								as_ll2.setVisibility(View.GONE);
								as_ll5.setVisibility(View.GONE);
								bn3.setButtonColor(Color.RED);
								bn2.setButtonColor(Color.GRAY);
								bn1.setButtonColor(Color.GRAY);
								bn4.setButtonColor(Color.GRAY);
							}
						});
						
						bn4.setOnClickListener(new View.OnClickListener() 
						{
							@Override
							public void onClick(View v) 
							{
								idcon=3;
								as_ll5.setVisibility(View.VISIBLE);
								as_ll3.setVisibility(View.GONE);
								as_ll4.setVisibility(View.GONE);
								as_ll2.setVisibility(View.GONE);
								bn4.setButtonColor(Color.RED);
								bn2.setButtonColor(Color.GRAY);
								bn3.setButtonColor(Color.GRAY);
								bn1.setButtonColor(Color.GRAY);
							}
						});
						
						
						sb1.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() 
						{      
							@Override
							public void onStopTrackingTouch(DiscreteSeekBar seekBar) {}
							@Override
							public void onStartTrackingTouch(DiscreteSeekBar seekBar) {}
							
							@Override
							public void onProgressChanged(DiscreteSeekBar seekBar, int value,
									boolean fromUser) 
							{
								// The label follows the bar, for example 75%.
								tv2.setText(value+"%");
							}
						});
						
						// Quick settings: OFF sets the bar to 0 and MAX sets it to 100.
						bn5.setOnClickListener(new View.OnClickListener() 
						{	
							@Override
							public void onClick(View v) 
							{
								sb1.setProgress(0);	
							}
						});
						
						bn6.setOnClickListener(new View.OnClickListener() 
						{	
							@Override
							public void onClick(View v) 
							{
								sb1.setProgress(100);
							}
						});
						
						
						// Cancel leaves the row as it was, since nothing is copied until OK. A
						// standard AlertDialog button closes the dialog after its listener runs.
						AlertDialog aDialog = new AlertDialog.Builder(context)
						.setTitle("").setView(actorll1)
						.setNegativeButton(Language0.get("cancel"), new DialogInterface.OnClickListener() 
						{	
							@Override
							public void onClick(DialogInterface dialog, int which) 
							{

							}
						})
						.setPositiveButton(Language0.get("ok"), new DialogInterface.OnClickListener() 
						{		
							@Override
							public void onClick(DialogInterface dialog, int which) 
							{
								// OK stores idcon as con, then encodes the setting into info: the
								// brightness percent, the scene number, the off-sequence number,
								// or the on-sequence number.
								elist2.get(mposition).setCon(idcon);
								if(idcon==0)
								{
									elist2.get(mposition).setInfo(sb1.getProgress());
								}
								if(idcon==1)
								{
									elist2.get(mposition).setInfo(np1.getValue());
								}
								if(idcon==2)
								{
									elist2.get(mposition).setInfo(np2.getValue());
								}
								if(idcon==3)
								{
									// Loop is encoded by the absence of an offset. Sequence 3 with
									// Loop stores 3; without Loop it stores 13, which is what the
									// preselect and the row label decode.
									if(cb1.isChecked())
									{
										elist2.get(mposition).setInfo(np3.getValue());
									}
									else
									{
										elist2.get(mposition).setInfo(np3.getValue()+10);
									}
								}
								
								// Refreshes the row labels so the new action shows at once.
								ChangData();								
							}
						})
						.create();
							
					    // Non-cancelable like the forms, so only its buttons close it.
					    aDialog.setCancelable(false);
					    aDialog.getWindow().setBackgroundDrawableResource(R.drawable.corners_bg1);	    
					    aDialog.show();	
					    Public.getWindowsSize();
		                Public.setDialogSize2(getContext(),aDialog);

					}
				});

             	
               
               holder.posi = (TextView) convertView.findViewById(R.id.TVV2);
              
               convertView.setTag(holder);
           }  
           else
           {  
              holder = (ViewHolder) convertView.getTag();    
              holder.number.setTag(Integer.valueOf(position));
           }                            	
           NumberInfo nuif22=elist2.get(position);
           
           // Labels are 1-based, and the text is reset on every bind because views are recycled.
           holder.posi.setText("ID"+(position+1)+":");
           holder.number.setText(nuif22.getNumber());         
           holder.tv1.setText("");
           
           // The row label is built from con and info. con 0 shows OFF for 0 or else Brightness
           // n%; con 1 shows the scene number; con 2 shows the off-sequence number.
           if(nuif22.getCon()==0)
           {
        	   if(nuif22.getInfo()==0)
        	   {
        		   if(Public.language==Public.LANGUAGE.english)
        		   {
        			   holder.tv2.setText("OFF");
        		   }
        		   else
        		   {
        			   holder.tv2.setText("关闭");
        		   }
        	   }
        	   else
        	   {
        		   if(Public.language==Public.LANGUAGE.english)
            	   {
        			   holder.tv2.setText("Brightness  "+nuif22.getInfo() +"%");
            	   }
        		   else
        		   {
        			   holder.tv2.setText("亮度  "+nuif22.getInfo() +"%");
        		   }
        	   }
        	   
           }
           
           if(nuif22.getCon()==1)
           {
        	   if(Public.language==Public.LANGUAGE.english)
        	   {
        		   holder.tv2.setText("Scenes  "+nuif22.getInfo());
        	   }
        	   else
        	   {
        		   holder.tv2.setText("场景  "+nuif22.getInfo());
        	   }
           }
           
           if(nuif22.getCon()==2)
           {
        	   if(Public.language==Public.LANGUAGE.english)
        	   {
        		   holder.tv2.setText("Off Squence  "+nuif22.getInfo());
        	   }
        	   else
        	   {
        		   holder.tv2.setText("关闭时序  "+nuif22.getInfo());
        	   }
           }
           
           // con 3 shows info minus 10 when info is above 10, and info with a loop marker
           // otherwise. Example: info 13 shows sequence 3; info 3 shows sequence 3 (Loop).
           if(nuif22.getCon()==3)
           {
        	   if(nuif22.getInfo()>10)
        	   {
        		   if(Public.language==Public.LANGUAGE.english)
            	   {
            		   holder.tv2.setText("On Squence  "+(nuif22.getInfo()-10));
            	   }
            	   else
            	   {
            		   holder.tv2.setText("开启时序  "+(nuif22.getInfo()-10));
            	   }
        	   }
        	   else
        	   {
        		   if(Public.language==Public.LANGUAGE.english)
            	   {
            		   holder.tv2.setText("On Squence  "+nuif22.getInfo()+" (Loop)");
            	   }
            	   else
            	   {
            		   holder.tv2.setText("开启时序  "+nuif22.getInfo()+" (循环)");
            	   }
        	   }
           }
                       
           return convertView;  
       }
       
       //添加新的的ID号
       public void addItem(NumberInfo nuinf)
       {
           elist2.add(nuinf);
       }
       
       public List<NumberInfo> getAllList()
       {
       	return elist2;
       }
       
       private void modifyListNumber(String newStr,int p)
       {
       	// An index at or past the end of the list is ignored.
       	if(p<elist2.size())
       	{
       		NumberInfo t=elist2.get(p);
       		t.setNumber(newStr);
       		elist2.set(p, t);
       	}
       }
       
       /**
        * Same holder-bound watcher as in editIdAdapter1, declared again because ViewHolder here is
        * a different class.
        */
       private abstract class MyTextWatcher implements TextWatcher 
       {
         private ViewHolder mViewHolder;
         public MyTextWatcher(ViewHolder holder) 
         {
             mViewHolder = holder;
         }
         
         public void beforeTextChanged(CharSequence s, int start, int count,int after)
         {}
         
         public void onTextChanged(CharSequence s, int start, int before, int count) 
         {}
         
         public void afterTextChanged(Editable s)
         {
       	 	afterTextChanged(s, mViewHolder);
         }
         
         public abstract void afterTextChanged(Editable s, ViewHolder holder);
       }
       
       private abstract class MyOnClickListener implements View.OnClickListener 
       {
	          private ViewHolder mViewHolder;
	          
	          public MyOnClickListener(ViewHolder holder) 
	          {
	              mViewHolder = holder;
	          }
	
	          @Override
	          public void onClick(View v)
	          {
	        	  onClick(v, mViewHolder);
	          }
	          
	          public abstract void onClick(View v, ViewHolder holder);  
       }

       private abstract class MySpinnerListener implements AdapterView.OnItemSelectedListener 
       {
		          private ViewHolder mViewHolder;
		          
		          public MySpinnerListener(ViewHolder holder) 
		          {
		              mViewHolder = holder;
		          }
		          
		          @Override
		          public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
	        		  onItemSelected(parent, view,position, id, mViewHolder);  
		          }
		          
		          @Override
		          public void onNothingSelected(AdapterView<?> parent){}
		          
		          public abstract void onItemSelected(AdapterView<?> parent, View view,
		                  int position, long id, ViewHolder holder);
       }

       //申明变量(Declaration variable)
       private final class ViewHolder 
       {
       	   private TextView tv1,tv2;
       	   private FButton bn1;
           private EditText number;
           private TextView posi;
           private Button cancel;
       }
             
    }
    
    /**
     * Sets the list's height to the total height of its rows so every row shows at once. A list
     * with no adapter is left unchanged.
     */
    private void setListViewHeightBasedOnChildren(ListView listView)
	{   
	    ListAdapter listAdapter = listView.getAdapter();   
	    if (listAdapter == null) 
	    {
	        // pre-condition
	        return;
	    }
	
	    int totalHeight = 0;
	    // Each row is built by getView with no recycled view and measured on its own.
	    for (int i= 0; i < listAdapter.getCount(); i++)
	    {
	        // Passing null makes getView build a new row view just for measuring. In these
	        // adapters that also attaches a new watcher, which fires on setText and writes the
	        // row's own number back unchanged.
	        View listItem=listAdapter.getView(i, null, listView);
	        // measure(0, 0) passes MeasureSpec.UNSPECIFIED for both dimensions, so each row takes
	        // its natural height.
	        listItem.measure(0, 0);
	        totalHeight += listItem.getMeasuredHeight();
	    }
	
	    ViewGroup.LayoutParams params = listView.getLayoutParams();
	    
	    // Dividers appear only between rows. Example: three rows of 120 px with 2 px dividers give
	    // 360 + 2 × 2 = 364 px.
	    params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount()-1));  
	    
	    listView.setLayoutParams(params);
	}
    
  //添加新的的ID号
    private void addItem2()
	{
    	// Appends an empty ID row through the adapter, which adds it to the shared elist2, then
    	// refreshes. The caller checks the row cap and resizes the list.
    	NumberInfo temp = new NumberInfo();        
		temp.setNumber("");
		adapter2.addItem(temp);

		adapter2.notifyDataSetChanged();	        
	}
    
  //添加新的的ID号
    private void addItem1()
	{
    	// Appends an empty ID row to the shared elist1 through the adapter and refreshes. The Add
    	// ID handler checks the cap and resizes the list afterwards.
    	NumberInfo temp = new NumberInfo();        
		temp.setNumber("");
		adapter1.addItem(temp);

		adapter1.notifyDataSetChanged();	        
	}
  
}
