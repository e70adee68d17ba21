/*
 * Lists 16 named light entries for renaming and saves them when the screen closes. The "key"
 * intent extra picks the set: "1" uses the application's getArrayListLightName list and the
 * monochromatic title, and any other value uses getArrayListLightName1 with a literal title.
 * AdapterLightName calls back showRenameDialog, which edits the shared list in place. onDestroy
 * then writes the list as JSON to the default shared preferences under the key for that set.
 */
package com.bellazo.remote.control.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bellazo.remote.control.R;
import com.bellazo.remote.control.adapter.AdapterLightName;
import com.bellazo.remote.control.view.SolidImageButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ActivityLightName extends Activity implements AdapterLightName.showRenameDialog{
	
    // 记录重命名的item的位置
    private int position;
    /**
     * Set by showRenameDialog and read by the OK button handler, so it names the row the open
     * dialog edits.
     */
    private ListView lv;
    private AdapterLightName adp;
	private ArrayList<ItemLightName> al = null;

	/**
	 * Holds the "key" extra, which decides both which list is edited and which preference key it
	 * is saved under.
	 */
	String value = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTheme(R.style.TitleTheme);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_light_name);

		Intent intent = getIntent();

		if (intent != null) {
			value = intent.getStringExtra("key");
		}

		// equals is called on value, so when an intent exists it must carry the "key" extra; a
		// missing extra leaves null here.
		if (value.equals("1")){

			al = ((WiFiLightHmw) getApplicationContext())
					.getArrayListLightName();
		}else{
			al = ((WiFiLightHmw) getApplicationContext())
					.getArrayListLightName1();
		}



		adp = new AdapterLightName(this, al);
		lv = (ListView) findViewById(R.id.lv_light_name);
		lv.setAdapter(adp);
		lv.setItemsCanFocus(false);
		// 通知主界面的灯光状态重建
		((WiFiLightHmw) getApplicationContext())
				.setMainActivityRecreate(true);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title_about);



		if (value.equals("1")){
			((TextView)findViewById(R.id.tv_title)).setText(R.string.monochromatic);
		}else {
			((TextView)findViewById(R.id.tv_title)).setText("风扇灯设置");
		}


		((SolidImageButton)ActivityLightName.this.findViewById(R.id.btn_left)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityLightName.this.onBackPressed();
			}
		});
		
	}
	
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(this).edit();
		Gson gson = new Gson();
		Map<String, ItemLightName> map = new HashMap<String, ItemLightName>();
		// Map keys are the strings "0" to "15", one per list index, so the list must hold at least
		// 16 items or get throws IndexOutOfBoundsException.
		for (int i = 0; i < 16; i++) {
			map.put(String.valueOf(i), al.get(i));
		}
		// Gson writes the map as a JSON object keyed "0" to "15", and each value holds the fields
		// of one ItemLightName.
		String json = gson.toJson(map);

		if (value.equals("1")){
			editor.putString(((WiFiLightHmw) getApplicationContext())
					.getLightObj(), json);
		}else {
			editor.putString(((WiFiLightHmw) getApplicationContext()).getLIGHT_OBJ_ONE(), json);
		}

		// commit writes synchronously on the calling thread and returns once the value is stored.
		editor.commit();
    }
    
	@Override
	public void showRenameDialog(int position) {
		this.position = position;
		// Inflated with a null parent because the builder attaches the view to the dialog.
		View rename = LayoutInflater.from(this).inflate(R.layout.dialog_change_light_name, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(rename);
		final EditText etName = (EditText) rename.findViewById(R.id.et_name);
		etName.setText(al.get(this.position).getName());
		etName.setSelection(etName.length());
		
		Button btnCancel = (Button) rename.findViewById(R.id.btn_negtive);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    ((AlertDialog) v.getTag()).cancel();
			}
		});
		Button btnOk = (Button) rename.findViewById(R.id.btn_positive);
		btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog dialog = (AlertDialog) v.getTag();
                // Renames the shared list entry in place, so both the application's list and the
                // JSON saved in onDestroy get the new name.
                al.get(ActivityLightName.this.position).setName(etName.getText().toString());
                dialog.cancel();
            }
        });
		// The tags are set only after show() returns the dialog, so each button's handler can
		// fetch it through v.getTag() and cancel it.
		AlertDialog rnDialog = builder.show();
		btnCancel.setTag(rnDialog);
		btnOk.setTag(rnDialog);
	}

}
