/*
 * A horizontal scroll view whose flings start at half the requested velocity.
 */
package com.bellazo.remote.control.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView {

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void fling(int velocityX) {
		// Integer division truncates toward zero, so 3001 becomes 1500 and -3001 becomes -1500.
		super.fling(velocityX/2); // 惯性滑动速度减半
	}
}
