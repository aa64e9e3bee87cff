// Stand-in for Google Mobile Ads (play-services-ads 19.x): there is no ad server here.
// A banner view that stays empty: loadAd answers "no fill" on the main looper; with
// AdStandIn.fill(true) it calls onAdLoaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        final boolean fill = AdStandIn.fills();
        AdStandIn.post(() -> {
            if (!fill) {
                AdStandIn.failNoFill(adListener);
            } else if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }
}
