/*
 * A long-press menu for one map entry, offering rename, info and delete buttons, with the entry
 * passed in as a field map. Rename hands the entry straight back to the caller's Handler as
 * message 516. Info opens a SweetAlertDialog whose text depends on `type`. Delete asks for
 * confirmation, then removes the row from a table named by the `tab` prefix plus a suffix chosen
 * by `type`, and posts messages 306 and 769. Every action reads the same `type`, `listID` and
 * `OnMap` captured in the constructor, and each button dismisses this dialog once its follow-up is
 * started.
 */
package com.lorvinex.dali;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.szyh.RemoteDALI.R;

import java.util.Map;

import mehdi.sakout.fancybuttons.FancyButton;

public class MapLongClickDialog3 extends Dialog implements View.OnClickListener {

    private Context context;
    private Handler handler;
    private FancyButton add,delete,rename;
    /**
     * Returned to the handler as arg2 in every message this dialog sends, so the caller can find
     * the list the entry came from.
     */
    private int listID;
    /**
     * Picks the info layout for 1 to 4 and the table suffix for 1 to 7 (lamp, scene, RGB, warm,
     * text, image, location); values above 4 also hide the info button.
     */
    private int type;
    /**
     * Entry fields read by key: "_id", "title", "ctfid", "idquantity", "contype" and the
     * per-channel id keys; values are cast to int or String where needed.
     */
    private Map<String,Object> OnMap;
    /**
     * Opened fresh in each delete and closed right after the statement runs.
     */
    private SQLiteDatabase db;
    /**
     * Prefix joined to a per-type suffix to form the table name in each delete.
     */
    private String SQLTableNameHead;
    private String SQLTableName;

    /**
     * `theme` goes to the Dialog superclass; the window background is set here, before `onCreate`
     * inflates the layout.
     */
    public MapLongClickDialog3(Context context,Handler handler,int theme, int type,int listID, Map<String,Object> map,String tab) {
        super(context,theme);
        this.context = context;
        this.handler = handler;
        this.listID = listID;
        this.type = type;
        OnMap = map;
        SQLTableNameHead = tab;
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.drawable.corners_bg2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog2);
        add = (FancyButton) findViewById(R.id.Bn2);
        // `InfoDialog` only has branches for types 1 to 4, so the info button is hidden for larger
        // types rather than left to do nothing.
        if(type >4){
            add.setVisibility(View.GONE);
        }
        delete = (FancyButton) findViewById(R.id.Bn3);
        rename = (FancyButton) findViewById(R.id.Bn1);

        // Button labels come from the `Language` table by index, so the text follows the app's
        // language setting.
        delete.setText(Language.get(274));
        add.setText(Language.get(276));
        rename.setText(Language.get(275));

