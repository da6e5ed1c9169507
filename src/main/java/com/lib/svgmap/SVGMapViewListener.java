/*
 * Callbacks for map load completion, load failure, and receiving the current map as a bitmap.
 */
package com.lib.svgmap;

import android.graphics.Bitmap;

public interface SVGMapViewListener {

	/**
	 * 
	 * 加载停止
	 */
	public void onMapLoadComplete();

	/**
	 * 加载失败
	 */
	public void onMapLoadError();

	public void onGetCurrentMap(Bitmap bitmap);

}
