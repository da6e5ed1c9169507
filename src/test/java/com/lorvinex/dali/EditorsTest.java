/*
 * Robolectric tests that drive the group page's add, edit, move and delete dialogs through their
 * views, then check what reached the database and the screen. open() seeds two groups the first
 * time it runs, then opens one of them. add() and menu() open an editor, set() and id() fill its
 * fields, and ok() presses its positive button and runs the looper. q() reads tables back as one
 * string, and counts() reads the per-group item counts on page 0. All of these go through
 * MainActivity's static fragments and handler, so the steps of a test must follow the order the
 * screens open in.
 */
package com.lorvinex.dali;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Arrays;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.szyh.RemoteDALI.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The group page's editors (LongClickDialog1-4) and the icon and colour pickers. */
public class EditorsTest extends AppTestBase {
	/**
	 * Set on the first open() only. JUnit makes a new instance for each test, so each test seeds
	 * the two groups once and later calls just reopen a group.
	 */
	private MainActivity main;

	/** Main screen with groups Hall and Store, in management mode, with group pos opened. */
	private Second_Fragment open(int pos) {
		// Only the first call starts the activity, turns management mode on and inserts the rows
		// "Hall" and "Store". The handler message then comes before the grid is clicked, because
		// the click below needs both rows shown.
		if (main == null) {
			main = startMain();
			Public.managementmodel = true;
			SQLiteDatabase db = db();
			for (String g : new String[] { "Hall", "Store" }) {
				ContentValues cv = new ContentValues();
				cv.put("title", g);
				cv.put("icono", 1500);
				cv.put("backcolor", "#FFFFFF");
				db.insert("room", null, cv);
			}
			// The handle is closed before the handler message is sent, so the app reads the rows
			// through its own connection.
			db.close();
			MainActivity.handler.sendEmptyMessage(327);
		}
		// Page 0 is selected on every call, so open(1) still finds the groups grid after a test
		// has moved to the group page.
		MainActivity.mPageVp.setCurrentItem(0);
		idle(50);
		RecyclerView rv = main.findViewById(R.id.room_grid);
		// Position 0 is expected to be Hall and 1 Store, in insert order. The tests rely on this,
		// for example when counts() gives "1,0" after a lamp is added to Hall.
		rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
		idle(50);
		// The group page is read from MainActivity's static field rather than from a reference
		// kept here.
		return MainActivity.fragment2;
	}

	private SQLiteDatabase db() {
		return app.openOrCreateDatabase("remotedali.db", 0, null);
	}

