// Stand-in for the MoPub mediation adapter of Google Mobile Ads (com.google.ads.mediation:mopub):
// there is no ad server here. Only the class (a network-extras key) and its BundleBuilder.
package com.mopub.mobileads.dfp.adapters;

import android.os.Bundle;

public class MoPubAdapter {
    public static final String PRIVACY_ICON_SIZE_DP = "privacy_icon_size_dp";

    public static final class BundleBuilder {
        private int privacyIconSizeDp;

        public BundleBuilder setPrivacyIconSize(int iconSizeDp) {
            privacyIconSizeDp = iconSizeDp;
            return this;
        }

        public Bundle build() {
            Bundle bundle = new Bundle();
            bundle.putInt(PRIVACY_ICON_SIZE_DP, privacyIconSizeDp);
            return bundle;
        }
    }
}
