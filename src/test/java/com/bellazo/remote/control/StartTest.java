package com.bellazo.remote.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bellazo.remote.control.activity.ActivityWelcome;
import com.bellazo.remote.control.activity.MainActivity;
import com.bellazo.remote.control.fragment.FragmentMonochrome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void grantedPermissionsLeadFromTheSplashToTheFirstPage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppStart.PERMISSIONS);
        ActivityWelcome welcome = Robolectric.setupActivity(ActivityWelcome.class);
        AppStart.idle(1000);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(MainActivity.bleControl);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FragmentMonochrome);
    }
}
