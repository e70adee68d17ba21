/*
 * Makes only the non-transparent part of the drawable respond to touches, using a
 * BitmapTouchChecker set in every constructor.
 */
package com.bellazo.remote.control.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

public class CurlvedImageButton extends IrregularImageButton {

	public CurlvedImageButton(Context context) {
		super(context);
		init();
	}
	
	public CurlvedImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public CurlvedImageButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// The drawable present at construction must be a BitmapDrawable; the checker keeps this
		// bitmap even if the image changes later.
		setTouchChecker(new BitmapTouchChecker(((BitmapDrawable)this.getDrawable()).getBitmap()));
	}
}
