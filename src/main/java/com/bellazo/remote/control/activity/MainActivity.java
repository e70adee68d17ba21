/*
 * Builds the remote's main screen. onCreate fixes the id bytes that frames carry and creates the
 * BLEControl that pages reach through the static field. It loads two sets of 16 light names from
 * the default preferences into lists held by the WiFiLightHmw application. It then checks the
 * monochrome choice so that onCheckedChanged puts the first page into fragment_container, and each
 * later choice in the bar replaces that page with a new fragment. The options menu opens the name,
 * colour mode, introduction and language screens.
 */
package com.bellazo.remote.control.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioGroup;

import com.bellazo.remote.control.R;
import com.bellazo.remote.control.fragment.FragmentColours;
import com.bellazo.remote.control.fragment.FragmentFan;
import com.bellazo.remote.control.fragment.FragmentLighten;
import com.bellazo.remote.control.fragment.FragmentMonochrome;
import com.bellazo.remote.control.fragment.FragmentScene;
import com.bellazo.remote.control.fragment.FragmentTemperature;
import com.bellazo.remote.control.fragment.FragmentWarmLed;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

import control.remote.jun.com.mylibrary.BLEControl;
import control.remote.jun.com.mylibrary.CommandHelpr;

/**
 * Main screen: the chosen remote page above a bar of seven choices, one per page. Every page
 * sends its frames through bleControl.
 */
public class MainActivity extends FragmentActivity implements FragmentLighten.onChannelChangeListener, RadioGroup.OnCheckedChangeListener {

	private static final String TAG = "MainActivity";

	/**
	 * Static so pages can reach it without a reference to this activity; each onCreate replaces it
	 * with a new instance.
	 */
	public static BLEControl bleControl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The id bytes go into every frame, so they are set before the first one can be sent.
		CommandHelpr.setMacBytes(this);
		bleControl = new BLEControl(this);

		// The application object holds each list and the preference key it is saved under, so both
		// outlive this activity.
		WiFiLightHmw app = (WiFiLightHmw) getApplicationContext();
		readLightNames(app.getArrayListLightName(), app.getLightObj());
		readLightNames(app.getArrayListLightName1(), app.getLIGHT_OBJ_ONE());

		RadioGroup rg_pages = (RadioGroup) findViewById(R.id.rg_pages);
		// The listener is set before check() so that checking the monochrome choice already runs
		// onCheckedChanged, and the container is never left empty.
		rg_pages.setOnCheckedChangeListener(this);
		rg_pages.check(R.id.rb_monochrome);
	}

	/**
	 * Fills the list with the 16 lights that ActivityLightName saved as JSON under key, or with
	 * numbers "1".."16" and names "Name 1".."Name 16" before anything was saved.
	 */
	private void readLightNames(ArrayList<ItemLightName> al, String key) {
		// Null when nothing has been saved yet, which selects the default names below.
		String json = PreferenceManager.getDefaultSharedPreferences(this).getString(key, null);
		Map<String, ItemLightName> map = null;
		if (json != null) {
			// The saved map is keyed by position as text, "0" to "15", so the loop reads the
			// entries back in that order.
			map = new Gson().fromJson(json, new TypeToken<Map<String, ItemLightName>>() {}.getType());
		}
		// Cleared first, so running onCreate again refills the shared list instead of adding a
		// second set of 16.
		al.clear();
		for (int i = 0; i < 16; i++) {
			if (map != null) {
				al.add(map.get(String.valueOf(i)));
			} else {
				ItemLightName item = new ItemLightName();
				item.setNumber(String.valueOf(i + 1));
				item.setName("Name " + (i + 1));
				al.add(item);
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Fragment page;
		switch (checkedId) {
		case R.id.rb_lighten:
			page = new FragmentLighten();
			break;
		case R.id.rb_colours:
			page = new FragmentColours();
			break;
		case R.id.rb_scene:
			page = new FragmentScene();
			break;
		case R.id.rb_temperature:
			page = new FragmentTemperature();
			break;
		case R.id.rb_warm_led:
			page = new FragmentWarmLed();
			break;
		case R.id.rb_fan:
			page = new FragmentFan();
			break;
		// Covers rb_monochrome and any other id, which is how the initial check() in onCreate
		// lands here.
		default:
			page = new FragmentMonochrome();
			break;
		}
		// A new fragment is made on every choice, so a page starts from its initial state each
		// time it is shown again.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, page).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_light_names:
			// Both name entries open the same screen and differ only in the "key" extra, "1" or
			// "2".
			startActivity(new Intent(this, ActivityLightName.class).putExtra("key", "1"));
			return true;
		case R.id.menu_fan_light_names:
			startActivity(new Intent(this, ActivityLightName.class).putExtra("key", "2"));
			return true;
		case R.id.menu_color_mode:
			startActivity(new Intent(this, ColorModeActivity.class));
			return true;
		case R.id.menu_introduction:
			startActivity(new Intent(this, ActivityIntroduction.class));
			return true;
		case R.id.menu_language:
			startActivity(new Intent(this, ActivityLanguage.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onChannelChanged(int mask) {
		Log.i(TAG, "onChannelChanged " + mask);
	}
}
