package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' listener: a() (ad loaded) and c() (ad closed) are the empty
 * callbacks that the app overrides.
 */
public class AdListener {

    public void a() {
    }

    public void c() {
    }
}
