package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.os.Bundle;

import com.startapp.android.publish.ads.splash.SplashConfig;

/**
 * Stand-in for the StartApp ad SDK's ads: the splash ad shows nothing.
 */
public class StartAppAd {

    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig splashConfig) {
    }
}
