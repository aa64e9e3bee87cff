/*
 * Shows an interstitial ad before the user profile for a video opens, then opens it through
 * openUserProfile with the video given at construction. A loaded ad is shown and the waiting
 * dialog closed, and the profile opens when the ad is closed. A failed load closes the dialog and
 * opens the profile straight away. Each opened ad is reported to the application through
 * recordAdShown.
 */
package app.shortvideo.ui;

import com.jalrafen.shortvideo.FollowingVideoActivity;
import com.jalrafen.statusforwhatsapp.VideoStatusApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import video.model.VideoListResponse;

public class VideoInterstitialListener extends AdListener {

    public final FollowingVideoActivity activity;
    public final InterstitialAd interstitialAd;
    public final VideoListResponse.Video video;

    public VideoInterstitialListener(FollowingVideoActivity activity, InterstitialAd interstitialAd, VideoListResponse.Video video) {
        this.activity = activity;
        this.interstitialAd = interstitialAd;
        this.video = video;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        activity.dismissDialog();
        activity.openUserProfile(video);
    }

    @Override
    public void onAdLoaded() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }

        activity.dismissDialog();
    }

    @Override
    public void onAdOpened() {
        ((VideoStatusApplication) (activity.getApplicationContext())).recordAdShown();
    }

    @Override
    public void onAdClosed() {
        activity.openUserProfile(video);
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdLeftApplication() {
    }

}
