/*
 * Robolectric tests for the groups page (page 0), the group page (page 1) and MainActivity's
 * password-guarded management mode. They act on views through MainActivity's static fragments,
 * ViewPager and dialogs, and read results from toasts, view text and the database. addGroup() and
 * groupItem() find groups by their cards on page 0. sql() and count() write and read the database
 * directly, so rows can be set up without the editors. Pages load asynchronously, so checks that
 * follow a page change wait with waitFor rather than asserting at once.
 */
package com.lorvinex.dali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.szyh.RemoteDALI.R;

import de.hdodenhof.circleimageview.CircleImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The groups page, the group page and the management mode of MainActivity. */
public class GroupsTest extends AppTestBase {

	@Test
	public void groupAddedInManagementModeShowsAndOpensWithItsRowsInTheFourTabs() {
		startMain();
		// The test sets the flag directly. managementModeIsSetUpEnteredRefusedAndQuit covers
		// entering the mode through the password dialog.
		Public.managementmodel = true;// entering the mode: managementModeIsSetUpEnteredRefusedAndQuit
		// Saving the group from the add form shows toast 523.
		addGroup("Kitchen");
		assertEquals(Language.get(523), ShadowToast.getTextOfLatestToast());
		// rows as the four editors save them
		sql("INSERT INTO control (title,ctfid,type,groups,contype,icono,icoplocation,icocolor,icobackcolor,value,status,idquantity)"
				+ " VALUES (?,?,?,?,?,?,?,?,?,?,?,?)", "Ceiling", "B1M2A3R4", "1", "Kitchen", 2, 1500, "", "#000000", "#00000000", 0, 1, 1);
		// The scene row has its own table and icon number. Every row's groups column is "Kitchen",
		// which is how the group page finds it.
		sql("INSERT INTO scene (title,ctfid,bcolor,icono,idquantity,groups,con,info,icoplocation,icocolor,icobackcolor)"
				+ " VALUES (?,?,?,?,?,?,?,?,?,?,?)", "Dinner", "B1M2A3R4", "#3498DB", 1501, 1, "Kitchen", "", "", "", "#000000", "#00000000");
		sql("INSERT INTO RGB (title,contype,ctfid,redid,greenid,blueid,groups,icono,icoplocation,icocolor,icobackcolor,value,gvalue,wvalue)"
				+ " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)", "Strip", 0, "B1M2A5R4", "", "", "", "Kitchen", 1502, "", "#000000", "#00000000", "FF0000", 255, 100);
		sql("INSERT INTO warm (title,contype,ctfid,wcid,ccid,tcvaluemin,tcvaluemax,groups,icono,icoplocation,icocolor,icobackcolor,value,warm,bright)"
				+ " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", "Spots", 1, "", "B1M2A6R4", "B1M2A7R4", "2700", "6500", "Kitchen", 1503, "", "#000000", "#00000000", "FFFF00", 40, 100);

		// Opening the group starts a lamp check. Its end is seen when the page's message text
		// becomes text 539, which can take a while, hence the 20-second wait.
		groupItem("Kitchen").performClick();
		waitFor("the check of the lamps to end", () -> Language.get(539).equals(MainActivity.fragment2.tvmsg.getText().toString()), 20000);
		// Both the ViewPager and MainActivity.currentIndex must report page 1.
		assertEquals(1, MainActivity.mPageVp.getCurrentItem());
		assertEquals(1, MainActivity.currentIndex);
		View page = MainActivity.fragment2.ROOTVIEW;
		assertTrue(texts(page).contains("Kitchen"));
		// Text expected on each tab after it is pressed. The lamp's status 1 shows as "Status:
		// OFF", the RGB row with contype 0 shows "DT8" and its ctfid, and the white row with
		// contype 1 shows "DT6" with its W and C addresses.
		String[][] tabs = { { "Ceiling", "B1M2A3R4", "Status: OFF" }, { "Dinner" }, { "Strip", "DT8   ID:B1M2A5R4" },
				{ "Spots", "DT6   W:B1M2A6R4  C:B1M2A7R4" } };
		int[] ids = { R.id.tab_1, R.id.tab_2, R.id.tab_3, R.id.tab_4 };
		for (int i = 0; i < 4; i++) {
			page.findViewById(ids[i]).performClick();
			idle(100);
			for (String s : tabs[i]) assertTrue("tab " + (i + 1) + " shows " + s, texts(page).contains(s));
		}
		// The RGB list's first round image must have a red border.
		assertEquals(Color.RED, ((CircleImageView) page.findViewById(R.id.f7_lv2).findViewById(R.id.civ1)).getBorderColor());
		// back to page 0: the group's count now includes the four rows
		page.findViewById(R.id.back).performClick();
		waitFor("page 0", () -> MainActivity.currentIndex == 0, 20000);
		// The card's count label is text 818 followed by 4, one for each row added above.
		waitFor("the count", () -> texts(groupItem("Kitchen")).contains(Language.get(818) + 4), 20000);
	}

