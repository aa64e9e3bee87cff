// Stand-in for Google Mobile Ads (play-services-ads 19.x): there is no ad server here.
// loadAd answers "no fill" on the main looper; with AdStandIn.fill(true) it loads one plain ad,
// and show() then calls onAdOpened and onAdClosed on the main looper.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The answer is posted, so a listener set right after loadAd still receives it. */
    public void loadAd(AdRequest adRequest) {
        loaded = false;
        final boolean fill = AdStandIn.fills();
        AdStandIn.post(() -> {
            if (fill) {
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            } else {
                AdStandIn.failNoFill(adListener);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdStandIn.post(() -> {
            if (adListener != null) {
                adListener.onAdOpened();
            }
        });
        AdStandIn.post(() -> {
            if (adListener != null) {
                adListener.onAdClosed();
            }
        });
    }
}
