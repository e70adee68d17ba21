package com.bellazo.remote.control.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Colour picker of the colour page. FragmentColours only declares a field of this type.
 */
public class SeekBarColorPicker extends View {

	public SeekBarColorPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
