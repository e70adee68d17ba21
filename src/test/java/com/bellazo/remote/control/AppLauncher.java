package com.bellazo.remote.control;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellazo.remote.control.activity.ActivityWelcome;
import com.bellazo.remote.control.activity.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app from its launcher activity as a user would (mvn test -Dtest=AppLauncher): answers
 * the request to switch Bluetooth on with yes and the permission request with all granted, lets the
 * splash pass, follows it to MainActivity, prints both screens' views and writes target/welcome.png
 * and target/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        ActivityWelcome welcome = Robolectric.setupActivity(ActivityWelcome.class);
        // the system's permission request, the last started
        shadowOf(welcome).getNextStartedActivity();
        // Bluetooth starts off here: the user says yes to the system's request to switch it on.
        Intent enable = shadowOf(welcome).getNextStartedActivity();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(welcome).receiveResult(enable, Activity.RESULT_OK, null);
        int[] granted = new int[AppStart.PERMISSIONS.length];
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppStart.PERMISSIONS);
        welcome.onRequestPermissionsResult(1, AppStart.PERMISSIONS, granted);
        show(welcome, "welcome");
        AppStart.idle(1000);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        System.out.println("splash started " + next);
        show(Robolectric.buildActivity(MainActivity.class, next).setup().visible().get(), "main");
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        System.out.println("== " + activity.getClass().getSimpleName());
        print(root, "");
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
