/*
 * Public static, non-final strings naming ad unit and placement identifiers and an ads provider
 * key.
 */
package com.quabetec.analyzer.wifimanager.free.utils;

public class AdConfig {

    public static String ADMOB_UNIT_ID = "YOUR_ADMOB_AD_UNIT_ID";
    public static String FB_PLACEMENT_ID = "YOUR_FACEBOOK_PLACEMENT_ID";
    public static String ADS_PROVIDER_KEY = "ads_fb";
}
