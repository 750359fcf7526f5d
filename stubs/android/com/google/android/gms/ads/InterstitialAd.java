// Stand-in for the Google Mobile Ads SDK interstitial: no ad network here, no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /** Loads nothing. */
    public void loadAd(AdRequest request) {
    }

    /** Always false: no ad ever loads. */
    public boolean isLoaded() {
        return false;
    }

    /** Does nothing: there is no ad to show. */
    public void show() {
    }
}
