/*
 * Keeps AppOpenManager's shared isShowingAd flag in step with the app-open ad on screen. On
 * dismissal it also drops the used ad from the manager and asks the manager to load another.
 */
package app.shortvideo.ui;

import com.jalrafen.shortvideo.AppOpenManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AppOpenAdCallback extends FullScreenContentCallback {
    public final AppOpenManager manager;

    public AppOpenAdCallback(AppOpenManager appOpenManager) {
        this.manager = appOpenManager;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        manager.loadAd();
    }



    @Override
    public void onAdShowedFullScreenContent() {
        AppOpenManager.isShowingAd = true;
    }

    /**
     * A failure to show leaves both isShowingAd and appOpenAd as they were.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
