/*
 * Builds a lamp remote-control screen that turns button presses into calls on
 * MainActivity.bleControl: numbered commands, channel selection, delays, pairing and an on/off
 * toggle. Sixteen channel buttons are laid out four to a page in a ViewFlow, and their names are
 * read through SharePreferenceUtil from keys "String16" to "String31". The selected channel is
 * kept in index and stored under "Integer1". setVFAdapter loads it, a channel tap updates it, and
 * onResume passes it to alvibt and reloads that channel's name. initView must run before onResume,
 * because it creates alvibt and fills it with the channel buttons.
 */
package com.bellazo.remote.control.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bellazo.remote.control.R;
import com.bellazo.remote.control.activity.MainActivity;
import com.bellazo.remote.control.activity.TimingDialogActivity;
import com.bellazo.remote.control.activity.WiFiLightHmw;
import com.bellazo.remote.control.activity.updateDialogActivity;
import com.bellazo.remote.control.adapter.AdapterViewFlow1;
import com.bellazo.remote.control.util.SharePreferenceUtil;
import com.bellazo.remote.control.view.ActionListViewImgBtnTxt;
import com.bellazo.remote.control.view.CurlvedImageButton;
import com.bellazo.remote.control.view.CustomImageButton;
import com.bellazo.remote.control.view.SeekBarColorPicker;
import com.bellazo.remote.control.view.ViewImgBtnTxt;
import com.warkiz.widget.IndicatorSeekBar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

@SuppressLint("ValidFragment")
public class FragmentColours extends Fragment implements IndicatorSeekBar.OnSeekBarChangeListener, View.OnClickListener {

	private static String TAG = "FragmentColorLed";
	private View view;
	private ViewFlow vf_control;
	private CircleFlowIndicator indic;
	private AdapterViewFlow1 adpvf;
	private ActionListViewImgBtnTxt alvibt;
	private ArrayList<LinearLayout> alll;
	private LinearLayout ll;

	private CurlvedImageButton lgt_i_btn;
	private CurlvedImageButton lgt_d_btn;
	private CurlvedImageButton ct_i_btn;
	private CurlvedImageButton ct_d_btn;
	private Button temperature_open;
	private Button temperature_close;
	private Button rgb_open;
	private Button rgb_colse;
	private Button rgb_temperature_del;
	private Button rgb_luminance_del;
	private CustomImageButton customImageButton;
	private Timer timer = new Timer();
	private TimerTask timerTask = null;

	private boolean timerPickColor = false;
	private float SCROLL_UNIT = 0;

	private SeekBarColorPicker mSeekBarColorPicker;

	/**
	 * Selected channel, 0 to 15. Channel 0 is labelled as all lights, and onResume and the rename
	 * action treat it apart from the others.
	 */
	private int index = 0;

	private Button main_memory_1;
	private Button main_memory_2;
	private Button main_scenario_1;
	private Button main_scenario_2;
	private Button main_timing;
	private Button main_50;
	private Button main_100;

	private Button b_main_rename;
	private Button b_main_pair;
	private Button b_main_relieve;
	private Button b_main_while_;
	private Button b_main_yellow_;
	private Button b_main_lamps_1;
	private Button b_main_rgb_night_lamp;
	private Button b_main_delayed;
	private Button b_main_1_hour;
	private Button b_main_2_hour;
	private Button b_main_3_hour;
	private Button b_main_4_hour;
	private Button b_low;
	private Button b_centre;
	private Button b_high;
	private Button b_close_fan;
	private Button b_assist;
	private Button b_delayed;
	private Button b_night_lamp;
	private ImageView iv_switch;

