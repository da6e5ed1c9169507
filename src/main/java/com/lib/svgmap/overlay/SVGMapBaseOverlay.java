/*
 * Abstract base for overlays drawn over a map: subclasses report their size and position, draw
 * with the map's matrix, zoom and rotation, react to taps, and follow the host's pause, resume and
 * destroy calls.
 */
package com.lib.svgmap.overlay;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class SVGMapBaseOverlay {
    public int x;
    public int y;
    public int Width;
    public int Height;
    public int showLevel;
    protected static final int MAP_LEVEL = 0;
    protected static final int LOCATION_LEVEL = Integer.MAX_VALUE;
    public boolean isVisible = true;

    public abstract void onDestroy();
    public abstract void onPause();
    public abstract void onResume();

    public abstract int getWidth();
    public abstract int getHeight();
    public abstract int getX();
    public abstract int getY();
    public abstract void draw(Canvas canvas, Matrix matrix, float zoom, float rotateDegrees);
    public abstract boolean onTap(float[] mapPoint, int type, int listIndex);
}
