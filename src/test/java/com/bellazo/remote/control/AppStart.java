package com.bellazo.remote.control;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.bellazo.remote.control.activity.ActivityWelcome;
import com.bellazo.remote.control.activity.MainActivity;

import java.time.Duration;
import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app the way a user does, taps its views, and reads back what it advertised. */
public final class AppStart {

    static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_WIFI_STATE};

    /** Bluetooth on and every permission granted: the splash opens MainActivity after 1 s. */
    public static MainActivity launch() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ActivityWelcome welcome = Robolectric.setupActivity(ActivityWelcome.class);
        idle(1000);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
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
    }

    /** A finger put down and lifted at (x, y) of the view, held for heldMillis. */
    public static void tap(View view, float x, float y, long heldMillis) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(heldMillis);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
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
}
