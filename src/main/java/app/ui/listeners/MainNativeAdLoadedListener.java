/*
 * Collects each loaded native ad into the static list held by MainActivity. Once the loader has
 * finished its request, it starts the home data load.
 */
package app.ui.listeners;

import com.jalrafen.statusforwhatsapp.MainActivity;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class MainNativeAdLoadedListener
        implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final MainActivity activity;

    public MainNativeAdLoadedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        MainActivity.unifiedNativeAds.add(unifiedNativeAd);
        // While the loader still reports a load in progress, ads are only collected and initData
        // waits.
        if (!activity.nativeAdLoader.isLoading()) {
            activity.initData();
        }
    }
}
