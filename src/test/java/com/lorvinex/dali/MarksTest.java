package com.lorvinex.dali;

import static com.lorvinex.dali.MapTest.SVG;
import static com.lorvinex.dali.MapTest.file;
import static com.lorvinex.dali.MapTest.item;
import static com.lorvinex.dali.MapTest.latest;
import static com.lorvinex.dali.MapTest.next;
import static com.lorvinex.dali.MapTest.pinch;
import static com.lorvinex.dali.MapTest.save;
import static com.lorvinex.dali.MapTest.shown;
import static com.lorvinex.dali.MapTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elvaren.svgmapview.sample.MapActivity;
import com.elvaren.svgmapview.sample.overlay.ButtonOverlay;
import com.lib.svgmap.SVGMapView;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.szyh.RemoteDALI.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Marks on a floor map: adding, editing, deleting, controlling, and the map settings. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarksTest extends AppTestBase {
	static final int GREEN = 0xFF8BC34A; // the test map's fill

	@Before
	public void grant() {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/** Long press -> control button -> lamp -> editor -> save; reopened; tapped to 50 % and read back by the check. */
	@Test
	public void lampAddedReopenedControlledAndChecked() throws Exception {
		long b = insert("building", "title", "Tower");
		long f = insert("floor", "bid", b, "title", "Ground", "mappath", file("g.svg", SVG));
		MainActivity main = startMain();
		main.findViewById(R.id.menu).performClick();
		((AlertDialog) latest()).getListView().performItemClick(null, 2, 2);
		FloorActivity floors = next(next(main));
		MapActivity map = open(floors);
		SVGMapView v = view(map);
		press(v, 100, 50, true);
		click(R.id.lay4_bn1); // control button
		click(R.id.lay4_bn1); // lamp
		AlertDialog edit = latest();
		assertEquals("100,50", ((TextView) edit.findViewById(R.id.etx)).getText() + "," + ((TextView) edit.findViewById(R.id.ety)).getText());
		EditorsTest.set(edit, R.id.et1, "Desk");
		EditorsTest.id(edit, 0, "b1m200a3r4"); // replies come from 0x01C8: a low ID byte past 0x7F
		save(edit);
		Map<String, Object> row = DataInit.getData9(app, "B" + b + "F" + f + "_lamp").get(0);
		assertEquals("Desk|B1M200A3R4|100|50|5", row.get("title") + "|" + row.get("ctfid") + "|" + row.get("x") + "|" + row.get("y") + "|" + row.get("icosize"));
		assertEquals(1, v.getOverLays().size());
		assertTrue(red(pixel(v, 100, 50))); // the lamp icon, a red disc
		map.findViewById(R.id.back).performClick();
		map = open(floors);
		v = view(map);
		assertTrue(v.getOverLays().get(0) instanceof ButtonOverlay);
		assertTrue(red(pixel(v, 100, 50)));
		press(v, 100, 50, false);
		Dialog control = latest();
		assertTrue(control instanceof ControlDialog1);
		control.findViewById(R.id.f7_ll2_b50).performClick();
		MapActivity m = map;
		waitFor("Control OK", () -> text(m).contains(Language.get(518)), 20000);
		assertEquals(50, gateway.percent(1, 200, 3, 4));
		control.findViewById(R.id.bn_colse).performClick();
		idle(50);
		map.findViewById(R.id.btn_check).performClick();
		waitFor("check done", () -> text(m).contains(Language.get(539)), 20000);
		assertEquals(50, map.cData.get(0).get("percent"));
		assertEquals(1, map.cData.get(0).get("status"));
	}

	/** Long press -> text logo -> save; long press on it -> edit; long press -> delete. */
	@Test
	public void textMarkAddedEditedAndDeleted() throws Exception {
		MapActivity map = openMap(0, 1);
		SVGMapView v = view(map);
		press(v, 100, 50, true);
		click(R.id.lay4_bn3); // text logo
		AlertDialog edit = latest();
		EditorsTest.set(edit, R.id.et3, "Hall");
		save(edit);
		assertEquals("Hall", DataInit.getData13(app, "B0F1_text").get(0).get("text"));
		assertEquals(1, v.getOverLays().size());
		pixel(v, 0, 0); // drawn: the text has a size to hit
		press(v, 100, 50, true);
		click(R.id.Bn1); // edit
		edit = latest();
		assertEquals("Hall", ((TextView) edit.findViewById(R.id.et3)).getText().toString());
		EditorsTest.set(edit, R.id.et3, "Lobby");
		save(edit);
		assertEquals("Lobby", DataInit.getData13(app, "B0F1_text").get(0).get("text"));
		assertEquals("Lobby", map.tData.get(0).get("text"));
		pixel(v, 0, 0);
		press(v, 100, 50, true);
		click(R.id.Bn3); // delete
		click(cn.pedant.SweetAlert.R.id.confirm_button);
		assertTrue(DataInit.getData13(app, "B0F1_text").isEmpty());
		assertTrue(v.getOverLays().isEmpty());
	}

	/** Rotation, scroll, maximum zoom, show-zoom and icon size change the map at once and are read back on the next open. */
	@Test
	public void settingsTakeEffectAndAreKept() throws Exception {
		lamp("L", 100, 50);
		MapActivity map = openMap(0, 1);
		SVGMapView v = view(map);
		map.findViewById(R.id.settingbn).performClick();
		AlertDialog s = map.settingDialog;
		idle(20);
		((CompoundButton) s.findViewById(R.id.switch1)).setChecked(false);
		((CompoundButton) s.findViewById(R.id.switch3)).setChecked(false);
		((CompoundButton) s.findViewById(R.id.switch7)).setChecked(true);
		idle(20);
		slide(s.findViewById(R.id.sb1), false); // maximum zoom 1
		slide(s.findViewById(R.id.sb3), true); // icon size grade 10
		pinch(v); // neither turns, zooms nor moves the map
		assertEquals(shown(1, 0), MapTest.shown(map));
		press(v, 100, 50, false);
		assertEquals(Language.get(865) + "(100,50)", ((TextView) map.findViewById(R.id.coordinate)).getText().toString());
		assertNotEquals(GREEN, pixel(v, 100 + 20, 50)); // a grade 10 icon is 120 wide
		ButtonOverlay o = (ButtonOverlay) v.getOverLays().get(0);
		assertEquals(Public.getICOsize(10), Math.max(o.Width, o.Height));
		map.controlDialog.dismiss();
		// buttons show from zoom 10 on: at zoom 1 the lamp is a dot and takes no tap
		slide(s.findViewById(R.id.sb2), true);
		assertEquals(GREEN, pixel(v, 100 + 20, 50));
		Dialog before = latest();
		press(v, 100, 50, false);
		assertSame(before, latest());
		s.findViewById(R.id.colse).performClick();
		resetPublic();
		map = openMap(0, 1);
		assertEquals("false,false,true,1,10,10", Public.RotationGesture + "," + Public.ScrollGesture + "," + Public.ButtonICOSameSize + ","
				+ Public.MapMaxZoomValue + "," + Public.ShowViewZoomValue + "," + Public.ButtonICOSizeGrade);
		pinch(view(map));
		assertEquals(shown(1, 0), MapTest.shown(map));
	}

	/** A tap outside every mark opens nothing; of two overlapping marks the upper one gets the tap and the long press. */
	@Test
	public void tapsHitTheTopmostMarkOnly() throws Exception {
		lamp("Under", 100, 50);
		lamp("Over", 110, 50);
		MapActivity map = openMap(0, 1);
		SVGMapView v = view(map);
		pixel(v, 0, 0);
		press(v, 20, 20, false);
		assertNull(latest());
		press(v, 105, 50, false);
		assertTrue(texts(map.controlDialog.getWindow().getDecorView()).contains("Over"));
		map.controlDialog.dismiss();
		idle(20);
		press(v, 105, 50, true);
		click(R.id.Bn3);
		click(cn.pedant.SweetAlert.R.id.confirm_button);
		assertEquals("Under", DataInit.getData9(app, "B0F1_lamp").get(0).get("title"));
		assertEquals(1, v.getOverLays().size());
		assertEquals(100, v.getOverLays().get(0).getX());
	}

	/** The icon and colour pickers answer the map's lamp editor (through MapActivity) as they do the group page's. */
	@Test
	public void iconAndColourPickedInMapEditor() throws Exception {
		MapActivity map = openMap(0, 1);
		SVGMapView v = view(map);
		press(v, 100, 50, true);
		click(R.id.lay4_bn1);
		click(R.id.lay4_bn1);
		AlertDialog edit = latest();
		EditorsTest.set(edit, R.id.et1, "Desk");
		EditorsTest.id(edit, 0, "B1M2A3R4");
		EditorsTest.click(edit, R.id.bn1);
		((AlertDialog) latest()).getListView().performItemClick(null, 1, 1);
		idle(50);
		Intent started = shadowOf(map).getNextStartedActivityForResult().intent;
		Activity picker = Robolectric.buildActivity(PickerImagerActivity.class, started).setup().get();
		((ViewGroup) picker.findViewById(R.id.tab_view)).getChildAt(1).performClick();
		((AdapterView<?>) picker.findViewById(R.id.icogridview)).performItemClick(null, 3, 3);
		picker.findViewById(R.id.ok).performClick();
		shadowOf(map).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		idle(50);
		EditorsTest.click(edit, R.id.bn2); // icon colour
		Dialog colour = latest();
		EditorsTest.find(colour.getWindow().getDecorView(), ColorPicker.class).setColor(0xFF112233);
		EditorsTest.ok(colour);
		save(edit);
		Map<String, Object> row = DataInit.getData9(app, "B0F1_lamp").get(0);
		assertEquals((5000 + Public.SVGlength[0] + 3) + "|#112233", row.get("icono") + "|" + row.get("icocolor"));
		pixel(v, 0, 0);
		ButtonOverlay o = (ButtonOverlay) v.getOverLays().get(0);
		assertEquals(Public.getICOsize(5), Math.max(o.Width, o.Height)); // the picked SVG icon was drawn
	}

	private void lamp(String title, int x, int y) {
		DataInit.getData9(app, "B0F1_lamp");
		insert("B0F1_lamp", "title", title, "ctfid", "B1M2A3R4", "type", 1, "contype", 1, "x", x, "y", y, "icono", 1500,
				"icoplocation", "", "icosize", 5, "icocolor", "#000000", "icobackcolor", "#00000000", "idquantity", 1,
				"showname", 0, "value", 0, "status", 1);
	}

	private MapActivity openMap(int bid, int id) throws Exception {
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("bid", bid);
		m.put("_id", id);
		m.put("title", "M");
		m.put("mappath", file("m.svg", SVG));
		MapActivity map = openMap(m);
		waitLoaded(map);
		return map;
	}

	private static MapActivity open(FloorActivity floors) {
		MapActivity map = next(item(floors, "Ground", false));
		waitLoaded(map);
		return map;
	}

	private static void waitLoaded(MapActivity map) {
		waitFor("map loaded", () -> view(map).getOverLays() != null && shown(1, 0).equals(MapTest.shown(map)), 20000);
	}

	private static SVGMapView view(MapActivity map) {
		return (SVGMapView) map.findViewById(R.id.operation_mapview);
	}

	private static void click(int id) {
		latest().findViewById(id).performClick();
		idle(20);
	}

	/** Screen point of a map point on the fitted 200 x 100 test map (zoom 1, no rotation). */
	private static float[] at(View v, float x, float y) {
		float s = Math.min(v.getWidth() / 200f, v.getHeight() / 100f);
		return new float[] { v.getWidth() / 2f + (x - 100) * s, v.getHeight() / 2f + (y - 50) * s };
	}

	private static void press(View v, float x, float y, boolean longPress) {
		float[] p = at(v, x, y);
		touch(v, MotionEvent.ACTION_DOWN, p[0], p[1]);
		if (longPress) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		touch(v, MotionEvent.ACTION_UP, p[0], p[1]);
		idle(20);
	}

	/** Draws the window (which also sizes the marks) and reads the pixel at a map point. */
	private static int pixel(View v, float x, float y) {
		View root = v.getRootView();
		Bitmap bm = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bm));
		int[] o = new int[2];
		v.getLocationInWindow(o);
		float[] p = at(v, x, y);
		return bm.getPixel(o[0] + (int) p[0], o[1] + (int) p[1]);
	}

	private static boolean red(int c) {
		return Color.red(c) > 200 && Color.green(c) < 100 && Color.blue(c) < 100;
	}

	/** A tap at the slider's left or right end, released: its minimum or maximum. */
	static void slide(View bar, boolean toMax) {
		float x = toMax ? bar.getWidth() - 1 : 0, y = bar.getHeight() / 2f;
		touch(bar, MotionEvent.ACTION_DOWN, x, y);
		touch(bar, MotionEvent.ACTION_UP, x, y);
		idle(20);
	}
}
