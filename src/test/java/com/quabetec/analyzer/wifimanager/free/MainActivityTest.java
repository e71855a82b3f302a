/*
 * Tests the five tabs of MainActivity under Robolectric, each against the Wi-Fi surroundings of
 * stubs/wifi.txt with location granted. setUp installs that state before every test, and tests
 * change it further through the shared WifiManager. open then builds the activity and selects one
 * tab. Views are read straight from the window, list rows are built through the adapter's getView,
 * and charts are taken as their container's first child. tearDown destroys the activity after
 * every test, so each test must call open; otherwise controller is still null there.
 */
package com.quabetec.analyzer.wifimanager.free;

import static com.quabetec.analyzer.wifimanager.free.LaunchScreenTest.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cardiomood.android.controls.gauge.SpeedometerGauge;
import com.quabetec.analyzer.wifimanager.free.QuabetecAnalyzerActivities.MainActivity;
import com.quabetec.analyzer.wifimanager.free.fragments.WifiStatusFragment;

import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYSeries;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same system service that loadWifi configures, so shadow changes made here reach the
     * activity.
     */
    private final WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test starts from the file's networks and connection;
        // tests that need other values override them afterwards.
        AnalyzerStart.loadWifi("stubs/wifi.txt");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        // Stops the Wi-Fi status page's scan timer.
        controller.pause().stop().destroy();
    }

    private void open(int page) {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The tab index equals the page index (0 Info up to 4 Strength). Idling lets the selected
        // page build its views before the assertions run.
        main.getSupportActionBar().getTabAt(page).select();
        ShadowLooper.idleMainLooper();
    }

    private void scanResultsArrive() {
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // Idling after the broadcast lets the registered receivers run before the next check.
        ShadowLooper.idleMainLooper();
    }

    private void setScanResults(ScanResult... results) {
        // Replaces the whole scan list; pages see it on their next read, such as a refresh click
        // or a broadcast.
        shadowOf(wifiManager).setScanResults(Arrays.asList(results));
    }

    private View screen() {
        return main.getWindow().getDecorView();
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private String[] texts(View view, int... ids) {
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            texts[i] = text(view, ids[i]);
        }
        return texts;
    }

    private View row(int listId, int position) {
        ListView list = (ListView) main.findViewById(listId);
        // A null convertView makes the adapter build a fresh row for that position, independent of
        // what the list has laid out.
        return list.getAdapter().getView(position, null, list);
    }

    private GraphicalView chart(int containerId) {
        // Pages add their chart view as the container's first child; the tests below check that
        // the count stays at one after a redraw.
        return (GraphicalView) ((LinearLayout) main.findViewById(containerId)).getChildAt(0);
    }

    @Test
    public void tabsAndPagesFollowEachOther() {
        open(0);
        ActionBar bar = main.getSupportActionBar();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        String[] titles = {"Info", "Status", "Testing", "Channels", "Strength"};
        assertEquals(titles.length, bar.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], text(bar.getTabAt(i).getCustomView(), R.id.tabText));
        }
        bar.getTabAt(3).select();
        ShadowLooper.idleMainLooper();
        // Selecting a tab moves the pager, and moving the pager selects the tab, so both stay on
        // the same index.
        assertEquals(3, pager.getCurrentItem());
        assertNotNull(main.findViewById(R.id.lv_channel_analytics));
        pager.setCurrentItem(1);
        assertEquals(1, bar.getSelectedNavigationIndex());
    }

    @Test
    public void connectionPageShowsTheConnection() {
        open(0);
        // The values come from the connected line of stubs/wifi.txt and its matching network line;
        // the SSID appears in quotes here.
        assertArrayEquals(new String[]{"\"HomeNet\"", "00:11:22:33:44:55", "02:00:00:4c:7a:11", "72 Mbps", "-48",
                        "WPA / WPA2", "6", "2437", "192.168.1.23", "255.255.255.0", "192.168.1.1", "192.168.1.1",
                        "192.168.1.1", "9.9.9.9", "86400", "Connected to \"HomeNet\"", "-48 dBm", "100%"},
                texts(screen(), R.id.current_net_ssid_value, R.id.current_net_bssid_value, R.id.current_net_mac_value,
                        R.id.current_net_speed_value, R.id.current_net_dbm_value, R.id.current_net_encryption_value,
                        R.id.current_net_channel_value, R.id.current_net_frequency_value, R.id.current_net_ip_value,
                        R.id.current_net_subnetmass_value, R.id.current_net_gateway_value, R.id.current_net_dhcpl_value,
                        R.id.current_net_dns1_value, R.id.current_net_dns2_value, R.id.current_net_dhspl_value,
                        R.id.current_net_connected_tv, R.id.current_net_dbm_tv, R.id.current_net_progress_tv));
        assertEquals(52.0, ((SpeedometerGauge) main.findViewById(R.id.current_net_speedometer_view)).getSpeed(), 0);
        // The first point's x counts from the host's uptime (the page charts before its time base
        // starts), so only its RSSI and the series' name are the phone's.
        XYSeries series = chart(R.id.current_net_chartview).dataset.series.get(0);
        assertEquals("\"HomeNet\"", series.title);
        assertEquals(-48.0, series.points.get(0)[1], 0);
        scanResultsArrive();
        // A scan broadcast draws the chart in place of the old one rather than adding a second
        // view.
        assertEquals(1, ((LinearLayout) main.findViewById(R.id.current_net_chartview)).getChildCount());
    }

    @Test
    public void connectionPageWithoutConnectionOnlyChartsAPlaceholder() {
        // A fresh WifiInfo with nothing set means no connection, so empty texts, a zero gauge and
        // a placeholder series are expected.
        shadowOf(wifiManager).setConnectionInfo(ShadowWifiInfo.newInstance());
        open(0);
        assertArrayEquals(new String[]{"", "", ""},
                texts(screen(), R.id.current_net_ssid_value, R.id.current_net_speed_value, R.id.current_net_connected_tv));
        assertEquals(0.0, ((SpeedometerGauge) main.findViewById(R.id.current_net_speedometer_view)).getSpeed(), 0);
        assertEquals("EXAMPLE", chart(R.id.current_net_chartview).dataset.series.get(0).title);
    }

    @Test
    public void statusPageListsTheNetworksAndRefreshes() {
        open(1);
        // Refresh reads the current scan results: the five networks come from the stub file, and
        // the interval shows its default of 2 s.
        click(main.findViewById(R.id.status_refresh_scan_nets_btn));
        assertArrayEquals(new String[]{"Connected to \"HomeNet\"", "IP: 192.168.1.23", "Speed: 72 Mbps", "Interval: 2 s", "Networks: 5"},
                texts(screen(), R.id.status_connected_tv, R.id.status_ip_tv, R.id.status_speed_tv, R.id.status_filter_tv, R.id.status_network_no));
        View connected = row(R.id.status_networklist, 0);
        assertArrayEquals(new String[]{"HomeNet (00:11:22:33:44:55)", "6", "-48", "2437", "Encryption: WPA / WPA2", "100%"},
                texts(connected, R.id.status_item_net_info, R.id.status_item_channel_value, R.id.status_item_strenght_value,
                        R.id.status_item_freq_value, R.id.status_item_encryption, R.id.status_item_progress_value));
        // The connected network's row is drawn in blue with the strongest icon; row 3 is an open
        // network with the weakest icon.
        assertEquals(main.getResources().getColor(R.color.blue), ((TextView) connected.findViewById(R.id.status_item_net_info)).getCurrentTextColor());
        assertEquals(R.mipmap.wireless_4, iconOf(connected));
        View weak = row(R.id.status_networklist, 3);
        assertEquals("Encryption: Open WiFi", text(weak, R.id.status_item_encryption));
        assertEquals(R.mipmap.wireless_1, iconOf(weak));

        // A single new network and another refresh bring the count down to one.
        setScanResults(ShadowScanResult.newInstance("Cafe", "01:02:03:04:05:06", "[ESS]", -60, 2412));
        click(main.findViewById(R.id.status_refresh_scan_nets_btn));
        assertEquals("Networks: 1", text(screen(), R.id.status_network_no));
    }

    /** Waits for the scan timer's first tick, on its own thread, to ask for location. */
    private ShadowActivity.PermissionsRequest timerRequest(ShadowActivity.PermissionsRequest before) throws InterruptedException {
        // Polls up to 250 times, 20 ms apart, which is about five seconds of real time; each round
        // idles the main looper so work posted by the tick can run. A change is detected by
        // reference against before, which is returned again if the wait ends without a new
        // request.
        for (int i = 0; i < 250 && shadowOf(main).getLastRequestedPermission() == before; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return shadowOf(main).getLastRequestedPermission();
    }

    /** Answers the request as Android does, through the permission screen's result. */
    private void answer(ShadowActivity.PermissionsRequest request, int result) {
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        // The request was recorded as a started activity. Receiving a result for it with these
        // extras routes the answer back into the activity, as the platform's permission screen
        // would.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void statusPageScansOnItsTimerOnlyOnceLocationIsGrantedAndStopsAskingOnRefusal() throws Exception {
        // Denied up front, so the timer's first tick has to ask.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        open(1);
        ShadowActivity.PermissionsRequest request = timerRequest(null);
        answer(request, PackageManager.PERMISSION_DENIED);
        assertEquals(main.getString(R.string.message_permissions),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The refusal cancelled the timer: no more ticks ask again.
        Field scanTimer = WifiStatusFragment.class.getDeclaredField("scanTimer");
        // scanTimer is private, so it is read by reflection from the WifiStatusFragment among the
        // attached fragments. If none is found, timer stays null and the schedule call fails the
        // test.
        scanTimer.setAccessible(true);
        Timer timer = null;
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof WifiStatusFragment) {
                timer = (Timer) scanTimer.get(page);
            }
        }
        try {
            // Timer.schedule throws IllegalStateException once the timer is cancelled, so reaching
            // fail means the timer still runs.
            timer.schedule(new TimerTask() {
                public void run() { }
            }, 60000);
            fail("the scan timer still runs");
        } catch (IllegalStateException cancelled) {
        }

        // On resume the page asks once more.
        controller.pause().resume();
        request = timerRequest(request);
        // Permission is still refused at this point, so the list stays empty; after granting, the
        // five stub networks appear.
        assertEquals(0, ((ListView) main.findViewById(R.id.status_networklist)).getCount());
        shadowOf(app).grantPermissions(request.requestedPermissions);
        answer(request, PackageManager.PERMISSION_GRANTED);
        assertEquals(5, ((ListView) main.findViewById(R.id.status_networklist)).getCount());
    }

    private int iconOf(View row) {
        // getCreatedFromResId gives the resource the drawable was loaded from, so icons are
        // compared by id.
        return shadowOf(((ImageView) row.findViewById(R.id.status_item_wifi_icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void statusPageRefreshRateSetsTheIntervalOrScansOnEachResult() {
        open(1);
        click(main.findViewById(R.id.status_scan_time_btn));
        // Item 2 picks a 5 s interval.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("Interval: 5 s", text(screen(), R.id.status_filter_tv));

        click(main.findViewById(R.id.status_scan_time_btn));
        // Item 0 gives a zero interval, at which each scan-results broadcast updates the page
        // directly: one network is sent and one is counted.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        setScanResults(ShadowScanResult.newInstance("Cafe", "01:02:03:04:05:06", "[ESS]", -60, 2412));
        scanResultsArrive();
        assertArrayEquals(new String[]{"Interval: 0 s", "Networks: 1"}, texts(screen(), R.id.status_filter_tv, R.id.status_network_no));
    }

    @Test
    public void testingPageKeepsEachRoomsCurrentAndLastReading() {
        open(2);
        // Kitchen is measured first, at the stub connection's 72 Mbps and -48 dBm.
        AnalyzerStart.testRooms(main, "Kitchen");
        WifiInfo weaker = wifiManager.getConnectionInfo();
        shadowOf(weaker).setLinkSpeed(54);
        shadowOf(weaker).setRssi(-60);
        // Set back on the manager, so the next tests read 54 Mbps and -60 dBm.
        shadowOf(wifiManager).setConnectionInfo(weaker);
        // Kitchen is tested again, then Bedroom, then an empty name, which only raises the toast
        // and adds no row.
        AnalyzerStart.testRooms(main, "Kitchen", "Bedroom", "");
        assertEquals("Enter the room's name first", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((ListView) main.findViewById(R.id.testing_room_list)).getCount());
        int[] columns = {R.id.room_name_textView, R.id.ht_speed_percent_progressbar_now_textView3, R.id.ht_strength_percent_progressbar_now_textView,
                R.id.ht_speed_percent_progressbar_last_textView, R.id.ht_strength_percent_progressbar_last_textView};
        // Kitchen keeps its first reading as last (72, shown as 100%); Bedroom's only reading
        // leaves last at 0 and 0%.
        assertArrayEquals(new String[]{"Kitchen", "54", "80%", "72", "100%"}, texts(row(R.id.testing_room_list, 0), columns));
        assertArrayEquals(new String[]{"Bedroom", "54", "80%", "0", "0%"}, texts(row(R.id.testing_room_list, 1), columns));
    }

    /**
     * A network lowers its channel's score by 80 + a fifth of its quality, the next channels by 72
     * and the ones after by 64 (with less quality), all over 5; the valuation leaves the connected
     * network out and averages five channels; ties are recommended lowest channel first.
     */
    @Test
    public void channelPageScoresChannelsAndRecommendsTheFreest() {
        // HomeNet, the connection, is on 2437 MHz (channel 6) at -100 dBm, and one other network
        // is on 2412 MHz (channel 1) at -75 dBm.
        setScanResults(ShadowScanResult.newInstance("HomeNet", "00:11:22:33:44:55", "[WPA2-PSK-CCMP]", -100, 2437),
                ShadowScanResult.newInstance("Other", "0a:0b:0c:0d:0e:0f", "[ESS]", -75, 2412));
        open(3);
        assertArrayEquals(new String[]{"Connected to \"HomeNet\"", "Channel: 6", "Networks on this channel: 1",
                        "Recommended channels: 6, 7, 8", "Valuation: 10/10"},
                texts(screen(), R.id.tv_title_current_net, R.id.tv_curr_channel, R.id.tv_net_on_channel, R.id.tv_recommended_net, R.id.tv_progress_val));
        String[][] rows = {{"Channel 1", "1", "82%", "84%"}, {"Channel 2", "0", "84%", "87%"}, {"Channel 3", "0", "86%", "90%"},
                {"Channel 4", "0", "87%", "94%"}, {"Channel 5", "0", "85%", "97%"}, {"Channel 6", "1", "84%", "100%"},
                {"Channel 7", "0", "85%", "100%"}, {"Channel 8", "0", "87%", "100%"}, {"Channel 9", "0", "100%", "100%"}};
        // The list holds 13 channels; only the first nine rows are checked.
        assertEquals(13, ((ListView) main.findViewById(R.id.lv_channel_analytics)).getCount());
        for (int i = 0; i < rows.length; i++) {
            assertArrayEquals(rows[i], texts(row(R.id.lv_channel_analytics, i),
                    R.id.lv_items_channel_no, R.id.lv_no_of_net, R.id.lv_channel_pg, R.id.lv_suggested_tv));
        }
        GraphicalView chart = chart(R.id.chart_view);
        // Two series: one drawn with diamonds, one with circles.
        assertEquals(2, chart.dataset.series.size());
        assertEquals(Arrays.asList(PointStyle.DIAMOND, PointStyle.CIRCLE),
                Arrays.asList(chart.renderer.seriesRenderers.get(0).pointStyle, chart.renderer.seriesRenderers.get(1).pointStyle));
        scanResultsArrive();
        // The broadcast draws the chart again without stacking a second view.
        assertEquals(1, ((LinearLayout) main.findViewById(R.id.chart_view)).getChildCount());
    }

    @Test
    public void signalPageDrawsASeriesPerAccessPoint() {
        open(4);
        scanResultsArrive();
        // Two broadcasts after opening leave two points in every series.
        scanResultsArrive();
        assertEquals(1, ((LinearLayout) main.findViewById(R.id.strength_signals_chart)).getChildCount());
        GraphicalView chart = chart(R.id.strength_signals_chart);
        List<String> titles = new ArrayList<>();
        List<PointStyle> styles = new ArrayList<>();
        for (int i = 0; i < chart.dataset.series.size(); i++) {
            titles.add(chart.dataset.series.get(i).title);
            styles.add(chart.renderer.seriesRenderers.get(i).pointStyle);
            assertEquals(2, chart.dataset.series.get(i).points.size());
        }
        // There is one series per access point in the stub file; only HomeNet, the connection, is
        // drawn with diamonds.
        assertEquals(Arrays.asList("HomeNet", "HomeNet_5G", "Neighbour", "CoffeeShop", "OldRouter"), titles);
        PointStyle circle = PointStyle.CIRCLE;
        assertEquals(Arrays.asList(PointStyle.DIAMOND, circle, circle, circle, circle), styles);
        assertEquals("Connected to \"HomeNet\"", text(screen(), R.id.strength_connect_tv));
    }
}
