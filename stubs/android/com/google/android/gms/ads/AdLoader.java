// Stand-in for Google Mobile Ads (play-services-ads 19.x): there is no ad server here.
// loadAd/loadAds answer "no fill" through the AdListener on the main looper; with
// AdStandIn.fill(true) they deliver one plain UnifiedNativeAd. isLoading() is false before either
// callback runs, as after the last answer of a real request.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;
    private boolean loading;

    private AdLoader(Builder builder) {
        nativeAdListener = builder.nativeAdListener;
        adListener = builder.adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loadAds(adRequest, 1);
    }

    public void loadAds(AdRequest adRequest, int maxNumberOfAds) {
        loading = true;
        final boolean fill = AdStandIn.fills();
        AdStandIn.post(() -> {
            loading = false;
            if (fill && nativeAdListener != null) {
                nativeAdListener.onUnifiedNativeAdLoaded(AdStandIn.plainNativeAd());
            } else {
                AdStandIn.failNoFill(adListener);
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
