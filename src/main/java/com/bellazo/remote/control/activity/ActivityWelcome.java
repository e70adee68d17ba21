/*
 * Shows a full-screen splash with a custom font, checks that Bluetooth exists and is on, and asks
 * for the storage, location, Bluetooth and Wi-Fi state permissions through EasyPermissions. It
 * then opens MainActivity after a one-second delay. The delay is a message posted to the handler,
 * whose callback calls toMainActivity, and onDestroy removes it. The needLauch flag is the shared
 * state: start_bt clears it when there is no adapter or Bluetooth is off. That stops onCreate and
 * the permission callbacks from scheduling the launch, which is then left to the Bluetooth enable
 * result in onActivityResult.
 */
package com.bellazo.remote.control.activity;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellazo.remote.control.R;
import com.orhanobut.logger.Logger;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class ActivityWelcome extends Activity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks {

    private static final String TAG = ActivityWelcome.class.getSimpleName();
    /**
     * Delay in milliseconds before the main screen opens.
     */
    private static final int LAUNCHER_TIME = 1000;
    /**
     * Only start_bt clears this; once it is false, only the Bluetooth enable result can schedule
     * the launch.
     */
    private boolean needLauch = true;
    /**
     * The handler is created during field initialisation on the UI thread, so the delayed message
     * is handled on the main looper. Returning false also lets the Handler's own handleMessage
     * run, which adds nothing here.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (null != message) {
                switch (message.what) {
                    case MSG_TO_MAIN_ACTIVITY:
                        toMainActivity();
                        break;
                }
            }
            return false;
        }
    });
    /**
     * This is a compile-time constant, so the switch above can use it as a case label even though
     * it is declared later.
     */
    private static final int MSG_TO_MAIN_ACTIVITY = 0x2222;

    private ImageView ivWelcome;

    private String[] mPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.ACCESS_WIFI_STATE};

    /**
     * The permission request in onCreate also uses 1, but permission results arrive in
     * onRequestPermissionsResult, not onActivityResult, so the two codes do not clash.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    private BluetoothAdapter mBluetoothAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //无标题，全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // setContentView comes after the window feature and flags, because requestWindowFeature
        // must be called before content is set.
        setContentView(R.layout.activity_welcome);

        Typeface typeface = Typeface.createFromAsset(ActivityWelcome.this.getAssets(), "fonts/VinetaBT.ttf");
        TextView tv1 = ((TextView) this.findViewById(R.id.tv1));
        TextView tv2 = ((TextView) this.findViewById(R.id.tv2));

        tv1.setTypeface(typeface);
        tv2.setTypeface(typeface);

        // Runs first, so a missing or disabled adapter clears needLauch before the permission
        // check below.
        start_bt();
        // If everything is already granted, the launch is scheduled now. Otherwise it waits for
        // onRequestPermissionsResult, or for the return from the app settings. While Bluetooth is
        // being switched on, onActivityResult schedules it instead.
        if (EasyPermissions.hasPermissions(this, mPermissions)) {
            if (needLauch) {
                handler.sendEmptyMessageDelayed(MSG_TO_MAIN_ACTIVITY, LAUNCHER_TIME);
            }
        } else {
            EasyPermissions.requestPermissions(this,
                    "需要以下权限才能继续操作",
                    1,
                    mPermissions);
        }
    }

    @Override
    public void onPermissionsGranted(int i, @NonNull List<String> list) {
        Logger.i("onPermissionsGranted");
        for (int n = 0; n < list.size(); n++) {
            Log.i(TAG, "onPermissionsGrants " + list.get(n));
        }
        return;
    }

    @Override
    public void onPermissionsDenied(int i, @NonNull List<String> list) {
        Logger.i("onPermissionsDenied");
        for (int n = 0; n < list.size(); n++) {
            Log.i(TAG, "onPermissionsDenied " + list.get(n));
        }
        // True when the user chose not to be asked again. Then only the system settings screen can
        // grant the permission, so the dialog sends the user there, and the return arrives in
        // onActivityResult with the settings request code.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onRationaleAccepted(int i) {
        Logger.i("onRationaleAccepted");
        return;
    }

    @Override
    public void onRationaleDenied(int i) {
        Logger.i("onRationaleDenied");
        return;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Set to 1 if any permission was refused. For example, grantResults {0, -1} (granted,
        // denied) sets it, and the settings dialog is shown instead of launching.
        int brequest = 0;
        Log.i(TAG, "onRequestPermissionsResult requestCode " + requestCode);
        for (int n = 0; n < permissions.length; n++) {
            Log.i(TAG, "onPermissions permissions  " + permissions[n]);
        }
        for (int n = 0; n < grantResults.length; n++) {
            Log.i(TAG, "onPermissionsGrants grantResults  " + grantResults[n]);
            if (grantResults[n] != PackageManager.PERMISSION_GRANTED) {
                brequest = 1;
            }
        }
        if (brequest != 0) {
            new AppSettingsDialog.Builder(this).build().show();
        } else if (needLauch) {
            handler.sendEmptyMessageDelayed(MSG_TO_MAIN_ACTIVITY, LAUNCHER_TIME);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE:
                // Back from the app settings: the launch waits for every permission, as in onCreate.
                if (EasyPermissions.hasPermissions(this, mPermissions) && needLauch) {
                    handler.sendEmptyMessageDelayed(MSG_TO_MAIN_ACTIVITY, LAUNCHER_TIME);
                }
                break;
            case REQUEST_ENABLE_BT:
                // When the request to enable Bluetooth returns
                if (resultCode == Activity.RESULT_OK) {
                    // Permissions are not checked again on this path.
                    handler.sendEmptyMessageDelayed(MSG_TO_MAIN_ACTIVITY, LAUNCHER_TIME);
                } else {
                    // Refusing to switch Bluetooth on closes the splash without opening the main
                    // screen.
                    Toast.makeText(this, "蓝牙未开启", Toast.LENGTH_SHORT).show();
                    finish();
                }
        }
    }

    /**
     * 跳转到主界面
     */
    private void toMainActivity() {
        // Calling finish() after startActivity removes the splash from the back stack, so Back
        // from the main screen does not return here.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Left before the delay passed, the splash opens nothing.
        handler.removeMessages(MSG_TO_MAIN_ACTIVITY);
    }

    void start_bt() {
        Log.i(TAG, "start_bt: ");
        // A null default adapter means the device has no Bluetooth.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "不支持蓝牙", Toast.LENGTH_LONG).show();
            needLauch = false;
            // finish() does not stop onCreate, which goes on to the permission check once this
            // returns; needLauch being false keeps it from scheduling the launch.
            ActivityWelcome.this.finish();
            return;
        }
        if (!mBluetoothAdapter.isEnabled()) {
            needLauch = false;
            // The answer from the system dialog comes back to onActivityResult with
            // REQUEST_ENABLE_BT.
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
        }
    }
}
