/*
 * Robolectric tests for MainActivity's remote pages. Each test launches MainActivity through
 * AppStart, picks a page with AppStart.page, works its controls (channel taps, clicks, touches at
 * fractions of a view), then checks the last advertised frame with assertFrame, the preference
 * values read through pref, or the activity the page started. Before each action, a test reads
 * CommandHelpr.cycle_add so that assertFrame can be given the counter the next frame should carry.
 * Tests of the LED pages also wait in real time for the pages' Timer threads, then drain the main
 * looper with idle.
 */
package com.bellazo.remote.control;

import static com.bellazo.remote.control.AppStart.assertFrame;
import static com.bellazo.remote.control.AppStart.framesSince;
import static com.bellazo.remote.control.AppStart.channel;
import static com.bellazo.remote.control.AppStart.idle;
import static com.bellazo.remote.control.AppStart.lastFrame;
import static com.bellazo.remote.control.AppStart.tap;
import static com.bellazo.remote.control.AppStart.tapChannel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bellazo.remote.control.activity.MainActivity;
import com.bellazo.remote.control.activity.TimingDialogActivity;
import com.bellazo.remote.control.activity.WiFiLightHmw;
import com.bellazo.remote.control.activity.luminDialogActivity;
import com.bellazo.remote.control.activity.programDialogActivity;
import com.bellazo.remote.control.activity.updateDialogActivity;
import com.bellazo.remote.control.util.LedValue;
import com.bellazo.remote.control.util.SharePreferenceUtil;
import com.bellazo.remote.control.view.RotateInterface;
import com.bellazo.remote.control.view.RotateView;

import java.util.HashSet;
import java.util.Set;

