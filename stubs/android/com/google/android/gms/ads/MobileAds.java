// Stand-in for the Google Mobile Ads SDK's MobileAds, which SetImageActivity initializes; it does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    /**
     * Ignores both arguments and does nothing, unlike the SDK's.
     */
    public static void initialize(Context context, String appId) {
    }
}
