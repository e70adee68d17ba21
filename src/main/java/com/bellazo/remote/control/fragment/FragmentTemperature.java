/*
 * Builds a temperature page with a sixteen-channel selector: the chosen channel is stored under
 * "Integer3" and the names under "String48" to "String63". onCreateView wires the command buttons,
 * and setVFAdapter builds four ViewFlow pages of four entries. The restored index then decides
 * which of two panels is visible: main0 for channel 0, main for the others. Tapping an entry
 * updates index, sends SetChannel, saves it and swaps the panels the same way, while onResume
 * reloads the selected entry's label on return from the rename dialog. The on, off, power, pair,
 * relieve and settings buttons each send one bleControl command.
 */
package com.bellazo.remote.control.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bellazo.remote.control.R;
import com.bellazo.remote.control.activity.MainActivity;
import com.bellazo.remote.control.activity.WiFiLightHmw;
import com.bellazo.remote.control.activity.updateDialogActivity;
import com.bellazo.remote.control.adapter.AdapterViewFlow1;
import com.bellazo.remote.control.util.SharePreferenceUtil;
import com.bellazo.remote.control.view.ActionListViewImgBtnTxt;
import com.bellazo.remote.control.view.ViewImgBtnTxt;
import com.warkiz.widget.IndicatorSeekBar;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

@SuppressLint("ValidFragment")
public class FragmentTemperature extends Fragment implements IndicatorSeekBar.OnSeekBarChangeListener, View.OnClickListener {
    private static String TAG = "FragmentColorLed";

    private ActionListViewImgBtnTxt alvibt;
    private AdapterViewFlow1 adpvf;
    private CircleFlowIndicator indic;
    private ViewFlow vf_control;
    private ArrayList<LinearLayout> alll;
    private LinearLayout ll;
    private View view;
    /**
     * Selected channel, 0 to 15, where 0 is the all-lights entry; shared by the tap handler,
     * onResume and the rename button.
     */
    private int index;
    /**
     * Shown only for channel 0, while l_main is shown for channels 1 to 15; after onCreateView and
     * after each tap exactly one of the two is visible.
     */
    private LinearLayout l_main0;
    private LinearLayout l_main;

    /**
     * A java.util.Timer starts its own background thread when constructed; onDestroy cancels it to
     * end that thread.
     */
    private Timer timer = new Timer();
    private TimerTask timerTask = null;

    private boolean timerPickColor = false;

