/*
 * Builds a scene page that selects one of sixteen channels and sends scene and switch commands
 * through the shared bleControl of MainActivity. onCreateView wires the buttons. setVFAdapter then
 * reads the saved channel index and channel names from SharePreferenceUtil and lays sixteen
 * ViewImgBtnTxt entries over four pages of a ViewFlow. Tapping an entry makes it the current
 * index, sends it with SetChannel and saves it. onResume reloads that entry's label, so a name
 * changed in the rename dialog shows on return. The index field is shared by the entry callbacks,
 * onResume and the rename button, which passes it to the dialog.
 */
package com.bellazo.remote.control.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bellazo.remote.control.R;
import com.bellazo.remote.control.activity.MainActivity;
import com.bellazo.remote.control.activity.TimingDialogActivity;
import com.bellazo.remote.control.activity.WiFiLightHmw;
import com.bellazo.remote.control.activity.updateDialogActivity;
import com.bellazo.remote.control.adapter.AdapterViewFlow1;
import com.bellazo.remote.control.util.SharePreferenceUtil;
import com.bellazo.remote.control.view.ActionListViewImgBtnTxt;
import com.bellazo.remote.control.view.CustomImageButton;
import com.bellazo.remote.control.view.ViewImgBtnTxt;
import com.warkiz.widget.IndicatorSeekBar;

import java.util.ArrayList;

import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

public class FragmentScene extends Fragment implements IndicatorSeekBar.OnSeekBarChangeListener, View.OnClickListener {

    private Button b_main_rename;
    private Button b_main_while_;
    private Button b_main_yellow_;
    private Button b_main_open;
    private Button b_main_colse_;
    private CustomImageButton cib_pwr;
    private Button cib_pwr_1;
    private Button cib_pwr_2;
    private Button cib_pwr_3;
    private Button cib_pwr_4;

