/*
 * Shows a bitmap scaled to fill a square view and lets the user spin it by dragging around its
 * center, reporting the color found at a fixed distance from the center after each drag step.
 * initView stores the bitmap, then waits for the first layout to work out the square size, scale
 * factor, center and sampling radius. Until that has run, viewW and viewH are 0, so onMeasure
 * reports a zero size. Each touch move turns the angle between the previous and current points, as
 * seen from centerPoint, into a signed delta that is added to angle. onDraw rotates the canvas by
 * that angle, and getBitmapPixel samples the scaled bitmap along the same angle for the
 * RotateInterface listener.
 */
package com.bellazo.remote.control.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

public class RotateView extends View {
	
	private static final String TAG = "RotateView" ;

	private Context context;
	
	/**
	 * Center of the squared view in parent coordinates, because the left/top offset is added. It
	 * is compared against touch points shifted by viewL and viewT, and it is null until the first
	 * layout pass.
	 */
	public Point centerPoint;
	
	// 旋转的角度
	private float angle;
	/**
	 * Never changed after initData, so onDraw draws the bitmap at the view's top-left corner.
	 */
	private Matrix matrix;
	
	private Bitmap srcBmp;
	private Bitmap showBmp;
	
	// 计算好的中心坐标
	private int centerX;
	/**
	 * centerX and centerY are half the scaled bitmap's size in view-local coordinates. They serve
	 * as the rotation pivot in onDraw and as the origin for color sampling.
	 */
	private int centerY;
	
	/**
	 * Distance from the center at which the color is sampled, set to centerX - 90 after layout;
	 * for example, a 400-px-wide scaled bitmap gives 200 - 90 = 110.
	 */
	private int radius = 0;
	// 缩放比例
	private float scaling;
	
	private RotateInterface rotateInterface = null;

	/**
	 * pA holds the previous touch point and pB the current one, both in parent coordinates. pA is
	 * advanced to pB after each move, so each delta is incremental.
	 */
	private PointF pA = new PointF(); // 第1点A
	private PointF pB = new PointF(); // 第2点B

	/**
	 * Set from the view's position and layout params in onGlobalLayout. viewW and viewH are made
	 * equal there and are the size that onMeasure reports.
	 */
	int viewL;
	int viewT;
	int viewW;
	int viewH;
	
	int imageW;
	int imageH;
	
	public RotateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	public void initView(int resId) {
		
		srcBmp = BitmapFactory.decodeResource(context.getResources(), resId);

		if (srcBmp != null) {
			initView();
		}
	}

	public void initView(Bitmap srcBmp) {

		this.srcBmp = srcBmp;
		if (srcBmp != null) {
			initView();
		}
	}

