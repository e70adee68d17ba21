/*
 * Converts between dp and pixels using the display density of the Context given at construction,
 * rounding to nearest by adding 0.5 before truncating.
 */
package com.bellazo.remote.control.util;

import android.content.Context;

public class DimentionUtils {
	Context ctx;
	public DimentionUtils(Context ctx) {
		this.ctx = ctx;
	}
	public int dip2px( float dpValue) {  
	        final float scale = ctx.getResources().getDisplayMetrics().density;  
	        // With density 1.5, 3dp gives 4.5 + 0.5 = 5 pixels.
	        return (int) ( dpValue * scale+ 0.5f); 
	}  
	public int px2dip(float pxValue) {  
	     final float scale = ctx.getResources().getDisplayMetrics().density;  
	     return (int) (pxValue / scale + 0.5f);  
	} 
	
}
