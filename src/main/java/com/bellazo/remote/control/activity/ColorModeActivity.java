/*
 * Screen of buttons that send light-colour and night-lamp commands through the static bleControl
 * held by MainActivity; the back button closes it.
 */
package com.bellazo.remote.control.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bellazo.remote.control.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ColorModeActivity extends Activity {
    /**
     * The field is static, so a value given to setType is shared by every instance and can be set
     * before the activity starts.
     */
    public static int setType;

    private List<Map<String, String>> datas = new ArrayList<>();

    private TextView titleView;
    private byte b_second = 0;
    private int second;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_color_mode);
        initView();
    }

    /**
     * 设定类型
     *
     * @param type
     */
    public static void setType(int type) {
        setType = type;
    }

    /**
     * Public with a single View parameter, the signature a layout onClick attribute needs. The
     * white, yellow and neutral buttons pass 1, 2 and 3 to SingletonColor.
     */
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.button_backward:
                finish();
                break;
            case R.id.b_neutral:
                MainActivity.bleControl.SingletonColor(3);
                break;

            case R.id.b_white:
                MainActivity.bleControl.SingletonColor(1);
                break;

            case R.id.b_yellow:
                MainActivity.bleControl.SingletonColor(2);
                break;

            case R.id.b_night:
                MainActivity.bleControl.SetNightLamp();
                break;

            default:
                break;
        }
    }

    public void initView() {
    }
}