    private float SCROLL_UNIT = (float) 0.;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_warm_led, container, false);

        // Both panels are looked up before setVFAdapter runs, since its index decides their
        // visibility right after.
        l_main = (LinearLayout) view.findViewById(R.id.main);
        l_main0 = (LinearLayout) view.findViewById(R.id.main0);

        view.findViewById(R.id.b_on).setOnClickListener(this);
        view.findViewById(R.id.b_off).setOnClickListener(this);

        view.findViewById(R.id.b_main_pair).setOnClickListener(this);
        view.findViewById(R.id.b_main_relieve).setOnClickListener(this);
        view.findViewById(R.id.b_main_set).setOnClickListener(this);
        view.findViewById(R.id.b_main_rename).setOnClickListener(this);
        view.findViewById(R.id.cib_pwr).setOnClickListener(this);

        alll = new ArrayList<LinearLayout>();
        alvibt = new ActionListViewImgBtnTxt();

        // Reads index and fills alll and alvibt; the panel choice, the adapter and getVibt(index)
        // below all depend on it.
        setVFAdapter();
        // The restored channel shows its panel, as a tap on its button does.
        l_main0.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        l_main.setVisibility(index == 0 ? View.GONE : View.VISIBLE);

        adpvf = new AdapterViewFlow1(WiFiLightHmw.getInstance(), alll);

        indic = (CircleFlowIndicator) view.findViewById(R.id.vf_indic);
        vf_control = (ViewFlow) view.findViewById(R.id.vf_control);
        vf_control.setAdapter(adpvf, 0);
        vf_control.setFlowIndicator(indic);

        // Marks the restored channel's entry with setOn once the pages are attached.
        alvibt.getVibt(index).setOn();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        alvibt.setAllOff(index);

        // Entry 0 keeps the all_lights label, so only channels 1 to 15 reload a name, e.g. index 5
        // reads "String53" with default "Name 5".
        if (index > 0) {
            String str = "String" + (index + 48);
            String name = new String((String) SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(),
                    str, "Name " + index));
            alvibt.getVibt(index).setTextDesc(name);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    private void setVFAdapter() {
        int i, k;
        String string;
        // Default 0 selects all lights, and therefore the main0 panel, when nothing was saved.
        index = (Integer) SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(), "Integer3", 0);
        alll.clear();
        alvibt.clear();
        // i and k advance together, so pages start at i = 0, 4, 8 and 12: four pages of four
        // entries.
        for (i = 0, k = 0; i < 16; i++) {
            // Key offset 48 keeps these names apart from the scene page's, e.g. i = 2 reads
            // "String50" with default "Name 2".
            string = (String) SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(), "String" + (i + 48),
                    "Name " + i);

            if (i == 0) {
                // Entry 0 always shows the localized all-lights text, whatever is stored under
                // "String48".
                string = this.getString(R.string.all_lights);
            }

            // four buttons per page of the view flow
            if (k % 4 == 0) {
                // ll stays on the newest page for the next three entries; k is 0 on the first
                // pass, so ll is set before any addView.
                ll = new LinearLayout(WiFiLightHmw.getInstance());
                alll.add(ll);
            }

            ViewImgBtnTxt vibt = new ViewImgBtnTxt(WiFiLightHmw.getInstance());
            vibt.setTextDesc(string);

            // The anonymous listener may only read an effectively final local, so each entry gets
            // its own copy of the counter.
            final int finalI = i;
            vibt.setOnBtnClickListener(new ViewImgBtnTxt.OnBtnClickListener() {
                @Override
                public void onButtonTopClicked(View view) {
                    // index is set first, so SetChannel, the saved value, setAllOff and the panel
                    // swap all use the tapped channel.
                    index = finalI;
                    MainActivity.bleControl.SetChannel(index);
                    SharePreferenceUtil.setParam(WiFiLightHmw.getInstance(), "Integer3", index);
                    alvibt.setAllOff(index);
                    // Same rule as in onCreateView: channel 0 shows main0, any other channel shows
                    // main.
                    if (index == 0) {
                        l_main0.setVisibility(View.VISIBLE);
                        l_main.setVisibility(View.GONE);
                    } else {
                        l_main0.setVisibility(View.GONE);
                        l_main.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onButtonTopLongClicked() {
                }

                @Override
                public void onButtonLeftClicked() {
                }

                @Override
                public void onButtonLeftLongClicked() {
                }

                @Override
                public void onButtonBottomClicked(View view) {
                }

                @Override
                public void onButtonBottomLongClicked() {
                }

                @Override
                public void onButtonRightClicked() {
                }

                @Override
                public void onButtonRightLongClicked() {
                }
            });

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Weight 1 on each entry lets the four entries of a page share its spare width
            // equally.
            params.weight = 1;
            vibt.setLayoutParams(params);

            ll.addView(vibt);
            alvibt.add(vibt);
            k++;
        }

    }

    @Override
    public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {
    }

    @Override
    public void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String textBelowTick, boolean fromUserTouch) {

    }

    @Override
    public void onStartTrackingTouch(IndicatorSeekBar seekBar, int thumbPosOnTick) {

    }

    @Override
    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.b_off:
                // SingletonSwitchOne takes 1 for on, 2 for off and 4 for the power button.
                MainActivity.bleControl.SingletonSwitchOne(2);
                break;
            case R.id.b_on:
                MainActivity.bleControl.SingletonSwitchOne(1);
                break;
            case R.id.b_main_pair:
                MainActivity.bleControl.SingletonPair();
                break;
            case R.id.b_main_relieve:
                MainActivity.bleControl.SingletonRelieve();
                break;
            case R.id.b_main_set:
                MainActivity.bleControl.setCmdSettings();
                break;
            case R.id.b_main_rename:
                // Renaming opens only when bleControl's channel is above 0; key 3 and this page's
                // index go to the dialog.
                if (MainActivity.bleControl.getChannel() > 0) {
                    Intent it_rename = new Intent(getActivity(), updateDialogActivity.class);
                    it_rename.putExtra("key", 3);
                    it_rename.putExtra("index", index);
                    startActivity(it_rename);
                }
                break;
            case R.id.cib_pwr:
                MainActivity.bleControl.SingletonSwitchOne(4);
                break;
            default:
                break;
        }
    }

}
