/*
 * Callbacks for reporting a sampled color and a finished rotation.
 */
package com.bellazo.remote.control.view;

import android.view.View;

public interface RotateInterface {

	// 返回颜色值
	public void onGetPixel(int color);
	
	// 旋转完成
	public void onRotateFinish(View inflater);
}
