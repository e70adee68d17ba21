/*
 * Decides whether a touch hits an opaque part of a bitmap by scaling view coordinates into bitmap
 * coordinates and testing that pixel's alpha.
 */
package com.bellazo.remote.control.view;

import android.graphics.Bitmap;

public class BitmapTouchChecker implements IrregularImageButton.TouchChecker {
	private Bitmap bitmap;
	private int bmpH = 0, bmpW = 0;
	
	public BitmapTouchChecker(Bitmap bitmap) {
		this.bitmap = bitmap;
		bmpH = bitmap.getHeight();
		bmpW = bitmap.getWidth();
	}
	
	@Override
	public boolean isInTouchArea(int x, int y, int width, int height) {
		// 将触摸坐标换算为位图坐标
		int x1 = x * bmpW / width;
		// A 100-tall bitmap in a 200-tall view maps y=150 to row 75.
		int y1 = y * bmpH / height;
		
		// 透明度大于0则认为不透明
		return bitmap != null && (bitmap.getPixel(x1, y1) >> 24 & 0xFF) > 0;
	}
}
