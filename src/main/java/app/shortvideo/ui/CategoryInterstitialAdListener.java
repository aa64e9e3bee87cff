/*
 * Runs one interstitial ad shown before opening a video author's profile from the category screen.
 * CategoryVideoActionListener creates it while the loading dialog is up. Once the ad loads it is
 * shown and the dialog dismissed. The profile opens when the ad closes or if loading fails, so the
 * user reaches it either way. Each opened ad is reported to the application through recordAdShown.
 */
package app.shortvideo.ui;

import com.jalrafen.shortvideo.CategoryVideoActivity;
import com.jalrafen.statusforwhatsapp.VideoStatusApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import video.model.VideoListResponse;

public class CategoryInterstitialAdListener extends AdListener {

    public final CategoryVideoActivity activity;
    public final InterstitialAd ad;
    public final VideoListResponse.Video video;

    public CategoryInterstitialAdListener(CategoryVideoActivity activity,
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
        try {
            // The dismissal sits in a try block so that no exception here can stop the profile
            // from opening on the next line.
            if (activity.adDialog != null && activity.adDialog.isShowing()) {
                activity.adDialog.dismiss();
            }
        } catch (Exception e) {
            // ignore failures while dismissing the dialog
        }
        activity.openUserProfile(video);
    }

    @Override
    public void onAdLoaded() {
        if (ad != null && ad.isLoaded()) {
            ad.show();
        }
        try {
            if (activity.adDialog != null && activity.adDialog.isShowing()) {
                activity.adDialog.dismiss();
            }
        } catch (Exception e) {
            // ignore failures while dismissing the dialog
        }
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
