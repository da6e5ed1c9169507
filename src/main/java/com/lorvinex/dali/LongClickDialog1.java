/*
 * onCreate shows four menu buttons, and each click opens its own AlertDialog or SweetAlertDialog
 * and then dismisses the menu. The editor keeps its state in fields: icono, IMGPHAN, icoway,
 * icocolor, icobackcolor and the ID rows in elist. The caller's pickers write back through
 * setimg1, setimg2 and setColor, and save() reads all of it. Those callbacks touch views that
 * EditDialog inflates, so EditDialog has to run before them. Results reach the caller only as
 * Handler message codes, and the database is opened and closed inside each method that uses it.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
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

/**
 * Long-press menu for one row of the "control" (lamp) table in remotedali.db, offering delete,
 * info, edit and move-to-group. With tag 0 it acts only as the editor for a new lamp. OnMap holds
 * the row's columns, and gData holds the groups, each with a "title".
 */
public class LongClickDialog1 extends Dialog implements View.OnClickListener {
    private Context context;
    private Handler handler;
    private Map<String, Object> OnMap;
    private int tag;
    /**
     * Opened and closed inside Delete, RemovedDialog and save; it is not kept open between calls.
     */
    private SQLiteDatabase db;
    private LinearLayout ll1;
    private FButton bn3, bn4, bn21, bn22;
    private TextView tvh, tv0, tv1, tv4, tv5, tv6, tv51, tv52, tvcolor1, tvcolor2;
    private EditText et1;
    private RadioButton rb1, rb2, rb3;
    private ListView list;
    private View view11, view12;
    private LinearLayout llicocolor, llicobackcolor;
    private ImageView iv1;
    private String groupname;
    /**
     * System icon number, or -1 when an image path (IMGPHAN) is used instead; EditDialog and save
     * use -1 to tell the two apart.
     */
    private int icono = 0;
    private List<Map<String, Object>> gData;
    private editIdAdapter1 adapter1;
    private List<NumberInfo> elist;
    /**
     * Each dialog starts at 1. EditDialog (tag 1), setimg1 and setimg2 overwrite it, and save()
     * reads it to choose between an icon number and an image path.
     */
    public int icoway = 1;//1:系统图标 2:图片
    /**
     * Image path for icoway 2; empty while a system icon is chosen.
     */
    private String IMGPHAN = "";
    /**
     * Index into gData of the lamp's current group; RemovedDialog moves it to the chosen index.
     */
    private int group_cur_pos = -1;
    /**
     * Which colour the last picker was opened for: 1 icon colour, 2 icon background.
     */
    private int pickerColorType = 0;
    /**
     * Defaults for a new lamp: opaque black for the icon and a fully transparent background (alpha
     * 00).
     */
    private String icocolor = "#000000";
    private String icobackcolor = "#00000000";

    private FancyButton edit, delete, info, out;

    /**
     * cur_pos indexes gData; it is the group a new lamp goes into and the preselected group in
     * RemovedDialog.
     */
    public LongClickDialog1(Context context, Handler handler, int layoutResID, int tag, Map<String, Object> OnMap, List<Map<String, Object>> gData, int cur_pos) {
        // layoutResID is handed to Dialog as its theme resource; the menu's content layout is set
        // in onCreate.
        super(context, layoutResID);
        this.context = context;
        this.handler = handler;
        this.OnMap = OnMap;
        this.tag = tag;
        this.gData = gData;
        this.group_cur_pos = cur_pos;
        // An out-of-range cur_pos (such as -1) throws here, and the catch leaves groupname null,
        // which the editor then shows and a new lamp is inserted with.
        try{
            groupname = (String) gData.get(cur_pos).get("title");
        }catch (Exception e){
            e.printStackTrace();
        }

        // Tag 0 skips the menu and opens the editor straight away.
        if(this.tag == 0){
            EditDialog();
        }else{
            // Only the menu path sets this background; with tag 0 the editor is already open as a
            // separate AlertDialog.
            getWindow().setBackgroundDrawableResource(R.drawable.corners_bg2);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog4);

        delete = (FancyButton)findViewById(R.id.lay4_bn1);
        info = (FancyButton)findViewById(R.id.lay4_bn2);
        edit = (FancyButton)findViewById(R.id.lay4_bn3);
        out = (FancyButton)findViewById(R.id.lay4_bn4);
        // Each label is looked up through Language.get.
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
        // Each branch builds a separate dialog on the same context, so dismissing this menu
        // afterwards does not close it.
        switch (v.getId()){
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
        }
    }

