/*
 * Runs a single-colour lamp remote page: channel buttons on a paged ViewFlow, a direction dish,
 * and buttons for colour, transparency, delay, scene, memory, timing, pairing and power, each
 * sending its command through the static MainActivity.bleControl. onCreateView inflates the
 * layout, initView wires every control and builds the channel pages, and a 100 ms timer task polls
 * the shared LedValue.whiteLed to derive LedValue.whiteLedOn. The selected channel lives in index,
 * is restored from and saved to preferences under "Integer4", and decides which channel button is
 * highlighted. The timer task is cancelled in onDestroyView and the Timer itself in onDestroy.
 */
package com.bellazo.remote.control.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bellazo.remote.control.R;
import com.bellazo.remote.control.activity.MainActivity;
import com.bellazo.remote.control.activity.TimingDialogActivity;
import com.bellazo.remote.control.activity.WiFiLightHmw;
import com.bellazo.remote.control.activity.updateDialogActivity;
import com.bellazo.remote.control.adapter.AdapterViewFlow1;
import com.bellazo.remote.control.util.LedValue;
import com.bellazo.remote.control.util.SharePreferenceUtil;
import com.bellazo.remote.control.view.ActionListViewImgBtnTxt;
import com.bellazo.remote.control.view.CurlvedImageButton;
import com.bellazo.remote.control.view.RotateInterface;
import com.bellazo.remote.control.view.ViewImgBtnTxt;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

@SuppressLint("ValidFragment")
public class FragmentMonochrome extends Fragment implements View.OnClickListener {

    private static String TAG = "FragmentWhiteLed";

    /**
     * Root of the inflated layout, assigned in onCreateView before initView runs; setButtonDish
     * looks its buttons up through this field rather than through a parameter, so that order is
     * required.
     */
    private View view;

    /**
     * One Timer per fragment instance. It polls LedValue.whiteLed from onCreateView until
     * onDestroyView.
     */
    private Timer timer = new Timer();
    /**
     * Recreated on each onCreateView and cancelled in onDestroyView, while the Timer stays alive,
     * so a recreated view schedules a fresh task on the same Timer.
     */
    private TimerTask timerTask = null;

    /**
     * Feeds the pages in alll to vf_control.
     */
    private AdapterViewFlow1 adpvf;
    /**
     * Page currently being filled by setVFAdapter; a new one is started every four channels.
     */
    private LinearLayout ll;
    /**
     * One LinearLayout per ViewFlow page, four pages for the sixteen channels.
     */
    private ArrayList<LinearLayout> alll;

    private ViewFlow vf_control;

    private CircleFlowIndicator indic;

    private Button b_main_pair, b_main_relieve, b_main_rename;
    private Button b_main_while_,b_main_yellow_,b_main_lamps_1,b_main_rgb_night_lamp;
    private Button b_main_1_hour,b_main_2_hour,b_main_3_hour,b_main_4_hour,b_main_delayed;//delay
    private Button b_main_100,b_main_75,b_main_50,b_mian_25,b_mian_5;//Opacity
    private Button main_scenario_1,main_scenario_2,main_scenario_3;//Scene mode，
    private Button b_main_timing;
    private Button main_memory_2;

    private ImageView iv_switch,daquan;

    private CurlvedImageButton lgt_i_btn, lgt_d_btn, ct_i_btn, ct_d_btn;

