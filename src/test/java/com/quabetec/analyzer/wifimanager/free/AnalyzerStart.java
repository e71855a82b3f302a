/*
 * Drives the app once from launch through every tab and writes a PNG of each screen. start
 * installs the stub Wi-Fi state, grants location and enables GPS before any activity is built. It
 * then follows the start card into MainActivity, which Robolectric records but does not launch, so
 * the recorded intent is built by hand. loadWifi and testRooms are static, and MainActivityTest
 * reuses them with the same file format.
 */
package com.quabetec.analyzer.wifimanager.free;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.quabetec.analyzer.wifimanager.free.QuabetecAnalyzerActivities.AnalyzerLaunchScreen;
import com.quabetec.analyzer.wifimanager.free.QuabetecAnalyzerActivities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start, with Robolectric as the phone (the README's start command; left out of the test
 * run). It sets the Wi-Fi surroundings of a stubs/ file (-Dwifi=FILE for another) on the
 * WifiManager, grants location and turns GPS on as the phone's settings would, launches the app
 * from its launcher intent, taps start, goes through the five tabs, sending the scan-results
 * broadcast on each page, and saves each screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnalyzerStart {

    /**
     * The order must match the tab indexes. Each name marks the testing page and names the
     * screenshot; for example, index 2 saves 3-testing.png.
     */
    private static final String[] PAGES = {"info", "status", "testing", "channels", "strength"};

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This is a relative path, resolved from the working directory of the test run.
        loadWifi(System.getProperty("wifi", "stubs/wifi.txt"));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launchScreen = Robolectric.buildActivity(AnalyzerLaunchScreen.class, launcher).setup().get();
        save(launchScreen, "0-launch");
        launchScreen.findViewById(R.id.card_to_start_analyzer).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(launchScreen).getNextStartedActivity()).setup().get();
        for (int i = 0; i < PAGES.length; i++) {
            main.getSupportActionBar().getTabAt(i).select();
            // Idling runs the tab change's pending work, so the page's views exist before rooms
            // are typed or the broadcast is sent.
            shadowOf(Looper.getMainLooper()).idle();
            if (PAGES[i].equals("testing")) {
                // Kitchen is tested twice: its second test moves the first reading into the last
                // columns and leaves two rows.
                testRooms(main, "Kitchen", "Bedroom", "Kitchen");
            }
            app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            save(main, (i + 1) + "-" + PAGES[i]);
        }
    }

    /** Types each room's name on the testing page and taps its test button. */
    static void testRooms(Activity main, String... rooms) {
        for (String room : rooms) {
            ((EditText) main.findViewById(R.id.testing_room_name)).setText(room);
            main.findViewById(R.id.testing_start_btn).performClick();
        }
        // One idle after all the taps runs whatever the clicks posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets the networks and the connection of a Wi-Fi file (format: stubs/wifi.txt) on the WifiManager. */
    public static void loadWifi(String file) throws Exception {
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> results = new ArrayList<>();
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        DhcpInfo dhcpInfo = new DhcpInfo();
        // Fields are split on runs of whitespace. Blank lines, and lines starting with any other
        // word, match neither branch and are skipped.
        for (String line : Files.readAllLines(Paths.get(file))) {
            String[] f = line.trim().split("\\s+");
            if (f[0].equals("network")) {
                // A network line holds SSID, BSSID, capabilities, frequency and level. newInstance
                // takes level before frequency, hence f[5] and then f[4].
                results.add(ShadowScanResult.newInstance(f[1], f[2], f[3], Integer.parseInt(f[5]), Integer.parseInt(f[4])));
            } else if (f[0].equals("connected")) {
                // The connected line copies SSID, RSSI and frequency from an earlier network line
                // with the same BSSID, so it must come after that line; without a match those
                // values stay unset.
                for (ScanResult result : results) {
                    if (result.BSSID.equals(f[1])) {
                        shadowOf(wifiInfo).setSSID(result.SSID);
                        shadowOf(wifiInfo).setRssi(result.level);
                        shadowOf(wifiInfo).setFrequency(result.frequency);
                    }
                }
                // A connected line holds BSSID, link speed, MAC, IP, netmask, gateway, DHCP
                // server, two DNS servers and the lease in seconds.
                shadowOf(wifiInfo).setBSSID(f[1]);
                shadowOf(wifiInfo).setLinkSpeed(Integer.parseInt(f[2]));
                shadowOf(wifiInfo).setMacAddress(f[3]);
                shadowOf(wifiInfo).setInetAddress(InetAddress.getByName(f[4]));
                dhcpInfo.ipAddress = ipv4(f[4]);
                dhcpInfo.netmask = ipv4(f[5]);
                dhcpInfo.gateway = ipv4(f[6]);
                dhcpInfo.serverAddress = ipv4(f[7]);
                dhcpInfo.dns1 = ipv4(f[8]);
                dhcpInfo.dns2 = ipv4(f[9]);
                dhcpInfo.leaseDuration = Integer.parseInt(f[10]);
            }
        }
        // These are installed only after the whole file is read. Without a connected line, the
        // manager gets a blank WifiInfo and an all-zero DhcpInfo.
        shadowOf(wifiManager).setScanResults(results);
        shadowOf(wifiManager).setConnectionInfo(wifiInfo);
        shadowOf(wifiManager).setDhcpInfo(dhcpInfo);
    }

    /** An IPv4 address as DhcpInfo holds it: its first byte lowest. */
    private static int ipv4(String address) {
        // Expects four dotted parts; fewer make bytes[i] throw.
        String[] bytes = address.split("\\.");
        int value = 0;
        for (int i = 3; i >= 0; i--) {
            value = (value << 8) | Integer.parseInt(bytes[i]);
        }
        return value;
    }

    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Uses the laid-out size. Bitmap.createBitmap throws if either dimension is zero, so the
        // activity must have been set up first.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        // Creates target/screens under the working directory on first use. The result is ignored,
        // so a failure only shows when the stream opens.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + file.getAbsolutePath());
    }
}
