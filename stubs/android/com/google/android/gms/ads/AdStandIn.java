// Stand-in for Google Mobile Ads (play-services-ads 19.x): there is no ad server here.
// Not part of the real SDK: the one switch of the stand-in. Every load answers "no fill" (code 3),
// posted on the main looper as an unreachable ad server would; a test may call fill(true) to get
// one plain ad per load instead.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class AdStandIn {
    private static volatile boolean fill = false;

    private AdStandIn() {}

    /** true: loads fill one plain ad; false (default): loads answer "no fill". */
    public static void fill(boolean fillAds) {
        fill = fillAds;
    }

    public static boolean fills() {
        return fill;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL);
    }

    /** Tells the listener "no fill" by both failure methods, as the 19.x SDK does. */
    static void failNoFill(AdListener listener) {
        if (listener != null) {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            listener.onAdFailedToLoad(noFill());
        }
    }

    static UnifiedNativeAd plainNativeAd() {
        return new UnifiedNativeAd() {
            @Override
            public String getHeadline() {
                return "Test ad";
            }

            @Override
            public String getBody() {
                return "A plain test ad from the ad stand-in.";
            }

            @Override
            public String getCallToAction() {
                return "Open";
            }

            @Override
            public NativeAd.Image getIcon() {
                return null;
            }
        };
    }
}
