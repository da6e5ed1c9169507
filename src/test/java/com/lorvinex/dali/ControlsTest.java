package com.lorvinex.dali;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.AdapterView;
import android.widget.SeekBar;

import com.szyh.RemoteDALI.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import gateway.GatewayStandIn;

/** Group page (page 1): lamps, scenes, RGB and tunable white controlled through the gateway stand-in. */
public class ControlsTest extends AppTestBase {
	private MainActivity main;
	private Second_Fragment page;

	/** Logs in, adds group "Hall" (lamps B1M2A3R4, A4.. at the given arc levels, a scene, RGB, CCT), taps it on page 0. */
	private void openGroup(int... values) {
		main = startMain();
		insert("room", "title", "Hall");
		for (int i = 0; i < values.length; i++)
			insert("control", "title", "Lamp" + i, "ctfid", "B1M2A" + (3 + i) + "R4", "type", "1", "groups", "Hall",
					"contype", 1, "value", values[i], "status", 1, "idquantity", 1);
		insert("scene", "title", "Evening", "ctfid", "B1M2A3R4,B1M2A5R4", "idquantity", 2, "con", "0,1", "info", "40,3",
				"bcolor", "#3F51B5", "groups", "Hall");
		insert("RGB", "title", "Strip", "contype", 0, "ctfid", "B1M2A7R4", "value", "000000", "gvalue", 255, "wvalue", 0,
				"groups", "Hall");
		insert("warm", "title", "Desk", "contype", 0, "ctfid", "B1M2A8R4", "tcvaluemin", "2700", "tcvaluemax", "6500",
				"value", "FFFFFF", "warm", 0, "bright", 100, "groups", "Hall");
		MainActivity.handler.sendEmptyMessage(327); // the group list reloads, as after an edit
		tapGroup();
		page = MainActivity.fragment2;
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

	private AdapterView<?> list(int id) {
		return (AdapterView<?>) page.getView().findViewById(id);
	}

	private void waitText(int id) {
		waitFor(Language.get(id), () -> text(main).contains(Language.get(id)), 20000);
	}

	private Map<String, Object> lamp(int i) {
		return page.cData.get(i);
	}

	@Test
	@Config(qualifiers = "land") // the inline panels show in landscape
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
		assertEquals(204, lamp(0).get("value")); // the gateway's arc level (the panel stored 203)
		assertEquals(1, lamp(0).get("status"));
	}

	@Test
	public void lampFromControlDialogIsAcknowledgedSavedAndReadsBack() {
		openGroup(0);
		waitCheckDone();
		tap(list(R.id.f7_lv1), 0);
		tap(list(R.id.f7_lv1), 0); // a double tap opens the control dialog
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
		tapGroup(); // reopened: the saved level shows before the check answers
		assertEquals(50, lamp(0).get("percent"));
	}

	@Test
	public void sceneIsSent() {
		openGroup(0);
		waitCheckDone();
		click(R.id.tab_2);
		tap(list(R.id.f7_ll3_gv1), 0);
		waitFor("progress dialog", () -> ShadowDialog.getLatestDialog() != null
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(Language.get(1302)), 20000);
		waitText(518); // both lamps of the scene answered
		assertEquals(40, gateway.percent(1, 2, 3, 4));
		waitFor("progress dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing(), 20000);
	}

	@Test
	@Config(qualifiers = "land")
	public void colourAndTemperatureAreSentFromInlinePanels() {
		openGroup(0);
		waitCheckDone();
		click(R.id.tab_3);
		click(R.id.f7_ll4_v1); // red
		waitText(518);
		assertArrayEquals(new int[] {254, 0, 0, 0}, gateway.rgbw(1, 2, 7, 4));
		assertEquals("FF0000", page.rData.get(0).get("rgbvalue"));
		waitFor("red sent", () -> !page.thread3.isAlive(), 20000);
		MarksTest.slide(page.getView().findViewById(R.id.f7_ll4_sb1), false); // RGB brightness 0 %
		assertEquals(0, page.rData.get(0).get("gvalue"));
		waitFor("brightness sent", () -> !page.thread3.isAlive(), 20000);
		click(R.id.f7_ll4_v9); // white: full brightness, and the bar follows
		assertEquals(100, ((SeekBar) page.getView().findViewById(R.id.f7_ll4_sb1)).getProgress());
		assertEquals(255, page.rData.get(0).get("gvalue"));
		waitFor("white sent", () -> !page.thread3.isAlive(), 20000);
		click(R.id.tab_4);
		click(R.id.f7_ll5_down); // warmest: the top of 2700..6500 K
		waitFor("colour temperature", () -> gateway.mirek(1, 2, 8, 4) == 1000000 / 6500, 20000);
		waitFor("acknowledged", () -> !page.thread4.isAlive(), 20000);
		idle(50);
		assertTrue(text(main).contains(Language.get(518)));
	}

	/** The RGB control dialog (double tap, portrait): black and white set both levels, and the bars follow. */
	@Test
	public void rgbDialogBlackAndWhiteMoveTheBars() {
		openGroup(0);
		waitCheckDone();
		click(R.id.tab_3);
		tap(list(R.id.f7_lv2), 0);
		tap(list(R.id.f7_lv2), 0);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof ControlDialog3);
		SeekBar rgb = d.findViewById(R.id.f7_ll4_sb1), white = d.findViewById(R.id.f7_ll4_sb2);
		assertEquals(100, rgb.getProgress());
		d.findViewById(R.id.f7_ll4_v10).performClick(); // black
		assertEquals(0, rgb.getProgress());
		waitText(518);
		waitFor("black sent", () -> !((ControlDialog3) d).thread.isAlive(), 20000);
		d.findViewById(R.id.f7_ll4_v9).performClick(); // white
		assertEquals(100, rgb.getProgress());
		assertEquals(100, white.getProgress());
		waitFor("white sent", () -> !((ControlDialog3) d).thread.isAlive(), 20000);
		assertArrayEquals(new int[] {254, 254, 254, 254}, gateway.rgbw(1, 2, 7, 4));
	}

