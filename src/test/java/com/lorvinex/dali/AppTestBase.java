package com.lorvinex.dali;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvaren.svgmapview.sample.MapActivity;

import org.feng.sockettest.server.BackService;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import gateway.GatewayStandIn;

/** Starts the gateway stand-in on loopback, points the app's saved settings at it and binds BackService. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected GatewayStandIn gateway;
	protected int port;
	protected Application app;
	private ActivityController<MainActivity> mainController;

	@Before
	public void startGateway() throws Exception {
		app = RuntimeEnvironment.getApplication();
		resetPublic();
		gateway = new GatewayStandIn("123456");
		port = gateway.start();
		BackService service = Robolectric.setupService(BackService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BackService.class),
				service.onBind(new Intent()));
		// the values the Configuration dialog writes: WAN, by IP, 127.0.0.1, the stand-in's port, auto-connect
		PreferenceService p = new PreferenceService(app);
		p.saveone(0, "ifintranet", "1");
		p.saveone(0, "ifIP", "0");
		p.saveone(0, "IPaddress", "127.0.0.1");
		p.saveone(0, "IPport", Integer.toString(port));
		p.saveone(0, "password", "123456");
		p.saveone(0, "ifremember", "0");
	}

	@After
	public void stopGateway() {
		try {
			if (MainActivity.iBackService != null) MainActivity.iBackService.sendMessage(new byte[1]);
		} catch (Exception e) {
		}
		if (mainController != null) mainController.pause().stop().destroy(); // drops its receiver from the shared LocalBroadcastManager
		gateway.stop();
	}

	static void resetPublic() {
		Public.managementmodel = false;
		Public.MapControl = false;
		Public.ZoomGesture = true;
		Public.connect = false;
		Public.starttype = 0;
		Public.startP = 0;
		Public.startB = 0;
		Public.startF = 0;
		Public.startEnd = false;
		Public.outtime = 2;
		Public.password = "123456";
		Public.language = Public.LANGUAGE.english;
		Public.RotationGesture = Public.ScrollGesture = Public.RotateWithTouchEventCenter = Public.ZoomWithTouchEventCenter = true;
		Public.ButtonZoomWithMap = true;
		Public.ButtonICOSameSize = false;
		Public.MapMaxZoomValue = 5;
		Public.ShowViewZoomValue = 0;
		Public.ButtonICOSizeGrade = 5;
	}

	/** Runs the main looper and waits (real time too, for the socket threads) until the condition holds. */
	public static void waitFor(String what, BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
			idle(20);
		}
	}

	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}

	/** Every text shown in a view tree, one line each. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
	}

	/** Welcome logs in to the stand-in and jumps; the started MainActivity is set up and logs in again. */
	protected MainActivity startMain() {
		final Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
		final Intent[] next = new Intent[1];
		waitFor("Welcome to start MainActivity", () -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null, 20000);
		MainActivity main = (mainController = Robolectric.buildActivity(MainActivity.class, next[0]).setup()).get();
		waitFor("MainActivity to log in", () -> texts(main.getWindow().getDecorView()).contains(Language.get(516)), 20000);
		return main;
	}

	static String text(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/** Inserts a row (values as text) into a table of remotedali.db, creating the map tables first. */
	long insert(String table, Object... kv) {
		SQLiteDatabase db = app.openOrCreateDatabase("remotedali.db", 0, null);
		DataInit.createTables(db, null);
		ContentValues cv = new ContentValues();
		for (int i = 0; i < kv.length; i += 2) cv.put((String) kv[i], String.valueOf(kv[i + 1]));
		long id = db.insert(table, null, cv);
		db.close();
		return id;
	}

	/** MapActivity opened on a floor row {bid, _id, title, mappath}, as FloorActivity starts it. */
	MapActivity openMap(Map<String, Object> m) {
		SerializableMap s = new SerializableMap();
		s.setMap(m);
		Bundle bundle = new Bundle();
		bundle.putSerializable("info", s);
		return Robolectric.buildActivity(MapActivity.class, new Intent(app, MapActivity.class).putExtras(bundle)).setup().get();
	}
}
