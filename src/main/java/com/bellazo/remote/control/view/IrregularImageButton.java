/*
 * Darkens an image button while it is pressed, with an optional TouchChecker that decides which
 * points may start a press. On a press, a checker that rejects the point makes the view return
 * false, so it takes no part in that gesture. Otherwise the drawable is tinted and the event goes
 * to super. Release or cancel clears the tint.
 */
package com.bellazo.remote.control.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class IrregularImageButton extends AppCompatImageButton {

	private Drawable on;
	private Drawable off;
	private TouchChecker touchChecker;
	
	public IrregularImageButton(Context context) {
		super(context);

		init();
	}
	
	public IrregularImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}
	
	public IrregularImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init();
	}
	
	public void setTouchChecker(TouchChecker touchChecker) {
		this.touchChecker = touchChecker;
	}
	
	public TouchChecker getTouchChecker() {
		return touchChecker;
	}
	
	private void init() {

	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 触摸时给图标叠加半透明黑色，抬起或取消时清除
		if (touchChecker != null) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (touchChecker.isInTouchArea((int)event.getX(), (int)event.getY(), getWidth(), getHeight())) {
					getDrawable().setColorFilter(0x55000000, PorterDuff.Mode.SRC_ATOP);
					invalidate(); 
			        return super.onTouchEvent(event);
				}
				// Returning false for the press means this view receives no later events of that
				// gesture, so the touch can reach views beneath it.
				return false;
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				getDrawable().clearColorFilter();
				invalidate();
			}
		} else {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				getDrawable().setColorFilter(0x55000000, PorterDuff.Mode.SRC_ATOP);
				invalidate(); 
		        return super.onTouchEvent(event);
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				getDrawable().clearColorFilter();
				invalidate();
			}
		}
        return super.onTouchEvent(event);
	}
	
	/**
	 * Takes coordinates relative to the view's top-left corner, together with the view's current
	 * size.
	 */
	public interface TouchChecker {
		boolean isInTouchArea(int x, int y, int width, int height);
	}
	
}
