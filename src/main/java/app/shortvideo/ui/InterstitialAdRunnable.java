package app.shortvideo.ui;

import com.jalrafen.shortvideo.UserVideoActivity;
import com.jalrafen.statusforwhatsapp.videostatus.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Builds and loads a full-screen ad for the user feed. The listener receives the activity, the ad
 * and the stored position.
 */
public class InterstitialAdRunnable implements Runnable {
    public final UserVideoActionHandler owner;
    public final int position;

    public InterstitialAdRunnable(UserVideoActionHandler owner, int position) {
        this.owner = owner;
        this.position = position;
    }
    @Override
    public void run() {
        UserVideoActivity activity = owner.activity;
        int position = this.position;

        // A new ad object is made on every run, so each run sends its own ad request.
        InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(
                activity.getResources().getString(R.string.admob_full));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(
                new InterstitialCloseListener(
                        activity,
                        interstitialAd,
                        position
                )
        );
    }
}
