/*
 * Stand-in for Google Mobile Ads' full-screen ad (the ad service is not rebuilt here).
 * No ad ever loads, so show() never has one to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener adListener) {
    }

    /**
     * This does nothing here; the real one shows a loaded ad.
     */
    public void show() {
    }
}