    /**
     * 306 is sent only after a successful delete, while 325 is sent either way.
     */
    public void Delete(){
        // _id arrives as an Integer (DataInit reads it as one) and is unboxed here.
        int _id = (int)OnMap.get("_id");
        try{
            db = context.openOrCreateDatabase("remotedali.db", Context.MODE_PRIVATE, null);
            // The id is bound as an argument rather than joined into the SQL text.
            db.execSQL("DELETE FROM control WHERE _id=?", new String[]{Integer.toString(_id)});
            db.close();
            handler.sendEmptyMessage(306);
        }catch(Exception e){
            // On any exception 306 is skipped, but 325 below is still sent.
            db.close();
        }
        handler.sendEmptyMessage(325);
    }

    public void DeleteDialog(){
        // Nothing is deleted until the confirm button runs Delete(); cancel only closes the alert.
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
     * Name, lamp type, ID count and the IDs, numbered from 1 as in the editor.
     */
    public void InfoDialog(){
        // contype 2 and 3 get their own labels and any other value gets the dimming label, the
        // same fallback the editor's radio buttons use.
        int size = (int)OnMap.get("idquantity");
        int contype = (int)OnMap.get("contype");
        String str1 = Language.get(1024) + OnMap.get("title") + "\n"
                + Language.get(820) + Language.get(contype == 2 ? 1050 : contype == 3 ? 1051 : 1049) + "\n"
                + Language.get(818) + size;
        // Expects ctfid to hold at least idquantity comma-separated entries; extra entries are not
        // shown.
        String[] ids = ((String) OnMap.get("ctfid")).split(",");
        for(int i = 0; i < size; i ++){
            str1 = str1 + "\nID" + (i + 1) + ":" + ids[i];
        }
        SweetAlertDialog sDialog = new SweetAlertDialog(context);
        sDialog.setTitleText(Language.get(276));
        sDialog.setContentText(str1);
        sDialog.show();
    }

    /**
     * Editor for a lamp, filled from OnMap when tag is 1 and blank when tag is 0. Its result goes
     * through inputJudge() and then save().
     */
    public void EditDialog(){
        // A fresh layout is inflated on every call, so the view fields always point at the latest
        // editor, which setimg1, setimg2 and setColor then update.
        ll1 = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.edit_windown_1, null);
        bn3 = (FButton)ll1.findViewById(R.id.bn3);
        bn4 = (FButton)ll1.findViewById(R.id.bn4);
        tvh = (TextView)ll1.findViewById(R.id.title);
        tv0 = (TextView)ll1.findViewById(R.id.tv0);
        tv1 = (TextView)ll1.findViewById(R.id.tv1);
        tv4 = (TextView)ll1.findViewById(R.id.tv4);
        tv5 = (TextView)ll1.findViewById(R.id.tv5);
        tv6 = (TextView)ll1.findViewById(R.id.tv6);
        rb1 = (RadioButton)ll1.findViewById(R.id.rb1);
        rb2 = (RadioButton)ll1.findViewById(R.id.rb2);
        rb3 = (RadioButton)ll1.findViewById(R.id.rb3);
        iv1 = (ImageView) ll1.findViewById(R.id.iv1);
        et1 = (EditText)ll1.findViewById(R.id.et1);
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

        tvh.setText(Language.get(tag == 0 ? 278 : 275));
        tv0.setText(Language.get(820));
        tv1.setText(Language.get(1024));
        et1.setHint(Language.get(1025));
        rb1.setText(Language.get(1049));
        rb2.setText(Language.get(1050));
        rb3.setText(Language.get(1051));
        tv5.setText(Language.get(1029));
        tv6.setText(Language.get(827));
        bn3.setText(Language.get(279));
        bn4.setText(Language.get(1055));
        tv51.setText(Language.get(1030));
        tv52.setText(Language.get(1031));
        bn21.setText(Language.get(279));
        bn22.setText(Language.get(279));
        // For an edit this is still the group at cur_pos from the constructor, not a value read
        // from OnMap.
        tv4.setText(Language.get(1125) + groupname);

        // Rebuilt on each call, so rows left unsaved from an earlier opening are dropped.
        elist = new ArrayList<>();
        if(tag == 1){
            et1.setText((String) OnMap.get("title"));
            // contype 1 dimming, 2 switch, 3 motor; anything else falls back to dimming.
            int contype = (int)OnMap.get("contype");
            if(contype == 2)
                rb2.setChecked(true);
            else if(contype == 3)
                rb3.setChecked(true);
            else
                rb1.setChecked(true);

            // Example: icono 12 gives icoway 1 (system icon), and icono -1 gives icoway 2 (image
            // path in icoplocation).
            icono = (int)OnMap.get("icono");
            IMGPHAN = (String) OnMap.get("icoplocation");
            icoway = icono > -1 ? 1 : 2;
            icocolor = (String) OnMap.get("icocolor");
            icobackcolor = (String) OnMap.get("icobackcolor");

            // ctfid holds at least idquantity comma-separated IDs, as save() writes it.
            int oldsize = (int)OnMap.get("idquantity");
            // A row whose ctfid has fewer entries than idquantity throws at ids[i].
            String[] ids = ((String) OnMap.get("ctfid")).split(",");
            for(int i = 0; i < oldsize; i ++){
                NumberInfo item = new NumberInfo();
                item.setNumber(ids[i]);
                elist.add(item);
            }
        }else{
            rb1.setChecked(true);
            // A new lamp starts with one empty ID row.
            NumberInfo item = new NumberInfo();
            item.setNumber("");
            elist.add(item);
        }
        // Color.parseColor throws on malformed text, so the stored colours must be in #RRGGBB or
        // #AARRGGBB form.
        view11.setBackgroundColor(Color.parseColor(icocolor));
        view12.setBackgroundColor(Color.parseColor(icobackcolor));
        tvcolor1.setText(icocolor);
        tvcolor2.setText(icobackcolor);
        iv1.setImageDrawable(Public.getImage1(context, icono, IMGPHAN, icocolor, icobackcolor));
        adapter1 = new editIdAdapter1(context, elist);
        list.setAdapter(adapter1);
        // The list sits inside a scrolling layout, so its height is recomputed after every change
        // to elist (here, after an add and after a remove).
        setListViewHeightBasedOnChildren(list);

        // Same colour-row ranges as the sibling editors.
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
                // At most Public.MaxAddItemIdquantity IDs; a further add sends 309 instead.
                if (elist.size() >= Public.MaxAddItemIdquantity) {
                    handler.sendEmptyMessage(309);
                } else {
                    NumberInfo item = new NumberInfo();
                    item.setNumber("");
                    elist.add(item);
                    // The adapter holds the same elist object, so notifying it is enough to show
                    // the new row.
                    adapter1.notifyDataSetChanged();
                    setListViewHeightBasedOnChildren(list);
                }
            }
        });
        bn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pick arrives through setimg1 (system icon) or setimg2 (image path).
                Public.pickerImage(context, handler, icoway, icono);
            }
        });
        bn21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pickerColorType is set before the picker opens so that setColor knows which
                // field the result belongs to.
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

        // Built on context rather than on this dialog, so it outlives the menu that opened it.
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
                        // Invalid input keeps the dialog open through holdingDialog.
                        if(inputJudge(str)){
                            // save runs before the dialog closes; it reports its own failure with
                            // 297 and does not reopen the editor.
                            save(str);
                            Public.closeDialog(dialog);
                        }else{
                            Public.holdingDialog(dialog);
                        }
                    }
                })
                .create();
        // Back and outside touches are ignored, so only the two buttons close the editor.
        mAlertDialog.setCancelable(false);
        mAlertDialog.getWindow().setBackgroundDrawableResource(R.drawable.corners_bg1);
        mAlertDialog.show();
        Public.getWindowsSize();
        Public.setDialogSize2(getContext(), mAlertDialog);
    }

    /**
     * Moves the lamp to another group picked from gData; refused with 320 when the target group
     * already holds 255 lamps.
     */
    public void RemovedDialog(){
        // Reuses the ll1 field for the picker layout; the editor's colour and image views live in
        // separate fields and are unaffected.
        ll1 = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.group_picker, null);
        LinearLayout groupll1 = (LinearLayout) ll1.findViewById(R.id.groupll1);
        groupll1.setVisibility(View.GONE);
        final GridView ll1glist = (GridView) ll1.findViewById(R.id.groupgridview);
        final GroupGridAdapter ll1gAdapter = new GroupGridAdapter(context, gData, group_cur_pos);
        ll1glist.setAdapter(ll1gAdapter);
        ll1glist.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        ll1glist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection lives only in the adapter's curpo and is read when OK is pressed.
                ll1gAdapter.curpo = position;
                ll1gAdapter.notifyDataSetChanged();
            }
        });

        AlertDialog mAlertDialog = new AlertDialog.Builder(context)
                .setTitle(Language.get(277))
                .setView(ll1)
                .setNegativeButton(Language.get(261), null)
                .setPositiveButton(Language.get(256), new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which){
                        // Choosing the current group closes the dialog without touching the
                        // database or sending a message.
                        if(group_cur_pos == ll1gAdapter.curpo){
                            return;
                        }
                        // Updated before the database work, so a refused or failed move still
                        // leaves group_cur_pos at the chosen index.
                        group_cur_pos = ll1gAdapter.curpo;
                        int _id = (int)OnMap.get("_id");
                        String group = (String) gData.get(group_cur_pos).get("title");
                        try {
                            db = context.openOrCreateDatabase("remotedali.db", Context.MODE_PRIVATE, null);
                            // Counts the target group's lamps. Example: 254 lets the update run
                            // and sends 325 then 321, while 255 sends only 320.
                            Cursor c = db.rawQuery("SELECT * FROM control WHERE groups = ?", new String[]{group});
                            int count = c.getCount();
                            c.close();
                            if(count < 255){
                                db.execSQL("UPDATE control SET groups=? WHERE _id=?", new String[]{group, Integer.toString(_id)});
                                db.close();
                                handler.sendEmptyMessage(325);
                                handler.sendEmptyMessage(321);
                            }else{
                                db.close();
                                handler.sendEmptyMessage(320);
                            }
                        }catch(Exception e){
                            db.close();
                            e.printStackTrace();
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
     * Backs the ID rows of the editor (add_id_list2: address and remove button). It shares the
     * dialog's elist, so edits here are what save() writes.
     */
    private class editIdAdapter1 extends BaseAdapter {
        /**
         * The same list object as the dialog's elist, so text typed into a row is what inputJudge
         * checks and save writes.
         */
        private List<NumberInfo> elist;
        private LayoutInflater inflater;

        public editIdAdapter1(Context context, List<NumberInfo> items) {
            this.elist = items;
            this.inflater = LayoutInflater.from(context);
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.add_id_list2, null);
                holder = new ViewHolder();
                holder.number = (EditText) convertView.findViewById(R.id.ETT2);
                holder.number.setHint(Language.get(1048));
                // The EditText's tag carries the row's current position, since rows get recycled.
                holder.number.setTag(position);
                holder.number.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                    @Override
                    public void afterTextChanged(Editable s) {
                        // setText in getView fires this watcher too, and it writes the shown text
                        // back into the same row.
                        int p = (Integer) holder.number.getTag();
                        // After a removal, a recycled row's tag can point past the end of the
                        // list, so such writes are skipped.
                        if (p < elist.size()) {
                            elist.get(p).setNumber(s.toString());
                        }
                    }
                });
                holder.cancel = (Button) convertView.findViewById(R.id.BNN2);
                // The first row has no remove button, so at least one ID stays.
                holder.cancel.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
                holder.cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The last remaining row is also never removed.
                        if (elist.size() > 1) {
                            // Casting to int selects List.remove(int index), not remove(Object),
                            // which would look for an Integer element.
                            elist.remove((int) (Integer) holder.number.getTag());
                            notifyDataSetChanged();
                            setListViewHeightBasedOnChildren(list);
                        }
                    }
                });
                holder.posi = (TextView) convertView.findViewById(R.id.TVV2);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                // A recycled view gets the new position so that its watcher and remove button act
                // on the right row.
                holder.number.setTag(position);
            }
            holder.posi.setText("ID" + (position + 1) + ":");
            holder.number.setText(elist.get(position).getNumber());
            return convertView;
        }

        private final class ViewHolder {
            private TextView posi;
            private EditText number;
            private Button cancel;
        }
    }

    /**
     * Checks the name and every ID, stopping at the first failure: 310 for an empty name or ID,
     * 311 for a name over 36 characters, 312 for an ID that getDesAddr rejects. IDs are
     * upper-cased in the list itself, so save() stores them upper-cased.
     */
    public Boolean inputJudge(String str1){
        if(str1.length() == 0){
            handler.sendEmptyMessage(310);
            return false;
        }
        if(str1.length() > 36){
            handler.sendEmptyMessage(311);
            return false;
        }
        for (int i = 0; i < elist.size(); i++) {
            NumberInfo nuif0 = elist.get(i);
            // Upper-casing is written back before the checks, so rows checked before a failing row
            // stay upper-cased even when false is returned.
            String str2 = nuif0.getNumber().toUpperCase();
            nuif0.setNumber(str2);
            if (str2.length() == 0) {
                handler.sendEmptyMessage(310);
                return false;
            }
            if (DataProcess.getDesAddr(str2) == null) {
                handler.sendEmptyMessage(312);
                return false;
            }
        }
        return true;
    }

    /**
     * 在Scrollview中动态设置listView的高度
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // Each row is built fresh without a convertView and measured with unspecified width
            // and height.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: 3 rows of 48 px with a 1 px divider give 3*48 + 2*1 = 146 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Writes the edited lamp to the "control" table. 296 and 326 are sent on success and 297 on
     * failure. For an edit, OnMap is updated in place, so the caller's row matches what was
     * written.
     */
    public void save(String str1){
        // For a new lamp the map is only a scratch copy used to fill cv below; nothing else
        // receives it.
        Map<String, Object> map2 = tag == 0 ? new HashMap<String, Object>() : OnMap;

        int idq = elist.size();
        String[] IDs = new String[idq];
        for (int i = 0; i < idq; i++) {
            IDs[i] = elist.get(i).getNumber();
        }
        map2.put("title", str1);
        map2.put("idquantity", idq);
        // "A1,B2" form, split on commas by the readers.
        map2.put("ctfid", Arrays.toString(IDs).replace("[", "").replace("]", "").replace(" ", ""));
        // A single ID naming a lamp ("A") is type "1"; several IDs, or a group/broadcast address,
        // are type "0". The control table keeps type as text.
        map2.put("type", (idq == 1 && IDs[0].indexOf("A") != -1) ? "1" : "0");
        // Matches the reading in EditDialog: rb2 gives 2, rb3 gives 3, and anything else gives 1.
        map2.put("contype", rb2.isChecked() ? 2 : rb3.isChecked() ? 3 : 1);
        // Stores exactly one icon source: the number with an empty path, or -1 with the path, so
        // EditDialog's icono > -1 test restores icoway.
        if(icoway == 1){
            map2.put("icono", icono);
            map2.put("icoplocation", "");
        }else{
            map2.put("icono", -1);
            map2.put("icoplocation", IMGPHAN);
        }
        map2.put("icocolor", icocolor);
        map2.put("icobackcolor", icobackcolor);

        try{
            db = context.openOrCreateDatabase("remotedali.db", Context.MODE_PRIVATE, null);
            ContentValues cv = new ContentValues();
            cv.put("title", (String)map2.get("title"));
            cv.put("ctfid", (String)map2.get("ctfid"));
            cv.put("type", (String)map2.get("type"));
            cv.put("contype", (int)map2.get("contype"));
            cv.put("icono", (int)map2.get("icono"));
            cv.put("icoplocation", (String)map2.get("icoplocation"));
            cv.put("icocolor", icocolor);
            cv.put("icobackcolor", icobackcolor);
            cv.put("idquantity", idq);

            // groups, value and status are written only on insert; an edit keeps the row's group
            // and state.
            if(tag == 0) {
                cv.put("groups", groupname);
                cv.put("value", 0);
                cv.put("status", 1);
                db.insert("control", null, cv);
            }else{
                int _id = (int)OnMap.get("_id");
                // The update matches the row by OnMap's _id.
                db.update("control", cv, "_id = ?", new String[]{Integer.toString(_id)});
            }
            db.close();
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
        try{
            // The fields are assigned before any view is touched, so they change even when the
            // views are missing and the catch below swallows the error.
            icoway = 1;
            icono = no;
            IMGPHAN = "";
            // Example: 7000 shows only the icon-colour row, 12000 shows both rows, and 100 shows
            // neither.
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
            iv1.setImageDrawable(Public.getImage1(context, icono, IMGPHAN, icocolor, icobackcolor));
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    //用于选择图片回调
    public void setimg2(String str)
    {
        try{
            icoway = 2;
            // -1 marks image-path mode for save() and EditDialog; both colour rows are hidden for
            // an image.
            icono = -1;
            IMGPHAN = str;
            llicocolor.setVisibility(View.GONE);
            llicobackcolor.setVisibility(View.GONE);
            iv1.setImageDrawable(Public.getImage1(context, icono, IMGPHAN, icocolor, icobackcolor));
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Colour result from the picker, routed by pickerColorType. str must be accepted by
     * Color.parseColor.
     */
    public void setColor(String str){
        // With pickerColorType still 0 (no picker opened yet), the result is ignored and the
        // preview is left as it is.
        if(pickerColorType == 1){
            icocolor = str;
            tvcolor1.setText(icocolor);
            view11.setBackgroundColor(Color.parseColor(icocolor));
        }else if(pickerColorType == 2){
            icobackcolor = str;
            tvcolor2.setText(icobackcolor);
            view12.setBackgroundColor(Color.parseColor(icobackcolor));
        }else{
            return;
        }
        // The preview is redrawn with both current colours, whichever one changed.
        Drawable drawable = Public.getImage1(context, icono, IMGPHAN, icocolor, icobackcolor);
        iv1.setImageDrawable(drawable);
    }
}