	@Test
	public void managementModeIsSetUpEnteredRefusedAndQuit() {
		MainActivity main = startMain();
		// first use: the password is set (twice, 6 digits) and the mode entered
		ListView items = menu(main);
		// With no password stored, the first menu item is text 270.
		assertEquals(Language.get(270), items.getAdapter().getItem(0));
		Dialog d = pick(items);
		// Two passwords that differ are refused with 778, and the dialog stays open without
		// entering the mode.
		type(d, "123456", "654321");
		assertEquals(Language.get(778), ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());
		assertFalse(Public.managementmodel);
		// Matching but only five digits is refused with 779.
		type(d, "12345", "12345");
		assertEquals(Language.get(779), ShadowToast.getTextOfLatestToast());
		type(d, "246810", "246810");
		// A matching six-digit pair is stored, shown with 783, and the mode is entered.
		assertEquals(Language.get(783), ShadowToast.getTextOfLatestToast());
		assertTrue(Public.managementmodel);
		// in the mode the item quits it
		items = menu(main);
		// While in the mode, the same item shows text 593 and leaves the mode with toast 795.
		assertEquals(Language.get(593), items.getAdapter().getItem(0));
		pick(items);
		assertFalse(Public.managementmodel);
		assertEquals(Language.get(795), ShadowToast.getTextOfLatestToast());
		// later: one field, the stored password
		d = pick(menu(main));
		// Once a password is stored, the dialog has one field.
		assertEquals(1, edits(d).size());
		type(d, "123456");
		// A wrong password gives 782. The right one gives 781, enters the mode and closes the
		// dialog.
		assertEquals(Language.get(782), ShadowToast.getTextOfLatestToast());
		assertFalse(Public.managementmodel);
		type(d, "246810");
		assertEquals(Language.get(781), ShadowToast.getTextOfLatestToast());
		assertTrue(Public.managementmodel);
		assertFalse(d.isShowing());
	}

	@Test
	public void outsideManagementModeAddingIsRefused() {
		MainActivity main = startMain();
		// The latest dialog and the toast count are taken first, so the test can prove that no
		// dialog opened and exactly two toasts were shown.
		Dialog last = ShadowDialog.getLatestDialog();
		int toasts = ShadowToast.shownToastCount();
		main.findViewById(R.id.fab1).performClick();
		idle(50);
		assertEquals(Language.get(776), ShadowToast.getTextOfLatestToast());
		// The group page's add button is refused with the same text 776 as page 0's.
		MainActivity.fragment2.ROOTVIEW.findViewById(R.id.add).performClick();
		idle(50);
		assertEquals(toasts + 2, ShadowToast.shownToastCount());
		assertEquals(Language.get(776), ShadowToast.getTextOfLatestToast());
		// The latest dialog is still the same object, so neither button opened a form.
		assertTrue(last == ShadowDialog.getLatestDialog());
		assertEquals(0, count("room"));
	}

