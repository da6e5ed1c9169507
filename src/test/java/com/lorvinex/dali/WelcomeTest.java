package com.lorvinex.dali;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.szyh.RemoteDALI.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import gateway.GatewayStandIn;

public class WelcomeTest extends AppTestBase {

	/** The configuration dialog saves what is entered, and Welcome's Connect link, auto-connect off, connects with it. */
	@Test
	public void configurationDialogSavesAndWelcomeUsesIt() {
		PreferenceService p = new PreferenceService(app);
		p.saveone(0, "IPaddress", "localhost");
		p.saveone(0, "IPport", "1");
		p.saveone(0, "ifremember", "1");
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		TextView retry = welcome.findViewById(R.id.rtry);
		waitFor("the Connect link", () -> Language.get(268).equals(retry.getText().toString()), 10000);

		welcome.findViewById(R.id.tvset).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((RadioButton) d.findViewById(R.id.f6_rb4)).setChecked(true);
		((RadioButton) d.findViewById(R.id.f6_rb5)).setChecked(true);
		((EditText) d.findViewById(R.id.f6_et1)).setText("127.0.0.1");
		((EditText) d.findViewById(R.id.f6_et2)).setText(Integer.toString(port));
		((CheckBox) d.findViewById(R.id.f6_cb1)).setChecked(false);
		((EditText) d.findViewById(R.id.f6_et3)).setText("12345"); // refused: the frames' CRC takes 6 bytes
		// A five-character password keeps the dialog open and saves nothing, so the port stays
		// "1".
		d.findViewById(R.id.ok).performClick();
		assertTrue(d.isShowing());
		assertEquals("1", p.getone(0, "IPport"));
		((EditText) d.findViewById(R.id.f6_et3)).setText("123456");
		d.findViewById(R.id.ok).performClick();
		// With six characters the values are saved to preferences and also set in Public.IPport in
		// memory.
		assertEquals(Integer.toString(port), p.getone(0, "IPport"));
		assertEquals("127.0.0.1", p.getone(0, "IPaddress"));
		assertEquals("1", p.getone(0, "ifintranet"));
		assertEquals("1", p.getone(0, "ifremember"));
		assertEquals(Integer.toString(port), Public.IPport);

		retry.performClick();
		// The one-element array lets the lambda hand the started intent out to the assertion.
		Intent[] next = new Intent[1];
		waitFor("login with the saved settings", () -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null, 20000);
		assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
	}

	/** Destroyed other than by its own jump or exit (here a plain destroy), Welcome still unbinds the service. */
	@Test
	public void destroyReleasesTheService() {
		ActivityController<Welcome> c = Robolectric.buildActivity(Welcome.class).setup();
		// Setup binds exactly one service connection; pause, stop and destroy must leave none.
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
		c.pause().stop().destroy();
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
	}

	/** A stand-in with another password never answers: the login ends in its timeout text. */
	@Test
	public void wrongPasswordEndsInLoginTimeout() throws Exception {
		gateway.stop();
		gateway = new GatewayStandIn("654321");
		new PreferenceService(app).saveone(0, "IPport", Integer.toString(gateway.start()));
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		waitFor("the login timeout", () -> text(welcome).contains(Language.get(346)), 30000);
		assertEquals(0, gateway.frames());
		assertNull(shadowOf(welcome).getNextStartedActivity());
	}

	/** No server on the port: after the retries Welcome says it can not connect. */
	@Test
	public void noServerEndsAfterRetries() {
		gateway.stop();
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		waitFor("the retries to run out", () -> text(welcome).contains(Language.get(347)), 30000);
		assertEquals("Can not connect to the Server!", Language.get(347));
		assertNull(shadowOf(welcome).getNextStartedActivity());
	}

	/** The handshake frame the app builds equals the one worked out by hand, and decodes back. */
	@Test
	public void handshakeFrameRoundTrip() {
		byte[] mac = {0x11, 0x22, 0x33, 0x44, 0x55, 0x66};
		byte[] frame = DataProcess.HandsCmdData(0x1234, 0x5678, 0x60, (byte) 1, new byte[] {1, 0, 0},
				"123456".getBytes(), mac);
		assertArrayEquals(bytes("A5 3E 25 38 54 24 46 60 30 60 30 24 60 60 23 24 52 2C 53 30 55 2D 41 24 42 2C 54"
				+ " 31 35 39 4C 52 57 AA 11 22 33 44 55 66"), frame);
		byte[] raw = new byte[100];
		// Dropping the leading 0xA5 and the trailing 0xAA plus 6 MAC bytes leaves 33 characters;
		// 33 × 6 = 198 bits decode to 24 bytes, and the 6 extra bits are dropped.
		int n = DataProcess.uudecode(Arrays.copyOfRange(frame, 1, frame.length - 7), frame.length - 8, raw, 0);
		// Decoded: IDs 0x5678 then 0x1234, each low byte first; function 0x60; length 0x10
		// (1+3+6+6 payload bytes); payload 01 01 00 00, "123456", the MAC; then two check bytes.
		assertArrayEquals(bytes("78 56 34 12 60 10 01 01 00 00 31 32 33 34 35 36 11 22 33 44 55 66 CC B7"),
				Arrays.copyOf(raw, n));
	}

	/**
	 * Tokens are split on single spaces and parsed in base 16; the cast turns values above 7F into
	 * negative bytes.
	 */
	static byte[] bytes(String hex) {
		String[] s = hex.split(" ");
		byte[] b = new byte[s.length];
		for (int i = 0; i < s.length; i++) b[i] = (byte) Integer.parseInt(s[i], 16);
		return b;
	}
}
