/*
 * Builds a horizontal bottom bar of four equally weighted tabs, each an icon above a label, and
 * tracks which tab is highlighted. The two-argument constructor runs when the view is inflated
 * from layout attributes; it calls init, which builds the tabs through createIndicator and tags
 * each with its Integer position. A tab click passes that position to the registered
 * OnIndicateListener and then calls setIndicator, which swaps icons and label colours. The tab
 * array and the current index are static, so the static setIndicator acts on the tabs of whichever
 * instance ran init last.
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

public class ViewIndicator extends LinearLayout implements View.OnClickListener{
    /**
     * Both label colours use alpha 100 of 255, so labels are drawn partly transparent; only the
     * RGB part differs between the two states.
     */
    private static final int COLOR_UNSELECT = Color.argb(100, 151, 151, 151);
    private static final int COLOR_SELECT = Color.argb(100, 103, 255, 0);
    /**
     * Each tab gets its own icon and label tag string, so findViewWithTag inside one tab finds
     * exactly that tab's child.
     */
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
     * Static, so it is shared by every instance; it holds the last index passed to setIndicator,
     * so the next call can restore that tab's normal look.
     */
    private static int mCurIndicator;

    /**
     * Static and refilled by every instance that runs init; slot 4 stays null because init builds
     * only four tabs.
     */
    private static View[] mIndicators;

    private OnIndicateListener mOnIndicateListener;


    /**
     * Does not call init, so no tabs are built; setIndicator needs an instance built through the
     * attribute constructor first.
     */
    public ViewIndicator(Context context) {
        super(context);
    }

    public ViewIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Tab 0 is recorded as current, but init leaves all four tabs in the unselected look until
        // setIndicator runs.
        mCurIndicator = mDefaultIndicator;
        setOrientation(HORIZONTAL);
        init();

    }

    /**
     * Returns a vertical tab with weight 1, so the tabs share the bar width equally; the icon is
     * 90 by 90 pixels and the label 14sp. pic and id are drawable and string resource ids, color
     * is the starting label colour, and the two string tags are what setIndicator searches for
     * later.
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

    //主界面导航项：
    private void init() {
        mIndicators = new View[5];

        //主界面模式导航
        mIndicators[0] = createIndicator(R.drawable.main_mode, R.string.mian_model, COLOR_UNSELECT, TAG_ICON_0, TAG_TEXT_0);
        // The Integer tag is the tab's position, which onClick unboxes to choose its case; it
        // never equals the string tags, so findViewWithTag cannot match the tab itself.
        mIndicators[0].setTag(0);
        mIndicators[0].setOnClickListener(this);
        addView(mIndicators[0]);

        //主界面计时导航
        mIndicators[1] = createIndicator(R.drawable.main_timing, R.string.main_timing, COLOR_UNSELECT, TAG_ICON_1, TAG_TEXT_1);
        mIndicators[1].setTag(1);
        mIndicators[1].setOnClickListener(this);
        addView(mIndicators[1]);

        //主界面配对导航
        mIndicators[2] = createIndicator(R.drawable.main_pair, R.string.main_pairing, COLOR_UNSELECT, TAG_ICON_2, TAG_TEXT_2);
        mIndicators[2].setTag(2);
        mIndicators[2].setOnClickListener(this);
        addView(mIndicators[2]);

        //主界面重命名导航
        mIndicators[3] = createIndicator(R.drawable.main_rename, R.string.main_rename, COLOR_UNSELECT, TAG_ICON_3, TAG_TEXT_3);
        mIndicators[3].setTag(3);
        mIndicators[3].setOnClickListener(this);
        addView(mIndicators[3]);

    }

    /**
     * Resets all four tabs to the normal icon and grey label, resets the previously current one
     * again, then gives tab index its _hi icon and COLOR_SELECT. For example, with tab 2 current,
     * setIndicator(0) leaves tab 2 grey and shows main_mode_hi on tab 0. An index outside 0 to 3
     * highlights nothing but is still stored, so every tab stays grey.
     */
    public static void setIndicator(int index) {
        ((ImageView) mIndicators[0].findViewWithTag(TAG_ICON_0)).setImageResource(R.drawable.main_mode);
        ((TextView) mIndicators[0].findViewWithTag(TAG_TEXT_0)).setTextColor(COLOR_UNSELECT);
        ((ImageView) mIndicators[1].findViewWithTag(TAG_ICON_1)).setImageResource(R.drawable.main_timing);
        ((TextView) mIndicators[1].findViewWithTag(TAG_TEXT_1)).setTextColor(COLOR_UNSELECT);
        ((ImageView) mIndicators[2].findViewWithTag(TAG_ICON_2)).setImageResource(R.drawable.main_pair);
        ((TextView) mIndicators[2].findViewWithTag(TAG_TEXT_2)).setTextColor(COLOR_UNSELECT);
        ((ImageView) mIndicators[3].findViewWithTag(TAG_ICON_3)).setImageResource(R.drawable.main_rename);
        ((TextView) mIndicators[3].findViewWithTag(TAG_TEXT_3)).setTextColor(COLOR_UNSELECT);

        // Reads the old value of mCurIndicator, so it must run before the assignment at the end of
        // the method.
        switch (mCurIndicator) {
            case 0:
                ((ImageView) mIndicators[mCurIndicator].findViewWithTag(TAG_ICON_0)).setImageResource(R.drawable.main_mode);
                ((TextView) mIndicators[mCurIndicator].findViewWithTag(TAG_TEXT_0)).setTextColor(COLOR_UNSELECT);
                break;
            case 1:
                ((ImageView) mIndicators[mCurIndicator].findViewWithTag(TAG_ICON_1)).setImageResource(R.drawable.main_timing);
                ((TextView) mIndicators[mCurIndicator].findViewWithTag(TAG_TEXT_1)).setTextColor(COLOR_UNSELECT);
                break;
            case 2:
                ((ImageView) mIndicators[mCurIndicator].findViewWithTag(TAG_ICON_2)).setImageResource(R.drawable.main_pair);
                ((TextView) mIndicators[mCurIndicator].findViewWithTag(TAG_TEXT_2)).setTextColor(COLOR_UNSELECT);
                break;
            case 3:
                ((ImageView) mIndicators[mCurIndicator].findViewWithTag(TAG_ICON_3)).setImageResource(R.drawable.main_rename);
                ((TextView) mIndicators[mCurIndicator].findViewWithTag(TAG_TEXT_3)).setTextColor(COLOR_UNSELECT);
                break;
        }

        switch (index) {
            case 0:
                ((ImageView) mIndicators[index].findViewWithTag(TAG_ICON_0)).setImageResource(R.drawable.main_mode_hi);
                ((TextView) mIndicators[index].findViewWithTag(TAG_TEXT_0)).setTextColor(COLOR_SELECT);
                break;
            case 1:
                ((ImageView) mIndicators[index].findViewWithTag(TAG_ICON_1)).setImageResource(R.drawable.main_timing_hi);
                ((TextView) mIndicators[index].findViewWithTag(TAG_TEXT_1)).setTextColor(COLOR_SELECT);
                break;
            case 2:
                ((ImageView) mIndicators[index].findViewWithTag(TAG_ICON_2)).setImageResource(R.drawable.main_pair_hi);
                ((TextView) mIndicators[index].findViewWithTag(TAG_TEXT_2)).setTextColor(COLOR_SELECT);
                break;
            case 3:
                ((ImageView) mIndicators[index].findViewWithTag(TAG_ICON_3)).setImageResource(R.drawable.main_rename_hi);
                ((TextView) mIndicators[index].findViewWithTag(TAG_TEXT_3)).setTextColor(COLOR_SELECT);
                break;
        }
        mCurIndicator = index;

    }

    /**
     * Until a listener is set, clicks on tabs are ignored entirely, including the highlight
     * change.
     */
    public void setOnIndicateListener(
            OnIndicateListener onIndicateListener) {
        mOnIndicateListener = onIndicateListener;
    }

    @Override
    public void onClick(View v) {
        if (null != mOnIndicateListener) {

            // The listener hears of the click before the highlight moves, so during onIndicate
            // mCurIndicator still holds the previous tab.
            switch ((Integer)v.getTag()) {
                case 0:
                    mOnIndicateListener.onIndicate(v, 0);
                    setIndicator(0);
                    break;
                case 1:
                    mOnIndicateListener.onIndicate(v, 1);
                    setIndicator(1);
                    break;
                case 2:
                    mOnIndicateListener.onIndicate(v, 2);
                    setIndicator(2);
                    break;
                case 3:
                    mOnIndicateListener.onIndicate(v, 3);
                    setIndicator(3);
                    break;
            }
        }
    }

    /**
     * 自己定义一个回调接口
     */
    public interface OnIndicateListener {
        /**
         * which is the clicked tab's position, 0 to 3 for the tabs built here.
         */
        public void onIndicate(View v, int which);
    }
}
