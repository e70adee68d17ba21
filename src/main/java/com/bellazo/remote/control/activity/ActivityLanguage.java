/*
 * Language-choice screen that loads its layout, sets the header text to the language_choice
 * string, hides the right-hand header image and routes clicks from four menu rows to onClick.
 * onClick reacts only to the view id button_backward by finishing the activity. Any other id,
 * including those of the four rows, falls through with no effect.
 */
package com.bellazo.remote.control.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellazo.remote.control.R;
import com.bellazo.remote.control.adapter.LampManageAdapter;
import com.bellazo.remote.control.util.SharedHelper;

import java.util.List;

public class ActivityLanguage extends Activity implements View.OnClickListener{

	SharedHelper sharedHelper;
	List<String> keys = null;
	List<String> values = null;
	
	private ListView mListView = null;
	
	private LampManageAdapter mAdapter = null;

	private TextView text_title = null;
	private ImageView sib_title_right = null;

	// 四个选项的控件
	private RelativeLayout main_left_menu_one, main_left_menu_for,
			main_left_menu_five, main_left_menu_six;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_language_setting);
		
		initView();
	}

	private void initView() {
		
		text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText(getResources().getString(
				R.string.language_choice));

		sib_title_right = (ImageView) findViewById(R.id.sib_title_right);
		// GONE rather than INVISIBLE, so the image takes no layout space in the header.
		sib_title_right.setVisibility(View.GONE);

		// 四个导航的选项的监听
		main_left_menu_one = (RelativeLayout) findViewById(R.id.main_left_menu_one);
		main_left_menu_for = (RelativeLayout) findViewById(R.id.main_left_menu_for);
		main_left_menu_five = (RelativeLayout) findViewById(R.id.main_left_menu_five);
		main_left_menu_six = (RelativeLayout) findViewById(R.id.main_left_menu_six);

		// All four rows share this activity as their listener, so onClick tells them apart by view
		// id.
		main_left_menu_one.setOnClickListener(this);
		main_left_menu_for.setOnClickListener(this);
		main_left_menu_five.setOnClickListener(this);
		main_left_menu_six.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		
		// A switch on R.id values works because they are compile-time constants in an application
		// module.
		switch (v.getId()) {
		case R.id.button_backward:
			this.finish();
			break;
			
		default:
			break;
		}
	}
}
