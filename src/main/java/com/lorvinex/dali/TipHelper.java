package com.lorvinex.dali;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * Short vibration as feedback for a long press.
 */
public class TipHelper {

	public static void Vibrate(Activity activity, long milliseconds) {
		((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(milliseconds);
	}
}
