/*
 * Robolectric tests for the building list, the floor list and the floor map screen (MapActivity),
 * run with native graphics so that real map files load. Map files are written to external storage
 * by file() and png(). next() builds whichever activity another one started, and item() waits for
 * a row before pressing it. pickMap() stands in for the file picker by handing back a path.
 * touch() and pinch() send hand-built MotionEvents to the map view, and shown() builds the zoom
 * and rotation label to compare with.
 */
package com.lorvinex.dali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elvaren.svgmapview.sample.MapActivity;
import com.szyh.RemoteDALI.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/** Buildings, floors and the floor map screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapTest extends AppTestBase {
	/**
	 * A 200 by 100 SVG with one filled rectangle, used as a valid map.
	 */
	static final String SVG = "<svg xmlns='http://www.w3.org/2000/svg' width='200' height='100'><rect width='200' height='100' fill='#8BC34A'/></svg>";

	@Before
	public void grant() {
		// Runs before every test, because the helpers write map files into external storage.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/** Menu "Map" -> the first building's floors -> a floor's map, whose check gets its replies through MainActivity. */
	@Test
	public void menuOpensFloorsAndMapChecksThroughMain() throws Exception {
		long b = insert("building", "title", "Tower");
		long f = insert("floor", "bid", b, "title", "Ground", "mappath", file("g.svg", SVG));
		// Called with the floor's table name before the lamp row is inserted into that table.
		DataInit.getData9(app, "B" + b + "F" + f + "_lamp");
		insert("B" + b + "F" + f + "_lamp", "title", "L1", "ctfid", "B1M1A1R1", "type", 1, "value", 200, "status", -1);
		MainActivity main = startMain();
		main.findViewById(R.id.menu).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
		assertTrue(Public.MapControl);
		// Two hops: the activity main starts, then the one that starts, which is the floor list.
		FloorActivity floors = next(next(main));
		assertTrue(text(floors).contains("Tower"));
		MapActivity map = next(item(floors, "Ground", false));
		// The map signals a finished load with toast 869. A broken map gives 870 instead.
		waitFor("map loaded", () -> Language.get(869).equals(ShadowToast.getTextOfLatestToast()), 20000);
		map.findViewById(R.id.btn_check).performClick();
		// The map's check ends when text 539 appears on the screen. The lamp's status -1 becomes
		// 1, from the replies that come through MainActivity.
		waitFor("check done", () -> text(map).contains(Language.get(539)), 20000);
		assertEquals(1, map.cData.get(0).get("status"));
	}

	/** A floor added with a made SVG map, listed, opened; a pinch turns and zooms it. */
	@Test
	public void floorAddedOpenedAndZoomed() throws Exception {
		Public.managementmodel = true;
		FloorActivity floors = floors();
		floors.findViewById(R.id.fab1).performClick();
		AlertDialog edit = latest();
		String svg = file("plan.svg", SVG);
		// The chosen path is copied into the dialog's tv7 field, which the floor is saved from.
		pickMap(floors, edit, svg);
		assertEquals(svg, ((TextView) edit.findViewById(R.id.tv7)).getText().toString());
		((TextView) edit.findViewById(R.id.lay3_et1)).setText("Hall");
		edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		MapActivity map = next(item(floors, "Hall", false));
		waitFor("map loaded", () -> Language.get(869).equals(ShadowToast.getTextOfLatestToast()), 20000);
		// shown(1, 0) uses float text, so it expects "1.0" and "0.0" after the two labels.
		assertEquals(shown(1, 0), shown(map));
		View v = map.findViewById(R.id.operation_mapview);
		// The fingers start 100 px apart in a horizontal line and end 200 px apart in a vertical
		// line. That is a 2x zoom and a 90-degree turn.
		pinch(v);
		assertEquals(shown(2, 90), shown(map));
		// cenbn puts the map back to zoom 1 and no rotation.
		map.findViewById(R.id.cenbn).performClick();
		assertEquals(shown(1, 0), shown(map));
		// the zoom gesture switched off in the map settings: the same pinch only turns the map
		map.findViewById(R.id.settingbn).performClick();
		((CompoundButton) map.settingDialog.findViewById(R.id.switch2)).setChecked(false);
		idle(50);
		View close = map.settingDialog.findViewById(R.id.colse);
		// The close button must be shown with a width, not only present in the layout, for the
		// press to count.
		assertTrue("Close can be pressed", close.isShown() && close.getWidth() > 0);
		close.performClick();
		assertFalse(map.settingDialog.isShowing());
		// Switching the gesture off stores "0" under ZoomGesture.
		assertEquals("0", new PreferenceService(app).getone(0, "ZoomGesture"));
		pinch(v);
		// With zoom off, the same pinch still turns the map by 90 degrees but leaves it at zoom 1.
		assertEquals(shown(1, 90), shown(map));
	}

	/** A long press in management mode renames a floor, then deletes it with its tables. */
	@Test
	public void floorEditedAndDeleted() throws Exception {
		// Building id 0 needs no building row. getData9 then creates the floor's lamp table, whose
		// removal is checked at the end.
		long f = insert("floor", "bid", 0, "title", "Old", "mappath", file("o.svg", SVG));
		DataInit.getData9(app, "B0F" + f + "_lamp");
		Public.managementmodel = true;
		FloorActivity floors = floors();
		// A long press opens the row menu only in management mode, which is set just above.
		item(floors, "Old", true);
		latest().findViewById(R.id.Bn1).performClick();
		AlertDialog edit = latest();
		TextView title = (TextView) edit.findViewById(R.id.lay3_et1);
		assertEquals("Old", title.getText().toString());
		title.setText("New");
		save(edit);
		assertEquals("New", DataInit.getData8(app, 0).get(0).get("title"));
		item(floors, "New", true);
		latest().findViewById(R.id.Bn3).performClick();
		latest().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		assertTrue(DataInit.getData8(app, 0).isEmpty());
		// Deleting the floor removes every table whose name matches B0F<id>_%.
		assertEquals(0, tables("B0F" + f + "_%"));
	}

	/** BuildingManagementDialog adds, renames and deletes a building (with its floors). */
	@Test
	public void buildingAddedEditedAndDeleted() throws Exception {
		Public.managementmodel = true;
		BuildingActivity buildings = Robolectric.buildActivity(BuildingActivity.class).setup().get();
		buildings.findViewById(R.id.fab1).performClick();
		AlertDialog edit = latest();
		((TextView) edit.findViewById(R.id.lay3_et1)).setText("Tower");
		save(edit);
		Map<String, Object> b = DataInit.getData7(app).get(0);
		assertEquals("Tower", b.get("title"));
		// A floor is attached to the building by its _id, so the delete below can be shown to
		// remove it too.
		insert("floor", "bid", b.get("_id"), "title", "F1", "mappath", "x.svg");
		item(buildings, "Tower", true);
		latest().findViewById(R.id.Bn1).performClick();
		edit = latest();
		((TextView) edit.findViewById(R.id.lay3_et1)).setText("Annex");
		save(edit);
		assertEquals("Annex", DataInit.getData7(app).get(0).get("title"));
		item(buildings, "Annex", true);
		latest().findViewById(R.id.Bn3).performClick();
		latest().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
		assertTrue(DataInit.getData7(app).isEmpty());
		// Reading the floors of the deleted building's id returns nothing.
		assertTrue(DataInit.getData8(app, (Integer) b.get("_id")).isEmpty());
	}

	/** Map files of another type, over 2000 KB or over 8,000,000 pixels are refused. */
	@Test
	public void mapFileRefused() throws Exception {
		Public.managementmodel = true;
		FloorActivity floors = floors();
		floors.findViewById(R.id.fab1).performClick();
		AlertDialog edit = latest();
		// The content is valid SVG, but a .txt name is refused with 785, so the check goes by the
		// file's extension.
		pickMap(floors, edit, file("plan.txt", SVG));
		assertEquals(Language.get(785), ShadowToast.getTextOfLatestToast());
		String big = file("big.png", "");
		// 2001 × 1024 + 1 bytes is just over 2000 KB, which is refused with 805 before the image
		// is read.
		new RandomAccessFile(big, "rw").setLength(2001 * 1024 + 1);
		pickMap(floors, edit, big);
		assertEquals(Language.get(805), ShadowToast.getTextOfLatestToast());
		// 4001 × 2000 = 8,002,000 pixels, just over 8,000,000, is refused with 806.
		pickMap(floors, edit, png("wide.png", 4001, 2000));
		assertEquals(Language.get(806), ShadowToast.getTextOfLatestToast());
		// None of the refused files reached the path field.
		assertEquals("", ((TextView) edit.findViewById(R.id.tv7)).getText().toString());
	}

	/** A PNG map loads as an image (map coordinates are its pixels); a broken SVG is reported. */
	@Test
	public void imageMapLoadsAndBrokenMapReported() throws Exception {
		MapActivity map = openMap(png("m.png", 40, 20));
		waitFor("map loaded", () -> Language.get(869).equals(ShadowToast.getTextOfLatestToast()), 20000);
		View v = map.findViewById(R.id.operation_mapview);
		// A tap at the centre of the view reports the centre of the 40 by 20 image, (20,10). This
		// shows the map fits the image to the view and reports image pixels.
		touch(v, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f);
		touch(v, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f);
		idle(50);
		assertEquals(Language.get(865) + "(20,10)", ((TextView) map.findViewById(R.id.coordinate)).getText().toString());
		// The file is cut off after "<svg", so loading it ends in the error toast 870.
		openMap(file("bad.svg", "<svg"));
		waitFor("map error", () -> Language.get(870).equals(ShadowToast.getTextOfLatestToast()), 20000);
	}

	/** "Set As Start Page" in the map settings makes the next start open that floor's map. */
	@Test
	public void savedStartPageOpensFloorMap() throws Exception {
		long b = insert("building", "title", "Tower");
		String svg = file("s.svg", SVG);
		insert("floor", "bid", b, "title", "Other", "mappath", svg);
		long f = insert("floor", "bid", b, "title", "Top", "mappath", svg);
		// Opens the second floor listed for the building, expected to be Top.
		MapActivity map = openMap(DataInit.getData8(app, (int) b).get(1));
		map.findViewById(R.id.settingbn).performClick();
		((CompoundButton) map.settingDialog.findViewById(R.id.switch0)).setChecked(true);
		resetPublic();
		MainActivity main = startMain();
		FloorActivity floors = next(next(main));
		// On a new start, the floor list opens the saved floor's map by itself. The map's "info"
		// extra carries that floor's _id.
		Intent i = shadowOf(floors).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), i.getComponent().getClassName());
		assertEquals((int) f, ((SerializableMap) i.getExtras().get("info")).getMap().get("_id"));
	}

	private FloorActivity floors() {
		// The floor list is the activity the building list starts, reached in one hop.
		return next(Robolectric.buildActivity(BuildingActivity.class).setup().get());
	}

	/**
	 * Builds a floor entry for building 0 and floor 1 around the given file, without any database
	 * rows.
	 */
	private MapActivity openMap(String path) {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("bid", 0);
		m.put("_id", 1);
		m.put("title", "M");
		m.put("mappath", path);
		return openMap(m);
	}

	/** Builds the activity the given one started last. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) {
		// Takes the next started intent off the queue, so each call moves on to the next one. The
		// class comes from the intent's component name, and the cast to T is unchecked.
		Intent i = shadowOf(from).getNextStartedActivity();
		try {
			return (T) Robolectric.buildActivity((Class<Activity>) Class.forName(i.getComponent().getClassName()), i).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Clicks (or long-presses) the first list row once the list shows title. */
	static Activity item(Activity a, String title, boolean longPress) {
		// The list fills asynchronously, so the helper waits until the title shows. It then
		// presses row 0 whatever the title is, so callers keep the wanted row first.
		waitFor(title + " listed", () -> text(a).contains(title), 20000);
		View row = ((RecyclerView) a.findViewById(R.id.room_grid)).getChildAt(0);
		if (longPress) row.performLongClick();
		else row.performClick();
		idle(20);
		return a;
	}

	/**
	 * The caller's target type decides the cast, for example AlertDialog. A wrong type fails only
	 * where the value is used.
	 */
	static <T extends Dialog> T latest() {
		@SuppressWarnings("unchecked")
		T d = (T) ShadowDialog.getLatestDialog();
		return d;
	}

	/** The edit dialog's map button, the file picker choice, and the picker's answer. */
	static void pickMap(Activity a, AlertDialog edit, String path) {
		// bn3 opens a choice dialog, and its bn1 starts the file picker for a result. That request
		// is answered with RESULT_OK and the path under "result_file_path".
		edit.findViewById(R.id.bn3).performClick();
		latest().findViewById(R.id.bn1).performClick();
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("result_file_path", path));
	}

	/** The positive button posts its click to the looper. */
	static void save(AlertDialog edit) {
		edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(20);
	}

	/** Two fingers 100 px apart side by side move to 200 px apart one above the other. */
	static void pinch(View v) {
		touch(v, MotionEvent.ACTION_DOWN, 100, 100);
		// POINTER_DOWN for the pointer at index 1: the index is shifted 8 bits into the action, as
		// MotionEvent's action format requires.
		touch(v, MotionEvent.ACTION_POINTER_DOWN | 1 << 8, 100, 100, 200, 100);
		touch(v, MotionEvent.ACTION_MOVE, 100, 100, 100, 300);
		touch(v, MotionEvent.ACTION_POINTER_UP | 1 << 8, 100, 100, 100, 300);
		touch(v, MotionEvent.ACTION_UP, 100, 100);
		idle(20);
	}

	static String shown(float zoom, float degrees) {
		// Float concatenation gives, for example, label 866 + "2.0" + label 867 + "90.0".
		return Language.get(866) + zoom + Language.get(867) + degrees;
	}

	static String shown(Activity map) {
		idle(20);
		// The two labels are joined in the same order shown(float, float) builds them.
		return ((TextView) map.findViewById(R.id.currentzoom)).getText() + "" + ((TextView) map.findViewById(R.id.currentrotatedegrees)).getText();
	}

	static void touch(View v, int action, float... xy) {
		// Coordinates come in x,y pairs, one pair per pointer, and an odd last value is ignored.
		// Pointer ids are 0 up to n - 1, in the order given.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			pp[i] = new MotionEvent.PointerProperties();
			pp[i].id = i;
			pc[i] = new MotionEvent.PointerCoords();
			pc[i].x = xy[2 * i];
			pc[i].y = xy[2 * i + 1];
		}
		// Down and event times are 0 and the precision is 1, so only the action and the positions
		// matter to the view.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	static String file(String name, String content) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), name);
		// Overwrites any file with that name. The returned absolute path is what the tests store
		// as mappath or pass to the picker.
		try (FileWriter w = new FileWriter(f)) {
			w.write(content);
		}
		return f.getAbsolutePath();
	}

	static String png(String name, int w, int h) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), name);
		// A one-bit image of the given size, all black, since a new BufferedImage starts at zero.
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_BYTE_BINARY), "png", f);
		return f.getAbsolutePath();
	}

	int tables(String like) {
		SQLiteDatabase db = app.openOrCreateDatabase("remotedali.db", 0, null);
		// In LIKE, "_" matches any one character, so "B0F5_%" also matches names with any
		// character after the id.
		android.database.Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE name LIKE ?", new String[] { like });
		int n = c.getCount();
		c.close();
		db.close();
		return n;
	}
}