	/** A row whose reply comes twice (late, after its resend) counts once: with the other row failing, the send fails. */
	@Test
	public void aRowAnsweredTwiceCountsOnce() throws Exception {
		main = startMain();
		Map<String, Object> answered = new HashMap<String, Object>(), failing = new HashMap<String, Object>();
		answered.put("choice", true);
		answered.put("ctfid", "B1M2A3R4");
		answered.put("percent", 50);
		failing.put("choice", true);
		failing.put("ctfid", "no address");
		failing.put("percent", 50);
		SendManyThread1 send = new SendManyThread1(MainActivity.handler, Arrays.asList(answered, failing), 22, 0, 50);
		Thread t = new Thread(send);
		t.start();
		waitFor("the wait for the first row", () -> t.getState() == Thread.State.TIMED_WAITING, 20000);
		synchronized (send) { // the reply and its late twin, both before the thread goes on
			send.replyArrived();
			send.replyArrived();
		}
		t.join();
		waitText(519);
	}

	@Test
	@Config(qualifiers = "land")
	public void lampEndsOfflineAndControlFailsWithoutTheGateway() throws Exception {
		openGroup(0);
		waitCheckDone();
		Public.outtime = 1;
		// another password: the link comes back, but no frame passes the CRC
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
		// stopped: the app gives up reconnecting; the control fails, the row's own check zeroes the lamp
		gateway.stop();
		waitText(347);
		click(R.id.f7_ll2_b25);
		waitText(519);
		assertEquals(25, lamp(0).get("percent"));
		tap(list(R.id.f7_lv1), 0);
		waitFor("lamp zeroed", () -> lamp(0).get("percent").equals(0), 20000);
		assertEquals(-1, lamp(0).get("status"));
	}

	/** A check reply for list index i from a gateway ID whose low byte is past 0x7F, through MainActivity's receiver. */
	private void reply(char ok, int arc, int i) {
		byte[] p = {(byte) ok, 0, (byte) (arc >> 8), (byte) arc, (byte) i, 0, 0, 0, 0, 0, 0};
		LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.lorvinex.message_ACTION")
				.putExtra("message", GatewayStandIn.frame(Public.MyPadAddr, 0x0281, 0x38, p, "123456", new byte[6])));
	}

	@Test
	public void conversionsIndexAndBusyRules() {
		openGroup(0, DataProcess.acr_power_level_tab[1], 254);
		// saved arc levels 0, 85, 254 show as 0, 1, 100 % (before the opening check answers)
		assertEquals(0, lamp(0).get("percent"));
		assertEquals(1, lamp(1).get("percent"));
		assertEquals(100, lamp(2).get("percent"));
		waitCheckDone();
		// checked arc levels 255 (taken as 254), 1, 0 read as 100, 1, 0 %
		reply('Y', 255, 0);
		reply('Y', 1, 1);
		reply('Y', 0, 2);
		idle(50);
		assertEquals(254, lamp(0).get("value"));
		assertEquals(100, lamp(0).get("percent"));
		assertEquals(1, lamp(1).get("percent"));
		assertEquals(0, lamp(2).get("percent"));
		assertEquals(1, lamp(2).get("status"));
		// a reply for an index outside the list is ignored
		reply('N', 0, 3);
		idle(50);
		assertFalse(text(main).contains(Language.get(522)));
		// a second check while one runs reports busy
		click(R.id.btn_check);
		click(R.id.btn_check);
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		boolean busy = false;
		while (!busy && !looper.isIdle()) {
			looper.runOneTask();
			busy = text(main).contains(Language.get(520));
		}
		assertTrue(busy);
		waitCheckDone();
	}
}
