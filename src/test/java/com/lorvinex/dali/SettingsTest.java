/*
 * Drives SettingActivity under Robolectric, reached through MainActivity's menu, and checks the
 * connection fields, the timeout picker, the password length check and the background image.
 * openSettings clicks the menu, takes the intent MainActivity asked to start and builds the
 * activity from it, so each test gets a freshly set-up screen. background reads the stored value
 * through PreferenceService, while backWidth reads what the layout actually shows; tests compare
 * the two. button searches a view tree for a button by its localized label, which is how the
 * generator screen's buttons are found.
 */
package com.lorvinex.dali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.prilevel.sample.TrianglifyActivity;
import com.szyh.RemoteDALI.R;
import com.yongchun.library.view.ImageSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import gateway.GatewayStandIn;

/** The settings screen, opened from MainActivity's menu: connection, timeout and background. */
public class SettingsTest extends AppTestBase {

	/** Menu item "Settings" on the main screen; builds the SettingActivity it starts. */
	private SettingActivity openSettings(MainActivity main) {
		main.findViewById(R.id.menu).performClick();
		idle(20);
		// The menu is only available as the latest dialog once idle has let the click show it.
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		menu.getListView().performItemClick(null, 1, 1);
		// Robolectric records the start request but launches nothing, so the intent is checked and
		// built into an activity by hand.
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(SettingActivity.class, i).setup().get();
	}

	private String background() {
		return new PreferenceService(app).getone(0, "background");
	}

	/** Width of the screen's background bitmap, or -1 for the built-in mp8. */
	private static int backWidth(Activity a) {
		Drawable d = a.findViewById(R.id.mainlayout).getBackground();
		// The built-in drawable is matched by resource id and reported as -1; any other background
		// is assumed to be a BitmapDrawable, and the cast fails if it is not.
		if (shadowOf(d).getCreatedFromResId() == R.drawable.mp8) return -1;
		return ((BitmapDrawable) d).getBitmap().getWidth();
	}

