package com.quabetec.analyzer.wifimanager.free;

import android.net.wifi.WifiManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

/**
 * The phone's Wi-Fi scan takes time: a scan that the app starts ends only when the host sends the
 * scan-results broadcast. Robolectric's own ends at once, so the pages that scan again on each
 * result would never stop.
 */
@Implements(WifiManager.class)
public class ShadowWifiScan extends ShadowWifiManager {

    @Implementation
    @Override
    protected boolean startScan() {
        return true;
    }
}
