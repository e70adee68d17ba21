/*
 * Tests the dialog screens that the Lighten page's indicator tabs and the colour mode menu entry
 * open, driving them as a user would and reading the frames they advertise. openFromLighten
 * launches the app, switches channels on, clicks a tab and starts the activity that the click
 * requested; in these tests tab 0 gives the brightness screen, tab 1 the timing screen and tab 2
 * the program screen. Each test notes CommandHelpr.cycle_add before an action, then uses
 * framesSince and lastFrame to check how many frames were built and what the last one holds.
 * close() runs after every test and tears down MainActivity, so its timers cannot build frames
 * into the next test.
 */
package com.bellazo.remote.control;

import static com.bellazo.remote.control.AppStart.assertFrame;
import static com.bellazo.remote.control.AppStart.framesSince;
import static com.bellazo.remote.control.AppStart.idle;
import static com.bellazo.remote.control.AppStart.lastFrame;
import static com.bellazo.remote.control.AppStart.tapChannel;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bellazo.remote.control.activity.MainActivity;
import com.bellazo.remote.control.activity.WiFiLightHmw;
import com.bellazo.remote.control.activity.programDialogActivity;
import com.bellazo.remote.control.util.SharePreferenceUtil;

import control.remote.jun.com.mylibrary.CommandHelpr;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The dialog screens, each opened the way the app opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialogsTest {

    private MainActivity main;

    @After
    public void close() {
        AppStart.close();
    }

    /** Lighten's channels switched on, then one of its indicator tabs: the dialog it opens. */
    private Activity openFromLighten(int tab, int... channels) throws Exception {
        main = AppStart.launch();
        Fragment page = AppStart.page(main, R.id.rb_lighten);
        for (int channel : channels) {
            // channel() counts from 0, so channel 2 is button 1. Tapping the top half switches it
            // on, and the channels that are on decide which rows the dialog shows.
            tapChannel(page, channel - 1, true);
        }
        ((ViewGroup) page.getView().findViewById(R.id.indicator)).getChildAt(tab).performClick();
        // Under Robolectric the tab click only records an intent, so the dialog activity is
        // started here by hand.
        return AppStart.open(shadowOf(main).getNextStartedActivity());
    }


    /** A SetDelayedMinutes frame: 0x09, the command, 0, minutes % 60, minutes / 60, then the counter. */
    private static void assertDelayFrame(byte[] frame, int counter, int channel, int command, int minutes) {
        // Bytes 7 and 8 split the minutes: 90 minutes gives 30 and 1.
        byte[] expected = {(byte) 0x83, CommandHelpr.macId[0], CommandHelpr.macId[1], (byte) channel, 0x09,
                (byte) command, 0, (byte) (minutes % 60), (byte) (minutes / 60), 0, 0, (byte) counter, 0};
        expected[12] = AppStart.sum(expected, 12);
        assertArrayEquals(expected, frame);
    }

    @Test
    public void timingOkSendsTheMinutesOfEachPickedChannel() throws Exception {
        SharePreferenceUtil.setParam(WiFiLightHmw.getInstance(), "String2", "Hall");
        // Channels 2 and 5 are on, so rows 2 and 5 are shown and row 3 is hidden.
        Activity timing = openFromLighten(1, 2, 5);
        assertEquals(View.VISIBLE, timing.findViewById(R.id.ll2).getVisibility());
        assertEquals(View.VISIBLE, timing.findViewById(R.id.ll5).getVisibility());
        assertEquals(View.GONE, timing.findViewById(R.id.ll3).getVisibility());
        // The name saved under "String2" labels row 2.
        assertEquals("Hall", ((TextView) timing.findViewById(R.id.tv_name2)).getText().toString());
        // Only row 2 is picked. Row 5 stays unpicked and sends nothing, so exactly one frame is
        // expected.
        timing.findViewById(R.id.rl_name2).performClick();
        ((EditText) timing.findViewById(R.id.et_first2)).setText("90");
        int counter = CommandHelpr.cycle_add;
        timing.findViewById(R.id.b_ok).performClick();
        assertTrue(timing.isFinishing());
        // Lets any delayed sending run before the frames are counted.
        idle(2000);
        assertEquals(1, framesSince(counter));
        assertDelayFrame(lastFrame(), counter, 2, 1, 90);
    }

    @Test
    public void timingSkipsBlankLettersAndUnpickedRowsAndClosesWithCommandTwo() throws Exception {
        Activity timing = openFromLighten(1, 1, 2, 3, 4);
        // Row 4 is clicked twice, which leaves it unpicked again.
        for (int row : new int[] {1, 2, 3, 4, 4}) {
            timing.findViewById(getId("rl_name" + row)).performClick();
        }
        // a row whose channel the mask does not show cannot be picked
        timing.findViewById(R.id.rl_name9).performClick();
        ((EditText) timing.findViewById(R.id.et_first1)).setText("");
        ((EditText) timing.findViewById(R.id.et_first2)).setText("ten");
        ((EditText) timing.findViewById(R.id.et_first3)).setText("5");
        ((EditText) timing.findViewById(R.id.et_first4)).setText("7");
        ((EditText) timing.findViewById(R.id.et_first9)).setText("8");
        int counter = CommandHelpr.cycle_add;
        // Row 1 is blank, row 2 is not a number, row 4 is unpicked and row 9 could not be picked.
        // So only row 3 is sent, with 5 minutes, and it carries command 2 because the close button
        // was used.
        timing.findViewById(R.id.b_colse).performClick();
        idle(2000);
        assertEquals(1, framesSince(counter));
        assertDelayFrame(lastFrame(), counter, 3, 2, 5);
    }

    private static int getId(String name) {
        // Looks ids up by name, so rows can be reached from a number in a loop.
        return WiFiLightHmw.getInstance().getResources().getIdentifier(name, "id", WiFiLightHmw.getInstance().getPackageName());
    }

    @Test
    public void brightnessSendsTheLastLevelChosenPerChannel() throws Exception {
        // Channels 2 and 5 are on, so row 5 is shown and row 1 is hidden.
        Activity lumin = openFromLighten(0, 2, 5);
        assertEquals(View.VISIBLE, lumin.findViewById(R.id.ll5).getVisibility());
        assertEquals(View.GONE, lumin.findViewById(R.id.ll1).getVisibility());
        lumin.findViewById(R.id.first_question_third_answer2).performClick();
        // The second answer is clicked after the third, and the row keeps only the last one
        // checked because each click unchecks the row's other answers.
        lumin.findViewById(R.id.first_question_second_answer2).performClick();
        assertTrue(((RadioButton) lumin.findViewById(R.id.first_question_second_answer2)).isChecked());
        assertFalse(((RadioButton) lumin.findViewById(R.id.first_question_third_answer2)).isChecked());
        int counter = CommandHelpr.cycle_add;
        lumin.findViewById(R.id.b_ok).performClick();
        idle(2000);
        assertEquals(1, framesSince(counter));
        // One frame, for channel 2, carrying the second answer's bytes; row 5 had no answer picked
        // and adds no frame.
        assertFrame(lastFrame(), counter, 2, 0x05, 0x64, 80);
    }

    @Test
    public void programResendsPairingUntilItsDialogCloses() throws Exception {
        Activity program = openFromLighten(2);
        program.findViewById(R.id.b_ok).performClick();
        // OK opens a detail dialog on top of the program screen.
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail.isShowing());
        assertEquals(program.getString(R.string.pair2), ((TextView) detail.findViewById(R.id.text_title)).getText().toString());
        int counter = CommandHelpr.cycle_add;
        idle(1000);
        // Within the first second the pairing frame is built twice; the last one carries the
        // counter that follows the first.
        assertEquals(2, framesSince(counter));
        assertFrame(lastFrame(), (counter + 1) % 200, 0, 0, 0x02, 0x01);
        // Closing the dialog must also stop the repeats: no frame is built in the next 2 s.
        detail.findViewById(R.id.button_backward2).performClick();
        assertFalse(detail.isShowing());
        counter = CommandHelpr.cycle_add;
        idle(2000);
        assertEquals(0, framesSince(counter));
    }

    @Test
    public void programStopsRelievingWhenItsDialogIsDismissed() throws Exception {
        Activity program = openFromLighten(2);
        // The close button starts frames with bytes 0, 0x02, 0x02 while its dialog is up.
        program.findViewById(R.id.b_colse).performClick();
        int counter = CommandHelpr.cycle_add;
        idle(500);
        assertFrame(lastFrame(), counter, 0, 0, 0x02, 0x02);
        // Dismissing the dialog without its button stops the frames too.
        ShadowDialog.getLatestDialog().dismiss();
        counter = CommandHelpr.cycle_add;
        idle(2000);
        assertEquals(0, framesSince(counter));
    }

    @Test
    public void programStopsRelievingWhenItIsClosedWithItsDialogOpen() {
        main = AppStart.launch();
        ((ViewGroup) AppStart.page(main, R.id.rb_lighten).getView().findViewById(R.id.indicator)).getChildAt(2).performClick();
        // Built through a controller rather than AppStart.open so that the test can destroy the
        // activity itself.
        ActivityController<programDialogActivity> program = Robolectric.buildActivity(programDialogActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        program.get().findViewById(R.id.b_colse).performClick();
        int counter = CommandHelpr.cycle_add;
        idle(500);
        assertEquals(1, framesSince(counter));
        // Destroying the activity while its dialog is still open stops the frames as well.
        program.pause().stop().destroy();
        counter = CommandHelpr.cycle_add;
        idle(2000);
        assertEquals(0, framesSince(counter));
    }

    @Test
    public void colourModeSendsItsFourModes() throws Exception {
        main = AppStart.launch();
        shadowOf(main).clickMenuItem(R.id.menu_color_mode);
        Activity mode = AppStart.open(shadowOf(main).getNextStartedActivity());
        // Each row holds a button, then the two bytes that its frame carries at positions 5 and 6.
        int[][] sent = {{R.id.b_white, 0x0E, 0x01}, {R.id.b_yellow, 0x0E, 0x03}, {R.id.b_neutral, 0x0E, 0x02}, {R.id.b_night, 0x03, 0x01}};
        for (int[] button : sent) {
            int counter = CommandHelpr.cycle_add;
            mode.findViewById(button[0]).performClick();
            // lastFrame only idles the looper, so each click's frame is checked before the next
            // click.
            assertFrame(lastFrame(), counter, 0, 0, button[1], button[2]);
        }
        mode.findViewById(R.id.button_backward).performClick();
        assertTrue(mode.isFinishing());
    }
}