	private CircleImageView b_main_red;
	private CircleImageView b_main_green;
	private CircleImageView b_main_blue;
	private ImageView daquan;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.layout_color_led, container, false);
		initView(view, 0);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		alvibt.setAllOff(index);
		// Channel 0's label is the fixed all-lights string, so only channels above 0 reload a
		// stored name. They use the same key scheme as setVFAdapter: index 3 reads "String19" and
		// defaults to "Name 3".
		if (index > 0) {

			String key = "String" + (index + 16);

			String name = new String((String) SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(), key, "Name " + index));

			alvibt.getVibt(index).setTextDesc(name);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}

	private void setVFAdapter() {

		// The stored selection defaults to 0 (all lights) when nothing has been saved yet.
		index = (int) SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(), "Integer1", 0);

		// Both lists are emptied first so that calling this again rebuilds the pages instead of
		// appending duplicates.
		alll.clear();
		alvibt.clear();

		// sum rises with i, so a new page starts at i = 0, 4, 8 and 12, which gives four pages of
		// four buttons. The local ll carries the current page into later iterations.
		int sum = 0;// 已添加的按钮个数

		for (int i = 0; i < 16; i++) {

			String key = "String" + (i + 16);

			String name = (String) SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(), key, "Name " + i);

			// Channel 0 always shows the all-lights string, whatever name is stored under
			// "String16".
			if (i == 0) {
				name = getString(R.string.all_lights);
			}

			if (sum % 4 == 0) {
				// 每4个按钮新建一个线性布局作为一页
				ll = new LinearLayout(WiFiLightHmw.getInstance());
				alll.add(ll);
			}

			ViewImgBtnTxt vibt = new ViewImgBtnTxt(WiFiLightHmw.getInstance());

			vibt.setTextDesc(name);
			// The anonymous listener needs a final copy of the loop variable so that each button
			// remembers its own channel.
			final int finalChannel = i;

			vibt.setOnBtnClickListener(new ViewImgBtnTxt.OnBtnClickListener() {

				@Override
				public void onButtonTopClicked(View arg0) {
					// The same value goes to bleControl, to stored preferences and to the field,
					// so the rename action, a later setVFAdapter call and onResume all see this
					// channel.
					index = finalChannel;
					MainActivity.bleControl.SetChannel(index);

					SharePreferenceUtil.setParam(WiFiLightHmw.getInstance(), "Integer1", index);
					Log.i(TAG, "index" + index);
					alvibt.setAllOff(index);
				}

				@Override
				public void onButtonBottomClicked(View arg0) {

				}

				@Override
				public void onButtonLeftClicked() {

				}

				@Override
				public void onButtonRightClicked() {

				}

				@Override
				public void onButtonTopLongClicked() {
				}

				@Override
				public void onButtonBottomLongClicked() {

				}

				@Override
				public void onButtonLeftLongClicked() {

				}

				@Override
				public void onButtonRightLongClicked() {

				}
			});

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

			// Weight 1 on each button makes the four buttons on a page share its width equally.
			params.weight = 1;
			vibt.setLayoutParams(params);

			ll.addView(vibt);
			alvibt.add(vibt);

			sum = sum + 1;
		}


	}

	@SuppressLint("ClickableViewAccessibility")
	private void setButtonDish() {
		lgt_i_btn = (CurlvedImageButton) view.findViewById(R.id.imgb_lgt_i);
		lgt_i_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		lgt_i_btn.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				MainActivity.bleControl.setCmd(6);
				return true;
			}
		});
		// The listener runs for every touch event, including moves and the final up, so
		// SingletonUp is called on each one. The pressed image is set first on every event, and on
		// ACTION_UP it is then reset to the default image, which is what shows after release.
		lgt_i_btn.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				daquan.setBackground(getResources().getDrawable(R.drawable.shang));

				if (event.getAction() == MotionEvent.ACTION_UP) {
					daquan.setBackground(getResources().getDrawable(R.drawable.daquan));
				}
				MainActivity.bleControl.SingletonUp();
				return true;
			}
		});

		lgt_d_btn = (CurlvedImageButton) view.findViewById(R.id.imgb_lgt_d);
		lgt_d_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		lgt_d_btn.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {

				MainActivity.bleControl.setCmd(13);
				return true;
			}
		});
		lgt_d_btn.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				daquan.setBackground(getResources().getDrawable(R.drawable.xia));

				if (event.getAction() == MotionEvent.ACTION_UP) {
					daquan.setBackground(getResources().getDrawable(R.drawable.daquan));
				}
				MainActivity.bleControl.SingletonDown();
				return true;
			}
		});


		ct_i_btn = (CurlvedImageButton) view.findViewById(R.id.imgb_ct_i);
		ct_i_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		ct_i_btn.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				MainActivity.bleControl.setCmd(10);
				return true;
			}
		});

		// This button shows the "you" drawable but calls SingletonLeft; the one below shows "zuo"
		// and calls SingletonRight.
		ct_i_btn.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				daquan.setBackground(getResources().getDrawable(R.drawable.you));

				if (event.getAction() == MotionEvent.ACTION_UP) {

					daquan.setBackground(getResources().getDrawable(R.drawable.daquan));
				}
				MainActivity.bleControl.SingletonLeft();
				return true;
			}
		});

		ct_d_btn = (CurlvedImageButton) view.findViewById(R.id.imgb_ct_d);
		ct_d_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		ct_d_btn.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				MainActivity.bleControl.setCmd(9);
				return true;
			}
		});
		ct_d_btn.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				daquan.setBackground(getResources().getDrawable(R.drawable.zuo));

				if (event.getAction() == MotionEvent.ACTION_UP) {

					daquan.setBackground(getResources().getDrawable(R.drawable.daquan));
				}
				MainActivity.bleControl.SingletonRight();
				return true;
			}
		});

	}
	/**
	 * k is the channel button switched on at creation, and onCreateView passes 0. setVFAdapter
	 * must run before the AdapterViewFlow1 is built, because it fills alll with the pages. It must
	 * also run before getVibt(k), because it fills alvibt.
	 */
	private void initView(View view, int k) {
		b_main_rename = (Button) view.findViewById(R.id.b_main_rename);
		b_main_rename.setOnClickListener(this);

		b_main_relieve = (Button) view.findViewById(R.id.b_main_relieve);
		b_main_relieve.setOnClickListener(this);

		b_main_pair = (Button) view.findViewById(R.id.b_main_pair);
		b_main_pair.setOnClickListener(this);
		b_main_while_ = (Button) view.findViewById(R.id.b_main_while_);
		b_main_while_.setOnClickListener(this);
		b_main_yellow_ = (Button) view.findViewById(R.id.b_main_yellow_);
		b_main_yellow_.setOnClickListener(this);
		b_main_lamps_1 = (Button) view.findViewById(R.id.b_main_lamps_1);
		b_main_lamps_1.setOnClickListener(this);
		b_main_rgb_night_lamp = (Button) view.findViewById(R.id.b_main_rgb_night_lamp);
		b_main_rgb_night_lamp.setOnClickListener(this);
		b_main_delayed = (Button) view.findViewById(R.id.b_main_delayed);
		b_main_delayed.setOnClickListener(this);
		b_main_1_hour = (Button) view.findViewById(R.id.b_main_1_hour);
		b_main_1_hour.setOnClickListener(this);
		b_main_2_hour = (Button) view.findViewById(R.id.b_main_2_hour);
		b_main_2_hour.setOnClickListener(this);
		b_main_3_hour = (Button) view.findViewById(R.id.b_main_3_hour);
		b_main_3_hour.setOnClickListener(this);
		b_main_4_hour = (Button) view.findViewById(R.id.b_main_4_hour);
		b_main_4_hour.setOnClickListener(this);
		b_low = (Button) view.findViewById(R.id.b_low);
		b_low.setOnClickListener(this);
		b_centre = (Button) view.findViewById(R.id.b_centre);
		b_centre.setOnClickListener(this);
		b_high = (Button) view.findViewById(R.id.b_high);
		b_high.setOnClickListener(this);
		b_close_fan = (Button) view.findViewById(R.id.b_close_fan);
		b_close_fan.setOnClickListener(this);
		iv_switch = (ImageView) view.findViewById(R.id.iv_switch);
		iv_switch.setOnClickListener(this);

		daquan = (ImageView) view.findViewById(R.id.mono_daquan);

		/*-**********************************对曲面按钮的长按，松开等事件处理******************************************************/

		setButtonDish();

		alll = new ArrayList<LinearLayout>();
		alvibt = new ActionListViewImgBtnTxt();
		setVFAdapter();
		// 适配器
		adpvf = new AdapterViewFlow1(WiFiLightHmw.getInstance(), alll);
		indic = (CircleFlowIndicator) view.findViewById(R.id.vf_indic);
		vf_control = (ViewFlow) view.findViewById(R.id.vf_control);
		vf_control.setAdapter(adpvf, 0);
		vf_control.setFlowIndicator(indic);

		alvibt.getVibt(k).setOn();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		
		case R.id.b_main_rename:
			// 监听单灯操作，命名的时候，要排除全灯的操作
			
			if (MainActivity.bleControl.getChannel() > 0) {
				// Sends the fragment's own index, which onButtonTopClicked keeps equal to the
				// channel it passes to bleControl, together with key 1.
				Intent intent = new Intent(getActivity(), updateDialogActivity.class);
				intent.putExtra("key", 1);
				intent.putExtra("index", index);
				startActivity(intent);
			}
			break;
		case R.id.b_main_relieve:
			MainActivity.bleControl.SingletonRelieve();
			break;
		case R.id.b_main_pair:
			MainActivity.bleControl.SingletonPair();
			break;
		case R.id.b_main_while_:
			MainActivity.bleControl.setCmd(5);
			break;
		case R.id.b_main_yellow_:
			MainActivity.bleControl.setCmd(12);
			break;
		case R.id.b_main_lamps_1:
			MainActivity.bleControl.setCmd(8);
			break;
			
		
		case R.id.b_main_rgb_night_lamp:
			MainActivity.bleControl.setCmd(7);
			break;
		case R.id.b_main_delayed:
			//延时弹窗
			TimingDialogActivity.setType(0);
			startActivity(new Intent(getContext(), TimingDialogActivity.class));

			break;
		// Each hour button passes its hour count, 1 to 4, to SetDelayed.
		case R.id.b_main_1_hour:
			MainActivity.bleControl.SetDelayed(1);
			break;
		case R.id.b_main_2_hour:
			MainActivity.bleControl.SetDelayed(2);
			break;
		case R.id.b_main_3_hour:
			MainActivity.bleControl.SetDelayed(3);
			break;
		case R.id.b_main_4_hour:
			MainActivity.bleControl.SetDelayed(4);
			break;
			
		case R.id.b_low:
			MainActivity.bleControl.setCmd(15);
			break;
		case R.id.b_centre:
			MainActivity.bleControl.setCmd(16);
			break;
		case R.id.b_high:
			MainActivity.bleControl.setCmd(17);
			break;
		case R.id.b_close_fan:
			MainActivity.bleControl.setCmd(18);
			break;

		case R.id.iv_switch:
			// The current state comes from the background: the switch counts as off only when its
			// drawable shares its constant state with the off image. In that case the on image is
			// shown and 1 is sent. Any other background, including whatever the layout starts
			// with, shows the off image and sends 2. If the initial background is not the off
			// image, the first tap therefore sends 2.
			if (iv_switch.getBackground().getConstantState() == getResources().getDrawable(R.mipmap.yuankaiguan_off_xhdpi).getConstantState()) {
				iv_switch.setBackground(getResources().getDrawable(R.mipmap.yuankaiguan_on_xhdpi));
				//开
				MainActivity.bleControl.SingletonSwitch(1);
			} else {
				iv_switch.setBackground(getResources().getDrawable(R.mipmap.yuankaiguan_off_xhdpi));
				//关
				MainActivity.bleControl.SingletonSwitch(2);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onSectionChanged(IndicatorSeekBar indicatorSeekBar, int thumbPosOnTick, String tickBelowSelectedSide,
								 boolean fromUserTouch) {

	}

	@Override
	public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar, int thumbPosOnTick) {

	}

	@Override
	public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

	}

	@Override
	public void onProgressChanged(IndicatorSeekBar arg0, int arg1, float arg2, boolean arg3) {

	}

}
