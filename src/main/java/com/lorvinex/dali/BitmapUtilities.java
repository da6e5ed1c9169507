package com.lorvinex.dali;

import android.graphics.Bitmap;

/**
 * Thumbnails for the icon picker.
 */
public class BitmapUtilities {

	/**
	 * bmp scaled, keeping its shape, to fit in width x height; null for null.
	 */
	public static Bitmap getBitmapThumbnail(Bitmap bmp, int width, int height) {
		if (bmp == null) {
			return null;
		}
		float s = Math.min((float) width / bmp.getWidth(), (float) height / bmp.getHeight());
		return Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(bmp.getWidth() * s)),
				Math.max(1, Math.round(bmp.getHeight() * s)), true);
	}
}
