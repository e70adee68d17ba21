/*
 * Tests the library and app helpers directly, without the main screen. It covers CommandHelpr's
 * frame builders and the id bytes they take from the Android ID, hex parsing, and BLEControl's
 * advertising schedule and packet layout. It also covers the loading and detail dialogs,
 * CircularImage's drawing, the two adapters, NetUtils' address packing, DimentionUtils at xhdpi,
 * the preference helpers and an AbstractMyActivityGroup subclass. The frame test sets
 * CommandHelpr's static macId and cycle_add first, because every frame builder reads them and
 * values left by other tests would change the expected bytes.
 */
package com.bellazo.remote.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bellazo.remote.control.adapter.AdapterImgBtnText;
import com.bellazo.remote.control.adapter.AdapterViewFlow1;
import com.bellazo.remote.control.util.DimentionUtils;
import com.bellazo.remote.control.util.NetUtils;
import com.bellazo.remote.control.util.SharePreferenceUtil;
import com.bellazo.remote.control.util.SharedHelper;
import com.bellazo.remote.control.view.CircularImage;
import com.bellazo.remote.control.view.CustomDetailDialog;
import com.bellazo.remote.control.view.AbstractMyActivityGroup;
import com.bellazo.remote.control.view.CustomProgressDialog;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import control.remote.jun.com.mylibrary.BLEControl;
import control.remote.jun.com.mylibrary.BytesUtils;
import control.remote.jun.com.mylibrary.CommandHelpr;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The public helpers, called as a programmer would. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * The Robolectric application, passed to the helpers as a plain context.
     */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void framesCarryTheIdTheCounterAndTheChecksum() {
        // Fixed id bytes and counter, so the expected frames can be written out byte by byte.
        CommandHelpr.macId[0] = (byte) 0xf0;
        CommandHelpr.macId[1] = 0x22;
        CommandHelpr.cycle_add = 200;
        // Built with the counter at 200, the frame carries 200 and the counter then wraps to 1.
        byte[] frame = CommandHelpr.sendCompilations(0x83, 7, 0x0f, 0x05);
        AppStart.assertFrame(frame, 200, 7, 0, 0x0f, 0x05);
        // the counter runs 1..200
        assertEquals(1, CommandHelpr.cycle_add);
        // With three trailing values they fill bytes 4 to 6; with two, as above, byte 4 is 0 and
        // they fill bytes 5 and 6.
        AppStart.assertFrame(CommandHelpr.sendCompilations(0x83, 7, 0x14, 0x01, 3), 1, 7, 0x14, 0x01, 3);

        byte[] more = CommandHelpr.sendCompilationsMore(0x83, 2, new byte[] {9, 8, 7});
        // The payload follows the channel, then come the counter (2 after the frame above), the
        // sum of the first 8 bytes and zero padding up to 13 bytes.
        assertArrayEquals(new byte[] {(byte) 0x83, (byte) 0xf0, 0x22, 2, 9, 8, 7, 2, AppStart.sum(more, 8), 0, 0, 0, 0}, more);

        byte[] colour = CommandHelpr.sendCompilationsColor(0x83, 4, 1, 2, 3, 5);
        // The colour frame starts with 0x86 although 0x83 was passed. It holds 0 at byte 4, then
        // the four colour values, 0xfe, 1, the counter 3 and the sum of bytes 0 to 11.
        assertArrayEquals(new byte[] {(byte) 0x86, (byte) 0xf0, 0x22, 4, 0, 1, 2, 3, 5, (byte) 0xfe, 1, 3, AppStart.sum(colour, 12)}, colour);

        byte[] connect = CommandHelpr.sendAuthorizedConnect(0x83, "AB:cd:01:02:03:04", 5, new byte[] {1, 2, 3, 4, 5, 6});
        // The first two pairs of the address text, read as hex in either case, take the id's
        // place. The 12-byte frame ends with a 0 and the sum of bytes 0 to 10.
        assertArrayEquals(new byte[] {(byte) 0x83, (byte) 0xab, (byte) 0xcd, 5, 1, 2, 3, 4, 5, 6, 0, AppStart.sum(connect, 11)}, connect);
    }

    @Test
    public void macTextIsReadAsHex() {
        assertArrayEquals(new byte[] {(byte) 0xab}, BytesUtils.hexStringToBytes("ab"));
        assertArrayEquals(new byte[] {0x0a, 0x1b, (byte) 0xff}, BytesUtils.StringToBytes("0a1bff"));
        byte[] mac = {(byte) 0xab, (byte) 0xcd, (byte) 0xef, 0x01, 0x23, 0x45};
        // Both readers turn colon-separated text into six bytes, whatever the letter case.
        assertArrayEquals(mac, CommandHelpr.getAdrh("ab:cd:ef:01:23:45"));
        assertArrayEquals(mac, CommandHelpr.getMacBytes("AB:CD:EF:01:23:45"));
        // A short address is padded with zeros to six bytes, and null gives null.
        assertArrayEquals(new byte[] {0x12, 0x34, 0, 0, 0, 0}, CommandHelpr.getMacBytes("12:34"));
        assertNull(CommandHelpr.getMacBytes(null));
    }

    @Test
    public void theIdBytesComeFromTheAndroidId() {
        // The first two hex pairs of the Android ID become the id bytes.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "9c3e51f0a2b4c6d8");
        CommandHelpr.setMacBytes(app());
        assertArrayEquals(new byte[] {(byte) 0x9c, 0x3e}, CommandHelpr.macId);
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "0000a2b4c6d8e0f2");
        CommandHelpr.setMacBytes(app());
        // This Android ID, whose first pairs are zero, gives 0, 1 rather than 0, 0.
        assertArrayEquals(new byte[] {0, 1}, CommandHelpr.macId);
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, null);
        CommandHelpr.setMacBytes(app());
        // With no Android ID the id bytes are 0, 1 as well.
        assertArrayEquals(new byte[] {0, 1}, CommandHelpr.macId);
    }

    @Test
    public void bleControlAdvertisesTheFramedPayloadElevenTimes50MsApart() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BLEControl control = new BLEControl(app());
        byte[] frame = {(byte) 0x83, 0, 1, 2, 0, 1, 1, (byte) 0xff, (byte) 0xf7, (byte) 0xfe, 1, 5, (byte) 0x82};
        control.advertiseBytes(frame);
        // One advertisement starts at once and the next only after a full 50 ms: there is still
        // one at 49 ms and two at 50 ms.
        AppStart.idle(0);
        assertEquals(1, starts());
        AppStart.idle(49);
        assertEquals(1, starts());
        AppStart.idle(1);
        assertEquals(2, starts());
        AppStart.idle(1000);
        // After a further second the count stands at 11, so the frame goes out eleven times and
        // then stops.
        assertEquals(11, starts());
        byte[] advertised = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeAdvertiser())
                .getLastAdvertisingData().getManufacturerSpecificData().get(0xfff0);
        // header, the frame, then the CRC-16 (CCITT, initial 0xFFFF) of everything before it
        assertArrayEquals(new byte[] {(byte) 0xaa, 0x55, (byte) 0xaa}, Arrays.copyOfRange(advertised, 0, 3));
        // The 13-byte frame sits unchanged at bytes 3 to 15, and the CRC at bytes 16 and 17.
        assertArrayEquals(frame, Arrays.copyOfRange(advertised, 3, 16));
        assertArrayEquals(new byte[] {0x38, 0x07}, Arrays.copyOfRange(advertised, 16, 18));
    }

    private static int starts() {
        // Each started advertisement logs one success line under the tag "TAG", so counting those
        // lines counts the starts.
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TAG")) {
            count += item.msg.startsWith("Advertise start succeeds") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void loadingDialogsShowAndStopAndOneReplacesTheOther() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // An array, so the anonymous listener can set its value.
        boolean[] dismissed = {false};
        CustomProgressDialog.showLoading(activity, "Sending", new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissed[0] = true;
            }
        });
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals("Sending", ((TextView) progress.findViewById(R.id.tv_message)).getText().toString());
        CustomProgressDialog.stopLoading();
        // Dialog posts its dismiss listener through the main looper, so the looper is idled before
        // the listener is checked.
        AppStart.idle(0);
        assertFalse(progress.isShowing());
        assertTrue(dismissed[0]);
        // only an Activity can hold one
        CustomProgressDialog.showLoading(app(), null);
        // The application context gets no new dialog: the latest one is still the first.
        assertSame(progress, ShadowDialog.getLatestDialog());

        CustomDetailDialog.showLoading(activity, "First", "One", R.drawable.main_pair, true, null);
        Dialog first = ShadowDialog.getLatestDialog();
        // Showing a second detail dialog closes the first.
        CustomDetailDialog.showLoading(activity, "Second", "Two", 0, true, null);
        Dialog second = ShadowDialog.getLatestDialog();
        assertFalse(first.isShowing());
        assertEquals("Two", ((TextView) second.findViewById(R.id.text_title)).getText().toString());
        // The second argument goes to the message and the third to the title.
        assertEquals("Second", ((TextView) second.findViewById(R.id.tv_message)).getText().toString());
        CustomDetailDialog.stopLoading();
        assertFalse(second.isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void circularImageDrawsItsImageInsideTheCircleOnly() {
        // A 40 by 40 image filled red: the centre stays red and the corner at (1, 1) is cut away.
        CircularImage image = new CircularImage(app());
        image.setImageDrawable(new ColorDrawable(Color.RED));
        image.layout(0, 0, 40, 40);
        Bitmap drawn = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        image.draw(new Canvas(drawn));
        assertEquals(Color.RED, drawn.getPixel(20, 20));
        assertEquals(0, Color.alpha(drawn.getPixel(1, 1)));
    }

    /** A caller of AdapterImgBtnText: its context takes the row's button clicks. */
    static class Host extends ContextWrapper implements AdapterImgBtnText.OnBtnClickListener {
        /**
         * Records top and bottom clicks in order, so one assertion checks both.
         */
        String clicked = "";

        Host() {
            super(app());
        }

        @Override public void onButtonTopClicked() { clicked += "top "; }
        @Override public void onButtonRightClicked() { }
        @Override public void onButtonLeftClicked() { }
        @Override public void onButtonBottomClicked(View v) { clicked += "bottom "; }
        @Override public void onButtonTopLongClicked() { }
        @Override public void onButtonRightLongClicked() { }
        @Override public void onButtonLeftLongClicked() { }
        @Override public void onButtonBottomLongClicked() { }
    }

    @Test
    public void imageButtonRowsPassTheirHalvesToTheContext() {
        Host host = new Host();
        // One row is enough here; the item methods are supplied by this subclass.
        AdapterImgBtnText adapter = new AdapterImgBtnText(host) {
            @Override public int getCount() { return 1; }
            @Override public Object getItem(int position) { return null; }
            @Override public long getItemId(int position) { return position; }
        };
        View row = adapter.getView(0, null, new ListView(host));
        row.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 200, 200);
        View button = row.findViewById(R.id.cib_sw);
        // Taps at a quarter and at three quarters of the height reach the top and bottom callbacks
        // of the context given to the adapter.
        AppStart.tap(button, 0.5f, 0.25f);
        AppStart.tap(button, 0.5f, 0.75f);
        assertEquals("top bottom ", host.clicked);
        // A row passed back as convertView is returned as it is.
        assertSame(row, adapter.getView(0, row, null));
    }

    @Test
    public void channelPagesStayAtTheirPositionsWhenAListRecyclesThem() {
        ArrayList<LinearLayout> pages = new ArrayList<LinearLayout>();
        // Six pages of at least 100 px go into a 250 px list, so only some fit and scrolling by
        // 300 px makes the list reuse its views.
        for (int i = 0; i < 6; i++) {
            pages.add(new LinearLayout(app()));
            pages.get(i).setMinimumHeight(100);
        }
        ListView list = new ListView(app());
        list.setAdapter(new AdapterViewFlow1(app(), pages));
        list.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 200, 250);
        list.scrollListBy(300);
        assertTrue(list.getFirstVisiblePosition() > 0);
        for (int k = 0; k < list.getChildCount(); k++) {
            // Each visible child is still the page for its own position, not one moved there from
            // another position.
            assertSame(pages.get(list.getFirstVisiblePosition() + k), list.getChildAt(k));
        }
    }

    @Test
    public void ipAddressesPackLowByteFirst() throws Exception {
        // Low byte first: 192 + 168 × 256 + 82 × 65536 + 1 × 16777216 = 22194368.
        assertEquals("192.168.82.1", NetUtils.ipIntToString(22194368));
        assertEquals(22194368, NetUtils.ipStringToInt("192.168.82.1"));
        // Null reads as 0. The two bad addresses below throw UnknownHostException with the address
        // as its message.
        assertEquals(0, NetUtils.ipStringToInt(null));
        for (String bad : new String[] {"192.168.82", "192.168.x.1"}) {
            try {
                NetUtils.ipStringToInt(bad);
                fail(bad);
            } catch (UnknownHostException expected) {
                assertEquals(bad, expected.getMessage());
            }
        }
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dimensionsFollowTheDensity() {
        DimentionUtils dimensions = new DimentionUtils(app());
        // xhdpi scales by 2: 10 dp is 20 px, and 21 px is 10.5 dp, which comes out as 11.
        assertEquals(20, dimensions.dip2px(10));
        assertEquals(11, dimensions.px2dip(21));
    }

    @Test
    public void preferencesKeepEachTypeAndTheNamedFiles() {
        Object[] values = {"Hall", 7, true, 1.5f, 9L};
        for (Object value : values) {
            // Each key is "k" plus the value, so every type gets its own key.
            SharePreferenceUtil.setParam(app(), "k" + value, value);
        }
        Object[] defaults = {"", 0, false, 0f, 0L};
        for (int i = 0; i < values.length; i++) {
            // Each value is read back with a default of the same type and comes back equal, type
            // included.
            assertEquals(values[i], SharePreferenceUtil.getParam(app(), "k" + values[i], defaults[i]));
        }
        // With a Double default the helper returns null.
        assertNull(SharePreferenceUtil.getParam(app(), "k", 2.0));
        SharePreferenceUtil settings = SharePreferenceUtil.getInstance();
        // The channel number reads 1 here, where nothing has set it.
        assertEquals(1, settings.GetChannelNumber());
        settings.setMac("ab:cd");
        assertEquals("ab:cd", settings.getMac());

        SharedHelper helper = new SharedHelper(app());
        // Saves each value under its key in the named file. Reading a key that was never saved
        // gives an empty string, as A13 shows.
        helper.save(Arrays.asList("A11", "A12"), Arrays.asList("Lamp<1<0", "Spot<0<1"), "ble_led");
        Map<String, String> read = helper.read(Arrays.asList("A12", "A13"), "ble_led");
        assertEquals("Spot<0<1", read.get("A12"));
        assertEquals("", read.get("A13"));
    }

    /**
     * A caller's activity group: a choice per container. Robolectric cannot start an activity
     * inside a LocalActivityManager, so the containers stay empty here.
     */
    public static class Group extends AbstractMyActivityGroup {
        /**
         * Indexed by choice; the container ids are 1 and 2, and the choice ids are 10 and 11.
         */
        final FrameLayout[] containers = new FrameLayout[2];

        @Override
        protected void initRadioBtns() {
            LinearLayout root = new LinearLayout(this);
            RadioGroup choices = new RadioGroup(this);
            for (int i = 0; i < 2; i++) {
                RadioButton choice = new RadioButton(this);
                choice.setId(10 + i);
                choices.addView(choice);
                containers[i] = new FrameLayout(this);
                containers[i].setId(1 + i);
                containers[i].setVisibility(View.GONE);
                root.addView(containers[i]);
            }
            root.addView(choices);
            setContentView(root);
            initRadioBtn(10);
            initRadioBtn(11);
        }

        @Override
        public void onCheckedChanged(CompoundButton button, boolean checked) {
            if (checked) {
                // Choice 10 maps to container 1 and choice 11 to container 2, the ids that
                // getContainer looks up.
                showView(button.getId() - 9);
            }
        }

        @Override
        protected ViewGroup getContainer(int resId) {
            // showView asks for a container by id; here that id is found in the content view.
            return (ViewGroup) findViewById(resId);
        }
    }

    @Test
    public void anActivityGroupShowsOnlyTheChosenContainer() {
        Group group = Robolectric.setupActivity(Group.class);
        // Switching back and forth checks that the other container is hidden every time, not only
        // when a container is first shown.
        group.findViewById(10).performClick();
        assertEquals(View.VISIBLE, group.containers[0].getVisibility());
        group.findViewById(11).performClick();
        assertEquals(View.GONE, group.containers[0].getVisibility());
        assertEquals(View.VISIBLE, group.containers[1].getVisibility());
        group.findViewById(10).performClick();
        assertEquals(View.VISIBLE, group.containers[0].getVisibility());
        assertEquals(View.GONE, group.containers[1].getVisibility());
    }
}
