/*
 * Adds each loaded native ad to CategoryVideoActivity's static list and calls initView only once
 * the activity's ad loader is no longer loading, so the view is built after the batch rather than
 * after every ad.
 */
package app.shortvideo.ui;

import android.util.Log;

import com.jalrafen.shortvideo.CategoryVideoActivity;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class NativeAdLoadListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final CategoryVideoActivity activity;

    public NativeAdLoadListener(CategoryVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        Log.e("onUnifiedNativeAdLoaded", "loaded");
        CategoryVideoActivity.unifiedNativeAds.add(unifiedNativeAd);
        if (!activity.adLoader.isLoading()) {
            CategoryVideoActivity.initView(activity);
        }
    }
}