    /**
     * Holds the sixteen entries in channel order, so getVibt(i) is the entry for channel i;
     * setVFAdapter fills it.
     */
    private ActionListViewImgBtnTxt alvibt;
    private AdapterViewFlow1 adpvf;
    private CircleFlowIndicator indic;
    private ViewFlow vf_control;
    /**
     * One LinearLayout per ViewFlow page with four entries each; this list is what
     * AdapterViewFlow1 is given.
     */
    private ArrayList<LinearLayout> alll;
    private LinearLayout ll;
    private View view;
    /**
     * Selected channel, 0 to 15 as setVFAdapter builds them, where 0 is the all-lights entry;
     * restored from "Integer2" and saved there on each tap.
     */
    private int index;
    private IndicatorSeekBar indicatorSeekBar;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_scene, container, false);

        view.findViewById(R.id.b_main_pair).setOnClickListener(this);
        view.findViewById(R.id.b_main_relieve).setOnClickListener(this);
        view.findViewById(R.id.b_main_yellow_).setOnClickListener(this);
        b_main_rename = (Button) view.findViewById(R.id.b_main_rename);
        b_main_rename.setOnClickListener(this);
        cib_pwr = (CustomImageButton) view.findViewById(R.id.cib_pwr);
        cib_pwr_1 = (Button) view.findViewById(R.id.cib_pwr_1);
        cib_pwr_1.setOnClickListener(this);
        cib_pwr_2 = (Button) view.findViewById(R.id.cib_pwr_2);
        cib_pwr_2.setOnClickListener(this);
        cib_pwr_3 = (Button) view.findViewById(R.id.cib_pwr_3);
        cib_pwr_3.setOnClickListener(this);
        cib_pwr_4 = (Button) view.findViewById(R.id.cib_pwr_4);
        cib_pwr_4.setOnClickListener(this);
        // The custom power button's left and right halves send switch codes 6 and 5; its top and
        // bottom halves do nothing.
        cib_pwr.setOnCustomClickListener(new CustomImageButton.OnCustomClickListener() {
            @Override
            public void onTopClicked(View view) {
            }

            @Override
            public void onLeftClicked() {
                MainActivity.bleControl.page3SetSwitch(6);
            }

            @Override
            public void onRightClicked() {
                MainActivity.bleControl.page3SetSwitch(5);
            }

            @Override
            public void onBottomClicked(View view) {
            }
        });

        alll = new ArrayList<LinearLayout>();
        alvibt = new ActionListViewImgBtnTxt();

        // Must run before the adapter is built on the next step, because it fills alll; it also
        // sets index, which the getVibt(index) call below relies on.
        setVFAdapter();

        adpvf = new AdapterViewFlow1(WiFiLightHmw.getInstance(), alll);

        indic = (CircleFlowIndicator) view.findViewById(R.id.vf_indic);
        vf_control = (ViewFlow) view.findViewById(R.id.vf_control);
        vf_control.setAdapter(adpvf, 0);
        vf_control.setFlowIndicator(indic);

        // Marks the restored channel's entry with setOn once all pages exist.
        alvibt.getVibt(index).setOn();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every return to the page, passing the current index to setAllOff just as the tap
        // handler does.
        alvibt.setAllOff(index);

        // Entry 0 keeps the all_lights label, so only channels 1 to 15 reload a stored name; the
        // key uses the same offset as setVFAdapter, e.g. index 3 reads "String35" with default
        // "Name 3".
        if (index > 0) {
            String str = "String" + (index + 32);
            String name = new String((String) SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(),
                    str, "Name " + index));
            alvibt.getVibt(index).setTextDesc(name);
        }
    }


    private void setVFAdapter() {
        int i, k;
        String string;
        // Saved channel, 0 when nothing was stored; the temperature page uses "Integer3", so each
        // page keeps its own choice.
        index = (Integer) SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(), "Integer2", 0);
        alll.clear();
        alvibt.clear();
        // i and k advance together, so new pages start at i = 0, 4, 8 and 12, giving four pages of
        // four entries.
        for (i = 0, k = 0; i < 16; i++) {
            // Names are stored under "String32" to "String47"; a missing key falls back to "Name
            // i", e.g. "Name 7" for i = 7.
            string = (String) SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(), "String" + (i + 32),
                    "Name " + i);

            // Entry 0 always shows the localized all-lights text, whatever is stored under
            // "String32".
            if (i == 0) { string = this.getString(R.string.all_lights);}

            // four buttons per page of the view flow
            if (k % 4 == 0) {
                // ll keeps pointing at the newest page, so the next three entries join it; on the
                // first pass k is 0, so ll is always set before it is used.
                ll = new LinearLayout(WiFiLightHmw.getInstance());
                alll.add(ll);
            }

            ViewImgBtnTxt vibt = new ViewImgBtnTxt(WiFiLightHmw.getInstance());
            vibt.setTextDesc(string);

            // The anonymous listener may only read an effectively final local, so the loop counter
            // is copied here for each entry.
            final int finalI = i;
            vibt.setOnBtnClickListener(new ViewImgBtnTxt.OnBtnClickListener() {
                @Override
                public void onButtonTopClicked(View view) {
                    // index is updated first, so SetChannel, the saved value and setAllOff all
                    // receive the tapped channel.
                    index = finalI;
                    MainActivity.bleControl.SetChannel(index);
                    SharePreferenceUtil.setParam(WiFiLightHmw.getInstance(), "Integer2", index);
                    alvibt.setAllOff(index);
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
            alvibt.add(vibt);   //add a vibt in the alist
            k++;
        }
    }

    @Override
    public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {

    }

    @Override
    public void onSectionChanged(IndicatorSeekBar seekBar,int thumbPosOnTick,String textBelowTick,boolean fromUserTouch) {

    }

    @Override
    public void onStartTrackingTouch(IndicatorSeekBar seekBar,int thumbPosOnTick) {

    }

    @Override
    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.b_main_pair:
                MainActivity.bleControl.setCmd(1);
                break;
            case R.id.b_main_while_:
                break;
            case R.id.b_main_yellow_:
                // The dialog's type is set statically to 0 before the activity is started.
                TimingDialogActivity.setType(0);
                startActivity(new Intent(getContext(), TimingDialogActivity.class));
                break;
            case R.id.b_main_relieve:
                MainActivity.bleControl.setCmd(4);
                break;
            case R.id.b_main_rename:
                // Renaming opens only when bleControl's channel is above 0; the dialog gets key 2
                // and this page's index.
                if (MainActivity.bleControl.getChannel() > 0) {
                    Intent it_rename = new Intent(getActivity(), updateDialogActivity.class);
                    it_rename.putExtra("key", 2);
                    it_rename.putExtra("index", index);
                    startActivity(it_rename);
                }
                break;
            // The four numbered buttons send page3SetSwitch codes 1 to 4 in order.
            case R.id.cib_pwr_1:
                MainActivity.bleControl.page3SetSwitch(1);
                break;
            case R.id.cib_pwr_2:
                MainActivity.bleControl.page3SetSwitch(2);
                break;
            case R.id.cib_pwr_3:
                MainActivity.bleControl.page3SetSwitch(3);
                break;
            case R.id.cib_pwr_4:
                MainActivity.bleControl.page3SetSwitch(4);
                break;
            default:
                break;
        }
    }
}
