/*
 * Backs the list of light names, where each row shows an item's number, name and show flag from
 * al. Ticking the checkbox writes the flag straight back into that item. The rename button asks
 * the hosting context, through showRenameDialog, to open a rename dialog for that position.
 */
package com.bellazo.remote.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellazo.remote.control.R;
import com.bellazo.remote.control.activity.ItemLightName;

import java.util.ArrayList;

/**
 * 灯光名称列表的适配器
 *
 */
public class AdapterLightName extends BaseAdapter {

	private ArrayList<ItemLightName> al;
	private LayoutInflater mInflater;
	public showRenameDialog srd;

	public interface showRenameDialog{
		public void showRenameDialog(int position);
	};
			
	/**
	 * Keeps the caller's list itself rather than a copy, so changes made on either side are
	 * shared. The context must implement showRenameDialog, or the cast throws ClassCastException.
	 */
	public AdapterLightName(Context context, ArrayList<ItemLightName
			> al) {
		mInflater = LayoutInflater.from(context);
		this.al = al;
        srd = (showRenameDialog) context;
	}


	@Override
	public int getCount() {
		return al.size();
	}


	@Override
	public Object getItem(int position) {
		return al.get(position);
	}


	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.listitem_light_name, null);
			holder = new ViewHolder();
			holder.tvNumber = (TextView) convertView.findViewById(R.id.tv_number);
			holder.ivGT = (ImageView)convertView.findViewById(R.id.iv_greater_than);
			holder.tvName = (TextView)convertView.findViewById(R.id.tv_name);
			holder.cbShow = (CheckBox)convertView.findViewById(R.id.cb_light_show);
			holder.btnRename = (Button)convertView.findViewById(R.id.btn_rename);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tvNumber.setText(al.get(position).getNumber() + "  ");
		holder.tvName.setText(al.get(position).getName());
		holder.cbShow.setChecked(al.get(position).getShow());
		// The position is kept in the tag and read back on click, so each click acts on the
		// position the row was last bound to.
		holder.cbShow.setTag(position);
		holder.cbShow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int tag = (Integer)v.getTag();
				
				// isChecked already reflects the new state when onClick runs, so the item takes
				// the checkbox's value after the toggle.
				if (((CheckBox)v).isChecked()) {
					al.get(tag).setShow(true);
				} else {
					al.get(tag).setShow(false);
				}
			}
		});
		
		holder.btnRename.setTag(position);
		holder.btnRename.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				int tag = (Integer)v.getTag();
				srd.showRenameDialog(tag);
			}
		});
		
	
				
		return convertView;
	}
	

	static class ViewHolder{
		TextView tvNumber;
		ImageView ivGT;
		TextView tvName;
		CheckBox cbShow;
		Button btnRename;
	}
	
	
}
