/*
 * Base for list adapters whose rows show a status dot, a caption and a CustomImageButton. getView
 * inflates or recycles a row, sets the dot and caption from the desc and highlight fields, and
 * passes the button's click and long-click callbacks straight through to bcl. Subclasses must
 * supply getCount, getItem and getItemId.
 */
package com.bellazo.remote.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellazo.remote.control.R;
import com.bellazo.remote.control.view.CustomImageButton;

/**
 * 图片按钮加文字的Adapter
 *
 */
public abstract class AdapterImgBtnText extends BaseAdapter {
	private static final String TAG = "AdapterImgBtnText";
	private static final boolean D = false;

	private String desc;
	private boolean highlight;

	private LayoutInflater mInflater;
	
	/**
	 * Receives every button event from every row. The events carry no position, so the listener
	 * cannot tell rows apart.
	 */
	public OnBtnClickListener bcl;

	public interface OnBtnClickListener {
		public void onButtonTopClicked();

		public void onButtonRightClicked();
		public void onButtonLeftClicked();
	
		public void onButtonBottomClicked(View v);

		public void onButtonTopLongClicked();

		public void onButtonRightLongClicked();

		public void onButtonLeftLongClicked();

		public void onButtonBottomLongClicked();
	}


	public AdapterImgBtnText(Context context) {
		mInflater = LayoutInflater.from(context);
        // The context itself must implement OnBtnClickListener, otherwise this cast throws
        // ClassCastException when the adapter is built.
        bcl = (OnBtnClickListener) context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.adapter_img_btn_text, null);
			holder = new ViewHolder();
			holder.iv_dot = (ImageView)convertView.findViewById(R.id.iv_dot);
			holder.cib_sw = (CustomImageButton)convertView.findViewById(R.id.cib_sw);
			holder.tv_desc = (TextView)convertView.findViewById(R.id.tv_desc);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// highlight and desc are single fields, so every row shows the same dot and caption.
		if(highlight){
			holder.iv_dot.setImageResource(R.drawable.dot_highlight);
		}else{
			holder.iv_dot.setImageResource(R.drawable.dot_narmal);
		}
		
		holder.tv_desc.setText(desc);
		
		// Listeners are set again on each call because a recycled row still carries the ones from
		// its last use; only the bottom click passes the view along.
		holder.cib_sw.setOnCustomClickListener(new CustomImageButton.OnCustomClickListener() {
			
			@Override
			public void onTopClicked(View v) {
				bcl.onButtonTopClicked();
			}
			
			@Override
			public void onRightClicked() {
				
				bcl.onButtonRightClicked();
			}
			
			@Override
			public void onLeftClicked() {
				
				bcl.onButtonLeftClicked();
			}
			
			@Override
			public void onBottomClicked(View v) {
				
				bcl.onButtonBottomClicked(v);
			}
		});
		
		holder.cib_sw.setOnCustomLongClickListener(new CustomImageButton.OnCustomLongClickListener() {
			
			@Override
			public void onLongTopClicked() {
				
				bcl.onButtonTopLongClicked();
			}
			
			@Override
			public void onLongRightClicked() {
				
				bcl.onButtonRightLongClicked();
			}
			
			@Override
			public void onLongLeftClicked() {
				
				bcl.onButtonLeftLongClicked();
			}
			
			@Override
			public void onLongBottomClicked() {
				
				bcl.onButtonBottomLongClicked();
			}
		});
	
		
		return convertView;
	}
	

	
	static class ViewHolder{
		ImageView iv_dot;
		CustomImageButton cib_sw;
		TextView tv_desc;
	}
}
