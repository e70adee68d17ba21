/*
 * Shows a dialog with up to sixteen channel rows, picked by a bitmask from the launching intent,
 * and sends per-channel brightness commands through the shared MainActivity.bleControl object.
 * onCreate reads the intent extras, then initView shows and names the chosen rows and sizes the
 * scroll view. The radio listener sends a command as soon as a level is tapped. The OK button
 * starts a Runnable on the handler that walks channels 1 to 16 with delays and sends a command for
 * each nonzero lumin entry. The lumin array, the countChnnal counter and the handler are the state
 * these paths share.
 */
package com.bellazo.remote.control.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.manuel.commons.ui.radiobutton.CustomRadioGroup;
import com.example.manuel.commons.ui.radiobutton.OnCustomRadioButtonListener;
import com.bellazo.remote.control.R;
import com.bellazo.remote.control.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class luminDialogActivity extends Activity{

	/**
	 * Static, so one value is shared by every instance of this activity and outlives any single
	 * dialog.
	 */
	public static int setType = 0;
	private List<Map<String, String>> datas=new ArrayList<>();
	/**
	 * fragmentIndex comes from the "key" extra and selects which block of sixteen stored names is
	 * read. channel is the "index" extra, used as a bitmask of visible rows. countChnnal is the
	 * cursor the Runnable advances from 1 to 17.
	 */
	private int fragmentIndex,channel,countChnnal,second;
	private ScrollView sv_lumin;
	private byte b_second = 0;
	private TextView titleView;
	/**
	 * Sized 17 so channel numbers 1 to 16 can index it directly. Index 0 is never read by the
	 * Runnable, because countChnnal starts at 1.
	 */
	private int lumin[] =new int[17];
	/**
	 * Created while the activity is constructed, so posted Runnables run on that thread's looper,
	 * the UI thread.
	 */
	private Handler handler = new Handler();
	private MainActivity mainActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_lumin);
		// Both extras default to 0. A channel mask of 0 leaves every row hidden and gives the
		// scroll view a height of 0 in initView.
		fragmentIndex = getIntent().getIntExtra("key",0);

		channel = getIntent().getIntExtra("index",0);

		// Must follow setContentView, because initView looks up views in the inflated layout. It
		// must also follow the two getIntExtra calls, because it reads channel and fragmentIndex.
		initView();
		initOnCustomRadioGroupListener();
	}

	private void initOnCustomRadioGroupListener() {
		// Called as a static method on the CustomRadioGroup class, not on a view instance. The
		// listener is therefore registered on the class rather than on a particular group in this
		// layout.
		CustomRadioGroup.setOnClickListener(new OnCustomRadioButtonListener() {

			@Override
			public void onClick(View v) {
				// Each button id encodes a level and a channel. "first" sends 100, "second" 80,
				// "third" 50 and "fourth" 20, and the trailing number 1 to 16 is the channel. For
				// example, first_question_third_answer7 sends channel 7 at 50. Every call also
				// passes the lumin array itself. Ids outside these 64 cases fall through and send
				// nothing.
				switch (v.getId()) {
					case R.id.first_question_first_answer1:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,1 ,100);
						break;
					case R.id.first_question_first_answer2:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,2 ,100);
						break;
					case R.id.first_question_first_answer3:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,3 ,100);
						break;
					case R.id.first_question_first_answer4:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,4 ,100);
						break;
					case R.id.first_question_first_answer5:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,5 ,100);
						break;
					case R.id.first_question_first_answer6:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,6 ,100);
						break;
					case R.id.first_question_first_answer7:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,7 ,100);
						break;
					case R.id.first_question_first_answer8:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,8 ,100);
						break;
					case R.id.first_question_first_answer9:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,9 ,100);
						break;
					case R.id.first_question_first_answer10:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,10 ,100);
						break;
					case R.id.first_question_first_answer11:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,11 ,100);
						break;
					case R.id.first_question_first_answer12:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,12 ,100);
						break;
					case R.id.first_question_first_answer13:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,13 ,100);
						break;
					case R.id.first_question_first_answer14:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,14 ,100);
						break;
					case R.id.first_question_first_answer15:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,15 ,100);
						break;
					case R.id.first_question_first_answer16:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,16 ,100);
						break;

					// Second level: the same sixteen channels, each sent with the value 80.
					case R.id.first_question_second_answer1:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,1 ,80);
						break;
					case R.id.first_question_second_answer2:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,2 ,80);
						break;
					case R.id.first_question_second_answer3:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,3 ,80);
						break;
					case R.id.first_question_second_answer4:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,4 ,80);
						break;
					case R.id.first_question_second_answer5:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,5 ,80);
						break;
					case R.id.first_question_second_answer6:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,6 ,80);
						break;
					case R.id.first_question_second_answer7:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,7 ,80);
						break;
					case R.id.first_question_second_answer8:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,8 ,80);
						break;
					case R.id.first_question_second_answer9:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,9 ,80);
						break;
					case R.id.first_question_second_answer10:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,10 ,80);
						break;
					case R.id.first_question_second_answer11:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,11 ,80);
						break;
					case R.id.first_question_second_answer12:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,12 ,80);
						break;
					case R.id.first_question_second_answer13:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,13 ,80);
						break;
					case R.id.first_question_second_answer14:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,14 ,80);
						break;
					case R.id.first_question_second_answer15:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,15 ,80);
						break;
					case R.id.first_question_second_answer16:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,16 ,80);
						break;

					// Third level: the same sixteen channels, each sent with the value 50.
					case R.id.first_question_third_answer1:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,1 ,50);
						break;
					case R.id.first_question_third_answer2:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,2 ,50);
						break;
					case R.id.first_question_third_answer3:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,3 ,50);
						break;
					case R.id.first_question_third_answer4:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,4 ,50);
						break;
					case R.id.first_question_third_answer5:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,5 ,50);
						break;
					case R.id.first_question_third_answer6:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,6 ,50);
						break;
					case R.id.first_question_third_answer7:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,7 ,50);
						break;
					case R.id.first_question_third_answer8:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,8 ,50);
						break;
					case R.id.first_question_third_answer9:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,9 ,50);
						break;
					case R.id.first_question_third_answer10:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,10 ,50);
						break;
					case R.id.first_question_third_answer11:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,11 ,50);
						break;
					case R.id.first_question_third_answer12:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,12 ,50);
						break;
					case R.id.first_question_third_answer13:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,13 ,50);
						break;
					case R.id.first_question_third_answer14:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,14 ,50);
						break;
					case R.id.first_question_third_answer15:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,15 ,50);
						break;
					case R.id.first_question_third_answer16:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,16 ,50);
						break;

					// Fourth level: the same sixteen channels, each sent with the value 20.
					case R.id.first_question_fourth_answer1:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,1 ,20);
						break;
					case R.id.first_question_fourth_answer2:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,2 ,20);
						break;
					case R.id.first_question_fourth_answer3:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,3 ,20);
						break;
					case R.id.first_question_fourth_answer4:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,4 ,20);
						break;
					case R.id.first_question_fourth_answer5:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,5 ,20);
						break;
					case R.id.first_question_fourth_answer6:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,6 ,20);
						break;
					case R.id.first_question_fourth_answer7:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,7 ,20);
						break;
					case R.id.first_question_fourth_answer8:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,8 ,20);
						break;
					case R.id.first_question_fourth_answer9:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,9 ,20);
						break;
					case R.id.first_question_fourth_answer10:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,10 ,20);
						break;
					case R.id.first_question_fourth_answer11:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,11 ,20);
						break;
					case R.id.first_question_fourth_answer12:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,12 ,20);
						break;
					case R.id.first_question_fourth_answer13:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,13 ,20);
						break;
					case R.id.first_question_fourth_answer14:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,14 ,20);
						break;
					case R.id.first_question_fourth_answer15:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,15 ,20);
						break;
					case R.id.first_question_fourth_answer16:
						MainActivity.bleControl.SingletonTransparencyExt(lumin,16 ,20);
						break;
				}
			}
		});
	}

	/**
	 * Replaces the shared static value for all instances. It needs no activity instance, so it can
	 * be called before the dialog is started.
	 */
	public static void setType(int m){
		setType = m;
	}

	/**
	 * This method is public and takes a View, but the shown code does not register it as a
	 * listener. Back and close only finish the activity.
	 */
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.button_backward:
				this.finish();
				break;
			case R.id.b_colse:
				this.finish();
				break;
			case R.id.b_ok:
				// Resets the cursor to channel 1, so a second OK press restarts the sweep from the
				// beginning instead of continuing from 17.
				countChnnal = 1;
				// The 100 ms delay queues the first step. finish() does not remove callbacks
				// already posted to a Handler, so the sweep keeps running on the UI thread after
				// the dialog closes.
				handler.postDelayed(run, 100);
				this.finish();
				break;
		}
	}

	// Sends the stored brightness of each channel 1..16 one after another
	private Runnable run = new Runnable() {
		@Override
		public void run() {
			// Once the cursor passes 16, nothing is reposted, and the chain of callbacks stops.
			if(countChnnal <=16){
				// Only positive levels are sent, using the two-argument form (channel, level). A
				// zero or negative entry is skipped with a short 30 ms step instead of the 300 ms
				// gap that follows a real send.
				if(lumin[countChnnal] >0){
					MainActivity.bleControl.SingletonTransparencyExt(countChnnal, lumin[countChnnal]);
					// Example: lumin[1]=50 and all other entries are 0. The first run, at 100 ms,
					// sends channel 1 and waits 300 ms. Channels 2 to 16 then take 30 ms each. One
					// more run, with the cursor at 17, ends the chain, for 17 runs in total.
					handler.postDelayed(this, 300);
				}else {
					handler.postDelayed(this, 30);
				}

			}

			// The increment runs after the repost, but posting only queues the callback, so the
			// next run always sees the advanced cursor. It also runs on the final pass, leaving
			// the cursor at 17.
			countChnnal++;
		}
	};

	/**
	 * Row n becomes visible when bit n of the channel mask is set (0x2 for row 1 up to 0x10000 for
	 * row 16). Bit 0 is ignored. Example: a mask of 0x6 shows rows 1 and 2 and gives count 2.
	 */
	public void initView(){
		titleView = (TextView) findViewById(R.id.text_title);
		// The plain number passed to setTextSize is taken in scaled pixels.
		titleView.setTextSize(20);
		titleView.setText(getString(R.string.lumin));

		View forwardViwe=findViewById(R.id.button_forward);
		forwardViwe.setBackgroundResource(R.drawable.main_mode);

		int count = 0;
		if ((channel & 0x2) > 0) {
			count++;
			View view=findViewById(R.id.ll1);
			view.setVisibility(View.VISIBLE);
			TextView tv=(TextView)findViewById(R.id.tv_name1);
			// Names are stored under "String" followed by fragmentIndex*16+n, so each block of
			// sixteen channels has its own keys. For example, fragmentIndex 2 and row 3 read
			// "String35". The default "Name n" is used when no value is stored, and the result is
			// cast to String.
			String name1=(String)SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(),"String"+(fragmentIndex*16+1),"Name 1");
			tv.setText(name1);
		}
		if ((channel & 0x4) > 0) {
			count++;
			View view=findViewById(R.id.ll2);
			view.setVisibility(View.VISIBLE);
			TextView tv=(TextView)findViewById(R.id.tv_name2);
			String name2=(String)SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(),"String"+(fragmentIndex*16+2),"Name 2");
			tv.setText(name2);
		}
		if ((channel & 0x8) > 0) {
			count++;
			View view=findViewById(R.id.ll3);
			view.setVisibility(View.VISIBLE);
			TextView tv=(TextView)findViewById(R.id.tv_name3);
			String name3=(String)SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(),"String"+(fragmentIndex*16+3),"Name 3");
			tv.setText(name3);
		}
		if ((channel & 0x10) > 0) {
			count++;
			View view=findViewById(R.id.ll4);
			view.setVisibility(View.VISIBLE);
			TextView tv=(TextView)findViewById(R.id.tv_name4);
			String name4=(String)SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(),"String"+(fragmentIndex*16+4),"Name 4");
			tv.setText(name4);
		}
		if ((channel & 0x20) > 0) {
			count++;
			View view=findViewById(R.id.ll5);
			view.setVisibility(View.VISIBLE);
			TextView tv=(TextView)findViewById(R.id.tv_name5);
			String name5=(String)SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(),"String"+(fragmentIndex*16+5),"Name 5");
			tv.setText(name5);
		}
		if ((channel & 0x40) > 0) {
			count++;
			View view=findViewById(R.id.ll6);
			view.setVisibility(View.VISIBLE);
			TextView tv=(TextView)findViewById(R.id.tv_name6);
			String name6=(String)SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(),"String"+(fragmentIndex*16+6),"Name 6");
			tv.setText(name6);
		}
		if ((channel & 0x80) > 0) {
			count++;
			View view=findViewById(R.id.ll7);
			view.setVisibility(View.VISIBLE);
			TextView tv=(TextView)findViewById(R.id.tv_name7);
			String name7=(String)SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(),"String"+(fragmentIndex*16+7),"Name 7");
			tv.setText(name7);
		}
		if ((channel & 0x100) > 0) {
			count++;
			View view=findViewById(R.id.ll8);
			view.setVisibility(View.VISIBLE);
			TextView tv=(TextView)findViewById(R.id.tv_name8);
			String name8=(String)SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(),"String"+(fragmentIndex*16+8),"Name 8");
			tv.setText(name8);
		}
		if ((channel & 0x200) > 0) {
			count++;
			View view=findViewById(R.id.ll9);
			view.setVisibility(View.VISIBLE);
			TextView tv=(TextView)findViewById(R.id.tv_name9);
			String name9=(String)SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(),"String"+(fragmentIndex*16+9),"Name 9");
			tv.setText(name9);
		}
		if ((channel & 0x400) > 0) {
			count++;
			View view=findViewById(R.id.ll10);
			view.setVisibility(View.VISIBLE);
			TextView tv=(TextView)findViewById(R.id.tv_name10);
			String name10=(String)SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(),"String"+(fragmentIndex*16+10),"Name 10");
			tv.setText(name10);
		}
		if ((channel & 0x800) > 0) {
			count++;
			View view=findViewById(R.id.ll11);
			view.setVisibility(View.VISIBLE);
			TextView tv=(TextView)findViewById(R.id.tv_name11);
			String name11=(String)SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(),"String"+(fragmentIndex*16+11),"Name 11");
			tv.setText(name11);
		}
		if ((channel & 0x1000) > 0) {
			count++;
			View view=findViewById(R.id.ll12);
			view.setVisibility(View.VISIBLE);
			TextView tv=(TextView)findViewById(R.id.tv_name12);
			String name12=(String)SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(),"String"+(fragmentIndex*16+12),"Name 12");
			tv.setText(name12);
		}
		if ((channel & 0x2000) > 0) {
			count++;
			View view=findViewById(R.id.ll13);
			view.setVisibility(View.VISIBLE);
			TextView tv=(TextView)findViewById(R.id.tv_name13);
			String name13=(String)SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(),"String"+(fragmentIndex*16+13),"Name 13");
			tv.setText(name13);
		}
		if ((channel & 0x4000) > 0) {
			count++;
			View view=findViewById(R.id.ll14);
			view.setVisibility(View.VISIBLE);
			TextView tv=(TextView)findViewById(R.id.tv_name14);
			String name14=(String)SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(),"String"+(fragmentIndex*16+14),"Name 14");
			tv.setText(name14);
		}
		if ((channel & 0x8000) > 0) {
			count++;
			View view=findViewById(R.id.ll15);
			view.setVisibility(View.VISIBLE);
			TextView tv=(TextView)findViewById(R.id.tv_name15);
			String name15=(String)SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(),"String"+(fragmentIndex*16+15),"Name 15");
			tv.setText(name15);
		}
		if ((channel & 0x10000) > 0) {
			count++;
			View view=findViewById(R.id.ll16);
			view.setVisibility(View.VISIBLE);
			TextView tv=(TextView)findViewById(R.id.tv_name16);
			String name16=(String)SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(),"String"+(fragmentIndex*16+16),"Name 16");
			tv.setText(name16);
		}


		// The scroll view shows at most four rows
		sv_lumin=(ScrollView)findViewById(R.id.sv_lumin);
		ViewGroup.LayoutParams lp=sv_lumin.getLayoutParams();
		if(count>4){
			count=4;
		}
		// The layout's own height is treated as one row's height, so three rows give three times
		// that. With no bits set, count is 0 and the height becomes 0.
		lp.height=lp.height*count;
		// Setting the params again is what applies the new height; changing lp.height alone does
		// not trigger a new layout pass.
		sv_lumin.setLayoutParams(lp);

	}
}
