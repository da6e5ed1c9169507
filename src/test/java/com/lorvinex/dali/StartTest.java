package com.lorvinex.dali;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the launcher, Welcome, with the gateway stand-in on loopback and the saved settings
 * pointing at it; it logs in and opens MainActivity, which logs in again. Prints the texts the screens
 * show as they change and writes a PNG of each screen reached under target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestBase {
	private String last = "";

	@Test
	public void welcomeLogsInAndMainActivityOpens() throws Exception {
		Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		Intent next = null;
		long end = System.currentTimeMillis() + 20000;
		while ((next = shadowOf(welcome).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
			show("Welcome", welcome);
			idle(50);
		}
		show("Welcome", welcome);
		snapshot(welcome, "welcome");
		assertTrue("Welcome logged in and started MainActivity", next != null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		end = System.currentTimeMillis() + 20000;
		while (!text(main).contains(Language.get(516)) && System.currentTimeMillis() < end) {
			show("MainActivity", main);
			idle(50);
		}
		show("MainActivity", main);
		snapshot(main, "main");
		assertTrue("MainActivity logged in again", text(main).contains(Language.get(516)));
	}

	private void show(String screen, Activity a) {
		String now = text(a);
		if (!now.equals(last)) {
			System.out.println("[" + screen + "]\n  " + now.trim().replace("\n", "\n  "));
			last = now;
		}
	}

	static void snapshot(Activity a, String name) throws Exception {
		View v = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote target/" + name + ".png");
	}
}
