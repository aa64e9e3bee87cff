/*
 * Loads an app-open ad and shows it when the whole app process comes back to the foreground. The
 * constructor registers for per-activity callbacks, which track the activity the ad is shown on.
 * It also registers for the process lifecycle, whose ON_START reaches onStart. onStart shows the
 * cached ad when it is fresh and no ad is showing, and otherwise starts a load. The load callback
 * stores the ad with its load time, and isAdAvailable uses that time to expire the ad.
 */
package com.jalrafen.shortvideo;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.shortvideo.ui.AppOpenAdCallback;
import com.jalrafen.statusforwhatsapp.VideoStatusApplication;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks{
    /**
     * Static, so one flag covers every instance. onStart reads it to avoid opening a second ad
     * over one already on screen, and nothing in this class changes it.
     */
    public static boolean isShowingAd = false;

    public AppOpenAd appOpenAd = null;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public final VideoStatusApplication application;
    /**
     * Host activity passed to show(). It is set on every start and resume, and set to null when
     * any activity is destroyed.
     */
    public Activity currentActivity;

    public AppOpenManager(VideoStatusApplication myApplication) {
        application = myApplication;
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public void loadAd() {
        // Do not load ad if there is an unused ad.
        if (isAdAvailable()) {
            return;
        }

        // On success the ad and its load time are stored together, which isAdAvailable relies on.
        // A failure stores nothing, so a later onStart simply tries to load again.
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        loadTime = (new Date()).getTime();
                    }

                    @Override
                    public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                    }
                };
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(
                application, "ca-app-pub-0000000000000000/0000000000", request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }



    public long loadTime = 0;

    public boolean isAdAvailable() {
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo();
    }

    /**
     * Ads expire after four hours: 3,600,000 ms × 4 = 14,400,000 ms. An ad loaded 3 hours ago
     * gives 10,800,000 < 14,400,000, so it is usable. At 5 hours the difference is 18,000,000 and
     * it is not.
     */
    private boolean wasLoadTimeLessThanNHoursAgo() {
        long dateDifference = (new Date()).getTime() - loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * 4));
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (!isShowingAd && isAdAvailable()) {
            Log.d("AppOpenManager", "Will show ad.");
                 FullScreenContentCallback fullScreenContentCallback =
                        new AppOpenAdCallback(this);
            appOpenAd.show(currentActivity, fullScreenContentCallback);
             } else {
            Log.d("AppOpenManager", "Can not show ad.");
            // Loading is started only here, when no fresh ad exists or one is already showing. The
            // ad loaded now can only be shown on a later ON_START, not this one.
            loadAd();
        }
        Log.d("AppOpenManager", "onStart");
    }
}
