/*
 * Draws a two-way image button and reports a click or a long press on one half of it: left or
 * right when horizontal is set, top or bottom otherwise. On a press, the touch point is scaled to
 * bitmap pixels and accepted only where the pixel is nearly opaque. The chosen half is then stored
 * in mTouchArea, and a long-press runnable is posted for two seconds later. Moving more than
 * TOUCH_SLOP cancels the long press. On release, the image is swapped and mListener is called if
 * the finger is still in the same half.
 */
package com.bellazo.remote.control.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.bellazo.remote.control.R;

public class CustomImageButton extends ImageButton {

	/**
	 * Records which of the three drawables was last shown through setOn, setOff or setUnfocus.
	 */
	private enum State{off, on, unfocus};
	
	private OnCustomClickListener mListener;
	private OnCustomLongClickListener mLongListener;
	
	private static final int TOUCH_AREA_LEFT = 0;
	private static final int TOUCH_AREA_RIGHT = 1;
	private static final int TOUCH_AREA_TOP = 2;
	private static final int TOUCH_AREA_BOTTOM = 3;
	private static final int TOUCH_AREA_NULL = -1;
	/**
	 * Set when a press starts and read both by the long-press runnable and by the release handler,
	 * each of which resets it to TOUCH_AREA_NULL.
	 */
	private int mTouchArea = TOUCH_AREA_NULL;
	
	private int mLastMotionX;
	private int mLastMotionY;
	/**
	 * Distance in view pixels from the press point beyond which the pending long press is
	 * cancelled.
	 */
	private static final int TOUCH_SLOP = 20;
	private boolean isMoved;
	
	private int bmpH = 0;  // bitmap height
	private int bmpW = 0;  // bitmap width
	
	private Drawable on, off, unfocus;
	private Bitmap bitmap;
	private boolean horizontal;
	
	private State status = State.off; 
	
	private Runnable mLongPressRunnable;
	
	public CustomImageButton(Context context) {
		this(context, null);
	}

