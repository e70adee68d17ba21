/*
 * Robolectric tests of the start sequence, where the ActivityWelcome splash checks runtime
 * permissions and Bluetooth, then either starts MainActivity and finishes or shows a toast and
 * closes. Each test first sets shadow state (granted permissions, adapter enabled or unsupported)
 * and only then calls setupActivity, so the splash sees that state from its first check. Each test
 * calls AppStart.idle with a duration before it reads the splash's next started intent.
 * getNextStartedActivity pops intents from a queue in the order they were started, so each call
 * moves on to the next one.
 */
package com.bellazo.remote.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bellazo.remote.control.activity.ActivityWelcome;
import com.bellazo.remote.control.activity.MainActivity;
import com.bellazo.remote.control.fragment.FragmentMonochrome;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;
import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void grantedPermissionsLeadFromTheSplashToTheFirstPage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppStart.PERMISSIONS);
        // The adapter is switched on here; without this, the splash first asks to enable
        // Bluetooth, as the third test shows.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ActivityWelcome welcome = Robolectric.setupActivity(ActivityWelcome.class);
        AppStart.idle(1000);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // Builds MainActivity from the intent the splash sent, so it receives whatever extras the
        // splash put in that intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(MainActivity.bleControl);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FragmentMonochrome);
    }

    @Test
    public void aRefusedPermissionLeadsToTheAppSettings() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ActivityWelcome welcome = Robolectric.setupActivity(ActivityWelcome.class);
        // The splash asks for exactly the entries of AppStart.PERMISSIONS, in the same order.
        assertEquals(Arrays.asList(AppStart.PERMISSIONS), Arrays.asList(shadowOf(welcome).getLastRequestedPermission().requestedPermissions));
        // the system's permission request
        shadowOf(welcome).getNextStartedActivity();
        // A new int array is all zeros, which equals PERMISSION_GRANTED. Setting index 2 to DENIED
        // (-1) therefore refuses only the third permission, so PERMISSIONS needs at least three
        // entries.
        int[] results = new int[AppStart.PERMISSIONS.length];
        results[2] = PackageManager.PERMISSION_DENIED;
        // Request code 1 is used here and must match the code the splash requests with.
        welcome.onRequestPermissionsResult(1, AppStart.PERMISSIONS, results);
        AppStart.idle(2000);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        // easypermissions starts this holder activity to show its app-settings dialog.
        assertEquals(AppSettingsDialogHolderActivity.class.getName(), next.getComponent().getClassName());
        // The settings dialog is the only thing started; MainActivity does not follow yet.
        assertEquals(null, shadowOf(welcome).getNextStartedActivity());
        // granted in the app's settings: back from there, the splash goes on to the main screen
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppStart.PERMISSIONS);
        // The result code is CANCELED, yet MainActivity still follows. The outcome therefore rests
        // on the permissions granted just before, not on this code.
        shadowOf(welcome).receiveResult(next, Activity.RESULT_CANCELED, null);
        AppStart.idle(1000);
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withBluetoothOffTheSplashWaitsForTheEnableAnswer() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppStart.PERMISSIONS);
        ActivityWelcome welcome = Robolectric.setupActivity(ActivityWelcome.class);
        // Permissions are already granted and the adapter is off, so the enable request is the
        // first intent started.
        Intent request = shadowOf(welcome).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
        AppStart.idle(2000);
        // Two seconds pass with no answer to the enable request, and still nothing new is started.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertFalse(welcome.isFinishing());
        shadowOf(welcome).receiveResult(request, Activity.RESULT_OK, null);
        AppStart.idle(1000);
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

        // A fresh splash with the adapter still off sends a new enable request, which is refused
        // below.
        welcome = Robolectric.setupActivity(ActivityWelcome.class);
        request = shadowOf(welcome).getNextStartedActivity();
        shadowOf(welcome).receiveResult(request, Activity.RESULT_CANCELED, null);
        AppStart.idle(2000);
        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertEquals("蓝牙未开启", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutBluetoothTheSplashSaysSoAndCloses() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppStart.PERMISSIONS);
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        ActivityWelcome welcome = Robolectric.setupActivity(ActivityWelcome.class);
        AppStart.idle(2000);
        assertTrue(welcome.isFinishing());
        // Not even an enable request is started when Bluetooth is unsupported.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertEquals("不支持蓝牙", ShadowToast.getTextOfLatestToast());
    }
}
