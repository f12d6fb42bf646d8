// Stand-in for the Google Mobile Ads SDK's ad listener, which AdManager and AdMessageListener extend;
// every callback is empty and may be overridden.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
