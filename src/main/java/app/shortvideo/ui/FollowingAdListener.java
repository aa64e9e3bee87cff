/*
 * When a native ad fails to load, logs the error code and still calls initView, so the
 * following-videos screen is built with whatever ads were collected before the failure.
 */
package app.shortvideo.ui;

import android.util.Log;

import com.jalrafen.shortvideo.FollowingVideoActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class FollowingAdListener extends AdListener {

    public final FollowingVideoActivity activity;

    public FollowingAdListener(FollowingVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        Log.e("onUnifiedNativeAdLoaded", "failed " + adError.getCode());
        FollowingVideoActivity.initView(activity);
    }
}
