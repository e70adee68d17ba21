package com.bellazo.remote.control.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Image button that takes touches on its whole area: an IrregularImageButton without a
 * TouchChecker. Used as the title bar's back button.
 */
public class SolidImageButton extends IrregularImageButton {

	public SolidImageButton(Context context) {
		super(context);
	}

	public SolidImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SolidImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
