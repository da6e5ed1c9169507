package com.lorvinex.dali;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Shrinks an image file for use as an icon. The source is decoded before the destination is
 * written, so both may be the same file.
 */
public class BitmapCompressor {

	/**
	 * Scales the image so that its longer side is at most maxSide px and saves it as JPEG with the
	 * given quality.
	 */
	public static boolean compressJPGBitmap(String srcPath, String destPath, int maxSide, int quality) {
		return compress(srcPath, destPath, maxSide, Bitmap.CompressFormat.JPEG, quality);
	}

	/**
	 * Scales the image so that its longer side is at most maxSide px and saves it as PNG.
	 */
	public static boolean compressPNGBitmap(String srcPath, String destPath, int maxSide) {
		return compress(srcPath, destPath, maxSide, Bitmap.CompressFormat.PNG, 100);
	}

	private static boolean compress(String srcPath, String destPath, int maxSide, Bitmap.CompressFormat format, int quality) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, o);
		o.inSampleSize = 1;
		while (Math.max(o.outWidth, o.outHeight) / (o.inSampleSize * 2) >= maxSide) {
			o.inSampleSize *= 2;
		}
		o.inJustDecodeBounds = false;
		Bitmap b = BitmapFactory.decodeFile(srcPath, o);
		if (b == null) {
			return false;
		}
		float s = (float) maxSide / Math.max(b.getWidth(), b.getHeight());
		if (s < 1) {
			b = Bitmap.createScaledBitmap(b, Math.max(1, Math.round(b.getWidth() * s)), Math.max(1, Math.round(b.getHeight() * s)), true);
		}
		File dest = new File(destPath);
		if (dest.getParentFile() != null) {
			dest.getParentFile().mkdirs();
		}
		try (FileOutputStream out = new FileOutputStream(dest)) {
			return b.compress(format, quality, out);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