	public CustomImageButton(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.CustomImageButtonStyle);
	}
	
	public CustomImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// Loads the styled attributes from the view-file.
		// 索引: 0 horizontal, 1 off, 2 on, 3 unfocus
		TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CustomImageButton, defStyle, 0);
		on = arr.getDrawable(R.styleable.CustomImageButton_on);
		off = arr.getDrawable(R.styleable.CustomImageButton_off);
		unfocus = arr.getDrawable(R.styleable.CustomImageButton_unfocus);
		horizontal = arr.getBoolean(R.styleable.CustomImageButton_horizontal, true);
		arr.recycle();
		
		// The src image must be a BitmapDrawable or this cast throws; its pixel size is what
		// isInTouchArea scales touch points to.
		bitmap = ((BitmapDrawable)getDrawable()).getBitmap(); 
		bmpH = bitmap.getHeight();
		bmpW = bitmap.getWidth();
		
		mLongPressRunnable = new Runnable() {
			
			@Override
			public void run() {
				// Runs two seconds after the press unless a move or a release removes it first;
				// mLongListener must be set by then.
				switch (mTouchArea) {
					case TOUCH_AREA_LEFT:
						mLongListener.onLongLeftClicked();
						break;
					case TOUCH_AREA_RIGHT:
						mLongListener.onLongRightClicked();
						break;
					case TOUCH_AREA_TOP:
						mLongListener.onLongTopClicked();
						break;
					case TOUCH_AREA_BOTTOM:
						mLongListener.onLongBottomClicked();
						break;
					default:
						break;
				}
				// Resetting here makes the later release match no half, so one gesture never
				// yields both a long press and a click.
				mTouchArea = TOUCH_AREA_NULL;
			}
		};
		
		// Setting any listener makes the view clickable, so super.onTouchEvent accepts the press
		// and the following move and release events reach this view.
		setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 空监听
			}
		});
	}

	/**
	 * The left half spans x0 to x0+mW/2-1. With mW 101 that is 0..49, while hitRight takes
	 * 50..100, so the two halves never overlap and together cover the full width.
	 */
	private boolean hitLeft(int x, int y, int x0, int y0, int mW, int mH) {
		if((x >= x0) && (x <= x0+mW/2-1) && (y >= y0) && (y <= y0+mH-1)) {
			return true;
		}
		return false;
	}
	private boolean hitRight(int x, int y, int x0, int y0, int mW, int mH) {
		if((x >= x0+mW/2) && (x <= x0+mW-1) && (y >= y0) && (y <= y0+mH-1)) {
			return true;
		}
		return false;
	}
	/**
	 * Splits the height the same way: the top half spans y0 to y0+mH/2-1 and hitBottom takes the
	 * remaining rows.
	 */
	private boolean hitTop(int x, int y, int x0, int y0, int mW, int mH) {
		if((x >= x0) && (x <= x0+mW-1) && (y >= y0) && (y <= y0+mH/2-1)) {
			return true;
		}
		return false;
	}
	private boolean hitBottom(int x, int y, int x0, int y0, int mW, int mH) {
		if((x >= x0) && (x <= x0+mW-1) && (y >= y0+mH/2) && (y <= y0+mH-1)) {
			return true;
		}
		return false;
	}
	
	// xy相对当前view左上角的坐标值
	public boolean isInTouchArea(int x, int y, int width, int height) {
		// 将触摸点转换为位图的坐标
		x = x*bmpW/width;
	    y = y*bmpH/height;
	    // If the touch coordinates appeared within the non-rectangular bitmap, check it's not transparent.
	    if(bitmap != null && ((bitmap.getPixel(x,y)>>24) & 0xFF) > 240){
        	return true;
	    }else{
        	return false;
	    }
	}
	
	public void setOnCustomClickListener(OnCustomClickListener listener) {
		this.mListener = listener;
	}
	
	public void setOnCustomLongClickListener(OnCustomLongClickListener listener) {
		this.mLongListener = listener;
	}
	
	public void setOn() {
		status = State.on;
		setImageDrawable(on);
	}
	/**
	 * Compares by identity with the current drawable, so this is true after setOn or after a left
	 * or top click has shown the on drawable.
	 */
	public boolean getOn() {
		return on == getDrawable();
	}
	public void setOff() {
		status = State.off;
		setImageDrawable(off);
	}
	public boolean getOff() {
		return off == getDrawable();
	}
	public void setUnfocus() {
		status = State.unfocus;
		setImageDrawable(unfocus);
	}
	public boolean getUnfocus() {
		return unfocus == getDrawable();
	}
	
	/**
	 * Each transition method acts only when the current drawable matches its source state;
	 * otherwise it does nothing.
	 */
	public void OnToOff() {
		if(getOn()) setOff();
	}
	public void OnToUnfocus() {
		if(getOn()) setUnfocus();
	}
	public void OffToOn() {
		if(getOff()) setOn();
	}
	public void UnfocusToOn() {
		if(getUnfocus()) setOn();
	}
	public void UnfocusToOff() {
		if(getUnfocus()) setOff();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float eventX = event.getX();
		float eventY = event.getY();
		switch(action) {
		case MotionEvent.ACTION_DOWN:
			if(isEnabled()) {
				int eventX1 = (int)eventX;
				int eventY1 = (int)eventY;
				int mW1 = getWidth();
				int mH1 = getHeight();
				// A press on a transparent pixel leaves mTouchArea as TOUCH_AREA_NULL and posts no
				// runnable, so the later release fires nothing.
				if(!isInTouchArea(eventX1, eventY1, mW1, mH1)) break; // 透明区域不响应触控 
				mLastMotionX = eventX1;
				mLastMotionY = eventY1;
				isMoved = false;
				// The runnable reads mTouchArea only when it runs, so posting it before the half
				// is chosen below is harmless.
				postDelayed(mLongPressRunnable, 2000);
				if(horizontal && hitLeft(eventX1, eventY1, 0, 0, mW1, mH1)) {
					mTouchArea = TOUCH_AREA_LEFT;
				}else if(horizontal && hitRight(eventX1, eventY1, 0, 0, mW1, mH1)) {
					mTouchArea = TOUCH_AREA_RIGHT;
				}else if(!horizontal && hitTop(eventX1, eventY1, 0, 0, mW1, mH1)) {
					mTouchArea = TOUCH_AREA_TOP;
				}else if(!horizontal && hitBottom(eventX1, eventY1, 0, 0, mW1, mH1)) {
					mTouchArea = TOUCH_AREA_BOTTOM;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
        	// Distances are measured from the press point; for example, pressing at x 100 and
        	// moving to x 121 exceeds 20. The isMoved flag limits the removal to once per gesture.
        	if(!isMoved && ((Math.abs(mLastMotionX - eventX) > TOUCH_SLOP) || (Math.abs(mLastMotionY - eventY) > TOUCH_SLOP))) {
        		isMoved = true;
        		removeCallbacks(mLongPressRunnable);
        	}
			break;
		case MotionEvent.ACTION_UP:
			int mW = getWidth();
			int mH = getHeight();
			// Removing the runnable first stops a long press from firing after the finger has
			// lifted.
			removeCallbacks(mLongPressRunnable);
			switch(mTouchArea) {
			case TOUCH_AREA_LEFT:
				// The release must land in the same half as the press. Left and top show the on
				// drawable and right and bottom show the off drawable, each before calling
				// mListener.
				if(horizontal && hitLeft((int)eventX, (int)eventY, 0, 0, mW, mH)) {
					setImageDrawable(on);
					mListener.onLeftClicked();
				}
				break;
			case TOUCH_AREA_RIGHT:
				if(horizontal && hitRight((int)eventX, (int)eventY, 0, 0, mW, mH)) {
					setImageDrawable(off);
					mListener.onRightClicked();
				}
				break;
			case TOUCH_AREA_TOP:
				if(!horizontal && hitTop((int)eventX, (int)eventY, 0, 0, mW, mH)) {
					setImageDrawable(on);
					mListener.onTopClicked(this);
				}
				break;
			case TOUCH_AREA_BOTTOM:
				if(!horizontal && hitBottom((int)eventX, (int)eventY, 0, 0, mW, mH)) {
					setImageDrawable(off);
					mListener.onBottomClicked(this);
				}
				break;
			default:	
				break;
			}
			mTouchArea = TOUCH_AREA_NULL;
			break;
		case MotionEvent.ACTION_CANCEL:
			mTouchArea = TOUCH_AREA_NULL;
			break;
		}
		
		// Passing the event to super keeps the ImageButton's pressed state and its click handling
		// working.
		return super.onTouchEvent(event); // super给点击监听以响应
	}
	
	/**
	 * The top and bottom callbacks receive this view so that one listener can tell buttons apart.
	 */
	public interface OnCustomClickListener {
		public void onLeftClicked();
		public void onRightClicked();
		public void onTopClicked(View view);
		public void onBottomClicked(View view);
	}
	public interface OnCustomLongClickListener {
		public void onLongLeftClicked();
		public void onLongRightClicked();
		public void onLongTopClicked();
		public void onLongBottomClicked();
	}
}
