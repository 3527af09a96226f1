/* Stand-in for the Google Mobile Ads InterstitialAd (not served here): never loads, never shows. */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Never loads anything. */
    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    /** Nothing is ever loaded, so there is nothing to show. */
    public void show() {
    }

    /** Nothing loads, so the listener is never called. */
    public void setAdListener(AdListener adListener) {
    }
}
