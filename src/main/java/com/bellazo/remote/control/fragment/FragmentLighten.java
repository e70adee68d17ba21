/*
 * Shows sixteen named channel buttons, four to a page, inside a ViewFlow, plus a power button and
 * four step buttons. The on or off state of each channel lives in the bitmask channelMask, where
 * bit n is channel n. The mask is saved under "Integer0" and sent to the host activity through
 * onChannelChangeListener after every change. A toggle first selects the channel with
 * bleControl.SetChannel, then calls SingletonSwitch with 1 for on or 2 for off. A short press on a
 * step button sends one command. A long press repeats it every 300 ms through a Handler. A Timer
 * task checks LedValue every 100 ms and updates whiteLedOn on the UI thread.
 */
package com.bellazo.remote.control.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bellazo.remote.control.R;
import com.bellazo.remote.control.activity.MainActivity;
import com.bellazo.remote.control.activity.TimingDialogActivity;
import com.bellazo.remote.control.activity.WiFiLightHmw;
import com.bellazo.remote.control.activity.luminDialogActivity;
import com.bellazo.remote.control.activity.programDialogActivity;
import com.bellazo.remote.control.activity.updateDialogActivity;
import com.bellazo.remote.control.adapter.AdapterViewFlow1;
import com.bellazo.remote.control.util.LedValue;
import com.bellazo.remote.control.util.SharePreferenceUtil;
import com.bellazo.remote.control.view.ActionListViewImgBtnTxt;
import com.bellazo.remote.control.view.CurlvedImageButton;
import com.bellazo.remote.control.view.CustomImageButton;
import com.bellazo.remote.control.view.ViewImgBtnTxt;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

@SuppressLint("ValidFragment")
public class FragmentLighten extends Fragment implements View.OnClickListener {

	/**
	 * Passed as the tag to every Logger call here.
	 */
	private static String TAG = "FragmentLighten";
	private View view;
	private LinearLayout ll;
	private ArrayList<LinearLayout> alll;
	private ViewFlow vf_control;
	private AdapterViewFlow1 adpvf;
	private CircleFlowIndicator indic;
	private ActionListViewImgBtnTxt alvibt;
	private CurlvedImageButton ct_i_btn, ct_d_btn, lgt_i_btn, lgt_d_btn;
	
	private ImageView daquan;
	private CustomImageButton cib_pwr;
	
	private Timer timer = new Timer();
	private TimerTask timerTask = null;
	
	ViewIndicator mIndicator;

	/**
	 * Last channel touched, from 1 to 16, or 0 after the power button. onResume refreshes its
	 * label only when it is above 0.
	 */
	private int index = 0;
	/**
	 * Bit i+1 is set when channel i+1 is on. All sixteen on gives bits 1 to 16, that is 2^17 - 2 =
	 * 131070. No path shown here sets bit 0.
	 */
	private int channelMask = 0;

	/**
	 * Set from the activity in onAttach, or replaced through setOnChannelChangedListener. It
	 * receives the mask after each change.
	 */
	public onChannelChangeListener ccl;
	private ImageView iv_switch;
	
	/**
	 * Time of the last accepted short press. It is shared by all four step buttons.
	 */
	private long currentMillis = 0;

