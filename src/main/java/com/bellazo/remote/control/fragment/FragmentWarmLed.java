/*
 * Shows and sets a white LED level held in static fields of LedValue, using a rotating colour ring
 * and an on/off button. Turning the ring reports a pixel whose red channel becomes
 * LedValue.whiteLed, while the button sets it to 0 or MAX_COLOR_VALUE. A timer task checks every
 * 100 ms whether whiteLed differs from whiteLedBak; when it does, it copies the value and posts an
 * update of the level text, button image and whiteLedOn to the UI thread. initView must run before
 * the task is scheduled, because the posted code uses tv_value and btn_onoff.
 */
package com.bellazo.remote.control.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellazo.remote.control.R;
import com.bellazo.remote.control.activity.MainActivity;
import com.bellazo.remote.control.util.LedValue;
import com.bellazo.remote.control.view.RotateInterface;
import com.bellazo.remote.control.view.RotateView;

import java.util.Timer;
import java.util.TimerTask;

public class FragmentWarmLed extends Fragment {

    private static String TAG = "FragmentWhiteLed";
    private View view;

    private RotateView viewPaletteRing;
    private ImageView btn_onoff;

    private TextView tv_value;

    private MainActivity mainActivity;

    /**
     * One timer thread serves the fragment's whole life; each onCreateView schedules a fresh task
     * on it, since a cancelled TimerTask can't be scheduled again.
     */
    private Timer timer = new Timer();
    private TimerTask timerTask = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_warm_led, null);
        initView(view);
        mainActivity = new MainActivity();
        // poll for white led changes and refresh the display
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Between detach and attach there is no activity to post to, so this tick is
                // skipped. The activity is kept, as the page may be left before the post runs.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // whiteLedBak holds the last value drawn, so the UI is posted only on change;
                // updating it before the post keeps later ticks from posting the same value again.
                if (LedValue.whiteLed != LedValue.whiteLedBak) {
                    Log.i(TAG, "Set white led " + LedValue.whiteLed);
                    LedValue.whiteLedBak = LedValue.whiteLed;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (activity) {
                                // The cast truncates the scaled level toward zero.
                                int wValue = (int) (LedValue.whiteLed * LedValue.LEVEL_RATIO);
                                tv_value.setText(String.valueOf(wValue));
                                // A level of 0 counts as off and any other as on, which keeps
                                // whiteLedOn in step with changes made by turning the ring.
                                if (LedValue.whiteLed == 0) {
                                    btn_onoff.setBackgroundResource(R.mipmap.color_btn_off);
                                    LedValue.whiteLedOn = false;
                                } else {
                                    btn_onoff.setBackgroundResource(R.mipmap.color_btn_on);
                                    LedValue.whiteLedOn = true;
                                }
                            }
                        }
                    });
                }
            }
        };
        // First run is immediate, then every 100 ms, on the timer's thread rather than the UI
        // thread.
        timer.schedule(timerTask, 0, 100);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The task stops with the view whose widgets it updates; the timer thread itself lives
        // until onDestroy.
        timerTask.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    private void initView(View rootView) {
        viewPaletteRing = (RotateView) rootView.findViewById(R.id.viewPaletteRing);
        viewPaletteRing.initView(R.mipmap.warm_color_circle);
        RotateInterface rotateInterface = new RotateInterface() {
            @Override
            public void onRotateFinish(View view) {

            }

            @Override
            public void onGetPixel(int pixel) {
                // Only the red channel of the picked pixel is used, and reds 0 to 2 become 0, so 2
                // gives 0 and 200 gives 200; the poll picks up the new value on its next tick.
                int value = Color.red(pixel);
                if (value < 3) {
                    value = 0;
                }
                LedValue.whiteLed = value;
                Log.i(TAG, "White led value " + value);
            }
        };
        viewPaletteRing.setRotateInterface(rotateInterface);
        btn_onoff = (ImageView) rootView.findViewById(R.id.btn_onoff);
        btn_onoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int wValue = 0;
                // The button flips on the stored flag: on goes to 0 with the ring turned to 180,
                // off goes to MAX_COLOR_VALUE with the ring turned to 0.
                if (LedValue.whiteLedOn) {
                    Log.i(TAG, "White Led OFF");
                    wValue = 0;
                    btn_onoff.setBackgroundResource(R.mipmap.color_btn_off);
                    viewPaletteRing.rotateView(180);
                    LedValue.whiteLedOn = false;
                } else {
                    Log.i(TAG, "White Led ON");
                    wValue = LedValue.MAX_COLOR_VALUE;
                    btn_onoff.setBackgroundResource(R.mipmap.color_btn_on);
                    viewPaletteRing.rotateView(0);
                    LedValue.whiteLedOn = true;
                }
                // whiteLedBak is left unchanged here, so the next poll also sees the new value and
                // redraws the text and image.
                LedValue.whiteLed = wValue;
                // Set brightness level
                int currentLevel = (int) (wValue * LedValue.LEVEL_RATIO);
                tv_value.setText(String.valueOf(currentLevel));
                Log.i(TAG, "W value " + wValue);
            }
        });
        // The start value follows the saved on flag, full or zero, and whiteLedBak gets the same
        // value, so the first poll finds no change and draws nothing.
        if (LedValue.whiteLedOn) {
            LedValue.whiteLedBak = LedValue.MAX_COLOR_VALUE;
            LedValue.whiteLed = LedValue.whiteLedBak;
            btn_onoff.setBackgroundResource(R.mipmap.color_btn_on);
        } else {
            LedValue.whiteLedBak = 0;
            LedValue.whiteLed = 0;
            btn_onoff.setBackgroundResource(R.mipmap.color_btn_off);
        }

        int wValue = (int) (LedValue.whiteLed * LedValue.LEVEL_RATIO);
        // tv_value is only read by the button listener when clicked, so finding it after attaching
        // the listener is enough.
        tv_value = (TextView) rootView.findViewById(R.id.tv_value);
        tv_value.setText(String.valueOf(wValue));
    }
}
