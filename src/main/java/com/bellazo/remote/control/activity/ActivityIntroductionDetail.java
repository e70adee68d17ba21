/*
 * Shows the title and detail text for one help topic chosen on ActivityIntroduction. Both come
 * from the launching intent's extras: the title is used as passed, and the detail is looked up by
 * the passed index.
 */
package com.bellazo.remote.control.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bellazo.remote.control.R;
import com.bellazo.remote.control.view.SolidImageButton;

/**
 * Activity程序使用说明
 * <p>
 * 该界面是程序使用说明详述
 */
public class ActivityIntroductionDetail extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTheme(R.style.TitleTheme);
        // Must come before setContentView, as in ActivityIntroduction.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_introduction_detail);
        this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.title_about);

        // Indexed by the row position from ActivityIntroduction, so entries must stay in that
        // list's order; index 1 selects how_to_clear_pin_code_detail.
        String[] strArray = new String[]{
                getApplication().getResources().getString(
                        R.string.how_to_match_pin_code_detail),
                getApplication().getResources().getString(
                        R.string.how_to_clear_pin_code_detail)};
        // Requires that the screen was started with extras, because getExtras returns null
        // otherwise and the next call would throw.
        Bundle bundle = getIntent().getExtras();
        String title = bundle
                .getString(ActivityIntroduction.INTRODUCTION_TITLE);
        TextView titleTextView = (TextView) this.findViewById(R.id.tv_title);
        titleTextView.setText(title);
        TextView detailTextView = (TextView) this.findViewById(R.id.tv_detail);
        detailTextView
                .setText(strArray[bundle
                        .getInt(ActivityIntroduction.INTRODUCTION_INDEX)]);
        // A bare float size is taken in scaled pixels (sp).
        detailTextView.setTextSize(20);
        ((SolidImageButton)ActivityIntroductionDetail.this.findViewById(R.id.btn_left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityIntroductionDetail.this.onBackPressed();
            }
        });
    }


}
