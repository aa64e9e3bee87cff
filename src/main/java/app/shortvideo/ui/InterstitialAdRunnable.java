/*
 * Prepares an interstitial ad for the user video screen, taking the activity from the action
 * handler it was given.
 */
package app.shortvideo.ui;

import com.jalrafen.shortvideo.UserVideoActivity;
import com.jalrafen.statusforwhatsapp.videostatus.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Builds and loads a full-screen ad for the user feed. The listener receives the activity, the ad
 * and the stored categoryId.
 */
public class InterstitialAdRunnable implements Runnable {
    public final UserVideoActionHandler owner;
    public final int categoryId;

    public InterstitialAdRunnable(UserVideoActionHandler owner, int categoryId) {
        this.owner = owner;
        this.categoryId = categoryId;
    }
    @Override
    public void run() {
        UserVideoActivity activity = owner.activity;

        // Each run builds a new ad object and issues a fresh request; run itself never shows the
        // ad.
        InterstitialAd interstitialAd = new InterstitialAd(activity);
        // The ad unit id comes from the admob_full string resource.
        interstitialAd.setAdUnitId(
                activity.getResources().getString(R.string.admob_full));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // The close listener is attached only after loadAd has been called, and it carries the ad
        // and categoryId forward.
        interstitialAd.setAdListener(
                new InterstitialCloseListener(
                        activity,
                        interstitialAd,
                        categoryId
                )
        );
    }
}
