/*
 * Shows a two-row list of help topics under a custom title bar and opens the detail screen for the
 * tapped row. onCreate fills the list and wires the back button. onItemClick hands the tapped
 * row's index and title to ActivityIntroductionDetail through intent extras, and that screen uses
 * the index to pick the matching detail text.
 */
package com.bellazo.remote.control.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bellazo.remote.control.R;
import com.bellazo.remote.control.view.SolidImageButton;

/**
 * Activity程序使用说明
 * <p>
 * 该界面用以说明程序的使用方法
 */


public class ActivityIntroduction extends Activity implements AdapterView.OnItemClickListener {


    /**
     * Extra key for the tapped row's position, which the detail screen uses as an index into its
     * own array of detail strings.
     */
    public final static String INTRODUCTION_INDEX = "introduction_index";
    public final static String INTRODUCTION_TITLE = "introduction_title";
    private ListView lv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTheme(R.style.TitleTheme);
        // requestWindowFeature must run before setContentView or Android throws, and the custom
        // title layout is applied just after the content is set.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_introduction);
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.title_about);
        // Order matters here, because only the row index reaches the detail screen and its detail
        // array must list entries in this same order.
        String[] strArray = new String[]{
                getApplication().getResources().getString(
                        R.string.how_to_match_pin_code),
                getApplication().getResources().getString(
                        R.string.how_to_clear_pin_code)};
        lv = (ListView) findViewById(R.id.introduction_list);
        lv.setAdapter(new ArrayAdapter<String>(ActivityIntroduction.this,
                R.layout.item_introduction, strArray));
        lv.setOnItemClickListener(this);

        ((SolidImageButton) this.findViewById(R.id.btn_left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityIntroduction.this.onBackPressed();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View arg1, int arg2,
                            long arg3) {
        // Rebuilt with the same two entries in the same order as in onCreate, so arg2 indexes the
        // title shown in the tapped row; tapping the second row gives arg2 = 1 and the title
        // how_to_clear_pin_code.
        String[] strArray = new String[]{
                getApplication().getResources().getString(
                        R.string.how_to_match_pin_code),
                getApplication().getResources().getString(
                        R.string.how_to_clear_pin_code)};

        Intent introductionDetailIntent = new Intent(getApplicationContext(),
                ActivityIntroductionDetail.class);
        Bundle bundle = new Bundle();
        bundle.putInt(INTRODUCTION_INDEX, arg2);
        bundle.putString(INTRODUCTION_TITLE, strArray[arg2]);
        introductionDetailIntent.putExtras(bundle);

        startActivity(introductionDetailIntent);
    }

}
