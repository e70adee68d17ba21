/*
 * Shows a dialog where the user picks channels from a group of up to 16 and types a number of
 * minutes for each, then sends those values to the device one channel at a time. onCreate reads
 * the group index and a bitmask of available channels from the intent, and initView shows one row
 * per set bit, labelled with its saved name. Taps on rows toggle bits in select. Pressing b_ok or
 * b_colse copies the typed values of selected rows into cmdTiming and posts run, which walks
 * channels 1 to 16 and calls MainActivity.bleControl.SetDelayedMinutes for each. The activity
 * finishes right after posting, so the sends happen after it closes.
 */
package com.bellazo.remote.control.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bellazo.remote.control.R;
import com.bellazo.remote.control.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TimingDialogActivity extends Activity implements View.OnClickListener {

	/**
	 * Bitmask of rows the user has toggled on; bit n stands for channel n (1..16). Only bits that
	 * are also set in channel can change.
	 */
	private int select;
	/**
	 * Bitmask of channels offered in this dialog, read from the "index" extra; bit n enables row
	 * n. Example: 0b10110 shows rows 1, 2 and 4.
	 */
	private int channel;
	/**
	 * Group number from the "key" extra; it shifts the preference keys for row names by 16 per
	 * group.
	 */
	private int fragmentIndex;

	private ScrollView sv_timing;

	private List<Map<String, String>> datas = new ArrayList<Map<String, String>>();
	private int second;
	private byte b_second = 0;
	/**
	 * Value per channel, indexed 1..16 so that the index equals the channel number; index 0 stays
	 * 0 and run never reads it.
	 */
	private int[] cmdTiming = new int[17];

	/**
	 * Command value sent with every channel: 2 after b_colse, 1 after b_ok.
	 */
	private int cmd;
	/**
	 * Next channel for run to handle; set to 1 before the first post and advanced on each pass.
	 */
	private int countChnnal;
	/**
	 * Input fields in channel order, so position i holds the value for channel i+1.
	 */
	ArrayList<EditText> etList = new ArrayList<EditText>();
	EditText et_first1;
	EditText et_first2;
	EditText et_first3;
	EditText et_first4;
	EditText et_first5;
	EditText et_first6;
	EditText et_first7;
	EditText et_first8;
	EditText et_first9;
	EditText et_first10;
	EditText et_first11;
	EditText et_first12;
	EditText et_first13;
	EditText et_first14;
	EditText et_first15;
	EditText et_first16;
	private Handler handler = new Handler();
	public static int setType;
	/**
	 * Handles one channel per pass and then reposts itself, so channels go out one by one with a
	 * gap between them. A channel with a positive value is sent, and the next pass waits 300 ms; a
	 * channel with zero is skipped, and the next pass follows after 30 ms. Once countChnnal passes
	 * 16 nothing is reposted and the chain ends. Example: if only channel 3 is set, passes 1 and 2
	 * follow at 30 ms steps, and pass 4 comes 300 ms after channel 3 is sent.
	 */
	private Runnable run = new Runnable() {

		@Override
		public void run() {

			if (countChnnal <= 16) {
				if (cmdTiming[countChnnal] > 0) {
					MainActivity.bleControl.SetDelayedMinutes(countChnnal, (byte) cmd,
							cmdTiming[countChnnal]);
					handler.postDelayed(this, 300);
				} else {
					handler.postDelayed(this, 30);
				}
			}
			// Incremented after the repost is queued, so the next pass sees the next channel;
			// after channel 16 it becomes 17, and that pass posts nothing.
			countChnnal++;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_timing);
		fragmentIndex = getIntent().getIntExtra("key", 0);
		channel = getIntent().getIntExtra("index", 0);

		// Must follow setContentView, because initView looks up views in that layout.
		initView();
	}

	public static void setType(int type) {
		TimingDialogActivity.setType = type;
	}

	@Override
	public void onClick(View v) {
		// Every click goes through the row toggle first; for the buttons, getIndexById gives 0.
		setRLNameDown(v.getId());
		switch (v.getId()) {
		case R.id.b_colse:
		case R.id.b_ok:
			// Builds cmdTiming from the fields. Empty or non-numeric text makes parseInt throw;
			// the trace is printed and 0 is used. Rows that are not selected get 0 whatever they
			// contain, so run skips them.
			for (int i = 0; i < etList.size(); i++) {
				EditText temp = etList.get(i);
				int etToInt = 0;
				try {
					etToInt = Integer.parseInt(temp.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Bit i+1 of select marks field i's channel as chosen; for example, select 0b1000
				// keeps only field 2, which is channel 3.
				if (((1 << (i + 1)) & select) > 0) {
					cmdTiming[i + 1] = etToInt;
				} else {
					cmdTiming[i + 1] = 0;
				}
			}
			cmd = v.getId() == R.id.b_colse ? 2 : 1;
			// Restarts the walk at channel 1, with the first pass 100 ms later. Nothing here
			// removes the callback, so run keeps going after finish().
			countChnnal = 1;
			handler.postDelayed(run, 100);
			finish();
			break;
		case R.id.button_backward:

			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Flips the clicked row's bit in select, but only when channel enables that row, and sets the
	 * row's background to match the new state. Example: with channel 0b110, tapping row 2 twice
	 * sets bit value 4 and then clears it.
	 */
	private void setRLNameDown(int id) {
		int index = getIndexById(id);
		if ((channel & (1 << index)) > 0) {
			select = select ^ (1 << index);
			if ((select & (1 << index)) > 0) {
				findViewById(id).setBackgroundResource(R.drawable.btn_timer_down);
			} else {
				findViewById(id).setBackgroundResource(R.drawable.btn_timer);
			}
		}
	}

	/**
	 * Connects the 16 rows and fields in channel order, shows only the rows whose bit is set in
	 * channel, and sizes the scroll view to the number shown.
	 */
	public void initView() {
		TextView text_title = (TextView) findViewById(R.id.text_title);

		text_title.setText(getString(R.string.timing_colse_lamp));

		findViewById(R.id.button_forward).setBackgroundResource(R.drawable.main_timing);

		et_first1 = (EditText) findViewById(R.id.et_first1);
		findViewById(R.id.rl_name1).setOnClickListener(this);
		etList.add(et_first1);

		et_first2 = (EditText) findViewById(R.id.et_first2);
		findViewById(R.id.rl_name2).setOnClickListener(this);
		etList.add(et_first2);

		et_first3 = (EditText) findViewById(R.id.et_first3);
		findViewById(R.id.rl_name3).setOnClickListener(this);
		etList.add(et_first3);

		et_first4 = (EditText) findViewById(R.id.et_first4);
		findViewById(R.id.rl_name4).setOnClickListener(this);
		etList.add(et_first4);

		et_first5 = (EditText) findViewById(R.id.et_first5);
		findViewById(R.id.rl_name5).setOnClickListener(this);
		etList.add(et_first5);

		et_first6 = (EditText) findViewById(R.id.et_first6);
		findViewById(R.id.rl_name6).setOnClickListener(this);
		etList.add(et_first6);

		et_first7 = (EditText) findViewById(R.id.et_first7);
		findViewById(R.id.rl_name7).setOnClickListener(this);
		etList.add(et_first7);

		et_first8 = (EditText) findViewById(R.id.et_first8);
		findViewById(R.id.rl_name8).setOnClickListener(this);
		etList.add(et_first8);

		et_first9 = (EditText) findViewById(R.id.et_first9);
		findViewById(R.id.rl_name9).setOnClickListener(this);
		etList.add(et_first9);

		et_first10 = (EditText) findViewById(R.id.et_first10);
		findViewById(R.id.rl_name10).setOnClickListener(this);
		etList.add(et_first10);

		et_first11 = (EditText) findViewById(R.id.et_first11);
		findViewById(R.id.rl_name11).setOnClickListener(this);
		etList.add(et_first11);

		et_first12 = (EditText) findViewById(R.id.et_first12);
		findViewById(R.id.rl_name12).setOnClickListener(this);
		etList.add(et_first12);

		et_first13 = (EditText) findViewById(R.id.et_first13);
		findViewById(R.id.rl_name13).setOnClickListener(this);
		etList.add(et_first13);

		et_first14 = (EditText) findViewById(R.id.et_first14);
		findViewById(R.id.rl_name14).setOnClickListener(this);
		etList.add(et_first14);

		et_first15 = (EditText) findViewById(R.id.et_first15);
		findViewById(R.id.rl_name15).setOnClickListener(this);
		etList.add(et_first15);

		et_first16 = (EditText) findViewById(R.id.et_first16);
		findViewById(R.id.rl_name16).setOnClickListener(this);
		etList.add(et_first16);

		// Counts the visible rows; the total sizes the scroll view below.
		int count = 0;
		// Row names come from preferences under "String" plus fragmentIndex*16 + row. For example,
		// group 2, row 1 reads "String33", and "Name 1" is used if nothing is stored.
		if ((channel & (1 << 1)) > 0) {
			count++;
			findViewById(R.id.ll1).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_name1))
					.setText((String) SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(),
							"String" + (fragmentIndex * 16 + 1), "Name 1"));
		}
		if ((channel & (1 << 2)) > 0) {
			count++;
			findViewById(R.id.ll2).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_name2))
					.setText((String) SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(),
							"String" + (fragmentIndex * 16 + 2), "Name 2"));
		}
		if ((channel & (1 << 3)) > 0) {
			count++;
			findViewById(R.id.ll3).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_name3))
					.setText((String) SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(),
							"String" + (fragmentIndex * 16 + 3), "Name 3"));
		}
		if ((channel & (1 << 4)) > 0) {
			count++;
			findViewById(R.id.ll4).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_name4))
					.setText((String) SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(),
							"String" + (fragmentIndex * 16 + 4), "Name 4"));
		}
		if ((channel & (1 << 5)) > 0) {
			count++;
			findViewById(R.id.ll5).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_name5))
					.setText((String) SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(),
							"String" + (fragmentIndex * 16 + 5), "Name 5"));
		}
		if ((channel & (1 << 6)) > 0) {
			count++;
			findViewById(R.id.ll6).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_name6))
					.setText((String) SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(),
							"String" + (fragmentIndex * 16 + 6), "Name 6"));
		}
		if ((channel & (1 << 7)) > 0) {
			count++;
			findViewById(R.id.ll7).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_name7))
					.setText((String) SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(),
							"String" + (fragmentIndex * 16 + 7), "Name 7"));
		}
		if ((channel & (1 << 8)) > 0) {
			count++;
			findViewById(R.id.ll8).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_name8))
					.setText((String) SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(),
							"String" + (fragmentIndex * 16 + 8), "Name 8"));
		}
		if ((channel & (1 << 9)) > 0) {
			count++;
			findViewById(R.id.ll9).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_name9))
					.setText((String) SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(),
							"String" + (fragmentIndex * 16 + 9), "Name 9"));
		}
		if ((channel & (1 << 10)) > 0) {
			count++;
			findViewById(R.id.ll10).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_name10)).setText((String)
					SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(),
							"String" + (fragmentIndex * 16 + 10), "Name 10"));
		}
		if ((channel & (1 << 11)) > 0) {
			count++;
			findViewById(R.id.ll11).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_name11)).setText((String)
					SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(),
							"String" + (fragmentIndex * 16 + 11), "Name 11"));
		}
		if ((channel & (1 << 12)) > 0) {
			count++;
			findViewById(R.id.ll12).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_name12)).setText((String)
					SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(),
							"String" + (fragmentIndex * 16 + 12), "Name 12"));
		}
		if ((channel & (1 << 13)) > 0) {
			count++;
			findViewById(R.id.ll13).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_name13)).setText((String)
					SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(),
							"String" + (fragmentIndex * 16 + 13), "Name 13"));
		}
		if ((channel & (1 << 14)) > 0) {
			count++;
			findViewById(R.id.ll14).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_name14)).setText((String)
					SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(),
							"String" + (fragmentIndex * 16 + 14), "Name 14"));
		}
		if ((channel & (1 << 15)) > 0) {
			count++;
			findViewById(R.id.ll15).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_name15)).setText((String)
					SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(),
							"String" + (fragmentIndex * 16 + 15), "Name 15"));
		}
		if ((channel & (1 << 16)) > 0) {
			count++;
			findViewById(R.id.ll16).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_name16)).setText((String)
					SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(),
							"String" + (fragmentIndex * 16 + 16), "Name 16"));
		}

		sv_timing = (ScrollView) findViewById(R.id.sv_timing);
		ViewGroup.LayoutParams lp = sv_timing.getLayoutParams();
		// The layout's own height is multiplied by the visible count, capped at 4. Six rows give 4
		// times the original height; no rows give a height of 0.
		if (count > 4) {
			count = 4;
		}
		lp.height = lp.height * count;
		sv_timing.setLayoutParams(lp);
	}

	/**
	 * Maps a row's id to its channel number 1..16, matching the bit positions in channel and
	 * select; any other id gives 0.
	 */
	private int getIndexById(int id) {
		switch (id) {
		case R.id.rl_name1:
			return 1;
		case R.id.rl_name2:
			return 2;
		case R.id.rl_name3:
			return 3;
		case R.id.rl_name4:
			return 4;
		case R.id.rl_name5:
			return 5;
		case R.id.rl_name6:
			return 6;
		case R.id.rl_name7:
			return 7;
		case R.id.rl_name8:
			return 8;
		case R.id.rl_name9:
			return 9;
		case R.id.rl_name10:
			return 10;
		case R.id.rl_name11:
			return 11;
		case R.id.rl_name12:
			return 12;
		case R.id.rl_name13:
			return 13;
		case R.id.rl_name14:
			return 14;
		case R.id.rl_name15:
			return 15;
		case R.id.rl_name16:
			return 16;
		}
		return 0;
	}
}
