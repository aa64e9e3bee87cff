// Stand-in for Google Mobile Ads (play-services-ads 19.x): there is no ad server here.
// load answers onAppOpenAdFailedToLoad (no fill) on the main looper; with AdStandIn.fill(true) it
// answers onAppOpenAdLoaded with an ad whose show() calls onAdShowedFullScreenContent and then
// onAdDismissedFullScreenContent on the main looper.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdStandIn;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class AppOpenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    public static void load(Context context, String adUnitId, AdRequest adRequest, int orientation,
                            final AppOpenAdLoadCallback loadCallback) {
        final boolean fill = AdStandIn.fills();
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            if (!fill) {
                loadCallback.onAppOpenAdFailedToLoad(AdStandIn.noFill());
                return;
            }
            loadCallback.onAppOpenAdLoaded(new AppOpenAd() {
                @Override
                public void show(Activity activity, final FullScreenContentCallback callback) {
                    main.post(callback::onAdShowedFullScreenContent);
                    main.post(callback::onAdDismissedFullScreenContent);
                }
            });
        });
    }

    public abstract void show(Activity activity, FullScreenContentCallback fullScreenContentCallback);

    public abstract static class AppOpenAdLoadCallback {
        public void onAppOpenAdLoaded(AppOpenAd appOpenAd) {
        }

        public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
        }
    }
}
