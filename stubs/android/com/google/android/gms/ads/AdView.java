// Stand-in for the Google Mobile Ads SDK's banner view, which AdManager adds to its banner container;
// every load reports loaded with a blank ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    // Loads an ad: the view stays blank and the listener hears "loaded" from the main looper.
    public void loadAd(AdRequest request) {
        // Always reports loaded and never fails, whereas the SDK's loadAd throws
        // IllegalStateException if the ad size or unit ID is unset.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }
}
