/*
 * Pins the WifiUtils conversions at their boundaries with plain JUnit asserts, pairing each edge
 * input with the exact value expected.
 */
package com.quabetec.analyzer.wifimanager.free.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class WifiUtilsTest {

    @Test
    public void frequencyToChannelCoversBothBandsAndNothingElse() {
        // The asserted pairs fit (f - 2407) / 5 for the 2.4 GHz band and (f - 5000) / 5 for the 5
        // GHz band, for example 2472 → 13 and 5825 → 165; one megahertz outside either end gives
        // -1.
        assertEquals(-1, WifiUtils.frequencyToChannel(2411));
        assertEquals(1, WifiUtils.frequencyToChannel(2412));
        assertEquals(13, WifiUtils.frequencyToChannel(2472));
        assertEquals(-1, WifiUtils.frequencyToChannel(2485));
        assertEquals(-1, WifiUtils.frequencyToChannel(5169));
        assertEquals(36, WifiUtils.frequencyToChannel(5180));
        assertEquals(165, WifiUtils.frequencyToChannel(5825));
        assertEquals(-1, WifiUtils.frequencyToChannel(5830));
    }

    @Test
    public void bucketIndexAtItsEdges() {
        assertEquals(1, WifiUtils.bucketIndex(0, 5));
        assertEquals(1, WifiUtils.bucketIndex(19, 5));
        assertEquals(2, WifiUtils.bucketIndex(20, 5));
        assertEquals(5, WifiUtils.bucketIndex(99, 5));
        // A value of 100 still lands in the top bucket rather than one past it, and zero buckets
        // gives -1 instead of failing.
        assertEquals(5, WifiUtils.bucketIndex(100, 5));
        assertEquals(3, WifiUtils.bucketIndex(99, 3));
        assertEquals(-1, WifiUtils.bucketIndex(50, 0));
    }

    @Test
    public void securityTypeNamesEachSchemeFound() {
        assertEquals("Open WiFi", WifiUtils.securityType("[ESS]"));
        assertEquals("WEP", WifiUtils.securityType("[WEP][ESS]"));
        // The lowercase tag shows that matching ignores case; a WPA2 tag is reported as "WPA /
        // WPA2".
        assertEquals("WPA", WifiUtils.securityType("[wpa-psk-tkip]"));
        assertEquals("WPA / WPA2", WifiUtils.securityType("[WPA2-PSK-CCMP][ESS]"));
        assertEquals("WEP / WPA / WPA2", WifiUtils.securityType("[WEP][WPA2-PSK]"));
    }

    @Test
    public void rssiToPercentAndQualityAfterPenaltyAtTheirEdges() {
        int[] rssi = {-101, -100, -99, -75, -51, -50, -1, 0, 3};
        // The pairs fit 2 × (rssi + 100), clamped to 0–100 (-75 → 50, -51 → 98); exactly 0 is
        // reported as 0, while 3 gives 100.
        int[] percent = {0, 0, 2, 50, 98, 100, 100, 0, 100};
        for (int i = 0; i < rssi.length; i++) {
            assertEquals(percent[i], WifiUtils.rssiToPercent(rssi[i]));
            assertEquals(percent[i], WifiUtils.qualityAfterPenalty(rssi[i], 0));
        }
        // The penalty comes off the percentage: -75 is 50, minus 10 gives 40; -95 is 10, minus 20
        // is clamped to 0.
        assertEquals(40, WifiUtils.qualityAfterPenalty(-75, 10));
        assertEquals(0, WifiUtils.qualityAfterPenalty(-95, 20));
    }
}
