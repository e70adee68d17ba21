/*
 * Hands out a fixed set of prebuilt LinearLayout pages, one per position, instead of inflating
 * rows. Because each position has its own view type, a recycled view only comes back for the
 * position it was built for. So getView returns ll.get(position) on first use and that same layout
 * afterwards.
 */
package com.bellazo.remote.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.bellazo.remote.control.view.ViewImgBtnTxt;

import java.util.ArrayList;

/**
 * 逐项显示预先构建的LinearLayout区块的Adapter
 *
 */
public class AdapterViewFlow1 extends BaseAdapter {
	private LayoutInflater mInflater;
	
	private ArrayList<LinearLayout> ll;

	
	public AdapterViewFlow1(Context context, ArrayList<LinearLayout> ll) {
		this.mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.ll = ll;
	
	}
	
	@Override
    public int getViewTypeCount()
    {
        // Must be at least 1, because list views reject a type count below 1, so ll should not be
        // empty when the adapter is set.
        return ll.size();
    }

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return ll.size();
	}

	@Override
	public Object getItem(int position) {
		return ll.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
             convertView = ll.get(position);
 			holder = new ViewHolder();

			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
	
		return convertView;
	}
	

	static class ViewHolder {
		ViewImgBtnTxt vibt1;
		ViewImgBtnTxt vibt2;
		ViewImgBtnTxt vibt3;
		ViewImgBtnTxt vibt4;
	}
	


}
