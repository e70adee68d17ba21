package com.example.manuel.commons.ui.radiobutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * One row of answers. A click on a child checks it and unchecks the others of this row, then
 * goes to the listener that every row shares.
 */
public class CustomRadioGroup extends LinearLayout {

    private static OnCustomRadioButtonListener listener;

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setOnClickListener(OnCustomRadioButtonListener onCustomRadioButtonListener) {
        listener = onCustomRadioButtonListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < getChildCount(); j++) {
                        ((Checkable) getChildAt(j)).setChecked(getChildAt(j) == v);
                    }
                    listener.onClick(v);
                }
            });
        }
    }
}