	@Test
	public void anEditedGroupSavedAsStartPageOpensOnStart() {
		startMain();
		Public.managementmodel = true;
		addGroup("Hall");
		addGroup("Office");
		sql("INSERT INTO control (title,ctfid,type,groups,contype,icono,icoplocation,icocolor,icobackcolor,value,status,idquantity)"
				+ " VALUES (?,?,?,?,?,?,?,?,?,?,?,?)", "Desk", "B1M2A3R4", "1", "Office", 2, 1500, "", "#000000", "#00000000", 0, 1, 1);
		// the edit form renames the group (its rows follow) and its switch saves it as the start page
		groupItem("Office").performLongClick();
		// The long press opens a menu, and its Bn1 opens the group's edit form.
		ShadowDialog.getLatestDialog().findViewById(R.id.Bn1).performClick();
		idle(50);
		AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) form.findViewById(R.id.lay3_et1)).setText("Study");
		// switch0 marks the group as the start page when the form is saved.
		form.findViewById(R.id.switch0).performClick();
		form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The wait ends only once the card shows the new name and the old name is gone.
		waitFor("the new name", () -> groupItem("Study") != null && groupItem("Office") == null, 20000);
		// a new start reads the start page from the preferences
		resetPublic();
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor("page 1", () -> MainActivity.currentIndex == 1, 20000);
		assertEquals("Study", MainActivity.fragment2.groupname);
		// Desk was saved with groups "Office", so finding it under "Study" shows that the rename
		// carried its rows along.
		assertEquals("Desk", MainActivity.fragment2.cData.get(0).get("title"));
		assertTrue(texts(MainActivity.fragment2.ROOTVIEW).contains("Desk"));
	}

	@Test
	public void aDeletedGroupLeavesTheList() {
		startMain();
		Public.managementmodel = true;
		addGroup("Hall");
		addGroup("Garage");
		sql("INSERT INTO control (title,ctfid,type,groups,contype,icono,icoplocation,icocolor,icobackcolor,value,status,idquantity)"
				+ " VALUES (?,?,?,?,?,?,?,?,?,?,?,?)", "Door", "B1M2A3R4", "1", "Garage", 2, 1500, "", "#000000", "#00000000", 0, 1, 1);
		groupItem("Garage").performLongClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// Bn3 asks for confirmation, and the delete only runs once the confirm button is pressed.
		d.findViewById(R.id.Bn3).performClick();
		idle(50);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
		waitFor("the list to drop it", () -> !texts(MainActivity.fragment1.list).contains("Garage"), 20000);
		assertEquals(Language.get(525), ShadowToast.getTextOfLatestToast());
		assertTrue(texts(MainActivity.fragment1.list).contains("Hall"));
		// Hall is kept, and the group's Door row is removed from control along with Garage.
		assertEquals(1, count("room"));
		assertEquals(0, count("control"));
	}

	/** The add button's form, filled with a name and saved. */
	private void addGroup(String name) {
		MainActivity.fragment1.getView().findViewById(R.id.fab1).performClick();
		AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) form.findViewById(R.id.lay3_et1)).setText(name);
		form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The form saves asynchronously, so the helper waits until the card appears before
		// returning.
		waitFor(name + " on page 0", () -> groupItem(name) != null, 20000);
	}

	/** The card of the group on page 0, or null. */
	private static View groupItem(String title) {
		ViewGroup list = MainActivity.fragment1.list;
		for (int i = 0; i < list.getChildCount(); i++) {
			// A card matches only when its text starts with the title and a newline. That way
			// "Hall" does not match a card titled "Hallway".
			if (texts(list.getChildAt(i)).startsWith(title + "\n")) return list.getChildAt(i);
		}
		return null;
	}

	/** Opens MainActivity's menu and returns its list of items. */
	private static ListView menu(MainActivity main) {
		// The menu button opens an AlertDialog whose list holds the items.
		main.findViewById(R.id.menu).performClick();
		idle(50);
		return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
	}

	/** Picks the menu's management item; returns the dialog it opens. */
	private static Dialog pick(ListView items) {
		// Always clicks item 0. Its text and effect depend on the mode, as
		// managementModeIsSetUpEnteredRefusedAndQuit checks.
		items.performItemClick(null, 0, 0);
		idle(50);
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Fills the first pw.length edit fields in the order edits() finds them, then presses the
	 * positive button. One value is needed per field.
	 */
	private static void type(Dialog d, String... pw) {
		List<EditText> edits = edits(d);
		for (int i = 0; i < pw.length; i++) edits.get(i).setText(pw[i]);
		((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(50);
	}

	/**
	 * Fields are collected depth-first from the dialog's window, so the order is their order in
	 * the layout.
	 */
	private static List<EditText> edits(Dialog d) {
		List<EditText> l = new ArrayList<EditText>();
		collectEdits(d.getWindow().getDecorView(), l);
		return l;
	}

	private static void collectEdits(View v, List<EditText> l) {
		if (v instanceof EditText) l.add((EditText) v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectEdits(((ViewGroup) v).getChildAt(i), l);
	}

	private SQLiteDatabase db() {
		return app.openOrCreateDatabase("remotedali.db", Context.MODE_PRIVATE, null);
	}

	/**
	 * Opens the database, runs one statement with its bound arguments and closes it again, so the
	 * app sees the rows at once.
	 */
	private void sql(String sql, Object... args) {
		SQLiteDatabase db = db();
		db.execSQL(sql, args);
		db.close();
	}

	private int count(String table) {
		SQLiteDatabase db = db();
		// Counts rows by reading the whole table. The table name is placed straight into the SQL.
		Cursor c = db.rawQuery("SELECT * FROM " + table, null);
		int n = c.getCount();
		c.close();
		db.close();
		return n;
	}
}