	/** The rows of a query, columns joined by '|', rows by ';'. */
	private String q(String sql) {
		SQLiteDatabase db = db();
		Cursor c = db.rawQuery(sql, null);
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext()) {
			// The first column of a row gets ";" only once something is already in the builder.
			// Two rows (a,b) and (c,d) give "a|b;c|d", and an empty column shows as nothing
			// between bars, as in "||Hall".
			for (int i = 0; i < c.getColumnCount(); i++) sb.append(i > 0 ? "|" : sb.length() > 0 ? ";" : "").append(c.getString(i));
		}
		c.close();
		db.close();
		return sb.toString();
	}

	private String counts() {
		// Joins the idquantity of the first two groups on page 0. One lamp in Hall and none in
		// Store gives "1,0".
		return MainActivity.fragment1.gData.get(0).get("idquantity") + "," + MainActivity.fragment1.gData.get(1).get("idquantity");
	}

	static Dialog latest() {
		return ShadowDialog.getLatestDialog();
	}

	static void click(Dialog d, int id) {
		d.findViewById(id).performClick();
		idle(50);
	}

	/**
	 * Valid only for dialogs that are AlertDialogs. The looper runs afterwards so that the save
	 * and its toast finish before the next assertion.
	 */
	static void ok(Dialog d) {
		((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(50);
	}

	static void set(Dialog d, int id, String s) {
		((EditText) d.findViewById(id)).setText(s);
	}

	/** Sets the address of row i of the editor's ID list. */
	static void id(Dialog d, int i, String s) {
		// The looper runs first so the ListView has laid out its rows. getChildAt(i) counts
		// visible rows, not adapter positions.
		idle(20);
		((EditText) ((ListView) d.findViewById(R.id.lv1)).getChildAt(i).findViewById(R.id.ETT2)).setText(s);
	}

	/** Long-presses row pos of a list and presses one button of the menu it opens. */
	private Dialog menu(Second_Fragment f, int list, int pos, int button) {
		AdapterView<?> l = f.ROOTVIEW.findViewById(list);
		// Calls the list's long-press listener directly, with the position also passed as the row
		// id. The row's menu is then the latest dialog.
		l.getOnItemLongClickListener().onItemLongClick(l, l.getChildAt(pos), pos, pos);
		idle(50);
		click(latest(), button);
		// The button has replaced the menu with the dialog it opens, so the latest dialog is now
		// that one.
		return latest();
	}

	/** Opens the add editor of a tab and returns it. */
	private Dialog add(Second_Fragment f, int tab) {
		// The tab is pressed before add because the same add button opens the editor of whichever
		// tab is selected.
		f.ROOTVIEW.findViewById(tab).performClick();
		f.ROOTVIEW.findViewById(R.id.add).performClick();
		idle(50);
		return latest();
	}

	private static void toast(int id) {
		// Compares the newest toast with the app's text for that id, so the check works in
		// whatever language the app is set to.
		assertEquals(Language.get(id), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void lampAddedEditedMovedAndDeleted() {
		Second_Fragment f = open(0);
		Dialog d = add(f, R.id.tab_1);
		set(d, R.id.et1, "Desk");
		// Typed in lower case, but the saved row below shows "B1M1A1R0", so addresses are stored
		// in upper case.
		id(d, 0, "b1m1a1r0");
		// bn4 adds a second address row. The two addresses are saved comma-joined with idquantity
		// 2.
		click(d, R.id.bn4);
		id(d, 1, "B1M1R5");
		ok(d);
		toast(523);
		assertEquals("Desk|B1M1A1R0,B1M1R5|2|0|1|Hall", q("SELECT title,ctfid,idquantity,type,contype,groups FROM control"));
		assertEquals("Desk", f.cData.get(0).get("title"));
		assertEquals("1,0", counts());

		// lay4_bn3 opens the edit dialog, which is filled from the saved row, so row 1 already
		// holds the second address.
		d = menu(f, R.id.f7_lv1, 0, R.id.lay4_bn3);
		assertEquals("B1M1R5", ((EditText) ((ListView) d.findViewById(R.id.lv1)).getChildAt(1).findViewById(R.id.ETT2)).getText().toString());
		set(d, R.id.et1, "Door");
		((ListView) d.findViewById(R.id.lv1)).getChildAt(1).findViewById(R.id.BNN2).performClick();
		click(d, R.id.rb3);
		ok(d);
		assertEquals("Door|B1M1A1R0|1|1|3|Hall", q("SELECT title,ctfid,idquantity,type,contype,groups FROM control"));
		assertEquals("Door", f.cData.get(0).get("title"));

		// lay4_bn4 opens the move dialog. Item 1 of its group grid is Store, so the lamp leaves
		// Hall's list and the counts become "0,1".
		d = menu(f, R.id.f7_lv1, 0, R.id.lay4_bn4);
		AdapterView<?> g = d.findViewById(R.id.groupgridview);
		idle(20);
		g.performItemClick(g.getChildAt(1), 1, 1);
		ok(d);
		toast(529);
		assertEquals("Store", q("SELECT groups FROM control"));
		assertEquals(0, f.cData.size());
		assertEquals("0,1", counts());

		// Reuses the same activity and opens Store. The delete needs the confirm button of the
		// dialog that lay4_bn1 opens.
		f = open(1);
		d = menu(f, R.id.f7_lv1, 0, R.id.lay4_bn1);
		d.findViewById(R.id.confirm_button).performClick();
		idle(50);
		toast(525);
		assertEquals("", q("SELECT * FROM control"));
		assertEquals(0, f.cData.size());
		assertEquals("0,0", counts());
	}

	@Test
	public void sceneRgbAndWhiteRowsAddedAndEdited() {
		Second_Fragment f = open(0);
		Dialog d = add(f, R.id.tab_2);
		set(d, R.id.et1, "Evening");
		id(d, 0, "B1M1A3R0");
		ok(d);
		// Scenes sit in a grid (f7_ll3_gv1) rather than a list, but the same long-press menu opens
		// their editor.
		d = menu(f, R.id.f7_ll3_gv1, 0, R.id.lay4_bn3);
		set(d, R.id.et1, "Night");
		((ListView) d.findViewById(R.id.lv1)).getChildAt(0).findViewById(R.id.BNN3).performClick();
		Dialog action = latest();
		click(action, R.id.bn3);
		((NumberPicker) action.findViewById(R.id.np2)).setValue(3);
		ok(action);
		// The inner dialog is confirmed first, then the scene editor itself.
		ok(d);
		assertEquals("Night|B1M1A3R0|1|2|3|Hall", q("SELECT title,ctfid,idquantity,con,info,groups FROM scene"));
		assertEquals("Night", f.sData.get(0).get("title"));

		d = add(f, R.id.tab_3);
		set(d, R.id.et1, "Strip");
		set(d, R.id.et2, "B1M1A4R0");
		ok(d);
		d = menu(f, R.id.f7_lv2, 0, R.id.lay4_bn3);
		// rb2 switches the RGB row to contype 1, which takes three channel addresses in et2 to
		// et4. The saved ctfid is then empty.
		click(d, R.id.rb2);
		set(d, R.id.et2, "B1M1A5R0");
		set(d, R.id.et3, "B1M1A6R0");
		set(d, R.id.et4, "B1M1A7R0");
		ok(d);
		assertEquals("Strip|1|B1M1A5R0|B1M1A6R0|B1M1A7R0||Hall", q("SELECT title,contype,redid,greenid,blueid,ctfid,groups FROM RGB"));
		assertEquals(1, f.rData.get(0).get("contype"));

		// The white editor takes its address in et2 and two colour temperatures in et10 and et11.
		// These are saved as tcvaluemin 6500 and tcvaluemax 2700 on add; the edit below changes
		// only the second to 3000.
		d = add(f, R.id.tab_4);
		set(d, R.id.et1, "Panel");
		set(d, R.id.et2, "B1M1A8R0");
		set(d, R.id.et10, "6500");
		set(d, R.id.et11, "2700");
		ok(d);
		d = menu(f, R.id.f7_lv3, 0, R.id.lay4_bn3);
		set(d, R.id.et1, "Panel2");
		set(d, R.id.et11, "3000");
		ok(d);
		assertEquals("Panel2|0|B1M1A8R0|6500|3000|Hall", q("SELECT title,contype,ctfid,tcvaluemin,tcvaluemax,groups FROM warm"));
		assertEquals("Panel2", f.wData.get(0).get("title"));
		// Hall now holds the scene, the RGB row and the white row, so its count is 3.
		assertEquals("3,0", counts());
	}

	@Test
	public void iconAndColourPickedEndOnTheRow() {
		Second_Fragment f = open(0);
		Dialog d = add(f, R.id.tab_1);
		set(d, R.id.et1, "Desk");
		id(d, 0, "B1M1A1R0");
		// bn3 opens a chooser. Item 1 starts PickerImagerActivity for a result, which the test
		// builds from the captured intent.
		click(d, R.id.bn3);
		AlertDialog choose = (AlertDialog) latest();
		choose.getListView().performItemClick(null, 1, 1);
		idle(50);
		Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
		Activity picker = Robolectric.buildActivity(PickerImagerActivity.class, started).setup().get();
		ViewGroup tabs = picker.findViewById(R.id.tab_view);
		tabs.getChildAt(1).performClick();
		AdapterView<?> grid = picker.findViewById(R.id.icogridview);
		grid.performItemClick(null, 3, 3);
		picker.findViewById(R.id.ok).performClick();
		// The picker's own result code and intent are handed back to main, as the platform would
		// do after finish().
		shadowOf(main).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		idle(50);
		// Choosing an icon from the picker's second tab shows the icon-colour button.
		assertEquals(View.VISIBLE, d.findViewById(R.id.icocolor).getVisibility());

		click(d, R.id.bn21);
		Dialog colour = latest();
		// The ColorPicker is found by searching the dialog's view tree. Its ARGB value 0xFF112233
		// is saved as "#112233", without the alpha byte.
		find(colour.getWindow().getDecorView(), ColorPicker.class).setColor(0xFF112233);
		ok(colour);
		ok(d);
		// Icon 3 of the picker's second tab is numbered past all of the first tab's icons. If
		// SVGlength[0] were 10, the saved number would be 5013.
		int no = 5000 + Public.SVGlength[0] + 3;
		assertEquals(no + "|#112233", q("SELECT icono,icocolor FROM control"));
		assertEquals(no, f.cData.get(0).get("icono"));

		// A lamp given a gallery image, then a new lamp left at the built-in icon 0
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		d = add(f, R.id.tab_1);
		set(d, R.id.et1, "Wall");
		id(d, 0, "B1M1A2R0");
		click(d, R.id.bn3);
		((AlertDialog) latest()).getListView().performItemClick(null, 2, 2);
		idle(50);
		started = shadowOf(main).getNextStartedActivityForResult().intent;
		// The picker's answer is a list of paths under "outputList". The lamp keeps the first one
		// in icoplocation, with icono -1.
		Intent image = new Intent().putStringArrayListExtra("outputList", new ArrayList<>(Arrays.asList("wall.png")));
		shadowOf(main).receiveResult(started, Activity.RESULT_OK, image);
		ok(d);
		d = add(f, R.id.tab_1);
		set(d, R.id.et1, "Door");
		id(d, 0, "B1M1A3R0");
		ok(d);
		// Desk is left out and the order is descending, so Wall's row comes before Door's.
		assertEquals("-1|wall.png;0|", q("SELECT icono,icoplocation FROM control WHERE title<>'Desk' ORDER BY title DESC"));
	}

	@Test
	public void badInputRefused() {
		Second_Fragment f = open(0);
		Dialog d = add(f, R.id.tab_1);
		// An empty title is refused with 771 and the dialog stays open for the next tries.
		ok(d);
		toast(771);
		set(d, R.id.et1, "0123456789012345678901234567890123456");
		ok(d);
		// A 37-character title is refused with 772.
		toast(772);
		set(d, R.id.et1, "Desk");
		id(d, 0, "B1X1A1R0");
		ok(d);
		// An address with "X" where the tests use "M" is refused with 773.
		toast(773);
		// The list starts with one row, so MaxAddItemIdquantity - 1 presses fill it.
		for (int i = 1; i < Public.MaxAddItemIdquantity; i++) click(d, R.id.bn4);
		assertEquals(Public.MaxAddItemIdquantity, ((ListView) d.findViewById(R.id.lv1)).getAdapter().getCount());
		// One more press is refused with 770, and the row count stays the same.
		click(d, R.id.bn4);
		toast(770);
		assertEquals(Public.MaxAddItemIdquantity, ((ListView) d.findViewById(R.id.lv1)).getAdapter().getCount());
		// None of the refused saves wrote a row.
		assertEquals("", q("SELECT * FROM control"));
		// Each row gets its own address, B1M1A0R0 upward, so the save goes through with the full
		// count.
		for (int i = 0; i < Public.MaxAddItemIdquantity; i++) id(d, i, "B1M1A" + i + "R0");
		ok(d);
		assertEquals(Public.MaxAddItemIdquantity + "", q("SELECT idquantity FROM control"));

		SQLiteDatabase db = db();
		// Fills Store with 255 extra rows. The move into Store that follows is refused with 775,
		// and Desk stays in Hall.
		for (int i = 0; i < 255; i++) db.execSQL("INSERT INTO control (title, groups) VALUES (?, 'Store')", new Object[] { "L" + i });
		db.close();
		d = menu(f, R.id.f7_lv1, 0, R.id.lay4_bn4);
		AdapterView<?> g = d.findViewById(R.id.groupgridview);
		g.performItemClick(null, 1, 1);
		ok(d);
		toast(775);
		assertEquals("Hall", q("SELECT groups FROM control WHERE title = 'Desk'"));
	}

	/**
	 * Depth-first search that returns the first view of the class, the given view itself included,
	 * or null when there is none.
	 */
	static <T> T find(View v, Class<T> c) {
		if (c.isInstance(v)) return c.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), c);
				if (t != null) return t;
			}
		return null;
	}
}
