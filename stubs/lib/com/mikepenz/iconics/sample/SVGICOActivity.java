// Stand-in for the unserved SVGICOActivity of com.mikepenz.iconics.sample: only the members this app calls.
// The app only reads its request code; nothing in it starts this screen.
package com.mikepenz.iconics.sample;

public class SVGICOActivity {
    public static final int REQUEST_TAG = 106;
}
