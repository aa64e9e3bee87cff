/*
 * Drives an interstitial ad shown before a category opens. When the ad loads it is shown and the
 * waiting dialog closes, and closing the ad opens the category for categoryId. If loading fails,
 * the dialog closes and the category opens at once, so a failed load still reaches openCategory.
 * Each opened ad is counted through the application's recordAdShown.
 */
package app.shortvideo.ui;

import com.jalrafen.shortvideo.FollowingVideoActivity;
import com.jalrafen.statusforwhatsapp.VideoStatusApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

public class FollowingInterstitialListener extends AdListener {

  public final FollowingVideoActivity activity;
  public final InterstitialAd interstitialAd;
  public final int categoryId;

  public FollowingInterstitialListener(FollowingVideoActivity activity, InterstitialAd interstitialAd, int categoryId) {
      this.activity = activity;
      this.interstitialAd = interstitialAd;
      this.categoryId = categoryId;
  }

  @Override
  public void onAdFailedToLoad(LoadAdError adError) {
  activity.dismissDialog();
  activity.openCategory(categoryId);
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
  activity.openCategory(categoryId);
  }

  @Override
  public void onAdClicked() {
  }

  @Override
  public void onAdLeftApplication() {
  }

}