	private void initView() {

		imageW = srcBmp.getWidth();
		imageH = srcBmp.getHeight();
		
		/**
		 * 等待布局完成后再获取尺寸.
		 */
		getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressLint("NewApi")
					@Override
					public void onGlobalLayout() {

						// Removed first so the sizing runs once rather than on every later layout.
						getViewTreeObserver().removeOnGlobalLayoutListener(this);
						int paddingL = getPaddingLeft();
						int paddingR = getPaddingRight();
						
						viewL = getLeft();
						viewT = getTop();
						viewW = getLayoutParams().width;
						viewH = getLayoutParams().height;

						/**
						 * 横屏按高度缩放,竖屏按宽度缩放
						 */
						if (Configuration.ORIENTATION_LANDSCAPE == context.getResources().getConfiguration().orientation ) {
							
							// Landscape squares the view to its height and scales the image so its
							// height fills it; for example, a height of 600 and an image height of
							// 300 give a scaling of 2.0. Portrait does the same using the width,
							// and a zero image dimension falls back to 1.0.
							viewW = viewH;
							if(imageH > 0) {
								scaling = 1.0f * viewH / imageH;
							} else {
								scaling = 1.0f;
							}
						} else {
							viewH = viewW;
							if(imageW > 0) {
								scaling = 1.0f * viewW / imageW;
							} else {
								scaling = 1.0f;
							}
						}
						// The center of the squared view, where the bitmap is drawn.
						int centerPointX = viewL + viewW / 2;
						int centerPointY = viewT + viewH / 2;
						centerPoint = new Point(centerPointX, centerPointY);
						
						showBmp = resizeBitmap(srcBmp, scaling);

						centerX = showBmp.getWidth() / 2;
						centerY = showBmp.getHeight() / 2;
						// 获取半径
						radius = centerX - 90;

						Log.i(TAG, "centerX " + centerX);
						Log.i(TAG, "centerY " + centerY);

						// Redraws with the scaled bitmap and requests a new layout so onMeasure
						// reports the new square size instead of 0.
						invalidate();
						forceLayout();
						
						requestLayout();
					}
				});
	}

	private static Bitmap resizeBitmap(Bitmap bitmap, float scaling) {
		
		Matrix matrix  = new Matrix();
		matrix.postScale(scaling, scaling); // 长和宽放大缩小的比例
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);

		return resizeBmp;
	}

	public void setRotateInterface(RotateInterface rotateInterface) {
		this.rotateInterface = rotateInterface;
	}

	/**
	 * Sets an absolute angle in degrees and redraws; unlike a drag, it does not call onGetPixel.
	 */
	public void rotateView(float angle) {
		
		this.angle = angle;
		invalidate();
		forceLayout();
		requestLayout();
	}

	private void initData(Context context) {

		this.context = context;
		matrix = new Matrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;//是否消费了事件
		
		int action = event.getAction();

		switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// Adding viewL and viewT moves view-local touch coordinates into the parent frame
				// used by centerPoint.
				pA.set(event.getX() + viewL,event.getY() + viewT);
				break;
			
			case MotionEvent.ACTION_MOVE:
				pB.set(event.getX() + viewL,event.getY() + viewT);
				
				double a = spacing(pA.x,pA.y,centerPoint.x,centerPoint.y);//OA
				double b = spacing(pB.x,pB.y,centerPoint.x,centerPoint.y);//OB
				double ab = spacing(pB.x,pB.y,pA.x,pA.y);//AB
				
				// 余弦定理求两次触摸点相对中心的夹角
				double cos= (a*a+b*b-ab*ab)/(2*a*b);
				// The cosine is clamped to 1 because float rounding can push it slightly above 1,
				// which would make acos return NaN. Example: with A 10 px right of center and B 10
				// px below it, a = b = 10 and ab² = 200, so the cosine is 0 and the delta is 90°.
				float angleDelta = (float)(Math.acos(cos>1 ? 1:cos)/Math.PI*180);
				
				// 根据两点相对中心的位置判断旋转方向
				float positiveA = pA.x - centerPoint.x;
				float positiveB = pB.x - centerPoint.x;
				float verticalA = pA.y - centerPoint.y;
				float verticalB = pB.y - centerPoint.y;
				// acos yields only 0–180, so the branches below choose the sign from which side of
				// center each point lies on and from the slopes of OA and OB. A positive delta is
				// clockwise on screen, matching canvas.rotate. In the example above, positiveB is
				// 0 and verticalA is 0, so the 90 stays positive.
				if(positiveA == 0) {
					if((positiveB > 0) && (verticalA >= 0) && (verticalB >= 0)) {
						angleDelta = -angleDelta;
					}else if ((positiveB < 0) && (verticalA < 0) && (verticalB < 0)) {
						angleDelta = -angleDelta;
					}
				} else if(positiveB == 0) {
					if((positiveA < 0) && (verticalA >= 0) && (verticalB >= 0)) {
						angleDelta = -angleDelta;
					}else if ((positiveA > 0) && (verticalA < 0) && (verticalB < 0)) {
						angleDelta = -angleDelta;
					}
				} else if(positiveA != 0 && positiveB != 0){
					// Slopes use screen y, which grows downward.
					float k1 = verticalA / positiveA;
					float k2 = verticalB / positiveB;
					if(k1 < k2) {
						if ((positiveA < 0) && (positiveB > 0) && (verticalA >= 0) && (verticalB >= 0)) {
							angleDelta = -angleDelta;
						} else if ((positiveB < 0) && (positiveA > 0) && (verticalA < 0) && (verticalB < 0)) {
							angleDelta = -angleDelta;
						}
					} else {
						if((positiveB < 0) && (positiveA > 0) && (verticalA >= 0) && (verticalB >= 0)) {
						} else if((positiveB > 0) && (positiveA < 0) && (verticalA < 0) && (verticalB < 0)) {
						} else {
							angleDelta = -angleDelta;
						}
					}
				}
	
				pA.x = pB.x;
				pA.y = pB.y;
				angle += angleDelta;
				// Keeps angle within (-360, 360); % preserves the sign of a negative value.
				angle %= 360;
				
				invalidate();
				// Sampled after each move only when a listener is set.
				if (rotateInterface != null) {
					int color = getBitmapPixel(); // 获取色值
					rotateInterface.onGetPixel(color);
				}
				break;
		}

		return result;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
		// Ignores the measure specs and uses the squared size from layout.
		setMeasuredDimension(viewW, viewH);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// save/restore keeps the rotation from affecting later drawing on the canvas.
		canvas.save();
		canvas.rotate(angle, centerX, centerY);
		if (showBmp != null) {
			canvas.drawBitmap(showBmp, matrix, null);
		}
		canvas.restore();
	}

	/**
	 * 计算两点间距
	 */
	private float spacing(float x1, float y1, float x2, float y2) {
		float x = x1 - x2;
		float y = y1 - y2;
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * 根据角度 获取Bitmap某个位置的色值
	 */
	private int getBitmapPixel() {

		// Angle 0 samples straight above the center; x grows with sin, and y is subtracted because
		// screen y grows downward. Example: with centerX = centerY = 200, radius 110 and angle 90,
		// the sample point is (310, 200).
		double radian = Math.toRadians(angle); // 转换为弧度

		// 左下区域为 -
		int x = (int) (radius * Math.sin(radian));
		int y = (int) (radius * Math.cos(radian));

		// 根据中心坐标以及 x y 获取色值

		x += centerX;
		y = centerY - y;

		int color = showBmp.getPixel(x, y);

		return color;
	}

}
