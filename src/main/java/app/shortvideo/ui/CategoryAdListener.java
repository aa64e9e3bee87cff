/*
 * Handles a native ad that fails to load for the category activity by logging the error code and
 * then calling initView on the activity, the same call NativeAdLoadListener makes after loading.
 */
package app.shortvideo.ui;

import android.util.Log;

import com.jalrafen.shortvideo.CategoryVideoActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class CategoryAdListener extends AdListener {
    public final CategoryVideoActivity activity;

    public CategoryAdListener(CategoryVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        Log.e("onUnifiedNativeAdLoaded", "failed "+adError.getCode());
        CategoryVideoActivity.initView(activity);
    }

}
