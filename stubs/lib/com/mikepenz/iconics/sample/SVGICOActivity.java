// Stand-in for the unserved SVGICOActivity of com.mikepenz.iconics.sample: only the members this app calls.
// The app only reads its request code; nothing in it starts this screen.
package com.mikepenz.iconics.sample;

import android.app.Activity;

public class SVGICOActivity extends Activity {
    public static final int REQUEST_TAG = 106;
}
