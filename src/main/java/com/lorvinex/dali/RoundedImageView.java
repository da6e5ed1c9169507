package com.lorvinex.dali;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Image view with rounded corners, set in pixels through setRadius.
 */
public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRadius(int px) {
		setCornerRadius((float) px);
	}
}
