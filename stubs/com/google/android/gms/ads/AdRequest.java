package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' request: it carries nothing, as no ad network is reached.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
