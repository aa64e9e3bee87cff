/*
 * Collects native ads as the ads SDK delivers them into the static list on FollowingVideoActivity,
 * and builds that screen's view only once the activity's ad loader reports no load still pending,
 * so the view is built after the batch rather than once per ad.
 */
package app.shortvideo.ui;

import android.util.Log;

import com.jalrafen.shortvideo.FollowingVideoActivity;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final FollowingVideoActivity activity;

    public AdLoadedListener(FollowingVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        Log.e("onUnifiedNativeAdLoaded", "loaded");

        FollowingVideoActivity.unifiedNativeAds.add(unifiedNativeAd);

        if (!activity.adLoader.isLoading()) {
            FollowingVideoActivity.initView(activity);
        }
    }
}
