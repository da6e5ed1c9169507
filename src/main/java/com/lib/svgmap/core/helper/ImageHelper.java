package com.lib.svgmap.core.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * Renders drawables into bitmaps.
 */
public class ImageHelper {

    /** A bitmap of the drawable's intrinsic size times scale, or null for a null drawable. */
    public static Bitmap drawableToBitmap(Drawable drawable, float scale) {
        if (drawable == null) return null;
        int w = drawable.getIntrinsicWidth(), h = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (w * scale)), Math.max(1, (int) (h * scale)), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A PictureDrawable does not stretch to its bounds, so the canvas is scaled instead.
        canvas.scale(scale, scale);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /** The two factors multiply into one uniform scale. */
    public static Bitmap drawableToScaleBitmap(Drawable drawable, float scale, float factor) {
        return drawableToBitmap(drawable, scale * factor);
    }
}
