/*
 * Inflates the fan control page and turns the user's picks into commands. Each option in the radio
 * group sends its own number through the shared MainActivity.bleControl. The indicator's item 1
 * opens TimingDialogActivity. The Timer is created with the fragment and cancelled in onDestroy.
 */
package com.bellazo.remote.control.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.bellazo.remote.control.R;
import com.bellazo.remote.control.activity.MainActivity;
import com.bellazo.remote.control.activity.TimingDialogActivity;
import com.bellazo.remote.control.adapter.AdapterViewFlow1;
import com.bellazo.remote.control.view.ActionListViewImgBtnTxt;
import com.bellazo.remote.control.view.CurlvedImageButton;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

@SuppressLint("ValidFragment")
public class FragmentFan extends Fragment implements View.OnClickListener {

	private static String TAG = "FragmentFan";
	private View view;
	private RadioGroup rg_fan;

	private CurlvedImageButton ct_i_btn, ct_d_btn, lgt_i_btn, lgt_d_btn;
	private ImageView daquan;

	private ArrayList<LinearLayout> alll;
	private LinearLayout ll;

	private ViewFlow vf_control;
	private AdapterViewFlow1 adpvf;

	private CircleFlowIndicator indic;
	private Button main_scenario_1, main_scenario_2, main_scenario_3,
			main_memory_2, b_main_timing, b_main_lamps_1, b_main_delayed,
			b_main_rename;
	private Button b_main_rgb_night_lamp;// 夜灯模式

	private ActionListViewImgBtnTxt alvibt;
	private ImageView iv_switch;

	private Button b_main_relieve, b_main_pair, b_main_while_, b_main_yellow_,
			b_mian_5, b_mian_25, b_main_50, b_main_75, b_main_100,
			b_main_1_hour, b_main_2_hour, b_main_3_hour, b_main_4_hour;

	private Timer timer = new Timer();
	private TimerTask timerTask = null;
	private int index = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null root, the layout attributes on the XML root are not applied by a parent at
		// inflate time.
		view = inflater.inflate(R.layout.layout_fan, null);
		initView(view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops the Timer's background thread, which was started when the field was
		// initialised, so it does not outlive the fragment.
		timer.cancel();
	}

	private void initView(View v) {
		rg_fan = (RadioGroup) v.findViewById(R.id.rg_fan);
		rg_fan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each option sends its own number: rb_fan1 sends 18, rb_fan2 sends 15, rb_fan3
				// sends 16 and rb_fan4 sends 17. Any other id sends nothing, including -1, which a
				// cleared group reports.
				switch (checkedId) {
				case R.id.rb_fan1:
					MainActivity.bleControl.setCmd(18);
					break;
				case R.id.rb_fan2:
					MainActivity.bleControl.setCmd(15);
					break;
				case R.id.rb_fan3:
					MainActivity.bleControl.setCmd(16);
					break;
				case R.id.rb_fan4:
					MainActivity.bleControl.setCmd(17);
					break;

				default:
					break;
				}
			}
		});
		ViewIndicatorFan mIndicator = (ViewIndicatorFan) v.findViewById(R.id.indicator);
		mIndicator.setOnIndicateListener(new ViewIndicatorFan.OnIndicateListener() {

			@Override
			public void onIndicate(View v, int which) {
				switch (which) {
				case 1:// 定时
					// The type is set through a static call before the activity starts, since this
					// intent carries no extras.
					TimingDialogActivity.setType(0);
					Intent intent = new Intent(getActivity(),
							TimingDialogActivity.class);
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
	}

}