    /**
     * Channel buttons, added in channel order 0 to 15 and looked up by channel through getVibt.
     */
    private ActionListViewImgBtnTxt alvibt;
    /**
     * Selected channel, where 0 is the all-lights entry; set from preferences in setVFAdapter and
     * by channel button clicks.
     */
    private int index = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_monochrome, null);
        initView(view);

        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer thread and can fire after the fragment is detached,
                // when getActivity() returns null; returning early prevents a crash. The activity is
                // kept, as the page may be left before the post runs.
                final Activity activity = getActivity();
                if (activity == null) return;
                // Only a change since the last poll is handled; whiteLedBak records the value
                // already processed, so an unchanged level posts nothing to the UI thread.
                if (LedValue.whiteLed != LedValue.whiteLedBak) {
                    Log.i(TAG, "Set white led " + LedValue.whiteLed);
                    LedValue.whiteLedBak = LedValue.whiteLed;

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The lock is on the activity, so the on/off update is
                            // serialised with any other code locking the same activity.
                            synchronized (activity) {
                                // The level is scaled by LEVEL_RATIO, truncated, then raised to at
                                // least 1, and 1 means off: a product of 0.4 truncates to 0, is
                                // raised to 1 and gives off; 1.9 gives 1, off; 2.0 gives 2, on.
                                int wl = (int) (LedValue.whiteLed * LedValue.LEVEL_RATIO);
                                wl = (wl < 1 ? 1 : wl);
                                if (1 == wl) {
                                    LedValue.whiteLedOn = false;
                                } else {
                                    LedValue.whiteLedOn = true;
                                }
                            }
                        }
                    });
                }
            }
        };
        // Starts at once and repeats every 100 ms on the Timer's background thread.
        timer.schedule(timerTask, 0, 100);

        return view;
    }

    public void onResume() {
        super.onResume();
        // Re-highlights the stored channel when the page returns. For a specific channel it
        // rereads the label from the same "String" + index key setVFAdapter uses, so a name
        // changed while the page was hidden is shown.
        alvibt.setAllOff(index);
        if (index > 0) {
            alvibt.getVibt(index).setTextDesc((String) SharePreferenceUtil.getParam(WiFiLightHmw.getInstance()
                    , "String" + index, "Name " + index));
        }
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Only the task stops here; the Timer outlives the view so that onCreateView can schedule
        // on it again if the view is recreated.
        timerTask.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the Timer thread; a cancelled Timer rejects new tasks, so no view may be created
        // after this.
        timer.cancel();
    }

    private void initView(View view) {

        b_main_rename = (Button) view.findViewById(R.id.b_main_rename);
        b_main_rename.setOnClickListener(this);

        b_main_relieve = (Button) view.findViewById(R.id.b_main_relieve);
        b_main_relieve.setOnClickListener(this);//relieve，

        b_main_pair = (Button) view.findViewById(R.id.b_main_pair);
        b_main_pair.setOnClickListener(this);

        b_main_while_ = (Button) view.findViewById(R.id.b_main_while_);
        b_main_while_.setOnClickListener(this);

        b_main_yellow_ = (Button) view.findViewById(R.id.b_main_yellow_);
        b_main_yellow_.setOnClickListener(this);

        b_main_lamps_1 = (Button) view.findViewById(R.id.b_main_lamps_1);
        b_main_lamps_1.setOnClickListener(this);

        b_main_rgb_night_lamp = (Button) view.findViewById(R.id.b_main_rgb_night_lamp);
        b_main_rgb_night_lamp.setOnClickListener(this);//night light，night lamp

        b_main_delayed = (Button) view.findViewById (R.id.b_main_delayed);
        b_main_delayed.setOnClickListener(this);

        b_main_1_hour = (Button) view.findViewById(R.id.b_main_1_hour);
        b_main_1_hour.setOnClickListener(this);//time，

        b_main_2_hour = (Button) view.findViewById(R.id.b_main_2_hour);
        b_main_2_hour.setOnClickListener(this);

        b_main_3_hour = (Button) view.findViewById(R.id.b_main_3_hour);
        b_main_3_hour.setOnClickListener(this);

        b_main_4_hour = (Button) view.findViewById(R.id.b_main_4_hour);
        b_main_4_hour.setOnClickListener(this);//time，HOUR，

        b_main_100 = (Button) view.findViewById(R.id.b_main_100);
        b_main_100.setOnClickListener(this);

        b_main_75 = (Button) view.findViewById(R.id.b_main_75);
        b_main_75.setOnClickListener(this);

        b_main_50 = (Button) view.findViewById(R.id.b_main_50);
        b_main_50.setOnClickListener(this);
        b_mian_25= (Button) view.findViewById(R.id.b_mian_25);
        b_mian_25.setOnClickListener(this);
        b_mian_5= (Button) view.findViewById(R.id.b_mian_5);
        b_mian_5.setOnClickListener(this);
        //scene
        main_scenario_1 = (Button) view.findViewById(R.id.main_scenario_1);
        main_scenario_1.setOnClickListener(this);

        main_scenario_2 = (Button) view.findViewById(R.id.main_scenario_2);
        main_scenario_2.setOnClickListener(this);

        main_scenario_3 = (Button) view.findViewById(R.id.main_scenario_3);
        main_scenario_3.setOnClickListener(this);

        main_memory_2 = (Button) view.findViewById(R.id.main_memory_2);
        main_memory_2.setOnClickListener(this);

        b_main_timing = (Button) view.findViewById(R.id.b_main_timing);
        b_main_timing.setOnClickListener(this);

        iv_switch = (ImageView) view.findViewById(R.id.iv_switch);
        iv_switch.setOnClickListener(this);

        daquan = (ImageView) view.findViewById(R.id.mono_daquan);
        RotateInterface rotateInterface = new RotateInterface(){
            @Override
            public void onRotateFinish(View view) {

            }

            @Override
            public void onGetPixel(int pixel) {
                // Takes the red byte of an ARGB pixel, and values under 3 count as zero:
                // 0xFF80FF00 gives r = 0x80 = 128, while a red byte of 2 gives 0.
                int r = (pixel>>16)&0xff;

                LedValue.whiteLed = (r<3 ? 0 : r);
                Log.i(TAG, "White led value " + LedValue.whiteLed);
            }
        };

        setButtonDish();

        alll = new ArrayList<LinearLayout>();
        alvibt = new ActionListViewImgBtnTxt();
        // Must run before the adapter is built, because it fills alll and sets index, both used
        // below.
        setVFAdapter();
        adpvf = new AdapterViewFlow1(WiFiLightHmw.getInstance(), alll);

        indic = (CircleFlowIndicator) view.findViewById(R.id.vf_indic);
        vf_control = (ViewFlow) view.findViewById(R.id.vf_control);
        vf_control.setAdapter(adpvf, 0);
        vf_control.setFlowIndicator(indic);

        // Highlights the restored channel, relying on index and alvibt as set by setVFAdapter.
        alvibt.getVibt(index).setOn();
    }

    private void setVFAdapter() {
        // Restores the last selected channel, stored under "Integer4" (FragmentLighten keeps its
        // channel mask under "Integer0"). It defaults to 0, the all-lights entry.
        index = (int) SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(), "Integer4", 0);

        // Both lists are cleared first so a rebuild does not append a second set of pages and
        // buttons.
        alll.clear();
        alvibt.clear();
        // Sixteen channels; j advances with i, so pages start at channels 0, 4, 8 and 12.
        for (int i = 0, j = 0; i < 16; i++) {
            String name = (String) SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(), "String" + i, "Name " + i);
            // Channel 0 always shows the all-lights string, whatever name is stored for it.
            if (i == 0) name = getString(R.string.all_lights);

            // four channel buttons per page
            if (j % 4 == 0) {
                ll = new LinearLayout(WiFiLightHmw.getInstance());
                alll.add(ll);
            }

            ViewImgBtnTxt vibt = new ViewImgBtnTxt(WiFiLightHmw.getInstance());
            vibt.setTextDesc(name);
            // Copied into a final local so each listener keeps its own channel number.
            final int finalChannel = i;
            vibt.setOnBtnClickListener(new ViewImgBtnTxt.OnBtnClickListener() {
                @Override
                public void onButtonTopClicked(View v) {
                    // Selecting a channel sends it over bleControl and persists it under
                    // "Integer4" so it survives a restart. The highlight then moves to it.
                    index = finalChannel;
                    MainActivity.bleControl.SetChannel(index);
                    SharePreferenceUtil.setParam(WiFiLightHmw.getInstance(),
                            "Integer4", index);
                    Log.i(TAG, "index" + index);
                    alvibt.setAllOff(index);
                }

                @Override
                public void onButtonBottomClicked(View v) {
                }

                @Override
                public void onButtonLeftClicked() {

                }

                @Override
                public void onButtonRightClicked() {

                }

                @Override
                public void onButtonTopLongClicked() {

                }

                @Override
                public void onButtonBottomLongClicked() {

                }

                @Override
                public void onButtonLeftLongClicked() {

                }

                @Override
                public void onButtonRightLongClicked() {

                }
            });
            // Equal weights split each page's width among its four buttons.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            vibt.setLayoutParams(lp);

            ll.addView(vibt);
            alvibt.add(vibt);

            j++;
        }
    }

    private void setButtonDish() {

        lgt_i_btn = (CurlvedImageButton) view.findViewById(R.id.imgb_lgt_i);
        lgt_i_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        lgt_i_btn.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                return true;
            }
        });
        // Every touch event, including down, moves and release, sends SingletonUp, so a held,
        // moving finger repeats the command. The dish shows the pressed picture and is restored on
        // ACTION_UP. Returning true consumes the event, so the view's own click and long-click
        // handling is not reached.
        lgt_i_btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                MainActivity.bleControl.SingletonUp();
                daquan.setBackground(getResources().getDrawable(R.drawable.shang));
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    daquan.setBackground(getResources().getDrawable(R.drawable.daquan));
                }
                return true;
            }
        });

        lgt_d_btn = (CurlvedImageButton) view.findViewById(R.id.imgb_lgt_d);
        lgt_d_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.bleControl.SingletonDown();
            }
        });
        lgt_d_btn.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // Same pattern as the up button, sending SingletonDown on every touch event and restoring
        // the dish image on release.
        lgt_d_btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                MainActivity.bleControl.SingletonDown();
                daquan.setBackground(getResources().getDrawable(R.drawable.xia));
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    daquan.setBackground(getResources().getDrawable(R.drawable.daquan));
                }
                return true;
            }
        });

        ct_i_btn = (CurlvedImageButton) view.findViewById(R.id.imgb_ct_i);
        ct_i_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ct_i_btn.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // Same pattern, sending SingletonLeft on every touch event.
        ct_i_btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                MainActivity.bleControl.SingletonLeft();
                daquan.setBackground(getResources().getDrawable(R.drawable.you));
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    daquan.setBackground(getResources().getDrawable(R.drawable.daquan));
                }
                return true;
            }
        });

        ct_d_btn = (CurlvedImageButton) view.findViewById(R.id.imgb_ct_d);
        ct_d_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ct_d_btn.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // Here the image changes before the command is sent; SingletonRight still goes out on
        // every event, release included.
        ct_d_btn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                daquan.setBackground(getResources().getDrawable(R.drawable.zuo));
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    daquan.setBackground(getResources().getDrawable(R.drawable.daquan));
                }
                MainActivity.bleControl.SingletonRight();
                return true;
            }
        });
    }
    //按钮点击
    @Override
    public void onClick(View v) {
        // Each control is told apart by its view id; ids with no case fall through to default and
        // do nothing.
        switch (v.getId()) {

            case R.id.b_main_rename:
                // Renaming opens only when bleControl reports a channel above 0, 0 being the
                // all-lights entry; the dialog gets key 0 and the selected index.
                if (MainActivity.bleControl.getChannel() > 0) {
                    Intent renameIntent = new Intent(getContext(), updateDialogActivity.class);
                    renameIntent.putExtra("key", 0);
                    renameIntent.putExtra("index", index);
                    startActivity(renameIntent);
                }
                break;
            case R.id.b_main_relieve:

                // A short toast is centred on screen before the relieve command goes out.
                Toast toast = Toast.makeText(getContext(), "请关灯开灯，灯具闪烁，对码（清码）成功!", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                MainActivity.bleControl.SingletonRelieve();//relieve，

                break;

            case R.id.b_main_pair://配对

                MainActivity.bleControl.SingletonPair();

                break;
            case R.id.b_main_while_:
                // b_main_while_, b_main_yellow_ and b_main_lamps_1 send colour codes 1, 2 and 3.
                MainActivity.bleControl.SingletonColor(0x01);

                break;

            case R.id.b_main_yellow_:
                MainActivity.bleControl.SingletonColor(0x02);

                break;
            case R.id.b_main_lamps_1:
                MainActivity.bleControl.SingletonColor(0x03);
                break;
            case R.id.b_main_rgb_night_lamp:
                //夜灯
                MainActivity.bleControl.SetNightLamp();

                break;
            case R.id.b_main_delayed:
                // The type is set statically before the activity starts, so it is already in place
                // when TimingDialogActivity opens.
                TimingDialogActivity.setType(0);
                startActivity(new Intent(getContext(), TimingDialogActivity.class));
                break;
            case R.id.b_main_1_hour:

                // The hour buttons pass their hour count, 1 to 4, straight through.
                MainActivity.bleControl.SetDelayed(1);
                break;
            case R.id.b_main_2_hour:

                MainActivity.bleControl.SetDelayed(2);

                break;
            case R.id.b_main_3_hour:

                MainActivity.bleControl.SetDelayed(3);

                break;
            case R.id.b_main_4_hour:

                MainActivity.bleControl.SetDelayed(4);

                break;
            case R.id.b_main_100:
                // Transparency codes run 1 to 5 for b_main_100, b_main_75, b_main_50, b_mian_25
                // and b_mian_5 in that order.
                MainActivity.bleControl.SingletonTransparency(0x01);
                break;
            case R.id.b_main_75:
                MainActivity.bleControl.SingletonTransparency(0x02);

                break;

            case R.id.b_main_50:
                MainActivity.bleControl.SingletonTransparency(0x03);

                break;
            case R.id.b_mian_25:
                MainActivity.bleControl.SingletonTransparency(0X04);
                break;
            case R.id.b_mian_5:
                MainActivity.bleControl.SingletonTransparency(0X05);
                break;

            case R.id.main_scenario_1:
                //情景模式
                MainActivity.bleControl.SingletonScenario(0X01);
                break;
            case R.id.main_scenario_2:
                //情景模式
                MainActivity.bleControl.SingletonScenario(0X02);
                break;
            case R.id.main_scenario_3:
                //情景模式
                MainActivity.bleControl.SingletonScenario(0X03);
                break;

            case R.id.main_memory_2:
                MainActivity.bleControl.SingletonMemory();//记忆
                break;
            case R.id.b_main_timing:
                MainActivity.bleControl.SingleTiming();//定时
            break;
            case R.id.iv_switch:
                //开关

                Drawable kg = getResources().getDrawable(R.mipmap.yuankaiguan_off_xhdpi);

                // Drawables loaded from one resource share a ConstantState, so this test is true
                // only while the off image is showing; then the on image is set and code 1 sent.
                // Any other background is treated as on, so it switches to off and sends code 2.
                if(iv_switch.getBackground().getConstantState() == kg.getConstantState()) {
                    //开灯
                    iv_switch.setBackground(getResources().getDrawable(R.mipmap.yuankaiguan_on_xhdpi));
                    MainActivity.bleControl.SingletonSwitch(0x01);
                }else{
                    //关灯
                    iv_switch.setBackground(getResources().getDrawable(R.mipmap.yuankaiguan_off_xhdpi));
                    MainActivity.bleControl.SingletonSwitch(0x02);
                }

                break;
                    default:

            break;
        }
    }

}
