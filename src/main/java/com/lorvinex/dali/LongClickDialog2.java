/*
 * Shows and edits one scene row in the "scene" table of the app's SQLite database remotedali.db.
 * With tag 0 the constructor opens the edit form directly to create a new row. Otherwise onCreate
 * shows four buttons that open a delete confirmation, an info popup, the edit form or a group-move
 * picker. The edit form keeps its state in fields: title colour, icon number or image path, icon
 * colours, and the elist rows edited through editIdAdapter1. setimg1, setimg2 and setColor update
 * that state, and save writes it as comma-joined strings. Outcomes are reported to the caller as
 * empty messages on the supplied Handler.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.szyh.RemoteDALI.R;

import info.hoang8f.widget.FButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class LongClickDialog2 extends Dialog implements View.OnClickListener {
    private Context context;
    private Handler handler;
    /**
     * Row being acted on, read by key (_id, title, ctfid, con, info, icono and others); for an
     * existing row save writes the new values back into this same map.
     */
    private Map<String, Object> OnMap;
    /**
     * 0 means a new scene is being created; any other value means OnMap holds an existing row, and
     * EditDialog and save branch on it.
     */
    private int tag;
    /**
     * Reopened and closed around each database operation rather than held open.
     */
    private SQLiteDatabase db;
    private IDialogOnclickInterface dialogOnclickInterface;
    private LinearLayout ll1;
    private FButton bn1;
    private FButton bn2;
    private FButton bn3;
    private FButton bn4;
    private TextView tvh;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private EditText et1;
    private ListView list;
    private TextView tv5;
    private TextView tv51;
    private TextView tv52;
    private TextView tv6;
    private View view1;
    private View view11;
    private View view12;
    private TextView tvcolor1;
    private TextView tvcolor2;
    private FButton bn21;
    private FButton bn22;
    private LinearLayout llicocolor;
    private LinearLayout llicobackcolor;
    private ImageView iv1;
    /**
     * Title background colour, stored as bcolor; Color.parseColor reads it, so it must stay in
     * #RRGGBB or #AARRGGBB form.
     */
    private String color = "#E74C3C";
    /**
     * Group for a new row, taken from gData in the constructor; for tag 1 EditDialog replaces it
     * with OnMap's "group". Only the insert path writes it.
     */
    private String groupname;
    /**
     * Built-in icon number, or -1 when an image path is used; its range decides which icon-colour
     * rows EditDialog and setimg1 show.
     */
    private int icono = 0;
    /**
     * Number of ID entries the existing row had, which bounds the loop that rebuilds elist from
     * the stored strings.
     */
    private int oldsize = 0;
    /**
     * Group list; each entry's "title" is a group name, and cur_pos indexes into it.
     */
    private List<Map<String, Object>> gData;
    private editIdAdapter1 adapter1;
    /**
     * The same list instance is handed to editIdAdapter1, so row edits made in the adapter are
     * what inputJudge and save read.
     */
    private List<NumberInfo> elist;
    /**
     * Each dialog starts at 1. EditDialog (tag 1), setimg1 and setimg2 overwrite it,
     * and save() reads it to choose between an icon number and an image path.
     */
    public int icoway = 1;//1:系统图标 2:图片
    /**
     * Image path used when icoway is 2; setimg1 empties it and setimg2 sets it.
     */
    private String IMGPHAN = "";
    /**
     * Index in gData of the scene's current group; RemovedDialog compares it with the picked group
     * and updates it.
     */
    private int group_cur_pos = -1;
    /**
     * Selects the target of the next setColor call: 0 title colour, 1 icon colour, 2 icon
     * background. Each colour button sets it before opening the picker.
     */
    private int pickerColorType = 0;
    /**
     * Icon foreground colour; it goes to Color.parseColor and Public.getImage1 and is saved as
     * icocolor.
     */
    private String icocolor = "#000000";
    /**
     * Icon background colour, handled the same way as icocolor and saved as icobackcolor.
     */
    private String icobackcolor = "#00000000";

    private FancyButton edit;
    private FancyButton delete;
    private FancyButton info;
    private FancyButton out;

    /**
     * layoutResID is handed to Dialog(Context, int), which treats the second argument as a theme
     * resource.
     */
    public LongClickDialog2(Context context, Handler handler, int layoutResID, int tag, Map<String, Object> OnMap, List<Map<String, Object>> gData, int cur_pos) {
        super(context, layoutResID);
        this.context = context;
        this.handler = handler;
        this.OnMap = OnMap;
        this.tag = tag;
        this.gData = gData;
        this.group_cur_pos = cur_pos;
        // If cur_pos is -1 or outside gData, get throws; the exception is caught and groupname
        // stays null until EditDialog may set it.
        try{
            groupname = (String) gData.get(cur_pos).get("title");
        }catch (Exception e){
            e.printStackTrace();
        }

        // A new scene skips the menu: the edit AlertDialog is built and shown from inside the
        // constructor.
        if(this.tag == 0){
            EditDialog();
        }else{
            // For an existing scene only the window background is set here; the button layout is
            // attached in onCreate.
            getWindow().setBackgroundDrawableResource(R.drawable.corners_bg2);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the four-button menu and labels each button; all four route to onClick below.
        setContentView(R.layout.layout_dialog4);

        delete = (FancyButton)findViewById(R.id.lay4_bn1);
        info = (FancyButton)findViewById(R.id.lay4_bn2);
        edit = (FancyButton)findViewById(R.id.lay4_bn3);
        out = (FancyButton)findViewById(R.id.lay4_bn4);
        delete.setText(Language.get(274));
        info.setText(Language.get(276));
        edit.setText(Language.get(275));
        out.setText(Language.get(277));

        delete.setOnClickListener(this);
        info.setOnClickListener(this);
        edit.setOnClickListener(this);
        out.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch opens its follow-up dialog first and then dismisses this menu. The
        // follow-ups are separate dialogs built on context.
        switch (v.getId()){
            case R.id.lay4_bn1: {
                DeleteDialog();
                dismiss();
                break;
            }
            case R.id.lay4_bn2: {
                InfoDialog();
                dismiss();
                break;
            }
            case R.id.lay4_bn3: {
                EditDialog();
                dismiss();
                break;
            }
            case R.id.lay4_bn4: {
                RemovedDialog();
                dismiss();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Removes the row whose _id is in OnMap; runs only from DeleteDialog's confirm button.
     */
    public void Delete(){
        // OnMap must hold an Integer under "_id"; a missing key makes this unboxing cast throw
        // before any database work.
        int _id = (int)OnMap.get("_id");
        try{
            db = context.openOrCreateDatabase("remotedali.db", Context.MODE_PRIVATE, null);
            db.execSQL("DELETE FROM scene WHERE _id=?", new String[]{Integer.toString(_id)});
            db.close();
            // 306 is sent only when the delete statement did not throw.
            handler.sendEmptyMessage(306);
        }catch(Exception e){
            db.close();
        }
        // 325 is sent after every attempt, success or failure.
        handler.sendEmptyMessage(325);
    }

    /**
     * Warning popup; cancel only closes it, and confirm runs Delete and then closes it.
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

    /**
     * Builds one text block, for example idquantity 2 and ctfid "A1,B2" give "Name:x\nID
     * Quantity:2\nID0:A1\nID1:B2".
     */
    public void InfoDialog(){
        // idquantity bounds the loop, so ctfid must split into at least that many entries.
        int size = (int)OnMap.get("idquantity");
        SweetAlertDialog sDialog = new SweetAlertDialog(context);
        if(Public.language == Public.LANGUAGE.english){
            sDialog.setTitleText("Info");
            String str1 = "Name:" + OnMap.get("title") + "\n" + "ID Quantity:" + OnMap.get("idquantity") + "\n";
            String[] ids = ((String) OnMap.get("ctfid")).split(",");
            for(int i = 0; i < size; i ++){
                String str2;
                // The last ID line gets no trailing newline, so the text ends without a blank
                // line.
                if(i == size - 1)
                    str2 = "ID" + Integer.toString(i) + ":" + ids[i];
                else
                    str2 = "ID" + Integer.toString(i) + ":" + ids[i] + "\n";
                str1 = str1 + str2;
            }
            sDialog.setContentText(str1);
            sDialog.show();
        }else{
            // Same layout as the English branch, with Chinese labels.
            sDialog.setTitleText("详情");
            String str1 = "名称:" + OnMap.get("title") + "\n" + "ID数量:" + OnMap.get("idquantity") + "\n";
            String[] ids = ((String) OnMap.get("ctfid")).split(",");
            for(int i = 0; i < size; i ++){
                String str2;
                if(i == size - 1)
                    str2 = "ID" + Integer.toString(i) + ":" + ids[i];
                else
                    str2 = "ID" + Integer.toString(i) + ":" + ids[i] + "\n";
                str1 = str1 + str2;
            }
            sDialog.setContentText(str1);
            sDialog.show();
        }
    }

    /**
     * Inflates a fresh form on every call and rebinds all view fields to it, so later setimg1,
     * setimg2 and setColor calls update the most recent form.
     */
    public void EditDialog(){
        ll1 = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.edit_windown_2, null);
        bn1 = (FButton)ll1.findViewById(R.id.bn1);
        bn3 = (FButton)ll1.findViewById(R.id.bn3);
        bn4 = (FButton)ll1.findViewById(R.id.bn4);
        tvh = (TextView)ll1.findViewById(R.id.title);
        tv1 = (TextView)ll1.findViewById(R.id.tv1);
        tv2 = (TextView)ll1.findViewById(R.id.tv2);
        tv5 = (TextView)ll1.findViewById(R.id.tv5);
        tv6 = (TextView)ll1.findViewById(R.id.tv6);
        iv1 = (ImageView) ll1.findViewById(R.id.iv1);
        view1 = ll1.findViewById(R.id.view1);
        et1 = (EditText)ll1.findViewById(R.id.et1);
        tv4 = (TextView)ll1.findViewById(R.id.tv4);
        tv3 = (TextView)ll1.findViewById(R.id.tv3);
        list = (ListView)ll1.findViewById(R.id.lv1);
        tv51 = (TextView)ll1.findViewById(R.id.tv51);
        tv52 = (TextView)ll1.findViewById(R.id.tv52);
        view11 = ll1.findViewById(R.id.view11);
        view12 = ll1.findViewById(R.id.view12);
        tvcolor1 = (TextView)ll1.findViewById(R.id.tvcolor1);
        tvcolor2 = (TextView)ll1.findViewById(R.id.tvcolor2);
        bn21 = (FButton)ll1.findViewById(R.id.bn21);
        bn22 = (FButton)ll1.findViewById(R.id.bn22);
        llicocolor = (LinearLayout) ll1.findViewById(R.id.icocolor);
        llicobackcolor = (LinearLayout) ll1.findViewById(R.id.icobackcolor);

        // The header text depends only on whether this is a new scene.
        if(tag == 0){
            tvh.setText(Language.get(278));
        }
        else{
            tvh.setText(Language.get(275));
        }
        tv1.setText(Language.get(1024));
        tv2.setText(Language.get(1028));
        tv5.setText(Language.get(1029));
        et1.setHint(Language.get(1025));
        tv6.setText(Language.get(827));
        bn1.setText(Language.get(279));
        bn4.setText(Language.get(1055));
        bn3.setText(Language.get(279));
        tv51.setText(Language.get(1030));
        tv52.setText(Language.get(1031));
        bn21.setText(Language.get(279));
        bn22.setText(Language.get(279));

        // An existing row fills the form. An icono above -1, including 0, means a built-in icon
        // (icoway 1); -1 means an image path (icoway 2).
        if(tag == 1){
            icono = (int)OnMap.get("icono");
            IMGPHAN = (String) OnMap.get("icoplocation");
            if(icono > -1)
                icoway = 1;
            else
                icoway = 2;
            icocolor = (String) OnMap.get("icocolor");
            icobackcolor = (String) OnMap.get("icobackcolor");
            // Color.parseColor throws IllegalArgumentException on a malformed colour string, so
            // the stored colours must be valid.
            view11.setBackgroundColor(Color.parseColor(icocolor));
            view12.setBackgroundColor(Color.parseColor(icobackcolor));
            tvcolor1.setText(icocolor);
            tvcolor2.setText(icobackcolor);
            Drawable drawable = Public.getImage1(context, icono, IMGPHAN, icocolor, icobackcolor);
            iv1.setImageDrawable(drawable);

            oldsize = (int)OnMap.get("idquantity");
            et1.setText((String) OnMap.get("title"));
            // For an existing row the group shown comes from the row itself, not from gData.
            groupname = (String) OnMap.get("group");
            tv4.setText(Language.get(1125) + groupname);
            color = (String) OnMap.get("bcolor");
            tv3.setText(color);
            view1.setBackgroundColor(Color.parseColor(color));
            elist = new ArrayList<>();
            // ctfid, con and info are parallel comma lists. Each must have at least idquantity
            // entries, and con and info must parse as integers.
            String[] ids = ((String) OnMap.get("ctfid")).split(",");
            String[] con = ((String) OnMap.get("con")).split(",");
            int[] cons = new int[con.length];
            for(int l = 0; l < con.length; l ++)
                cons[l] = Integer.parseInt(con[l]);
            String[] info = ((String) OnMap.get("info")).split(",");
            int[] infos = new int[info.length];
            for(int l = 0; l < info.length; l ++)
                infos[l] = Integer.parseInt(info[l]);

            // For example ctfid "AB,CD", con "0,1" and info "50,3" with oldsize 2 give rows (AB,
            // con 0, info 50) and (CD, con 1, info 3), named "1" and "2".
            for(int i = 0; i < oldsize; i ++){
                NumberInfo item = new NumberInfo();
                item.setNumber(ids[i]);
                item.setName(Integer.toString(i + 1));
                item.setCon(cons[i]);
                item.setInfo(infos[i]);
                elist.add(item);
            }
            adapter1 = new editIdAdapter1(context, elist);
            list.setAdapter(adapter1);
            // Called after setting the adapter so the list's height fits every row (see the
            // method's own note).
            setListViewHeightBasedOnChildren(list);
        }else{
            view11.setBackgroundColor(Color.parseColor(icocolor));
            view12.setBackgroundColor(Color.parseColor(icobackcolor));
            tvcolor1.setText(icocolor);
            tvcolor2.setText(icobackcolor);
            Drawable drawable = Public.getImage1(context, icono, IMGPHAN, icocolor, icobackcolor);
            iv1.setImageDrawable(drawable);
            tv4.setText(Language.get(1125) + groupname);

            elist = new ArrayList<>();
            // Info is not set, so it keeps whatever NumberInfo starts with.
            NumberInfo item = new NumberInfo();
            item.setNumber("");
            item.setName("1");
            item.setCon(1);
            elist.add(item);
            adapter1 = new editIdAdapter1(context, elist);
            list.setAdapter(adapter1);
            setListViewHeightBasedOnChildren(list);
        }

        // Icons from 5000 up to 5000 plus the sum of the three SVGlength entries show only the
        // icon-colour row. Icons at 10000 or above show both rows. Any other number, including -1
        // for images, hides both. setimg1 uses 5000..9999 for the first case instead.
        if(icono >= 5000 && icono < Public.SVGlength[0] + 5000 + Public.SVGlength[1] + Public.SVGlength[2]){
            llicocolor.setVisibility(View.VISIBLE);
            llicobackcolor.setVisibility(View.GONE);
        } else if(icono >= 10000){
            llicocolor.setVisibility(View.VISIBLE);
            llicobackcolor.setVisibility(View.VISIBLE);
        }else{
            llicocolor.setVisibility(View.GONE);
            llicobackcolor.setVisibility(View.GONE);
        }

        bn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Caps the list at 8 ID rows; at 8 it sends 309 and adds nothing.
                if (elist.size() >= 8) {
                    handler.sendEmptyMessage(309);
                } else {
                    addItem();
                    // The list height is recomputed after each add because its height was fixed to
                    // the earlier row count.
                    setListViewHeightBasedOnChildren(list);
                }
            }
        });

        bn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is set before opening the picker so that setColor applies the returned
                // colour to the title colour.
                pickerColorType = 0;
                Public.colorPicker(context, handler, color, 1);
            }
        });
        bn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current icon mode and number to the picker; setimg1 and setimg2 apply
                // a built-in icon or an image choice.
                Public.pickerImage(context, handler, icoway, icono);
            }
        });
        bn21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the next setColor to the icon foreground colour.
                pickerColorType = 1;
                Public.colorPicker(context, handler, icocolor, 0);
            }
        });
        bn22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the next setColor to the icon background colour.
                pickerColorType = 2;
                Public.colorPicker(context, handler, icobackcolor, 1);
            }
        });

        // Negative closes without saving. Positive saves only when inputJudge accepts the title
        // and every ID row; otherwise the dialog goes to Public.holdingDialog instead of
        // closeDialog.
        AlertDialog mAlertDialog = new AlertDialog.Builder(context)
                .setTitle("").setView(ll1)
                .setNegativeButton(Language.get(261), new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which){
                        Public.closeDialog(dialog);
                    }
                })
                .setPositiveButton(Language.get(256), new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which){
                        String str = et1.getText().toString();
                        if(inputJudge(str)){
                            // save runs before the dialog closes, so its database write and
                            // handler messages happen while the form is still up.
                            save(str);
                            Public.closeDialog(dialog);
                        }else{
                            Public.holdingDialog(dialog);
                        }
                    }
                })
                .create();
        // Back and outside touches cannot dismiss the form; only its two buttons can.
        mAlertDialog.setCancelable(false);
        mAlertDialog.getWindow().setBackgroundDrawableResource(R.drawable.corners_bg1);
        mAlertDialog.show();
        Public.getWindowsSize();
        Public.setDialogSize2(getContext(), mAlertDialog);
    }

    /**
     * Group-move picker; it reuses the ll1 field, replacing the edit form's root layout reference.
     */
    public void RemovedDialog(){
        ll1 = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.group_picker, null);
        LinearLayout groupll1 = (LinearLayout) ll1.findViewById(R.id.groupll1);
        groupll1.setVisibility(View.GONE);
        TextView tv1 = (TextView) ll1.findViewById(R.id.grouptv1);
        final GridView ll1glist = (GridView) ll1.findViewById(R.id.groupgridview);
        final GroupGridAdapter ll1gAdapter = new GroupGridAdapter(context, gData, group_cur_pos);
        ll1glist.setAdapter(ll1gAdapter);
        ll1glist.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        // A tap only records the position in the adapter and redraws; nothing is written until the
        // positive button.
        ll1glist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ll1gAdapter.curpo = position;
                ll1gAdapter.notifyDataSetChanged();
            }
        });

        AlertDialog mAlertDialog = new AlertDialog.Builder(context)
                .setTitle(Language.get(277))// 标题
                .setView(ll1)
                .setNegativeButton(Language.get(261), null)
                .setPositiveButton(Language.get(256), new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which){
                        // Picking the current group does nothing: no database access and no
                        // messages.
                        if(group_cur_pos == ll1gAdapter.curpo){
                            return;
                        }

                        // The field takes the new index before the capacity check, so it keeps
                        // that index even when the move is refused.
                        group_cur_pos = ll1gAdapter.curpo;
                        int _id = (int)OnMap.get("_id");
                        String group = (String) gData.get(group_cur_pos).get("title");
                        Boolean Tag = true;

                        db = context.openOrCreateDatabase("remotedali.db", Context.MODE_PRIVATE, null);
                        // Counts the scenes already in the target group.
                        Cursor c = db.rawQuery("SELECT * FROM scene WHERE groups = ?", new String[]{group});
                        c.moveToFirst();
                        // The move is allowed only while the target group has fewer than 255
                        // scenes; at 255 or more it sends 320.
                        if(c.getCount() < 255 )
                            Tag = true;
                        else
                            Tag = false;
                        c.close();
                        db.close();

                        if(Tag){
                            try {
                                db = context.openOrCreateDatabase("remotedali.db", Context.MODE_PRIVATE, null);
                                // Only the groups column changes; on success 325 and then 321 are
                                // sent.
                                db.execSQL("UPDATE scene SET groups=? WHERE _id=?", new String[]{group, Integer.toString(_id)});
                                db.close();
                                handler.sendEmptyMessage(325);
                                handler.sendEmptyMessage(321);
                            }catch(Exception e){
                                db.close();
                                e.printStackTrace();
                            }
                        }else{
                            handler.sendEmptyMessage(320);
                        }

                    }
                })
                .create();
        mAlertDialog.getWindow().setBackgroundDrawableResource(R.drawable.corners_bg1);
        mAlertDialog.show();
        Public.getWindowsSize();
        Public.setDialogSize2(getContext(), mAlertDialog);
    }

    /**
     * Adapter over the shared elist. Each row shows an ID text field, a remove button and an
     * action button that opens a con/info editor for that row.
     */
    private class editIdAdapter1 extends BaseAdapter {
        private List<NumberInfo> elist;
        private Context context;
        private LayoutInflater inflater;

        /**
         * Holds the mode chosen in the open action editor until its positive button copies it into
         * the row.
         */
        int idcon = 0;
        int idinfo = 0;
        private ArrayAdapter<String> adapter;

        public editIdAdapter1(Context context, List<NumberInfo> items) {
            this.elist = items;
            this.context = context;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Stores the callback notified when a row is removed; it stays null unless this is called.
         */
        public void setOnAdapterChangeListener(OnAdapterChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public int getCount() {
            return elist.size();
        }

        @Override
        public Object getItem(int position) {
            return elist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its ID, so IDs shift when a row is removed.
            return position;
        }

        /**
         * Redraws every visible row from elist.
         */
        public void ChangData() {
            this.notifyDataSetChanged();
        }

        /**
         * Listeners are attached once, when a row view is inflated. They find their row through
         * the EditText's tag, which is refreshed each time a view is reused, so a recycled view
         * acts on the row it currently shows.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.add_id_list, null);
                holder = new ViewHolder();
                holder.tv1 = (TextView) convertView.findViewById(R.id.TVV3);
                holder.tv2 = (TextView) convertView.findViewById(R.id.TVV4);
                holder.bn1 = (FButton) convertView.findViewById(R.id.BNN3);
                holder.number = (EditText) convertView.findViewById(R.id.ETT2);
                holder.number.setHint(Language.get(1048));
                holder.bn1.setText(Language.get(275));
                // The row index is carried in the tag; the watcher and both buttons read it back
                // rather than capturing position.
                holder.number.setTag(position);
                // Every edit is copied into elist at the tagged index. The setText in the binding
                // step below also fires this watcher and writes the same value back.
                holder.number.addTextChangedListener(new MyTextWatcher(holder) {
                    @Override
                    public void afterTextChanged(Editable s, ViewHolder holder) {
                        int p = (Integer) holder.number.getTag();
                        modifyListNumber(s.toString(), p);
                    }
                });

                holder.cancel = (Button) convertView.findViewById(R.id.BNN2);
                // The first row gets no remove button, and the click handler also requires more
                // than one row, so the list cannot be emptied.
                if(position == 0){
                    holder.cancel.setVisibility(View.INVISIBLE);
                }else{
                    holder.cancel.setVisibility(View.VISIBLE);
                }
                holder.cancel.setOnClickListener(new MyOnClickListener(holder) {
                    @Override
                    public void onClick(View v, ViewHolder holder) {
                        // Removes by index (List.remove(int)), notifies the listener if set, then
                        // redraws and resizes the list to the new row count.
                        if (elist.size() > 1) {
                            int p = (Integer) holder.number.getTag();
                            elist.remove(p);
                            if (listener != null) {
                                listener.listRemove(p);
                            }

                            ChangData();
                            setListViewHeightBasedOnChildren(list);
                        }
                    }
                });

                // Opens an editor for the row's con and info values. Changes in the editor touch
                // only local views and idcon until its positive button.
                holder.bn1.setOnClickListener(new MyOnClickListener(holder) {
                    @Override
                    public void onClick(View v, ViewHolder holder) {
                        LinearLayout actorll1 = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.action_select, null);
                        final int mposition = (int)(holder.number.getTag());
                        final LinearLayout layout = (LinearLayout)actorll1.findViewById(R.id.as_ll1);
                        final LinearLayout as_ll2 = (LinearLayout)actorll1.findViewById(R.id.as_ll2);
                        final LinearLayout as_ll3 = (LinearLayout)actorll1.findViewById(R.id.as_ll3);
                        final LinearLayout as_ll4 = (LinearLayout)actorll1.findViewById(R.id.as_ll4);
                        final LinearLayout as_ll5 = (LinearLayout)actorll1.findViewById(R.id.as_ll5);
                        final TextView tv1 = (TextView)actorll1.findViewById(R.id.tv1);
                        final TextView tv2 = (TextView)actorll1.findViewById(R.id.tv2);
                        final TextView tv3 = (TextView)actorll1.findViewById(R.id.tv3);
                        final TextView tv4 = (TextView)actorll1.findViewById(R.id.tv4);
                        final TextView tv5 = (TextView)actorll1.findViewById(R.id.tv5);
                        final FButton bn1 = (FButton) actorll1.findViewById(R.id.bn1);
                        final FButton bn2 = (FButton) actorll1.findViewById(R.id.bn2);
                        final FButton bn3 = (FButton) actorll1.findViewById(R.id.bn3);
                        final FButton bn4 = (FButton) actorll1.findViewById(R.id.bn4);
                        final FButton bn5 = (FButton) actorll1.findViewById(R.id.bn5);
                        final FButton bn6 = (FButton) actorll1.findViewById(R.id.bn6);
                        final DiscreteSeekBar sb1 = (DiscreteSeekBar) actorll1.findViewById(R.id.sb1);
                        final NumberPicker np1 = (NumberPicker) actorll1.findViewById(R.id.np1);
                        final NumberPicker np2 = (NumberPicker) actorll1.findViewById(R.id.np2);
                        final NumberPicker np3 = (NumberPicker) actorll1.findViewById(R.id.np3);
                        final CheckBox cb1 = (CheckBox) actorll1.findViewById(R.id.cb1);
                        tv1.setText(Language.get(1291));
                        tv3.setText(Language.get(1290));
                        tv4.setText(Language.get(1292));
                        tv5.setText(Language.get(1293));
                        cb1.setText(Language.get(1294));
                        bn1.setText(Language.get(1295));
                        bn2.setText(Language.get(1290));
                        bn3.setText(Language.get(1292));
                        bn4.setText(Language.get(1293));
                        bn5.setText(Language.get(1281));
                        bn6.setText(Language.get(1296));
                        // Ranges: np1 0..15 for mode 1, np2 1..4 for mode 2, np3 1..4 for mode 3,
                        // and the seek bar 0..100 (a percentage) for mode 0.
                        np1.setMinValue(0);
                        np1.setMaxValue(15);
                        np2.setMinValue(1);
                        np2.setMaxValue(4);
                        np3.setMinValue(1);
                        np3.setMaxValue(4);

                        sb1.setMax(100);
                        tv2.setText("0%");
                        // The row's con chooses which panel is visible and which mode button is
                        // red, and its info preloads that panel's control. Con outside 0..3 leaves
                        // the layout's default visibility.
                        if(elist.get(mposition).getCon() == 0){
                            idcon = 0;

                            as_ll2.setVisibility(View.VISIBLE);
                            as_ll3.setVisibility(View.GONE);
                            as_ll4.setVisibility(View.GONE);
                            as_ll5.setVisibility(View.GONE);
                            bn1.setButtonColor(Color.RED);
                            bn2.setButtonColor(Color.GRAY);
                            bn3.setButtonColor(Color.GRAY);
                            bn4.setButtonColor(Color.GRAY);
                            sb1.setProgress(elist.get(mposition).getInfo());
                            tv2.setText(sb1.getProgress() + "%");
                        }
                        if(elist.get(mposition).getCon() == 1){
                            idcon = 1;
                            as_ll3.setVisibility(View.VISIBLE);
                            as_ll2.setVisibility(View.GONE);
                            as_ll4.setVisibility(View.GONE);
                            as_ll5.setVisibility(View.GONE);
                            bn2.setButtonColor(Color.RED);
                            bn1.setButtonColor(Color.GRAY);
                            bn3.setButtonColor(Color.GRAY);
                            bn4.setButtonColor(Color.GRAY);
                            np1.setValue(elist.get(mposition).getInfo());
                        }
                        if(elist.get(mposition).getCon() == 2){
                            idcon = 2;
                            as_ll4.setVisibility(View.VISIBLE);
                            as_ll3.setVisibility(View.GONE);
                            as_ll2.setVisibility(View.GONE);
                            as_ll5.setVisibility(View.GONE);
                            bn3.setButtonColor(Color.RED);
                            bn2.setButtonColor(Color.GRAY);
                            bn1.setButtonColor(Color.GRAY);
                            bn4.setButtonColor(Color.GRAY);
                            np2.setValue(elist.get(mposition).getInfo());
                        }
                        if(elist.get(mposition).getCon() == 3){
                            idcon = 3;
                            as_ll5.setVisibility(View.VISIBLE);
                            as_ll3.setVisibility(View.GONE);
                            as_ll4.setVisibility(View.GONE);
                            as_ll2.setVisibility(View.GONE);
                            bn4.setButtonColor(Color.RED);
                            bn2.setButtonColor(Color.GRAY);
                            bn3.setButtonColor(Color.GRAY);
                            bn1.setButtonColor(Color.GRAY);
                            // Mode 3 packs the checkbox into info: above 10 means unchecked, with
                            // the value info - 10. For example info 13 shows 3 unchecked, and info
                            // 3 shows 3 checked.
                            if(elist.get(mposition).getInfo() > 10){
                                np3.setValue(elist.get(mposition).getInfo() - 10);
                            }else{
                                np3.setValue(elist.get(mposition).getInfo());
                                cb1.setChecked(true);
                            }
                        }

                        // Mode buttons only switch idcon, the visible panel and the highlight; the
                        // row itself is untouched until confirm.
                        bn1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                idcon = 0;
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
                        bn2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                idcon = 1;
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
                        bn3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                idcon = 2;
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
                        bn4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                idcon = 3;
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

                        sb1.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                            @Override
                            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                                tv2.setText(value + "%");
                            }
                            @Override
                            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
                            }
                            @Override
                            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                            }
                        });
                        // Shortcut buttons for the seek bar's ends: 0 and 100.
                        bn5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sb1.setProgress(0);
                            }
                        });
                        bn6.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sb1.setProgress(100);
                            }
                        });

                        // Negative discards the editor's changes. Positive stores idcon and reads
                        // only the control of that mode; the others are ignored.
                        AlertDialog aDialog = new AlertDialog.Builder(context)
                                .setTitle("").setView(actorll1)
                                .setNegativeButton(Language.get(261), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .setPositiveButton(Language.get(256), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        elist.get(mposition).setCon(idcon);
                                        if(idcon == 0)
                                            elist.get(mposition).setInfo(sb1.getProgress());
                                        if(idcon == 1)
                                            elist.get(mposition).setInfo(np1.getValue());
                                        if(idcon == 2)
                                            elist.get(mposition).setInfo(np2.getValue());
                                        // Encodes the checkbox as in the loading code above:
                                        // checked stores 1..4, unchecked stores 11..14, so a saved
                                        // value reloads to the same state.
                                        if(idcon == 3){
                                            if(cb1.isChecked()){
                                                elist.get(mposition).setInfo(np3.getValue());
                                            }else{
                                                elist.get(mposition).setInfo(np3.getValue() + 10);
                                            }
                                        }
                                        // Redraws so the row summary text shows the new mode and
                                        // value.
                                        ChangData();
                                    }
                                })
                                .create();
                        // The editor cannot be dismissed by back or outside touch; only its
                        // buttons close it.
                        aDialog.setCancelable(false);
                        aDialog.getWindow().setBackgroundDrawableResource(R.drawable.corners_bg1);
                        aDialog.show();
                        Public.getWindowsSize();
                        Public.setDialogSize2(getContext(), aDialog);
                    }
                });
                holder.posi = (TextView) convertView.findViewById(R.id.TVV2);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                holder.number.setTag(position);
            }

            // Binding runs for new and recycled views alike. Position 0 shows "ID1:", and the
            // summary text depends on con and info.
            NumberInfo info = elist.get(position);
            holder.posi.setText("ID" + ((position+1) + ":"));
            holder.number.setText(info.getNumber());
            holder.tv1.setText("");
            // In mode 0 a value of 0 shows one fixed label; any other value shows another label
            // plus the percentage, for example 40 shows "<label> 40%".
            if(info.getCon() == 0){
                if(info.getInfo() == 0)
                    holder.tv2.setText(Language.get(1281));
                else
                    holder.tv2.setText(Language.get(1295) + " " + info.getInfo() + "%");
            }
            if(info.getCon() == 1){
                holder.tv2.setText(Language.get(1290) + " " + info.getInfo());
            }
            if(info.getCon() == 2){
                holder.tv2.setText(Language.get(1292) + " " + info.getInfo());
            }
            // Mode 3 decodes the checkbox flag the same way as the editor: info 12 shows "2", and
            // info 2 shows "2" followed by the checkbox label.
            if(info.getCon() == 3){
                if(info.getInfo() > 10)
                    holder.tv2.setText(Language.get(1293) + " " + (info.getInfo() - 10));
                else
                    holder.tv2.setText(Language.get(1293) + " " + info.getInfo() + " " + Language.get(1294));
            }

            return convertView;
        }

        /**
         * Only appends; the caller must call notifyDataSetChanged.
         */
        public void addItem(NumberInfo info) {
            elist.add(info);
        }

        public List<NumberInfo> getAllList() {
            return elist;
        }

        /*
         * 修改指定位置的数值
         *
         * @param str 修改之后的地址
         * @param p 修改数据的位置
         */
        private void modifyListNumber(String str, int p) {
            // Ignores positions beyond the list, so a watcher still tagged with the index of a
            // removed row writes nothing.
            if (p < elist.size()) {
                NumberInfo t = elist.get(p);
                t.setNumber(str);
                elist.set(p, t);
            }
        }

        /**
         * Caches a row's child views so a recycled view is bound without repeated findViewById
         * calls.
         */
        private final class ViewHolder {
            private TextView tv1,tv2;
            private TextView posi;
            private FButton bn1;
            private EditText number;
            private Button cancel;
        }

        /**
         * Captures the holder of the row it was attached to and passes it to the two-argument
         * onClick.
         */
        private abstract class MyOnClickListener implements View.OnClickListener {
            private ViewHolder mViewHolder;

            public MyOnClickListener(ViewHolder viewHolder) {
                this.mViewHolder = viewHolder;
            }

            @Override
            public void onClick(View v) {
                onClick(v, mViewHolder);
            }

            public abstract void onClick(View v, ViewHolder holder);
        }

        private abstract class MySpinnerListener implements AdapterView.OnItemSelectedListener {
            private ViewHolder mViewHolder;

            public MySpinnerListener(ViewHolder holder) {
                this.mViewHolder = holder;
            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                onItemSelected(parent, view, position, id, mViewHolder);
            }

            public abstract void onItemSelected(AdapterView<?> parent, View view, int position,
                                                long id, ViewHolder holder);

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        }

        /**
         * Only afterTextChanged is forwarded, with the captured holder; the other two callbacks do
         * nothing.
         */
        private abstract class MyTextWatcher implements TextWatcher {
            private ViewHolder mViewHolder;

            public MyTextWatcher(ViewHolder holder) {
                this.mViewHolder = holder;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                afterTextChanged(s, mViewHolder);
            }

            public abstract void afterTextChanged(Editable s, ViewHolder holder);
        }

        /**
         * Null unless setOnAdapterChangeListener was called; the remove handler checks for null
         * before using it.
         */
        private OnAdapterChangeListener listener;

    }

    /**
     * Receives the index of a row just removed from the adapter's list.
     */
    public interface OnAdapterChangeListener {
        void listRemove(int position);
    }

    /**
     * A new row starts with an empty ID and mode 1; bn4's handler enforces the 8-row cap before
     * calling this.
     */
    private void addItem() {
        NumberInfo item = new NumberInfo();
        item.setNumber("");
        item.setCon(1);
        adapter1.addItem(item);
        adapter1.notifyDataSetChanged();
    }

    /**
     * Checks in order and stops at the first failure. An empty title sends 310, and a title over
     * 36 chars sends 311. Then, for each row, an empty ID sends 310 and an ID that
     * DataProcess.getDesAddr maps to null sends 312.
     */
    public Boolean inputJudge(String str1){
        Boolean Tag = true;
        if(str1.length() == 0){
            Tag = false;
            handler.sendEmptyMessage(310);
        }
        // This nested if makes the length check run only after the empty check passed.
        if(Tag)
        if(str1.length() > 36){
            Tag = false;
            handler.sendEmptyMessage(311);
        }
        if(Tag) {
            int size = elist.size();
            NumberInfo nuif0 = new NumberInfo();
            // Each ID is upper-cased in elist itself, even when a later row fails. For example
            // rows "ab12" and "" leave "AB12" stored and send 310.
            for (int i = 0; i < elist.size(); i++) {
                nuif0 = elist.get(i);
                String str2 = nuif0.getNumber();
                str2 = str2.toUpperCase();
                nuif0.setNumber(str2);
                if (str2.length() == 0) {
                    Tag = false;
                    handler.sendEmptyMessage(310);
                    break;
                }
                int[] temp = DataProcess.getDesAddr(str2);
                if (temp == null) {
                    Tag = false;
                    handler.sendEmptyMessage(312);
                    break;
                }
            }
        }

        return Tag;
    }

    /**
     * 在Scrollview中动态设置listView的高度
     * @param listView
     */

    private void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Nothing to measure until an adapter is set.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its natural
        // height.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {// listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);// 计算子项View的宽高
            totalHeight += listItem.getMeasuredHeight();// 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows; for example 3 rows of 120px with 2px
        // dividers give 364px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));//listView.getDividerHeight()获取子项间分隔符的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Callback type with left and right click methods; the dialogOnclickInterface field holds one.
     */
    public interface IDialogOnclickInterface {
        public void leftOnclick();
        public void rightOnclick();
    };

    /**
     * Builds the full set of scene values, then inserts a new row (tag 0) or updates the row with
     * OnMap's _id. For an existing row OnMap itself is changed, so the caller's map shows the
     * saved values.
     */
    public void save(String str1){
        Map<String, Object> map2;
        if(tag == 0) {
            map2 = new HashMap<>();
        }else{
            map2 = OnMap;
        }

        map2.put("title", str1);
        map2.put("bcolor", color);
        // Icon mode 1 stores the number with an empty path; mode 2 stores -1 with the path, which
        // is what EditDialog's icono > -1 test expects on reload.
        if(icoway == 1){
            map2.put("icono", icono);
            map2.put("icoplocation", "");
        }else{
            map2.put("icono", -1);
            map2.put("icoplocation", IMGPHAN);
        }

        map2.put("icocolor", icocolor);
        map2.put("icobackcolor", icobackcolor);

        int idq = elist.size();
        map2.put("idquantity", idq);
        int []CONs = new int[idq];
        int []INFOs = new int[idq];
        String[] IDs = new String[idq];
        NumberInfo nuif1 = new NumberInfo();
        // Copies the rows into three parallel arrays, so index i of ctfid, con and info always
        // describes the same row.
        for (int i = 0; i < idq; i++) {
            nuif1 = elist.get(i);
            IDs[i] = nuif1.getNumber();
            CONs[i] = nuif1.getCon();
            INFOs[i] = nuif1.getInfo();
        }
        // Arrays.toString gives "[AB, CD]", and stripping brackets and spaces gives "AB,CD".
        // Spaces inside an ID are removed too. The result splits back with split(",").
        String str2 = Arrays.toString(IDs);
        str2 = str2.replace("[", "").replace("]", "").replace(" ", "");
        map2.put("ctfid", str2);

        // Integer arrays are joined the same way: [1, 0] becomes "1,0".
        String str4 = Arrays.toString(CONs);
        str4 = str4.replace("[", "").replace("]", "").replace(" ", "");
        map2.put("con", str4);
        String str5 = Arrays.toString(INFOs);
        str5 = str5.replace("[", "").replace("]", "").replace(" ", "");
        map2.put("info", str5);

        try{
            db = context.openOrCreateDatabase("remotedali.db", Context.MODE_PRIVATE, null);
            ContentValues cv = new ContentValues();
            cv.put("title",(String)map2.get("title"));
            cv.put("ctfid",(String)map2.get("ctfid"));
            cv.put("bcolor",(String)map2.get("bcolor"));
            cv.put("icono",(int)map2.get("icono"));
            cv.put("idquantity",(int)map2.get("idquantity"));
            cv.put("con",(String)map2.get("con"));
            cv.put("info",(String)map2.get("info"));
            cv.put("icoplocation",(String)map2.get("icoplocation"));
            cv.put("icocolor",icocolor);
            cv.put("icobackcolor",icobackcolor);

            // Only an insert sets groups. An update leaves the row's group alone; RemovedDialog
            // changes it.
            if(tag == 0) {
                cv.put("groups", groupname);
                db.insert("scene", null, cv);
            }else{
                int _id = (int)OnMap.get("_id");
                db.update("scene", cv, "_id = ?", new String[]{Integer.toString(_id)});
            }

            db.close();
            // Success sends 296 and then 326; a thrown exception sends 297 instead.
            handler.sendEmptyMessage(296);
            handler.sendEmptyMessage(326);
        }catch(Exception e){
            db.close();
            handler.sendEmptyMessage(297);
        }

    }

    //用于选择系统图像回调
    public void setimg1(int no)
    {
        // Switches to a built-in icon, clears the image path and refreshes the colour rows and the
        // preview. Until EditDialog has run the view fields are null, so the resulting exception
        // is caught and printed.
        try{
            icoway = 1;
            icono = no;
            IMGPHAN = "";

            // Here 5000..9999 shows only the icon-colour row, 10000 and above shows both rows, and
            // lower numbers hide both.
            if(icono >= 5000 && icono < 10000){
                llicocolor.setVisibility(View.VISIBLE);
                llicobackcolor.setVisibility(View.GONE);
            } else if(icono >= 10000){
                llicocolor.setVisibility(View.VISIBLE);
                llicobackcolor.setVisibility(View.VISIBLE);
            }else{
                llicocolor.setVisibility(View.GONE);
                llicobackcolor.setVisibility(View.GONE);
            }

            Drawable drawable = Public.getImage1(context, icono, IMGPHAN, icocolor, icobackcolor);
            iv1.setImageDrawable(drawable);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    //用于选择图片回调
    public void setimg2(String str)
    {
        // Switches to an image path with icono -1; the icon colour rows are hidden for images.
        // View fields left null before EditDialog end in the catch.
        try{
            icoway = 2;
            icono = -1;
            IMGPHAN = str;

            llicocolor.setVisibility(View.GONE);
            llicobackcolor.setVisibility(View.GONE);

            Drawable drawable = Public.getImage1(context, icono, IMGPHAN, icocolor, icobackcolor);
            iv1.setImageDrawable(drawable);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Applies a picked colour to the target chosen by pickerColorType. Icon colours also redraw
     * the preview; the title colour only updates its swatch. A malformed string makes
     * Color.parseColor throw, and this method does not catch it.
     */
    public void setColor(String str){
        if(pickerColorType == 0){
            color = str;
            tv3.setText(color);
            view1.setBackgroundColor(Color.parseColor(color));
        }
        else if(pickerColorType == 1){
            icocolor = str;
            tvcolor1.setText(icocolor);
            view11.setBackgroundColor(Color.parseColor(icocolor));
            Drawable drawable = Public.getImage1(context, icono, IMGPHAN, icocolor, icobackcolor);
            iv1.setImageDrawable(drawable);
        }else if(pickerColorType == 2){
            icobackcolor = str;
            tvcolor2.setText(icobackcolor);
            view12.setBackgroundColor(Color.parseColor(icobackcolor));
            Drawable drawable = Public.getImage1(context, icono, IMGPHAN, icocolor, icobackcolor);
            iv1.setImageDrawable(drawable);
        }
    }
}
