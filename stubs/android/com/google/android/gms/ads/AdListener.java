// Stand-in for Google Mobile Ads (play-services-ads 19.x): there is no ad server here.
package com.google.android.gms.ads;

/** As in 19.x, a failed load calls both onAdFailedToLoad(int) and onAdFailedToLoad(LoadAdError). */
public abstract class AdListener {
    public void onAdClosed() {
    }

    @Deprecated
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }
}
