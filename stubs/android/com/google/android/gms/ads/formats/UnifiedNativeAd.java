// Stand-in for Google Mobile Ads (play-services-ads 19.x): there is no ad server here.
// The only instances are the plain ads AdLoader delivers when AdStandIn.fill(true) is set.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    /** May be null: an ad without an icon. */
    public abstract NativeAd.Image getIcon();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
