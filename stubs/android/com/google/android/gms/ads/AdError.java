// Stand-in for Google Mobile Ads (play-services-ads 19.x): there is no ad server here.
package com.google.android.gms.ads;

public class AdError {
    private final int code;

    public AdError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
