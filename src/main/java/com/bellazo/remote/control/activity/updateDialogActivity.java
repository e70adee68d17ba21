/*
 * Lets the user rename one light channel. initView loads the saved name into the text field, and
 * the b_ok button writes the edited text back through SharePreferenceUtil and closes the screen.
 * The storage key combines the intent's key extra (fragmentIndex) and index extra (channel), so
 * each fragment and channel pair keeps its own name. The latest saved name is also copied under
 * the fixed key Stringff.
 */
package com.bellazo.remote.control.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bellazo.remote.control.R;
import com.bellazo.remote.control.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class updateDialogActivity  extends Activity {
	private List<Map<String, String>> datas = new ArrayList<Map<String, String>>();
	private MainActivity mainActivity;

	private EditText editText;
	private TextView titleView; 
	private int fragmentIndex;
	private int channel;
	/**
	 * Static, so one value is shared by every instance and stays set between launches in the same
	 * process; set it through setType before starting the screen.
	 */
	public static int setType = 0;
	private int second;
	private byte b_second = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_uadate_name);
		Intent intent = getIntent();
		fragmentIndex = intent.getIntExtra("key", 0);
		channel = intent.getIntExtra("index", 0);
		initView();

	}

	public static void setType(int type) {
		setType = type;
	}
	
	public void onClick(View v) { 
		switch (v.getId()) { 
		case R.id.b_colse:
			finish();
			break;
			
		case R.id.b_ok:
			// The key is String plus channel + fragmentIndex * 16; for channel 3 in fragment 2
			// that gives String35. Keys stay distinct only while channel is below 16.
			SharePreferenceUtil.setParam(WiFiLightHmw.getInstance()
					, "String" + (channel + (fragmentIndex << 4))
					, editText.getText().toString()); // 保存当前修改的名称
			SharePreferenceUtil.setParam(WiFiLightHmw.getInstance()
					, "Stringff"
					, editText.getText().toString());
			if (setType == 0) {
				finish();
			} else if (setType == 1) {
				finish();
			}
			break;
		case R.id.button_backward:
			finish();
			break;
		default:

		}
	}
	
	public void initView() {
		// 标题
		titleView = (TextView)findViewById(R.id.text_title);
		titleView.setTextSize(20);
		titleView.setText(getString(R.string.main_name_title));
		
		editText = (EditText)findViewById(R.id.editText);
		
		findViewById(R.id.button_forward).setBackgroundResource(R.drawable.main_rename);
		
		ArrayList<com.bellazo.remote.control.activity.ItemLightName> al = new 
				ArrayList<com.bellazo.remote.control.activity.ItemLightName>();
		List<String> lines = new ArrayList<String>();

		if (setType == 0) {
			lines.add("1分钟");
			lines.add("5分钟");
			lines.add("15分钟");
			lines.add("30分钟");
			lines.add("1小时");
			lines.add("2小时");
			lines.add("4小时");
			lines.add("8小时");
		} else if (setType == 1) {
			lines.add("明亮");
			lines.add("温暖");
			lines.add("幸福");
			lines.add("RGB模式1");
			lines.add("RGB模式2");
			lines.add("RGB模式3");
			lines.add("RGB模式4");
			lines.add("RGB模式5");
			lines.add("RGB模式6");
			lines.add("RGB模式7");
			lines.add("RGB模式8");
			lines.add("RGB模式9");
			lines.add("RGB模式10");
			lines.add("RGB模式11");
			lines.add("RGB模式12");
		}
		// Falls back to Name followed by the channel number, for example Name 3, when nothing has
		// been saved under this key yet.
		editText.setText((String)SharePreferenceUtil.getParam(WiFiLightHmw.getInstance()
				, "String" + (channel + (fragmentIndex << 4))
				, "Name " + channel));
	}

}