        add.setOnClickListener(this);
        delete.setOnClickListener(this);
        rename.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Bn1 is held in `rename`, Bn2 in `add` (it opens the info dialog) and Bn3 in `delete`.
        switch (v.getId()){
            case R.id.Bn1:
                // Rename is not done here: message 516 carries type, listID and the entry map to
                // the handler, and the dialog closes at once.
                Message msg = new Message();
                msg.what = 516;
                msg.arg1 = type;
                msg.arg2 = listID;
                msg.obj = OnMap;
                handler.sendMessage(msg);
                dismiss();
                break;
            case R.id.Bn2:
                // The info and delete dialogs are built on the stored context, not on this dialog,
                // so dismissing this one right after does not close them.
                InfoDialog();
                dismiss();
                break;
            case R.id.Bn3:
                DeleteDialog();
                dismiss();
                break;
        }
    }

    /**
     * Types 1 and 2 list every id from the comma-separated "ctfid". Types 3 and 4 show either one
     * id or several per-channel ids, depending on "contype". Any other type shows nothing.
     */
    public void InfoDialog(){
        if (type == 1) {
            // "idquantity" bounds the loop, not the number of split pieces. For example,
            // idquantity 2 and ctfid "5,9" give "ID0:5\nID1:9".
            int size = (int) OnMap.get("idquantity");
            SweetAlertDialog sDialog = new SweetAlertDialog(context);
            // Only the labels differ between the English and Chinese branches; the fields and
            // layout are the same.
            if (Public.language == Public.LANGUAGE.english){
                sDialog.setTitleText("Info");
                String s = "Name:" + OnMap.get("title") + "\nID Quantity:" + OnMap.get("idquantity") + "\n";
                String[] Lists = ((String) OnMap.get("ctfid")).split(",");
                for(int i = 0;i < size;i++){
                    // The last id gets no trailing newline, so the content text doesn't end with a
                    // blank line.
                    if (i==size-1)
                        s = s + "ID" + Integer.toString(i) + ":" + Lists[i];
                    else
                        s = s +  "ID" + Integer.toString(i) + ":" + Lists[i] + "\n";
                }
                sDialog.setContentText(s);
                sDialog.show();
            }
            else {
                sDialog.setTitleText("详情");
                String s = "名称:" + OnMap.get("title") + "\nID数量:" + OnMap.get("idquantity") + "\n";
                String[] Lists = ((String) OnMap.get("ctfid")).split(",");
                for(int i = 0;i < size;i++){
                    if (i==size-1)
                        s = s +  "ID" + Integer.toString(i) + ":" + Lists[i];
                    else
                        s = s +  "ID" + Integer.toString(i) + ":" + Lists[i] + "\n";
                }
                sDialog.setContentText(s);
                sDialog.show();
            }
        }
        else if(type == 2){
            int size = (int) OnMap.get("idquantity");
            SweetAlertDialog sDialog = new SweetAlertDialog(context);
            if (Public.language == Public.LANGUAGE.english){
                sDialog.setTitleText("Info");
                String s = "Name:" + OnMap.get("title") + "\nID Quantity:" + OnMap.get("idquantity") + "\n";
                String[] Lists = ((String) OnMap.get("ctfid")).split(",");
                for(int i = 0;i < size;i++){
                    if (i==size-1)
                        s = s +  "ID" + Integer.toString(i) + ":" + Lists[i];
                    else
                        s = s +  "ID" + Integer.toString(i) + ":" + Lists[i] + "\n";
                }
                sDialog.setContentText(s);
                sDialog.show();
            }
            else {
                sDialog.setTitleText("详情");
                String s = "名称:" + OnMap.get("title") + "\nID数量:" + OnMap.get("idquantity") + "\n";
                String[] Lists = ((String) OnMap.get("ctfid")).split(",");
                for(int i = 0;i < size;i++){
                    if (i==size-1)
                        s = s +  "ID" + Integer.toString(i) + ":" + Lists[i];
                    else
                        s = s +  "ID" + Integer.toString(i) + ":" + Lists[i] + "\n";
                }
                sDialog.setContentText(s);
                sDialog.show();
            }
        }
        else if(type == 3){
            SweetAlertDialog sDialog = new SweetAlertDialog(context);
            if (Public.language == Public.LANGUAGE.english){
                sDialog.setTitleText("Info");
                String s;
                // A "contype" of 0 shows the single "ctfid"; any other value shows the red, green
                // and blue ids instead.
                if (((int) OnMap.get("contype")) == 0)
                    s = "Name:" + OnMap.get("title") + "\nID:" + OnMap.get("ctfid");
                else
                    s = "Name:" + OnMap.get("title") + "\nRed ID:" + OnMap.get("redid") + "\nGreen ID:" + OnMap.get("greenid") + "\nBlue ID:" + OnMap.get("blueid");
                sDialog.setContentText(s);
                sDialog.show();
            }
            else {
                sDialog.setTitleText("详情");
                String s;
                if (((int) OnMap.get("contype")) == 0)
                    s = "名称:" + OnMap.get("title") + "\nID:" + OnMap.get("ctfid");
                else
                    s = "名称:" + OnMap.get("title") + "\n红灯ID:" + OnMap.get("redid") + "\n绿灯ID:" + OnMap.get("greenid") + "\n蓝灯ID:" + OnMap.get("blueid");
                sDialog.setContentText(s);
                sDialog.show();
            }
        }
        else if(type == 4){
            SweetAlertDialog sDialog = new SweetAlertDialog(context);
            if (Public.language == Public.LANGUAGE.english){
                sDialog.setTitleText("Info");
                String s;
                // A "contype" of 0 shows the single "ctfid"; any other value shows the warm and
                // cool ids.
                if (((int) OnMap.get("contype")) == 0)
                    s = "Name:" + OnMap.get("title") + "\nID:" + OnMap.get("ctfid");
                else
                    s = "Name:" + OnMap.get("title") + "\nWarm ID:" + OnMap.get("wcid") + "\nCool ID:" + OnMap.get("ccid");
                sDialog.setContentText(s);
                sDialog.show();
            }
            else {
                sDialog.setTitleText("详情");
                String s;
                if (((int) OnMap.get("contype")) == 0)
                    s = "名称:" + OnMap.get("title") + "\nID:" + OnMap.get("ctfid");
                else
                    s = "名称:" + OnMap.get("title") + "\n暖色灯ID:" + OnMap.get("wcid") + "\n冷色灯ID:" + OnMap.get("ccid");
                sDialog.setContentText(s);
                sDialog.show();
            }
        }
    }

    public void DeleteDialog(){
        // Cancel only closes the warning. Confirm deletes by `type` and then closes; for a type
        // outside 1 to 7 it just closes.
        SweetAlertDialog sDialog = new SweetAlertDialog(context,SweetAlertDialog.WARNING_TYPE)
                .setTitleText(Language.get(799))
                .setContentText(Language.get(800))
                .setCancelText(Language.get(266))
                .setConfirmText(Language.get(265))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        if (type == 1)
                            Delete1();
                        else if (type == 2)
                            Delete2();
                        else if (type == 3)
                            Delete3();
                        else if (type == 4)
                            Delete4();
                        else if (type == 5)
                            Delete5();
                        else if (type == 6)
                            Delete6();
                        else if (type == 7)
                            Delete7();
                        sweetAlertDialog.dismiss();
                    }
                });
        sDialog.show();
    }

    /**
     * Reads the row id from "_id", deletes that row from the prefix + "lamp" table in
     * remotedali.db, then notifies the handler. The messages are sent only if the delete did not
     * throw.
     */
    public void Delete1(){
        int _id =(int) OnMap.get("_id");
        try {
            db = context.openOrCreateDatabase("remotedali.db", Context.MODE_PRIVATE, null);
            // Only the table name is built by concatenation; the id is passed as a bound argument
            // to the `?` placeholder.
            String sql = "DELETE FROM " + SQLTableNameHead + "lamp WHERE _id=?";
            db.execSQL(sql,new String[]{Integer.toString(_id)});
            db.close();
            // 306 is queued before 769 on the same handler, so it is handled first; 769 carries
            // type, listID and the entry so the caller can drop it from its list.
            handler.sendEmptyMessage(306);
            Message msg = new Message();
            msg.what = 769;
            msg.arg1 = type;
            msg.arg2 = listID;
            msg.obj = OnMap;
            handler.sendMessage(msg);
        }catch (Exception e){
            db.close();
        }
    }

    /**
     * Same steps as `Delete1`, against the prefix + "scene" table.
     */
    public void Delete2(){
        int _id =(int) OnMap.get("_id");
        try {
            db = context.openOrCreateDatabase("remotedali.db", Context.MODE_PRIVATE, null);
            String sql = "DELETE FROM " + SQLTableNameHead + "scene WHERE _id=?";
            db.execSQL(sql,new String[]{Integer.toString(_id)});
            db.close();
            handler.sendEmptyMessage(306);
            Message msg = new Message();
            msg.what = 769;
            msg.arg1 = type;
            msg.arg2 = listID;
            msg.obj = OnMap;
            handler.sendMessage(msg);
        }catch (Exception e){
            db.close();
        }
    }

    /**
     * Same steps as `Delete1`, against the prefix + "RGB" table.
     */
    public void Delete3(){
        int _id =(int) OnMap.get("_id");
        try {
            db = context.openOrCreateDatabase("remotedali.db", Context.MODE_PRIVATE, null);
            String sql = "DELETE FROM " + SQLTableNameHead + "RGB WHERE _id=?";
            db.execSQL(sql,new String[]{Integer.toString(_id)});
            db.close();
            handler.sendEmptyMessage(306);
            Message msg = new Message();
            msg.what = 769;
            msg.arg1 = type;
            msg.arg2 = listID;
            msg.obj = OnMap;
            handler.sendMessage(msg);
        }catch (Exception e){
            db.close();
        }
    }

    /**
     * Same steps as `Delete1`, against the prefix + "warm" table.
     */
    public void Delete4(){
        int _id =(int) OnMap.get("_id");
        try {
            db = context.openOrCreateDatabase("remotedali.db", Context.MODE_PRIVATE, null);
            String sql = "DELETE FROM " + SQLTableNameHead + "warm WHERE _id=?";
            db.execSQL(sql,new String[]{Integer.toString(_id)});
            db.close();
            handler.sendEmptyMessage(306);
            Message msg = new Message();
            msg.what = 769;
            msg.arg1 = type;
            msg.arg2 = listID;
            msg.obj = OnMap;
            handler.sendMessage(msg);
        }catch (Exception e){
            db.close();
        }
    }

    /**
     * Same steps as `Delete1`, against the prefix + "text" table.
     */
    public void Delete5(){
        int _id =(int) OnMap.get("_id");
        try {
            db = context.openOrCreateDatabase("remotedali.db", Context.MODE_PRIVATE, null);
            String sql = "DELETE FROM " + SQLTableNameHead + "text WHERE _id=?";
            db.execSQL(sql,new String[]{Integer.toString(_id)});
            db.close();
            handler.sendEmptyMessage(306);
            Message msg = new Message();
            msg.what = 769;
            msg.arg1 = type;
            msg.arg2 = listID;
            msg.obj = OnMap;
            handler.sendMessage(msg);
        }catch (Exception e){
            db.close();
        }
    }

    /**
     * Same steps as `Delete1`, against the prefix + "image" table.
     */
    public void Delete6(){
        int _id =(int) OnMap.get("_id");
        try {
            db = context.openOrCreateDatabase("remotedali.db", Context.MODE_PRIVATE, null);
            String sql = "DELETE FROM " + SQLTableNameHead + "image WHERE _id=?";
            db.execSQL(sql,new String[]{Integer.toString(_id)});
            db.close();
            handler.sendEmptyMessage(306);
            Message msg = new Message();
            msg.what = 769;
            msg.arg1 = type;
            msg.arg2 = listID;
            msg.obj = OnMap;
            handler.sendMessage(msg);
        }catch (Exception e){
            db.close();
        }
    }

    /**
     * Same steps as `Delete1`, against the prefix + "location" table.
     */
    public void Delete7(){
        int _id =(int) OnMap.get("_id");
        try {
            db = context.openOrCreateDatabase("remotedali.db", Context.MODE_PRIVATE, null);
            String sql = "DELETE FROM " + SQLTableNameHead + "location WHERE _id=?";
            db.execSQL(sql,new String[]{Integer.toString(_id)});
            db.close();
            handler.sendEmptyMessage(306);
            Message msg = new Message();
            msg.what = 769;
            msg.arg1 = type;
            msg.arg2 = listID;
            msg.obj = OnMap;
            handler.sendMessage(msg);
        }catch (Exception e){
            db.close();
        }
    }
}
