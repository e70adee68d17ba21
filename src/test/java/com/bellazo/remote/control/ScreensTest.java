/*
 * Robolectric tests for the screens that MainActivity's menu opens, and for LampManageAdapter. A
 * menu item is clicked on the shadow of MainActivity, and the intent it started is run as a real
 * activity. The test then works that screen's views and checks its texts, whether it finishes, and
 * what reached SharedPreferences. The light-names test also closes and relaunches through AppStart
 * to check what MainActivity reads back. The lamp-list test runs the adapter on its own in a plain
 * Activity, over preferences it writes first.
 */
package com.bellazo.remote.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bellazo.remote.control.activity.ActivityLightName;
import com.bellazo.remote.control.activity.MainActivity;
import com.bellazo.remote.control.activity.WiFiLightHmw;
import com.bellazo.remote.control.adapter.LampManageAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The screens of MainActivity's menu, and the lamp list. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @After
    public void close() {
        AppStart.close();
    }

    private static ActivityController<ActivityLightName> openLightNames(MainActivity main, int menuItem) {
        shadowOf(main).clickMenuItem(menuItem);
        // Runs the started intent to setup and visible, so the list lays out its rows and
        // getChildAt returns them.
        return Robolectric.buildActivity(ActivityLightName.class, shadowOf(main).getNextStartedActivity()).setup().visible();
    }

    @Test
    public void lightNamesAreRenamedHiddenSavedAndReadBackAtTheNextStart() {
        MainActivity main = AppStart.launch();
        ActivityController<ActivityLightName> names = openLightNames(main, R.id.menu_light_names);
        ListView list = (ListView) names.get().findViewById(R.id.lv_light_name);
        assertEquals(16, list.getCount());
        // Row 2 holds the light named "Name 3". Renaming goes through an AlertDialog that is
        // prefilled with the current name.
        list.getChildAt(2).findViewById(R.id.btn_rename).performClick();
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Name 3", ((EditText) rename.findViewById(R.id.et_name)).getText().toString());
        ((EditText) rename.findViewById(R.id.et_name)).setText("Desk");
        rename.findViewById(R.id.btn_positive).performClick();
        // Clicking row 3's checkbox hides that light. Afterwards its getShow is false.
        list.getChildAt(3).findViewById(R.id.cb_light_show).performClick();
        // The screen goes through pause, stop and destroy, as leaving it would, before the
        // fan-light screen opens.
        names.pause().stop().destroy();

        ActivityController<ActivityLightName> fanNames = openLightNames(main, R.id.menu_fan_light_names);
        // The same activity, opened from the other menu item, is told apart by its title. Its list
        // is separate, so row 2 there keeps "Name 3".
        assertEquals("风扇灯设置", ((TextView) fanNames.get().findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Name 3", WiFiLightHmw.getInstance().getArrayListLightName1().get(2).getName());
        fanNames.pause().stop().destroy();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        // The main list is saved as JSON under LightObj and the fan list under LightObj_ONE. Only
        // LightObj holds the new name.
        assertTrue(prefs.getString("LightObj", "").contains("\"Desk\""));
        assertFalse(prefs.getString("LightObj_ONE", "").contains("\"Desk\""));

        // a new process starts with empty lists, which MainActivity fills from the saved JSON
        AppStart.close();
        // Clearing the in-memory list stands in for a new process, so the 16 entries and their
        // states must come from the saved JSON.
        WiFiLightHmw.getInstance().getArrayListLightName().clear();
        AppStart.launch();
        assertEquals(16, WiFiLightHmw.getInstance().getArrayListLightName().size());
        assertEquals("Desk", WiFiLightHmw.getInstance().getArrayListLightName().get(2).getName());
        assertFalse(WiFiLightHmw.getInstance().getArrayListLightName().get(3).getShow());
    }

    @Test
    public void introductionOpensEachHowToAndGoesBack() throws Exception {
        MainActivity main = AppStart.launch();
        shadowOf(main).clickMenuItem(R.id.menu_introduction);
        Activity introduction = AppStart.open(shadowOf(main).getNextStartedActivity());
        ListView list = (ListView) introduction.findViewById(R.id.introduction_list);
        assertEquals(2, list.getCount());
        // The second item of the two-item list is the guide to clearing the PIN code. Its detail
        // screen shows the matching title and text.
        shadowOf(list).performItemClick(1);
        Activity detail = AppStart.open(shadowOf(introduction).getNextStartedActivity());
        assertEquals(main.getString(R.string.how_to_clear_pin_code), ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(main.getString(R.string.how_to_clear_pin_code_detail), ((TextView) detail.findViewById(R.id.tv_detail)).getText().toString());
        detail.findViewById(R.id.btn_left).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void languageShowsItsRowsAndOnlyBackClosesIt() throws Exception {
        MainActivity main = AppStart.launch();
        shadowOf(main).clickMenuItem(R.id.menu_language);
        Activity language = AppStart.open(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.language_choice), ((TextView) language.findViewById(R.id.text_title)).getText().toString());
        assertEquals(View.GONE, language.findViewById(R.id.sib_title_right).getVisibility());
        // The left menu button leaves the language screen open, and only the backward button
        // finishes it.
        language.findViewById(R.id.main_left_menu_for).performClick();
        assertFalse(language.isFinishing());
        language.findViewById(R.id.button_backward).performClick();
        assertTrue(language.isFinishing());
    }

    @Test
    public void lampListShowsItsStoredRowsAndSavesTheToggles() {
        Activity host = Robolectric.setupActivity(Activity.class);
        // Twelve keys, four for each of three bands. Each value is a name, then the pair field and
        // the display field, separated by "<".
        String[] keys = {"A11", "A12", "A13", "A14", "A21", "A22", "A23", "A24", "A51", "A52", "A53", "A54"};
        SharedPreferences.Editor stored = host.getSharedPreferences("ble_led", Context.MODE_PRIVATE).edit();
        for (int i = 0; i < keys.length; i++) {
            stored.putString(keys[i], "Lamp " + i + "<1<0");
        }
        stored.commit();
        LampManageAdapter adapter = new LampManageAdapter(host, 0, null);
        ListView parent = new ListView(host);
        assertEquals(12, adapter.getCount());
        String[] bands = {host.getString(R.string.monochrome), host.getString(R.string.color_temperature), host.getString(R.string.RGB)};
        // The band is row / 4: row 0 falls in monochrome, row 5 in colour temperature, and row 9
        // in RGB.
        for (int row : new int[] {0, 5, 9}) {
            View view = adapter.getView(row, null, parent);
            assertEquals(bands[row / 4], ((TextView) view.findViewById(R.id.tv_color)).getText().toString());
            assertEquals("Lamp " + row, ((TextView) view.findViewById(R.id.tv_name)).getText().toString());
        }
        View row = adapter.getView(5, null, parent);
        Button pairing = (Button) row.findViewById(R.id.button1);
        Button display = (Button) row.findViewById(R.id.button2);
        // Row 5 is stored with pair field 1 and display field 0, which show as the pair and hide
        // labels.
        assertEquals(host.getString(R.string.pair), pairing.getText().toString());
        assertEquals(host.getString(R.string.hide), display.getText().toString());
        pairing.performClick();
        display.performClick();
        // Rebinding with the same row as its convertView refreshes the button texts from the
        // adapter's updated state.
        adapter.getView(5, row, parent);
        assertEquals(host.getString(R.string.relieve), pairing.getText().toString());
        assertEquals(host.getString(R.string.show), display.getText().toString());
        SharedPreferences saved = host.getSharedPreferences("ble_led", Context.MODE_PRIVATE);
        // Row 5 is key A22. Both toggles flipped, giving "<0<1". Row 11, key A54, keeps its stored
        // value.
        assertEquals("Lamp 5<0<1", saved.getString("A22", ""));
        assertEquals("Lamp 11<1<0", saved.getString("A54", ""));
    }
}