	private static Button button(View v, String text) {
		// Depth-first search in child order: the first matching button wins, and null means no
		// match anywhere below v.
		if (v instanceof Button && ((Button) v).getText().toString().equals(text)) return (Button) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = button(((ViewGroup) v).getChildAt(i), text);
				if (b != null) return b;
			}
		return null;
	}

	@Test
	public void applyReconnectsToTheNewPortWithTheNewTimeout() throws Exception {
		MainActivity main = startMain();
		GatewayStandIn second = new GatewayStandIn("123456");
		int port2 = second.start();
		try {
			SettingActivity s = openSettings(main);
			((EditText) s.findViewById(R.id.f6_et2)).setText(Integer.toString(port2));
			// the timeout picker: type 4 into its field, as a user does, and leave it
			s.findViewById(R.id.f6_bn5).performClick();
			idle(20);
			NumberPicker np = ShadowDialog.getLatestDialog().findViewById(R.id.np1);
			// Child 0 of the NumberPicker is its input field, and taking focus away commits the
			// typed value as a user leaving the field would.
			EditText in = (EditText) ((ViewGroup) np).getChildAt(0);
			in.requestFocus();
			in.setText("4");
			in.clearFocus();
			assertEquals("4 S", ((TextView) s.findViewById(R.id.f6_tv9)).getText().toString());
			ShadowDialog.getLatestDialog().dismiss();
			// a password of 5: nothing is saved and the screen stays with the edits
			((EditText) s.findViewById(R.id.f6_et3)).setText("12345");
			s.findViewById(R.id.f6_bn4).performClick();
			assertFalse(s.isFinishing());
			// After the refused apply the timeout in memory still has its earlier value of 2.
			assertEquals(2, Public.outtime);
			((EditText) s.findViewById(R.id.f6_et3)).setText("123456");
			s.findViewById(R.id.f6_bn4).performClick();
			assertTrue(s.isFinishing());
			waitFor("login on the new port", () -> second.frames() > 0 && text(main).contains(Language.get(516)), 20000);
			assertEquals(Integer.toString(port2), Public.IPport);
			assertEquals(4, Public.outtime);
			assertEquals("4", new PreferenceService(app).getone(0, "outtime"));
		} finally {
			second.stop();
		}
	}

	@Test
	public void pickedAndGeneratedImagesBecomeTheBackgroundAndRestoreResetsIt() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		File png = new File(Environment.getExternalStorageDirectory(), "bg.png");
		// A 40 by 30 image is written to external storage so that the selector lists it and its
		// width of 40 identifies it later.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
		MainActivity main = startMain();
		SettingActivity s = openSettings(main);
		ShadowActivity ss = shadowOf(s);

		// Change: the picker lists the image; tapping it returns its path
		s.findViewById(R.id.f6_bn1).performClick();
		ShadowActivity.IntentForResult pick = ss.getNextStartedActivityForResult();
		assertEquals(66, pick.requestCode);
		ImageSelectorActivity sel = Robolectric.buildActivity(ImageSelectorActivity.class, pick.intent).setup().get();
		// The selector's list is the content view's first child, and position 0 is the only image
		// there.
		ListView list = (ListView) ((ViewGroup) sel.findViewById(android.R.id.content)).getChildAt(0);
		list.performItemClick(null, 0, 0);
		// Feeding the selector's result back stores the file path and redraws the background at
		// width 40.
		ss.receiveResult(pick.intent, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
		assertEquals(png.getAbsolutePath(), background());
		assertEquals(40, backWidth(s));

		// Generate, then back out: nothing changes
		s.findViewById(R.id.f6_bn2).performClick();
		ShadowActivity.IntentForResult gen = ss.getNextStartedActivityForResult();
		assertEquals(TrianglifyActivity.class.getName(), gen.intent.getComponent().getClassName());
		TrianglifyActivity t = Robolectric.buildActivity(TrianglifyActivity.class, gen.intent).setup().get();
		// Backing out returns a result that changes neither the stored path nor the drawn width.
		t.onBackPressed();
		ss.receiveResult(gen.intent, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
		assertEquals(png.getAbsolutePath(), background());
		assertEquals(40, backWidth(s));

		// Generate, another one, Save: the saved image is the background here and, after back, on the main screen
		s.findViewById(R.id.f6_bn2).performClick();
		gen = ss.getNextStartedActivityForResult();
		t = Robolectric.buildActivity(TrianglifyActivity.class, gen.intent).setup().get();
		View root = t.getWindow().getDecorView();
		// Presses two buttons found by their localized labels; the second finishes the generator
		// activity with a result.
		button(root, Language.get(1110)).performClick();
		button(root, Language.get(258)).performClick();
		assertTrue(t.isFinishing());
		ss.receiveResult(gen.intent, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
		assertTrue(new File(background()).isFile());
		// The generated image is as wide as the display, which sets it apart from the 40-pixel
		// file.
		int w = t.getResources().getDisplayMetrics().widthPixels;
		assertEquals(w, backWidth(s));
		// After going back, the main screen shows the same width, so it picks up the new
		// background.
		s.onBackPressed();
		idle(20);
		assertEquals(w, backWidth(main));

		// Restore: the built-in mp8, stored as "0"
		s = openSettings(main);
		// Restore stores "0", and both screens then show the built-in drawable (-1).
		s.findViewById(R.id.f6_bn3).performClick();
		assertEquals("0", background());
		assertEquals(-1, backWidth(s));
		s.onBackPressed();
		idle(20);
		assertEquals(-1, backWidth(main));
	}

	@Test
	public void lanDisablesTheAddressAndIpDomainReloadsStoredValues() {
		PreferenceService p = new PreferenceService(app);
		// Stored domain values that the screen should reload when domain mode is chosen.
		p.saveone(0, "domainname", "localhost");
		p.saveone(0, "domainport", "9000");
		SettingActivity s = openSettings(startMain());
		EditText et1 = s.findViewById(R.id.f6_et1), et2 = s.findViewById(R.id.f6_et2);
		assertEquals("127.0.0.1", et1.getText().toString());

		// Choosing rb3 disables the address, the port and both addressing-mode buttons; rb4
		// enables them again.
		s.findViewById(R.id.f6_rb3).performClick();
		assertFalse(et1.isEnabled() || et2.isEnabled() || s.findViewById(R.id.f6_rb5).isEnabled()
				|| s.findViewById(R.id.f6_rb6).isEnabled());
		s.findViewById(R.id.f6_rb4).performClick();
		assertTrue(et1.isEnabled() && et2.isEnabled() && s.findViewById(R.id.f6_rb6).isEnabled());

		et1.setText("edited");
		// Switching to rb6 replaces the typed text with the stored domain and port and relabels
		// the address field.
		s.findViewById(R.id.f6_rb6).performClick();
		assertEquals("localhost", et1.getText().toString());
		assertEquals("9000", et2.getText().toString());
		assertEquals("Domain Name:", ((TextView) s.findViewById(R.id.f6_tv5)).getText().toString());
		s.findViewById(R.id.f6_rb5).performClick();
		assertEquals("127.0.0.1", et1.getText().toString());
		assertEquals(Integer.toString(port), et2.getText().toString());
	}
}
