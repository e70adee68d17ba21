/*
 * Shows twelve lamp rows in a ListView and keeps each row's name and two on/off flags in step with
 * entries stored in the "ble_led" group through SharedHelper. The constructor reads one entry per
 * fixed key and splits it into three parallel lists indexed by row. getView draws a row from those
 * lists by position. onClick flips one flag in the matching list, writes all twelve entries back
 * through saveData and asks the list to redraw. Rows 0–3, 4–7 and 8–11 get the monochrome,
 * colour-temperature and RGB labels.
 */
package com.bellazo.remote.control.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bellazo.remote.control.R;
import com.bellazo.remote.control.util.SharedHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LampManageAdapter extends BaseAdapter implements View.OnClickListener {
	private List<Integer> colors;

	ViewHolder holder;
	SharedHelper sharedHelper;
	List<String> keys = null;
	List<String> values = null;
	public List<String> name = null;
	List<String> pairing_state = null;
	List<String> display_state = null;
	// 存储要显示在listview中的数据
	Map<String, String> iData = null;

	private boolean isClose = true;

	private ListView lv;
	private Context mContext;
	private View view;

	public LampManageAdapter(Context mContext, int data, ListView lv) {
		super();
		this.mContext = mContext;
		this.lv = lv;
		sharedHelper= new SharedHelper(mContext);
		
		keys = new ArrayList<String>();
		name = new ArrayList<String>();
		pairing_state = new ArrayList<String>();
		display_state = new ArrayList<String>();
		// Key order fixes row order: key i is row i here and in saveData, so reordering the keys
		// moves which stored entry each row shows.
		keys.add("A11");
		keys.add("A12");
		keys.add("A13");
		keys.add("A14");

		keys.add("A21");
		keys.add("A22");
		keys.add("A23");
		keys.add("A24");

		keys.add("A51");
		keys.add("A52");
		keys.add("A53");
		keys.add("A54");
		
		iData = sharedHelper.read(keys, "ble_led");

		// 每条数据格式：名称<配对状态<显示状态
		for (int i = 0; i < iData.size(); i++) {
			// Each value must contain two '<' separators with text after the last one, because
			// split drops trailing empty strings. For example, "Lamp<1<0" gives name "Lamp",
			// pairing "1" and display "0", while "Lamp<1<" yields only two terms and terms[2]
			// throws.
			Log.i("解析数据", iData.get(keys.get(i)));
			String[] terms = iData.get(keys.get(i)).split("<");

			name.add(terms[0]);
			pairing_state.add(terms[1]);
			display_state.add(terms[2]);
		}

		// 初始化数据
		colors = new ArrayList<Integer>();
		// The row count comes from these twelve placeholder entries, not from the stored data, so
		// getView and saveData need all three lists to hold at least twelve items.
		for (int i = 0; i < 12; i++) {
			colors.add((R.color.background_color));
		}
	}

	public int getCount() {
		return colors.size();
	}

	public Object getItem(int position) {
		return colors.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.chy_tech_list_item, parent, false);
			// The holder is kept in a field and also attached to the row view, so a recycled row
			// gets its own widgets back from getTag below.
			holder = new ViewHolder();
			holder.action = convertView.findViewById(R.id.ll_action);
			holder.tv_color = (TextView) convertView.findViewById(R.id.tv_color);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

			holder.btOne = (Button) convertView.findViewById(R.id.button1);

			holder.btOne.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			holder.btTwo = (Button) convertView.findViewById(R.id.button2);

			convertView.setTag(holder);// 与view绑定起来
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both buttons carry their row position so the single shared onClick can tell which row
		// was pressed.
		holder.btOne.setTag(position);
		holder.btTwo.setTag(position);
		if (position < 4) {
			holder.tv_color.setText(mContext.getResources().getText(R.string.monochrome));
		} else if (position < 8) {
			holder.tv_color.setText(mContext.getResources().getText(R.string.color_temperature));
		} else {
			holder.tv_color.setText(mContext.getResources().getText(R.string.RGB));

		}

		holder.tv_name.setText(name.get(position));

		// This replaces the listener set when the row was inflated, so every button press goes to
		// this adapter's onClick.
		holder.btOne.setOnClickListener(this);
		holder.btTwo.setOnClickListener(this);

		// Only the exact string "1" selects the first text; any other stored value, including an
		// empty one, shows the alternative.
		if (pairing_state.get(position).equals("1")) {
			holder.btOne.setText(mContext.getResources().getString(R.string.pair));
		} else {
			holder.btOne.setText(mContext.getResources().getString(R.string.relieve));
		}

		if (display_state.get(position).equals("1")) {
			holder.btTwo.setText(mContext.getResources().getString(R.string.show));
		} else {
			holder.btTwo.setText(mContext.getResources().getString(R.string.hide));

		}

		return convertView;
	}

	/**
	 * 显示ListView中的Item的内部控件
	 */
	class ViewHolder {
		public View content;
		public View action;

		public TextView tv_color;
		public TextView tv_name;

		public Button btOne;
		public Button btTwo;

	}

	@Override
	public void onClick(View v) {
		// The tag is the position set in getView, so it matches the row currently bound to this
		// button.
		int position = (Integer) v.getTag();
		switch (v.getId()) {
		case R.id.button1:
			// With only a default branch, this block runs for every position and returns after
			// saving, so the save and refresh at the end of the method do not run a second time.
			switch (position) {
			default:
				if (pairing_state.get(position).equals("1")) {
					// Removing and then inserting at the same index replaces the value in place
					// and keeps the list length unchanged.
					pairing_state.remove(position);
					pairing_state.add(position, "0");
				} else {
					pairing_state.remove(position);
					pairing_state.add(position, "1");
				}
				Log.i("ThyTechListActivity", "listView单击事件");
				saveData();
				this.notifyDataSetChanged();
				return;
			}

		case R.id.button2:

			if (display_state.get(position).equals("1")) {
				display_state.remove(position);
				display_state.add(position, "0");
			} else {
				display_state.remove(position);
				display_state.add(position, "1");

			}
			break;
		default:
			break;
		}

		saveData();
		this.notifyDataSetChanged();
	}

	/**
	 * Rebuilds the "name<pairing<display" strings in key order, matching what the constructor
	 * splits, and writes all twelve entries under "ble_led" in one call.
	 */
	public void saveData() {
		values = new ArrayList<String>();
		values.add(name.get(0) + "<" + pairing_state.get(0) + "<" + display_state.get(0));
		values.add(name.get(1) + "<" + pairing_state.get(1) + "<" + display_state.get(1));
		values.add(name.get(2) + "<" + pairing_state.get(2) + "<" + display_state.get(2));
		values.add(name.get(3) + "<" + pairing_state.get(3) + "<" + display_state.get(3));
		values.add(name.get(4) + "<" + pairing_state.get(4) + "<" + display_state.get(4));
		values.add(name.get(5) + "<" + pairing_state.get(5) + "<" + display_state.get(5));
		values.add(name.get(6) + "<" + pairing_state.get(6) + "<" + display_state.get(6));
		values.add(name.get(7) + "<" + pairing_state.get(7) + "<" + display_state.get(7));
		values.add(name.get(8) + "<" + pairing_state.get(8) + "<" + display_state.get(8));
		values.add(name.get(9) + "<" + pairing_state.get(9) + "<" + display_state.get(9));
		values.add(name.get(10) + "<" + pairing_state.get(10) + "<" + display_state.get(10));
		values.add(name.get(11) + "<" + pairing_state.get(11) + "<" + display_state.get(11));
		sharedHelper.save(keys, values, "ble_led");
	}

}
