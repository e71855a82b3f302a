package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' listener: the empty callbacks that the app overrides.
 */
public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
