package com.lorvinex.dali;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.AdapterView;

import com.szyh.RemoteDALI.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import gateway.GatewayStandIn;

/** Group page (page 1): lamps, scenes, RGB and tunable white controlled through the gateway stand-in. */
public class ControlsTest extends AppTestBase {
	private MainActivity main;
	private Second_Fragment page;

	/** Logs in, adds group "Hall" (lamps B1M2A3R4, A4, ... at the given arc levels, a scene, RGB, CCT) and taps it on page 0. */
	private void openGroup(int... values) {
		main = startMain();
		SQLiteDatabase db = app.openOrCreateDatabase("remotedali.db", 0, null);
		put(db, "room", "title", "Hall");
		for (int i = 0; i < values.length; i++)
			put(db, "control", "title", "Lamp" + i, "ctfid", "B1M2A" + (3 + i) + "R4", "type", "1", "groups", "Hall",
					"contype", 1, "value", values[i], "status", 1, "idquantity", 1);
		put(db, "scene", "title", "Evening", "ctfid", "B1M2A3R4,B1M2A5R4", "idquantity", 2, "con", "0,1", "info", "40,3",
				"bcolor", "#3F51B5", "groups", "Hall");
		put(db, "RGB", "title", "Strip", "contype", 0, "ctfid", "B1M2A7R4", "value", "000000", "gvalue", 255, "wvalue", 0,
				"groups", "Hall");
		put(db, "warm", "title", "Desk", "contype", 0, "ctfid", "B1M2A8R4", "tcvaluemin", "2700", "tcvaluemax", "6500",
				"value", "FFFFFF", "warm", 0, "bright", 100, "groups", "Hall");
		db.close();
		MainActivity.handler.sendEmptyMessage(327); // the group list reloads, as after an edit
		idle(100);
		tapGroup();
		page = MainActivity.fragment2;
	}

	private static void put(SQLiteDatabase db, String table, Object... kv) {
		ContentValues cv = new ContentValues();
		for (int i = 0; i < kv.length; i += 2)
			if (kv[i + 1] instanceof Integer) cv.put((String) kv[i], (Integer) kv[i + 1]);
			else cv.put((String) kv[i], (String) kv[i + 1]);
		db.insert(table, null, cv);
	}

	private void tapGroup() {
		waitFor("group list", () -> MainActivity.fragment1.list.findViewHolderForAdapterPosition(0) != null, 20000);
		MainActivity.fragment1.list.findViewHolderForAdapterPosition(0).itemView.performClick();
	}

	private void waitCheckDone() {
		idle(50);
		waitFor("check to end", () -> !page.thread6.isAlive() && text(main).contains(Language.get(539)), 20000);
	}

	private void click(int id) {
		page.getView().findViewById(id).performClick();
	}

	private static void tap(AdapterView<?> list, int pos) {
		list.performItemClick(list.getChildAt(pos), pos, pos);
	}

	private void waitText(int id) {
		waitFor(Language.get(id), () -> text(main).contains(Language.get(id)), 20000);
	}

	private Map<String, Object> lamp(int i) {
		return page.cData.get(i);
	}

	@Test
	@Config(qualifiers = "land") // the inline panel shows in landscape
	public void lampFromInlinePanelIsAcknowledgedAndReadsBack() {
		openGroup(DataProcess.acr_power_level_tab[80]);
		waitCheckDone(); // opening checks the lamp: the gateway's level replaces the saved 80 %
		assertEquals(0, lamp(0).get("percent"));
		click(R.id.f7_ll2_b25);
		waitText(518);
		assertEquals(25, gateway.percent(1, 2, 3, 4));
		click(R.id.btn_check);
		waitCheckDone();
		assertEquals(25, lamp(0).get("percent"));
		assertEquals(204, lamp(0).get("value")); // the gateway's arc level, the panel stored 203
		assertEquals(1, lamp(0).get("status"));
	}

	@Test
	public void lampFromControlDialogIsAcknowledgedSavedAndReadsBack() {
		openGroup(0);
		waitCheckDone();
		AdapterView<?> list = (AdapterView<?>) page.getView().findViewById(R.id.f7_lv1);
		tap(list, 0);
		tap(list, 0); // a double tap opens the control dialog
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof ControlDialog1);
		d.findViewById(R.id.f7_ll2_b50).performClick();
		waitText(518);
		assertEquals(50, gateway.percent(1, 2, 3, 4));
		d.findViewById(R.id.bn_colse).performClick(); // saves the level
		idle(50);
		click(R.id.btn_check);
		waitCheckDone();
		assertEquals(50, lamp(0).get("percent"));
		assertEquals(1, lamp(0).get("status"));
		click(R.id.back);
		tapGroup(); // reopened: the saved level shows before the check
		assertEquals(50, lamp(0).get("percent"));
	}

	@Test
	public void sceneIsSent() {
		openGroup(0);
		waitCheckDone();
		click(R.id.tab_2);
		tap((AdapterView<?>) page.getView().findViewById(R.id.f7_ll3_gv1), 0);
		waitFor("progress dialog", () -> ShadowDialog.getLatestDialog() != null
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(Language.get(1302)), 20000);
		waitText(518);
		assertEquals(40, gateway.percent(1, 2, 3, 4));
		waitFor("progress dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing(), 20000);
	}

	@Test
	@Config(qualifiers = "land")
	public void rgbColourIsSent() {
		openGroup(0);
		waitCheckDone();
		click(R.id.tab_3);
		click(R.id.f7_ll4_v1); // red
		waitText(518);
		assertArrayEquals(new int[] {254, 0, 0, 0}, gateway.rgbw(1, 2, 7, 4));
		assertEquals("FF0000", page.rData.get(0).get("rgbvalue"));
	}

	@Test
	public void colourTemperatureIsSentFromDialog() {
		openGroup(0);
		waitCheckDone();
		click(R.id.tab_4);
		AdapterView<?> list = (AdapterView<?>) page.getView().findViewById(R.id.f7_lv3);
		tap(list, 0);
		tap(list, 0);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof ControlDialog4);
		d.findViewById(R.id.f7_ll5_down).performClick(); // warmest: 100 % of 2700..6500 K
		waitText(518);
		assertEquals(1000000 / 6500, gateway.mirek(1, 2, 8, 4));
	}

	@Test
	public void lampEndsOfflineAndControlFailsWithoutTheGateway() throws Exception {
		openGroup(0);
		waitCheckDone();
		Public.outtime = 1;
		// another password: the link comes back but no reply passes the CRC
		gateway.stop();
		gateway = new GatewayStandIn("654321");
		gateway.start(port);
		waitFor("link to drop", () -> !Public.connect, 20000);
		waitFor("link to come back", () -> Public.connect, 20000);
		click(R.id.btn_check);
		waitCheckDone();
		assertEquals(-1, lamp(0).get("status"));
		assertTrue(text(main).contains("Offline"));
		click(R.id.f7_ll2_b50);
		waitText(519);
	}

	@Test
	public void rules() {
		openGroup(0, DataProcess.acr_power_level_tab[1], 254);
		// saved arc levels 0, 85, 254 show as 0, 1, 100 %
		assertEquals(0, lamp(0).get("percent"));
		assertEquals(1, lamp(1).get("percent"));
		assertEquals(100, lamp(2).get("percent"));
		waitCheckDone();
	}
}
