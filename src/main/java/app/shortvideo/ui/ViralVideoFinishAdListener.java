/*
 * Follows an interstitial ad whose end closes the viral screen. Once loaded, the ad is shown and
 * the loading dialog dismissed. The activity finishes when the ad closes or fails to load, and an
 * opened ad is recorded with the application.
 */
package app.shortvideo.ui;

import com.jalrafen.shortvideo.ViralVideoActivity;
import com.jalrafen.statusforwhatsapp.VideoStatusApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

public class ViralVideoFinishAdListener extends AdListener {

    public final ViralVideoActivity activity;
    public final InterstitialAd ad;

    public ViralVideoFinishAdListener(ViralVideoActivity activity, InterstitialAd ad) {
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    public void onAdClosed() {
        activity.finish();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        activity.dismissAdDialog();
        activity.finish();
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
