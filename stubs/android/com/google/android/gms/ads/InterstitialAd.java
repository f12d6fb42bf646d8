// Stand-in for the Google Mobile Ads SDK's interstitial ad, which AdManager loads and shows;
// every load reports loaded with a blank ad, and showing reports opened and then closed at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    // Loads an ad; it counts as loaded, and the listener hears "loaded", only from the main looper,
    // as with the SDK, so one set afterwards still hears it.
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Never fails, even with no ad unit ID set.
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    // Whether an ad is loaded and not yet shown.
    public boolean isLoaded() {
        return loaded;
    }

    // Shows the loaded ad: reports opened, then closed.
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (adListener != null) {
            // Closed follows opened at once, inside show, whereas the SDK waits for the user to
            // dismiss the ad.
            adListener.onAdOpened();
            adListener.onAdClosed();
        }
    }
}
