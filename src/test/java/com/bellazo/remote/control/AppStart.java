package com.bellazo.remote.control;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bellazo.remote.control.activity.ActivityWelcome;
import com.bellazo.remote.control.activity.MainActivity;

import com.bellazo.remote.control.view.ViewImgBtnTxt;

import java.time.Duration;
import java.util.Arrays;

import control.remote.jun.com.mylibrary.CommandHelpr;
import org.taptwo.android.widget.ViewFlow;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app the way a user does, taps its views, and reads back what it advertised. */
public final class AppStart {

    static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_WIFI_STATE};

    private static ActivityController<MainActivity> running;

    /** Bluetooth on and every permission granted: the splash opens MainActivity after 1 s. */
    public static MainActivity launch() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ActivityWelcome welcome = Robolectric.setupActivity(ActivityWelcome.class);
        idle(1000);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        running = Robolectric.buildActivity(MainActivity.class, next).setup().visible();
        return running.get();
    }

    /** Starts the activity that an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** Back to MainActivity from a screen it opened: it pauses and resumes. */
    public static void backToMain() {
        running.pause().resume();
        idle(0);
    }

    /** Closes MainActivity, so the timers of its pages stop reading the shared LED values. */
    public static void close() {
        if (running != null) {
            running.pause().stop().destroy();
            running = null;
        }
    }

    /** Chooses a page in MainActivity's bar. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T page(MainActivity main, int choice) {
        main.findViewById(choice).performClick();
        idle(0);
        return (T) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger put down and lifted at (x, y) of the view, held for heldMillis. */
    public static void tap(View view, float x, float y, long heldMillis) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(heldMillis);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
    }

    public static void tap(View view, float xShare, float yShare) {
        tap(view, view.getWidth() * xShare, view.getHeight() * yShare, 0);
    }

    /** The 13-byte frame of the last advertisement: the payload between BLEUtil's header and CRC. */
    public static byte[] lastFrame() {
        idle(0);
        byte[] data = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeAdvertiser())
                .getLastAdvertisingData().getManufacturerSpecificData().get(0xfff0);
        return Arrays.copyOfRange(data, 3, data.length - 2);
    }

    /** A finger swiping across the view, from right to left for the next page. */
    public static void swipe(View view, boolean toTheLeft) {
        long down = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        float from = view.getWidth() * (toTheLeft ? 0.9f : 0.1f);
        float to = view.getWidth() - from;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, (from + to) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, to, y, 0));
        idle(20);
    }

    /** Channel button n (0..15) of a page's ViewFlow, four to a flow page; swipes to its flow page as a user would. */
    public static ViewImgBtnTxt channel(Fragment page, int n) {
        ViewFlow flow = (ViewFlow) page.getView().findViewById(R.id.vf_control);
        for (int swipes = 0; flow.getChildAt(n / 4).getVisibility() != View.VISIBLE && swipes < 4; swipes++) {
            boolean later = false;
            for (int p = 0; p < n / 4; p++) {
                later |= flow.getChildAt(p).getVisibility() == View.VISIBLE;
            }
            swipe(flow, later);
        }
        return (ViewImgBtnTxt) ((ViewGroup) flow.getChildAt(n / 4)).getChildAt(n % 4);
    }

    /** Taps the top (on) or the bottom (off) half of a channel button. */
    public static void tapChannel(Fragment page, int n, boolean top) {
        tap(channel(page, n).getCib(), 0.5f, top ? 0.25f : 0.75f);
    }

    /**
     * Checks a 13-byte frame of the sendCompilations form: mark 0x83, the two id bytes, channel,
     * bytes 4..6, ff f7 fe 01, the counter and the sum of bytes 0..11.
     */
    public static void assertFrame(byte[] frame, int counter, int channel, int b4, int b5, int b6) {
        byte[] expected = {(byte) 0x83, CommandHelpr.macId[0], CommandHelpr.macId[1], (byte) channel,
                (byte) b4, (byte) b5, (byte) b6, (byte) 0xff, (byte) 0xf7, (byte) 0xfe, 0x01, (byte) counter, 0};
        expected[12] = sum(expected, 12);
        assertArrayEquals(expected, frame);
    }

    /** Frames built since the counter stood at before; the counter runs 1..200 and wraps. */
    public static int framesSince(int before) {
        return (CommandHelpr.cycle_add - before + 200) % 200;
    }

    public static byte sum(byte[] bytes, int count) {
        int sum = 0;
        for (int i = 0; i < count; i++) {
            sum += bytes[i] & 0xff;
        }
        return (byte) sum;
    }
}
