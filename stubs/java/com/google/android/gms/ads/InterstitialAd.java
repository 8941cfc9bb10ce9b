// Stand-in for the AdMob SDK's interstitial ad, which is not served here: requests never
// fill, so isLoaded() stays false and show() has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    // No ad ever shows, so none is ever closed.
    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
        Log.d("InterstitialAd", "interstitial " + adUnitId + " requested with " + request + "; no fill");
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        Log.d("InterstitialAd", "show: no ad loaded");
    }
}