import control.remote.jun.com.mylibrary.CommandHelpr;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/** Each remote page, chosen in MainActivity's bar, and the frames its controls advertise. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PagesTest {

    @After
    public void close() {
        // JUnit runs this after every test, including failed ones, so each test's launch is closed
        // before the next test begins.
        AppStart.close();
    }

    /**
     * Reads the key through the app's WiFiLightHmw instance with -1 as the default, so an unset
     * key cannot pass for an expected 0.
     */
    private static Object pref(String key) {
        return SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(), key, -1);
    }

    @Test
    public void monochromePairsTheChosenChannel() {
        Fragment page = AppStart.page(AppStart.launch(), R.id.rb_monochrome);
        tapChannel(page, 6, true);
        // The counter is read after the channel tap, so only the frame sent by the pair button is
        // compared.
        int counter = CommandHelpr.cycle_add;
        page.getView().findViewById(R.id.b_main_pair).performClick();
        // Pairing sends 0x02, 0x01 on the chosen channel 6, and monochrome keeps that channel
        // under Integer4.
        assertFrame(lastFrame(), counter, 6, 0, 0x02, 0x01);
        assertEquals(6, pref("Integer4"));
    }

    @Test
    public void lightenSwitchesAChannelOnAndOff() {
        Fragment page = AppStart.page(AppStart.launch(), R.id.rb_lighten);
        int counter = CommandHelpr.cycle_add;
        // On this page the frame and the mask use the channel index plus one: tapping index 10
        // sends channel 11 and sets 1 << 11 = 2048 in Integer0.
        tapChannel(page, 10, true);
        assertFrame(lastFrame(), counter, 11, 0, 0x01, 0x01);
        assertEquals(1 << 11, pref("Integer0"));
        counter = CommandHelpr.cycle_add;
        // Tapping the same channel off sends 0x01, 0x02 and clears its bit, which leaves the mask
        // at 0.
        tapChannel(page, 10, false);
        assertFrame(lastFrame(), counter, 11, 0, 0x01, 0x02);
        assertEquals(0, pref("Integer0"));
    }

    @Test
    public void coloursSendsTheFanSpeedOnTheChosenChannel() {
        Fragment page = AppStart.page(AppStart.launch(), R.id.rb_colours);
        tapChannel(page, 5, true);
        int counter = CommandHelpr.cycle_add;
        page.getView().findViewById(R.id.b_low).performClick();
        // The low button sends 0x0d, 0x02, 0x01 on channel 5. The colours page keeps its channel
        // under Integer1.
        assertFrame(lastFrame(), counter, 5, 0x0d, 0x02, 0x01);
        assertEquals(5, pref("Integer1"));
    }

    @Test
    public void sceneSendsItsPowerHalvesAndOpensTiming() {
        MainActivity main = AppStart.launch();
        Fragment page = AppStart.page(main, R.id.rb_scene);
        tapChannel(page, 3, true);
        assertEquals(3, pref("Integer2"));
        int counter = CommandHelpr.cycle_add;
        // Taps the left half of the power button, a quarter of its width in and half-way down. The
        // scene page sends 0x1b, 0x05 for it.
        tap(page.getView().findViewById(R.id.cib_pwr), 0.25f, 0.5f);
        assertFrame(lastFrame(), counter, 3, 0x00, 0x1b, 0x05);
        page.getView().findViewById(R.id.b_main_yellow_).performClick();
        // Robolectric's shadow records each activity that is started, so the next one is the one
        // the yellow button opened.
        assertEquals(TimingDialogActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void temperatureSwitchesItsPanelsWithTheChannel() {
        MainActivity main = AppStart.launch();
        Fragment page = AppStart.page(main, R.id.rb_temperature);
        View view = page.getView();
        int counter = CommandHelpr.cycle_add;
        // Before any channel is chosen, the on button sends on channel 0.
        view.findViewById(R.id.b_on).performClick();
        assertFrame(lastFrame(), counter, 0, 0x14, 0x01, 0x01);
        // Choosing channel 2 hides the main0 panel and shows main. Relieving then sends 0x02,
        // 0x02, where pairing sends 0x02, 0x01.
        tapChannel(page, 2, true);
        assertEquals(View.GONE, view.findViewById(R.id.main0).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.main).getVisibility());
        counter = CommandHelpr.cycle_add;
        view.findViewById(R.id.b_main_relieve).performClick();
        assertFrame(lastFrame(), counter, 2, 0, 0x02, 0x02);
        assertEquals(2, pref("Integer3"));
        // back on the page, the restored channel shows its panel
        AppStart.page(main, R.id.rb_fan);
        view = AppStart.page(main, R.id.rb_temperature).getView();
        assertEquals(View.GONE, view.findViewById(R.id.main0).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.main).getVisibility());
    }

    @Test
    public void warmLedRingSetsTheLevelFromTheRingsRed() throws Exception {
        Fragment page = AppStart.page(AppStart.launch(), R.id.rb_warm_led);
        View view = page.getView();
        // The LED state is static and may carry over from an earlier test, so the light is only
        // switched on if it is off, and then the timer is awaited.
        if (!LedValue.whiteLedOn) {
            view.findViewById(R.id.btn_onoff).performClick();
            awaitLedTimer();
        }
        TextView level = (TextView) view.findViewById(R.id.tv_value);
        assertEquals("19", level.getText().toString());
        // a finger put down at the top of the ring and moved clockwise round it, 10 degrees a step
        RotateView ring = (RotateView) view.findViewById(R.id.viewPaletteRing);
        // levels[0] is the starting 19. The loop reads the level again after 90 and 180 degrees of
        // turning into levels[1] and levels[2], waiting each time for the timer to show it.
        touchRing(ring, MotionEvent.ACTION_DOWN, 0);
        int[] levels = {19, 0, 0};
        for (int degrees = 10; degrees <= 180; degrees += 10) {
            touchRing(ring, MotionEvent.ACTION_MOVE, degrees);
            if (degrees % 90 == 0) {
                awaitLedTimer();
                levels[degrees / 90] = Integer.parseInt(level.getText().toString());
            }
        }
        // The message lists all three readings. A quarter turn must land between 8 and 11, and a
        // half turn must reach 0 in both the text and LedValue.whiteLed.
        assertTrue(levels[0] + " > " + levels[1] + " > " + levels[2], levels[0] > levels[1] && levels[1] > levels[2]);
        assertTrue(levels[1] >= 8 && levels[1] <= 11);
        assertEquals(0, LedValue.whiteLed);
        assertEquals(0, levels[2]);
    }

    /** A finger on the ring at degrees clockwise from its top, 0.4 of its size from its centre. */
    private static void touchRing(RotateView ring, int action, int degrees) {
        // x is width × (0.5 + 0.4 sin θ) and y is height × (0.5 − 0.4 cos θ). On a 200 × 200 view,
        // 0° gives (100, 20), the top, and 90° gives (180, 100), right of the centre.
        double radian = Math.toRadians(degrees);
        // The down time and the event time are both now, so each event stands alone, with no
        // gesture history.
        long t = SystemClock.uptimeMillis();
        ring.dispatchTouchEvent(MotionEvent.obtain(t, t, action, ring.getWidth() * (0.5f + 0.4f * (float) Math.sin(radian)),
                ring.getHeight() * (0.5f - 0.4f * (float) Math.cos(radian)), 0));
    }

    @Test
    public void aRingDeclaredTallerThanWideTurnsRoundItsDrawnCentre() {
        MainActivity main = AppStart.launch();
        RotateView ring = new RotateView(main, null);
        // The ring is given layout parameters 240 wide by 480 tall. After the layout pass it
        // measures 240 high, so it draws a square disc.
        main.addContentView(ring, new ViewGroup.LayoutParams(240, 480));
        ring.initView(R.mipmap.warm_color_circle);
        // An array, so that the anonymous callback can write the pixel's red. -1 stays if no pixel
        // is ever reported, which fails the check.
        final int[] red = {-1};
        ring.setRotateInterface(new RotateInterface() {
            @Override
            public void onGetPixel(int color) {
                red[0] = Color.red(color);
            }

            @Override
            public void onRotateFinish(View view) {
            }
        });
        idle(100);
        assertEquals(240, ring.getHeight());
        touchRing(ring, MotionEvent.ACTION_DOWN, 0);
        // Nine 10° steps make a quarter turn from the top to the right edge. There, the reported
        // colour's red must be within 10 of 128.
        for (int degrees = 10; degrees <= 90; degrees += 10) {
            touchRing(ring, MotionEvent.ACTION_MOVE, degrees);
        }
        // a quarter turn reads the disc's right edge, half way down its red
        assertEquals(128, red[0], 10);
    }

    /** Waits for the page's 100 ms timer to take up the changed LED value and post it. */
    private static void awaitTimerPost() throws InterruptedException {
        // Polls every 100 ms, for up to 50 rounds or 5 s, until the page's timer has copied
        // whiteLed into whiteLedBak. The extra 100 ms sleep gives the timer the time to post.
        for (int i = 0; i < 50 && LedValue.whiteLedBak != LedValue.whiteLed; i++) {
            Thread.sleep(100);
        }
        Thread.sleep(100);
    }

    private static void awaitLedTimer() throws InterruptedException {
        awaitTimerPost();
        // The timer runs on its own thread but posts to the main looper, so the looper must be
        // idled before the posted update shows in the views.
        idle(0);
    }

    /** Chooses the fan page at once, before anything that is posted runs, then lets it run. */
    private static void leaveForTheFan(MainActivity main) {
        // executePendingTransactions swaps the fragment at once. The post queued by the old page's
        // timer then runs in idle, after that page is gone.
        main.findViewById(R.id.rb_fan).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        idle(0);
    }

    @Test
    public void leavingAPageBeforeItsTimerPostRunsDoesNotCrash() throws Exception {
        MainActivity main = AppStart.launch();
        Fragment page = AppStart.page(main, R.id.rb_warm_led);
        // Switching the light on changes whiteLed, so the warm page's timer queues a post. The
        // test leaves the page before that post runs.
        page.getView().findViewById(R.id.btn_onoff).performClick();
        awaitTimerPost();
        leaveForTheFan(main);
        // monochrome's timer watches the same level, which the warm page's ring sets
        AppStart.page(main, R.id.rb_monochrome);
        // Flips the level between 0 and MAX_COLOR_VALUE, so the monochrome timer is sure to see a
        // change whatever the earlier test left.
        LedValue.whiteLed = LedValue.whiteLed == 0 ? LedValue.MAX_COLOR_VALUE : 0;
        awaitTimerPost();
        leaveForTheFan(main);
    }

    private static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<Thread>();
        // java.util.Timer names its threads "Timer-" plus a number, so this collects every live
        // timer thread in the JVM.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        return timers;
    }

    @Test
    public void pagesLeftBehindStopTheirTimers() throws Exception {
        // Timer threads that exist before the launch come from other tests or the runner, so they
        // are taken out of the count.
        Set<Thread> before = timerThreads();
        MainActivity main = AppStart.launch();
        for (int choice : new int[] {R.id.rb_lighten, R.id.rb_colours, R.id.rb_temperature, R.id.rb_warm_led, R.id.rb_fan, R.id.rb_monochrome}) {
            AppStart.page(main, choice);
        }
        Set<Thread> started = timerThreads();
        started.removeAll(before);
        // Threads of cancelled timers take time to exit, so the count is rechecked every 100 ms,
        // for up to 2 s, until no more than one is left.
        for (int i = 0; i < 20 && started.size() > 1; i++) {
            Thread.sleep(100);
            started = timerThreads();
            started.removeAll(before);
        }
        // only the page shown keeps one
        assertEquals(1, started.size());
    }

    @Test
    public void fanSendsEachSpeedAndItsTimingTabOpensTiming() {
        MainActivity main = AppStart.launch();
        Fragment page = AppStart.page(main, R.id.rb_fan);
        int counter = CommandHelpr.cycle_add;
        // Fan speed 2 sends 0x0d, 0x02, 0x01 on channel 0, the same bytes the colours page's low
        // button sends there. Speed 1 sends 0x0d, 0x01, 0x02.
        page.getView().findViewById(R.id.rb_fan2).performClick();
        assertFrame(lastFrame(), counter, 0, 0x0d, 0x02, 0x01);
        counter = CommandHelpr.cycle_add;
        page.getView().findViewById(R.id.rb_fan1).performClick();
        assertFrame(lastFrame(), counter, 0, 0x0d, 0x01, 0x02);
        ((ViewGroup) page.getView().findViewById(R.id.indicator)).getChildAt(1).performClick();
        assertEquals(TimingDialogActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }


    @Test
    public void lightenPowerHalvesSwitchAllChannelsAndTellTheHost() {
        Fragment page = AppStart.page(AppStart.launch(), R.id.rb_lighten);
        View power = page.getView().findViewById(R.id.cib_pwr);
        int counter = CommandHelpr.cycle_add;
        // The left half switches every channel on. 131070 is 2^17 − 2, bits 1 to 16 set and bit 0
        // clear, which matches sixteen channels at the index-plus-one bit.
        tap(power, 0.25f, 0.5f);
        assertFrame(lastFrame(), counter, 0, 0, 0x01, 0x01);
        assertEquals(131070, pref("Integer0"));
        assertTrue(channel(page, 15).getCib().getOn());
        // The first line that MainActivity logs ends with the same mask, so the value reaches the
        // host activity.
        assertTrue(ShadowLog.getLogsForTag("MainActivity").get(0).msg.endsWith(" 131070"));
        counter = CommandHelpr.cycle_add;
        tap(power, 0.75f, 0.5f);
        assertFrame(lastFrame(), counter, 0, 0, 0x01, 0x02);
        assertEquals(0, pref("Integer0"));
        assertTrue(channel(page, 15).getCib().getOff());
    }

    @Test
    public void lightenMaskSurvivesARestartAndLeavesMonochromesChannelAlone() {
        MainActivity main = AppStart.launch();
        Fragment lighten = AppStart.page(main, R.id.rb_lighten);
        // Channel 15 sets 1 << 16 in Integer0. Choosing channel 1 on the monochrome page changes
        // only Integer4 and leaves that mask as it was.
        tapChannel(lighten, 15, true);
        Fragment monochrome = AppStart.page(main, R.id.rb_monochrome);
        assertTrue(channel(monochrome, 0).getCib().getOn());
        tapChannel(monochrome, 1, true);
        assertEquals(1, pref("Integer4"));
        assertEquals(1 << 16, pref("Integer0"));
        // Closing and launching again restores the lighten page from the stored mask: channel 15
        // on, channel 1 off.
        AppStart.close();

        lighten = AppStart.page(AppStart.launch(), R.id.rb_lighten);
        assertTrue(channel(lighten, 15).getCib().getOn());
        assertTrue(!channel(lighten, 1).getCib().getOn());
    }

    @Test
    public void lightenDishRepeatsWhileHeldAndStopsOnRelease() {
        Fragment page = AppStart.page(AppStart.launch(), R.id.rb_lighten);
        View up = page.getView().findViewById(R.id.imgb_lgt_i);
        int before = CommandHelpr.cycle_add;
        float x = up.getWidth() / 2f, y = up.getHeight() / 2f;
        // Holds the dish for the long-press timeout plus three 300 ms periods. That yields exactly
        // three frames of 0x08, 0x01, with no extra step on release.
        tap(up, x, y, ViewConfiguration.getLongPressTimeout() + 3 * 300);
        // three repeats while held, and no single step on the release
        assertEquals(3, framesSince(before));
        // The expression steps cycle_add back one modulo 200, the counter of the last frame. For
        // example, 0 gives 199 and 57 gives 56.
        assertFrame(lastFrame(), (CommandHelpr.cycle_add + 199) % 200, 0, 0, 0x08, 0x01);
        before = CommandHelpr.cycle_add;
        idle(1000);
        assertEquals(0, framesSince(before));
        // a hold that the pager takes over ends in a cancel, which stops the repeats too
        long down = SystemClock.uptimeMillis();
        up.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(ViewConfiguration.getLongPressTimeout() + 300);
        // The cancel keeps the same down time as the press, so the view treats it as the end of
        // that gesture.
        up.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, x, y, 0));
        before = CommandHelpr.cycle_add;
        idle(1000);
        assertEquals(0, framesSince(before));
    }

    @Test
    public void lightenIndicatorTabsOpenTheDialogsWithTheMask() {
        MainActivity main = AppStart.launch();
        Fragment page = AppStart.page(main, R.id.rb_lighten);
        tapChannel(page, 1, true);
        ViewGroup tabs = (ViewGroup) page.getView().findViewById(R.id.indicator);
        Class<?>[] dialogs = {luminDialogActivity.class, TimingDialogActivity.class, programDialogActivity.class, updateDialogActivity.class};
        // Expected index extras for the lumin, timing, program and update tabs after channel 1 is
        // chosen. getIntExtra also returns 0 when the extra is absent.
        int[] index = {4, 4, 0, 2};
        for (int tab = 0; tab < 4; tab++) {
            tabs.getChildAt(tab).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(dialogs[tab].getName(), started.getComponent().getClassName());
            assertEquals(index[tab], started.getIntExtra("index", 0));
        }
    }

    @Test
    public void monochromeSwitchTurnsOnThenOff() {
        Fragment page = AppStart.page(AppStart.launch(), R.id.rb_monochrome);
        View sw = page.getView().findViewById(R.id.iv_switch);
        int counter = CommandHelpr.cycle_add;
        // With no channel chosen, the switch sends on channel 0, first on (0x01, 0x01) and then
        // off (0x01, 0x02).
        sw.performClick();
        assertFrame(lastFrame(), counter, 0, 0, 0x01, 0x01);
        counter = CommandHelpr.cycle_add;
        sw.performClick();
        assertFrame(lastFrame(), counter, 0, 0, 0x01, 0x02);
    }

    @Test
    public void aRenamedChannelShowsOnItsPageWhenTheDialogCloses() throws Exception {
        MainActivity main = AppStart.launch();
        Fragment page = AppStart.page(main, R.id.rb_colours);
        tapChannel(page, 3, true);
        page.getView().findViewById(R.id.b_main_rename).performClick();
        // AppStart.open runs the rename dialog from the intent that the rename button started. The
        // dialog shows channel 3's default name.
        updateDialogActivity rename = AppStart.open(shadowOf(main).getNextStartedActivity());
        assertEquals("Name 3", ((EditText) rename.findViewById(R.id.editText)).getText().toString());
        ((EditText) rename.findViewById(R.id.editText)).setText("Kitchen");
        rename.findViewById(R.id.b_ok).performClick();
        assertTrue(rename.isFinishing());
        // The new name is stored under String19 in the app's preferences.
        assertEquals("Kitchen", SharePreferenceUtil.getParam(WiFiLightHmw.getInstance(), "String19", ""));
        // Returning to the main activity refreshes channel 3's label on the colours page, which
        // still holds the same view.
        AppStart.backToMain();
        assertEquals("Kitchen", channel(page, 3).getTextDesc());
    }
}
