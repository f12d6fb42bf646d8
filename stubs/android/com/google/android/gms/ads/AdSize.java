// Stand-in for the Google Mobile Ads SDK's ad size, whose banner size AdManager gives its banner view.
package com.google.android.gms.ads;

public class AdSize {

    /**
     * Has no width or height, unlike the SDK's banner size.
     */
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
