/*
 * Builds a horizontal bar of two equally weighted tabs, icon above label, with the first tab
 * highlighted from the start, and tracks which tab is current. The attribute constructor runs
 * init, which builds both tabs and tags each with its position. A tab click notifies the
 * registered OnIndicateListener and then calls setIndicator to move the highlight. The tab array
 * and the current index are static, so the static setIndicator acts on the instance that ran init
 * most recently.
 */
package com.bellazo.remote.control.fragment;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellazo.remote.control.R;

public class ViewIndicatorFan extends LinearLayout implements View.OnClickListener{
    private static final int COLOR_UNSELECT = Color.argb(100, 151, 151, 151);
    /**
     * Uses the same partly transparent alpha as the grey unselected colour; only the RGB part
     * differs.
     */
    private static final int COLOR_SELECT = Color.argb(100, 2, 159, 254);
    private static final String TAG_ICON_0 = "icon_tag_0";
    private static final String TAG_ICON_1 = "icon_tag_1";
    private static final String TAG_ICON_2 = "icon_tag_2";
    private static final String TAG_ICON_3 = "icon_tag_3";
    private static final String TAG_ICON_4 = "icon_tag_4";
    private static final String TAG_TEXT_0 = "text_tag_0";
    private static final String TAG_TEXT_1 = "text_tag_1";
    private static final String TAG_TEXT_2 = "text_tag_2";
    private static final String TAG_TEXT_3 = "text_tag_3";
    private static final String TAG_TEXT_4 = "text_tag_4";


    private int mDefaultIndicator = 0;
    /**
     * Static and shared with every instance; it names the tab that the next setIndicator call
     * restores to its normal look.
     */
    private static int mCurIndicator;

    private static View[] mIndicators;

    private OnIndicateListener mOnIndicateListener;


    /**
     * Builds no tabs, so setIndicator still needs an instance made through the attribute
     * constructor.
     */
    public ViewIndicatorFan(Context context) {
        super(context);
    }

    public ViewIndicatorFan(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Tab 0 starts as current, which matches its highlighted icon and label in init.
        mCurIndicator = mDefaultIndicator;
        setOrientation(HORIZONTAL);
        init();

    }

    /**
     * Same tab recipe as the main bar: weight 1 for equal width, a 90 by 90 pixel icon, a 14sp
     * label, and string tags for the lookups in setIndicator.
     */
    private View createIndicator(int pic, int id, int color, String picTag, String textTag) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
        tab.setGravity(Gravity.CENTER_HORIZONTAL);
        tab.setBackgroundResource(R.drawable.bottom_bg);

        ImageView iv = new ImageView(getContext());
        iv.setTag(picTag);
        iv.setLayoutParams(new LayoutParams(90, 90, 1));
        iv.setImageResource(pic);
        iv.setTop(5);

        TextView txt = new TextView(getContext());
        txt.setTag(textTag);
        txt.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1));
        txt.setTextColor(color);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txt.setText(id);

        tab.addView(iv);
        tab.addView(txt);
        return tab;
    }

    //遥控器界面导航项：
    private void init() {
        // Two slots, matching the two cases handled in setIndicator and onClick.
        mIndicators = new View[2];

        //摇头导航
        mIndicators[0] = createIndicator(R.drawable.fan_swing_hi, R.string.mian_swing, COLOR_SELECT, TAG_ICON_0, TAG_TEXT_0);
        mIndicators[0].setTag(0);
        mIndicators[0].setOnClickListener(this);
        addView(mIndicators[0]);

        //计时导航
        mIndicators[1] = createIndicator(R.drawable.main_timing, R.string.main_timing, COLOR_UNSELECT, TAG_ICON_1, TAG_TEXT_1);
        mIndicators[1].setTag(1);
        mIndicators[1].setOnClickListener(this);
        addView(mIndicators[1]);

    }

    /**
     * Only the previously current tab is reset, which keeps a single highlighted tab as long as
     * mCurIndicator names the one shown highlighted. For example, from 0, setIndicator(1) gives
     * tab 0 fan_swing with a grey label and tab 1 main_timing_hi. An index other than 0 or 1
     * changes nothing on screen but is still stored.
     */
    public static void setIndicator(int index) {

        switch (mCurIndicator) {
            case 0:
                ((ImageView) mIndicators[mCurIndicator].findViewWithTag(TAG_ICON_0)).setImageResource(R.drawable.fan_swing);
                ((TextView) mIndicators[mCurIndicator].findViewWithTag(TAG_TEXT_0)).setTextColor(COLOR_UNSELECT);
                break;
            case 1:
                ((ImageView) mIndicators[mCurIndicator].findViewWithTag(TAG_ICON_1)).setImageResource(R.drawable.main_timing);
                ((TextView) mIndicators[mCurIndicator].findViewWithTag(TAG_TEXT_1)).setTextColor(COLOR_UNSELECT);
                break;

        }

        switch (index) {
            case 0:
                ((ImageView) mIndicators[index].findViewWithTag(TAG_ICON_0)).setImageResource(R.drawable.fan_swing_hi);
                ((TextView) mIndicators[index].findViewWithTag(TAG_TEXT_0)).setTextColor(COLOR_SELECT);
                break;
            case 1:
                ((ImageView) mIndicators[index].findViewWithTag(TAG_ICON_1)).setImageResource(R.drawable.main_timing_hi);
                ((TextView) mIndicators[index].findViewWithTag(TAG_TEXT_1)).setTextColor(COLOR_SELECT);
                break;

        }
        mCurIndicator = index;

    }

    public void setOnIndicateListener(
            OnIndicateListener onIndicateListener) {
        mOnIndicateListener = onIndicateListener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks do nothing; with one, onIndicate runs before the highlight
        // moves, while mCurIndicator still names the old tab.
        if (null != mOnIndicateListener) {

            switch ((Integer)v.getTag()) {
                case 0:
                    mOnIndicateListener.onIndicate(v, 0);
                    setIndicator(0);
                    break;
                case 1:
                    mOnIndicateListener.onIndicate(v, 1);
                    setIndicator(1);
                    break;

            }
        }
    }

    /**
     * 自己定义一个回调接口
     */
    public interface OnIndicateListener {
        /**
         * which is 0 for the first tab and 1 for the second.
         */
        public void onIndicate(View v, int which);
    }
}
