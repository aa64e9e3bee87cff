/*
 * Holds the state that every activity reaches through getApplicationContext(): the interstitial
 * clock, the teaser image URL read once at start, and the app-open ad manager. Fresco is started
 * in onCreate, before any activity can use its image views. loadBannerAd replaces a container's
 * content with a newly loaded banner.
 */
package com.jalrafen.statusforwhatsapp;

import android.app.Application;
import android.os.SystemClock;
import android.widget.FrameLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.jalrafen.shortvideo.AppOpenManager;
import com.jalrafen.statusforwhatsapp.videostatus.R;

import app.shortvideo.config.ApiConfig;

/**
 * Starts Fresco and the app-open ads, paces the interstitials and loads the banners.
 */
public class VideoStatusApplication extends Application {

    /** Image of the home screen's short-videos teaser (pref image_url). */
    public String imageUrl;
    /** When the last interstitial was shown (elapsed realtime, ms); 0 while none was shown. */
    public long adShownAt;
    public AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        imageUrl = ApiConfig.getStringPref(this, "image_url", "");
        appOpenManager = new AppOpenManager(this);
    }

    /** An interstitial is due when none was shown yet or at least ApiConfig.adTime seconds have passed. */
    public boolean shouldShowAd() {
        // Elapsed realtime is not affected by wall-clock changes, and seconds are turned into
        // milliseconds with a long. Example: with adTime 30 and the last ad at 100000 ms, an ad is
        // due again from 130000 ms.
        return adShownAt == 0 || SystemClock.elapsedRealtime() - adShownAt >= ApiConfig.adTime * 1000L;
    }

    public void recordAdShown() {
        // Starts a new waiting period, measured from now.
        adShownAt = SystemClock.elapsedRealtime();
    }

    /** Puts a fresh banner into the container; callers call it again on each resume. */
    public void loadBannerAd(FrameLayout adContainer) {
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner));
        adView.setAdSize(AdSize.BANNER);
        // Clearing the container first means repeated calls leave one banner, not a stack of them.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
