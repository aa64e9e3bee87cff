/*
 * Follows one interstitial ad started from a username tap on the viral screen. When the ad loads
 * it is shown and the activity's loading dialog is dismissed. The tapped user's profile opens when
 * the ad closes or if loading fails, so the user gets there in both cases. Opening the ad records
 * it with the application.
 */
package app.shortvideo.ui;

import com.jalrafen.shortvideo.ViralVideoActivity;
import com.jalrafen.statusforwhatsapp.VideoStatusApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import video.model.VideoListResponse;

public class ViralVideoEntryAdListener extends AdListener {

    public final ViralVideoActivity activity;
    public final InterstitialAd ad;
    public final VideoListResponse.Video video;

    public ViralVideoEntryAdListener(ViralVideoActivity activity,
                                     InterstitialAd ad, VideoListResponse.Video video) {
        this.activity = activity;
        this.ad = ad;
        this.video = video;
    }

    @Override
    public void onAdClosed() {
        activity.openUserProfile(video);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        activity.dismissAdDialog();
        activity.openUserProfile(video);
    }

    @Override
    public void onAdLoaded() {
        // isLoaded is checked again before show, and the dialog is dismissed whether or not the ad
        // appeared.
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