	/**
	 * Picks which command run repeats: 1 up, 2 down, 3 left, 4 right. The last long-pressed button
	 * sets it.
	 */
	private int command;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.layout_lighten, null);
		// initView runs before the task is built, and it needs the field view that was just
		// assigned.
		initView(view);
		timerTask = new TimerTask() {
			
			@Override
			public void run() {
				// The timer thread can fire after the fragment is detached, so it stops when there
				// is no activity. The activity is kept, as the page may be left before the post runs.
				final Activity activity = getActivity();
				if (activity == null)
					return;
				// Comparing with whiteLedBak means only a changed level does any work. The backup
				// is updated on the timer thread before the post, so one change is posted once.
				if (LedValue.whiteLed != LedValue.whiteLedBak) {
					Logger.i(TAG, "Set white led " + LedValue.whiteLed);
					LedValue.whiteLedBak = LedValue.whiteLed;
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							synchronized(activity) {
								// The level is scaled by LEVEL_RATIO, truncated, and raised to at
								// least 1. A result of 1 counts as off. For example, a product of
								// 0.6 truncates to 0, is raised to 1, and sets whiteLedOn to
								// false.
								int value = (int) (LedValue.whiteLed* LedValue.LEVEL_RATIO);
								if ( value < 1)
									value = 1;
								if (1 == value)
									LedValue.whiteLedOn = false;
								else
									LedValue.whiteLedOn = true;
							}								
						}
					});
				}
			}
		};
		// Runs at once, then every 100 ms on the Timer thread, which is why the result is posted
		// to the UI thread.
		timer.schedule(timerTask, 0, 100);
		return view;
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads the label of the last touched channel from "String"+index, then sends the
		// current mask to the listener again.
		if (index > 0) {
			alvibt.getVibt(index - 1).setTextDesc((String)SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(), "String" + index, "Name " + index));
			ccl.onChannelChanged(channelMask);
		}			
		ViewIndicator.setIndicator(4);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Only this view's task is cancelled here. The Timer itself is cancelled in onDestroy.
		timerTask.cancel();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}


	private void initView(View v) {
		// The mask is read first because the power button's state and each channel button's on
		// state in setVFAdapter depend on it. It defaults to 0 when nothing is saved.
		channelMask = (Integer) SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(), "Integer0", 0);
		
		cib_pwr = (CustomImageButton) v.findViewById(R.id.cib_pwr);
		// The power button shows as on only when all sixteen channel bits are set.
		if(channelMask==131070)cib_pwr.setOn();
		cib_pwr.setOnCustomClickListener(new CustomImageButton.OnCustomClickListener() {
			
			@Override
			public void onTopClicked(View v) {
			}
			
			@Override
			public void onRightClicked() {
				// Powering everything off clears the whole mask, saves 0 under "Integerff", and
				// resets every button before sending the off switch.
				index=0;
				MainActivity.bleControl.SetChannel(index);
				SharePreferenceUtil.setParam(WiFiLightHmw.getInstance(), "Integerff",0);
				channelMask=0;
				SharePreferenceUtil.setParam(WiFiLightHmw.getInstance(), "Integer0",channelMask);
				Logger.i(TAG, "index" + index);
				alvibt.setAllOff(-1);
				MainActivity.bleControl.SingletonSwitch(2);
				ccl.onChannelChanged(channelMask);
				
			}
			
			@Override
			public void onLeftClicked() {
				// Powering everything on saves the full 131070 mask, marks all buttons on, and
				// sends the on switch with channel 0 selected.
				index=0;
				MainActivity.bleControl.SetChannel(index);
				SharePreferenceUtil.setParam(WiFiLightHmw.getInstance(), "Integerff",1);
				channelMask=131070;
				SharePreferenceUtil.setParam(WiFiLightHmw.getInstance(), "Integer0",channelMask);
				Logger.i(TAG, "index" + index);
				alvibt.setAllOn();
				MainActivity.bleControl.SingletonSwitch(1);
				ccl.onChannelChanged(channelMask);
			}
			
			@Override
			public void onBottomClicked(View v) {				
			}
		});

		// setButtonDish looks up views through the field view, so it depends on onCreateView
		// assigning view before calling initView.
		setButtonDish();

		// Both lists must exist before setVFAdapter fills them. The adapter is built only
		// afterwards, from the filled page list.
		alll = new ArrayList<LinearLayout>();
		alvibt = new ActionListViewImgBtnTxt();
		setVFAdapter();
		adpvf = new AdapterViewFlow1(WiFiLightHmw.getInstance(), alll);

		indic = (CircleFlowIndicator) v.findViewById(R.id.vf_indic);
		vf_control = (ViewFlow) v.findViewById(R.id.vf_control);
		vf_control.setAdapter(adpvf, 0);
		vf_control.setFlowIndicator(indic);
		mIndicator = (ViewIndicator) v.findViewById(R.id.indicator);
		mIndicator.setOnIndicateListener(new ViewIndicator.OnIndicateListener() {
			
			@Override
			public void onIndicate(View v, int which) {
				// This local index holds the saved mask and hides the field. So brightness, timing
				// and update open only when at least one channel is on. Case 3 passes the field,
				// the last touched channel.
				int index = (Integer) SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(), "Integer0", 0);
				switch (which) {
				case 0:// 亮度
					if(index>0){
						Intent intent = new Intent(getActivity(),
								luminDialogActivity.class);
						intent.putExtra("key", 0);
						intent.putExtra("index", index);
						startActivity(intent);
					}
					break;
				case 1:// 定时
					if(index>0){
						Intent intent = new Intent(getActivity(),
								TimingDialogActivity.class);
						intent.putExtra("key", 0);
						intent.putExtra("index", index);
						startActivity(intent);
					}
					break;
				case 2:// 程序
					startActivity(new Intent(getActivity(),programDialogActivity.class));
					break;
				case 3:
					if(index>0){
						Intent intent = new Intent(getActivity(),
								updateDialogActivity.class);
						intent.putExtra("key", 0);
						intent.putExtra("index", FragmentLighten.this.index);
						startActivity(intent);
					}
					break;

				default:
					break;
				}
			}
		});
	}

	private void setVFAdapter() {
		alll.clear();
		alvibt.clear();
		// Loops over channels 1 to 16. A new row starts every fourth button, so 16 buttons give 4
		// LinearLayouts, one per ViewFlow page.
		for (int i = 0, j = 0; i < 16; i++) {
			// Names are read from "String1" to "String16", falling back to "Name 1" and so on.
			String text = (String) SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(), "String" + (i + 1), "Name " + (i + 1));
			if (j % 4 == 0) {
				ll = new LinearLayout(WiFiLightHmw.getInstance());
				alll.add(ll);
			}
			ViewImgBtnTxt vibt = new ViewImgBtnTxt(WiFiLightHmw.getInstance());
			vibt.setTextDesc(text);
			// Captured 1-based, so the bit is 1 << channel and the list position is channel - 1.
			final int finalChannel = i + 1;
			vibt.setOnBtnClickListener(new ViewImgBtnTxt.OnBtnClickListener() {

				@Override
				public void onButtonTopClicked(View v) {
					index = finalChannel;
					MainActivity.bleControl.SetChannel(index);
					SharePreferenceUtil.setParam(WiFiLightHmw.getInstance(), "Integerff", 1);
					// Switching channel 3 on ORs in 1 << 3 = 8. The mask is saved before the
					// listener is told.
					channelMask = channelMask | (1 << index);
					SharePreferenceUtil.setParam(WiFiLightHmw.getInstance(), "Integer0", channelMask);
					// Saves the touched channel's label under "Stringff". index-1 converts the
					// channel back to its 0-based list position.
					SharePreferenceUtil.setParam(WiFiLightHmw.getInstance(), "Stringff", alvibt.getVibt(index-1).getTextDesc());
					Logger.i(TAG, "index" + index);
					// A single-channel change clears the power button's all-on look.
					cib_pwr.setOff();
					MainActivity.bleControl.SingletonSwitch(1);
					ccl.onChannelChanged(channelMask);
				}

				@Override
				public void onButtonRightLongClicked() {
				}

				@Override
				public void onButtonRightClicked() {
				}

				@Override
				public void onButtonLeftLongClicked() {
				}

				@Override
				public void onButtonLeftClicked() {
					
				}

				@Override
				public void onButtonBottomLongClicked() {
				}

				@Override
				public void onButtonBottomClicked(View v) {
					index = finalChannel;
					MainActivity.bleControl.SetChannel(index);
					SharePreferenceUtil.setParam(WiFiLightHmw.getInstance(), "Integerff", 0);
					// Switching off clears only this channel's bit. For channel 3, mask & ~8
					// leaves the other channels as they were.
					channelMask = channelMask & ~(1 << index);
					SharePreferenceUtil.setParam(WiFiLightHmw.getInstance(), "Integer0", channelMask);
					SharePreferenceUtil.setParam(WiFiLightHmw.getInstance(), "Stringff", alvibt.getVibt(index-1).getTextDesc());
					Logger.i(TAG, "index" + index);
					cib_pwr.setOff();
					MainActivity.bleControl.SingletonSwitch(2);
					ccl.onChannelChanged(channelMask);
				}

				@Override
				public void onButtonTopLongClicked() {
				}
			});
			LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			// Weight 1 makes the four buttons in a row share its width equally.
			llParam.weight = 1;
			vibt.setLayoutParams(llParam);
			// Restores each button's on state from the saved mask.
			if ((channelMask & (1 << (i + 1))) > 0)
				vibt.setOn();
			ll.addView(vibt);
			alvibt.add(vibt);
			j++;
		}
		// When every channel bit is set, the whole list is marked on as well.
		if(channelMask==131070)alvibt.setAllOn();
	}

	private void setButtonDish() {
		lgt_i_btn = (CurlvedImageButton) view.findViewById(R.id.imgb_lgt_i);
		lgt_i_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Short presses are limited to one command per 500 ms. currentMillis is shared by
				// all four buttons, so a press on one also blocks the others within that window. The
				// click that ends a long press sends nothing, as the repeats were sent.
				if((System.currentTimeMillis()-currentMillis) > 500 && !isLong){
					currentMillis = System.currentTimeMillis();
					MainActivity.bleControl.SingletonUp();
				}
			}
		});
		lgt_i_btn.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				command = 1;
				isLong = true;
				// Repeating starts 300 ms after the long press and continues until ACTION_UP or
				// ACTION_CANCEL removes the runnable.
				handler.postDelayed(run, 300);
				// Returning false leaves the long click unconsumed, so the click still arrives on
				// release. isLong is what stops that click from sending.
				return false;
			}
		});
		lgt_i_btn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Each new touch clears isLong so the next short press is accepted. Returning
					// false lets the view still detect the click and the long click.
					isLong = false;
				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					handler.removeCallbacks(run);
				}
				return false;
			}
		});
		
		lgt_d_btn = (CurlvedImageButton) view.findViewById(R.id.imgb_lgt_d);
		lgt_d_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if((System.currentTimeMillis()-currentMillis) > 500 && !isLong){
					currentMillis = System.currentTimeMillis();
					MainActivity.bleControl.SingletonDown();
				}
			}
		});
		lgt_d_btn.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				command = 2;
				isLong = true;
				handler.postDelayed(run, 300);
				return false;
			}
		});
		lgt_d_btn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					isLong = false;
				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					handler.removeCallbacks(run);
				}
				return false;
			}
		});
		
		ct_i_btn = (CurlvedImageButton) view.findViewById(R.id.imgb_ct_i);
		ct_i_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if((System.currentTimeMillis()-currentMillis) > 500 && !isLong){
					currentMillis = System.currentTimeMillis();
					MainActivity.bleControl.SingletonLeft();
				}
			}
		});
		ct_i_btn.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				command = 3;
				isLong = true;
				handler.postDelayed(run, 300);
				return false;
			}
		});
		ct_i_btn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					isLong = false;
				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					handler.removeCallbacks(run);
				}
				return false;
			}
		});
		
		ct_d_btn = (CurlvedImageButton) view.findViewById(R.id.imgb_ct_d);
		ct_d_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if((System.currentTimeMillis()-currentMillis) > 500 && !isLong){
					currentMillis = System.currentTimeMillis();
					MainActivity.bleControl.SingletonRight();
				}	
			}
		});
		ct_d_btn.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				command = 4;
				isLong = true;
				handler.postDelayed(run, 300);
				return false;
			}
		});
		ct_d_btn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					isLong = false;
				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					handler.removeCallbacks(run);
				}
				return false;
			}
		});
	}
	
	private boolean isLong;
	private Handler handler = new Handler();
	/**
	 * The runnable reposts itself before sending, so it keeps firing every 300 ms until a touch
	 * listener removes it. The Handler is bound to the thread that constructs the fragment.
	 */
	private Runnable run = new Runnable() {
		
		@Override
		public void run() {
			handler.postDelayed(run, 300);
			switch (command) {
			case 1:
				MainActivity.bleControl.SingletonUp();
				break;
			case 2:
				MainActivity.bleControl.SingletonDown();
				break;
			case 3:
				MainActivity.bleControl.SingletonLeft();
				break;
			case 4:
				MainActivity.bleControl.SingletonRight();
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Replaces any listener that onAttach took from the activity.
	 */
	public void setOnChannelChangedListener(onChannelChangeListener ccl) {
		this.ccl = ccl;
	}
	
	public interface onChannelChangeListener{
		public void onChannelChanged(int mask);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// If the activity does not implement the interface, the cast exception is swallowed and
		// ccl stays as it was.
		try {
	        ccl = (onChannelChangeListener) activity;
	    } catch (ClassCastException e) {
	    }
	}
	
	
}
