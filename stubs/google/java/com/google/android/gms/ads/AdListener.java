/* Stand-in for Google Mobile Ads' ad listener (the ad service is not rebuilt here): told of nothing. */
package com.google.android.gms.ads;

public abstract class AdListener {

    /**
     * This stub has only onAdLoaded; the real listener also has failure and close callbacks.
     */
    public void onAdLoaded() {
    }
}
