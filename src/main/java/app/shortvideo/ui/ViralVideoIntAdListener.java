/*
 * Pairs one interstitial with a category tap on the viral screen. Once loaded, the ad is shown and
 * the activity's loading dialog dismissed, and an opened ad is recorded with the application. The
 * categoryId kept at construction is the one the callbacks open, so each tap carries its own id.
 */
package app.shortvideo.ui;

import com.jalrafen.shortvideo.ViralVideoActivity;
import com.jalrafen.statusforwhatsapp.VideoStatusApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

/**
 * Opens the category at categoryId after the interstitial closes or fails to load.
 */
public class ViralVideoIntAdListener extends AdListener {

    public final ViralVideoActivity activity;
    public final InterstitialAd ad;
    public final int categoryId;

    public ViralVideoIntAdListener(ViralVideoActivity activity, InterstitialAd ad, int categoryId) {
        this.activity = activity;
        this.ad = ad;
        this.categoryId = categoryId;
    }

    @Override
    public void onAdClosed() {
        activity.openCategory(categoryId);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        // On failure the dialog has to be dismissed here, because onAdLoaded, the other place that
        // dismisses it, is not reached.
        activity.dismissAdDialog();
        activity.openCategory(categoryId);
    }

    @Override
    public void onAdLoaded() {
        if (ad != null && ad.isLoaded()) {
            ad.show();
        }
        activity.dismissAdDialog();
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdOpened() {
        ((VideoStatusApplication) activity.getApplicationContext()).recordAdShown();
    }
}
