/*
 * Shows AdMob banner and interstitial ads through static state that every caller shares.
 * loadBanner adds an AdView to a container and makes the container visible only when an
 * AdMessageListener reports a loaded ad, using a handler message with what 121. loadInterstitial
 * must run before showInterstitial, because showInterstitial reads the static interstitialAd field
 * that loadInterstitial creates. After each close, the same ad object loads its next ad. Callers
 * use isNetworkAvailable to skip ad requests while offline.
 */
package com.sk.musicalyvideoeffect.Activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.sk.musicalyvideoeffect.R;

public class AdManager extends AdListener {
    public static InterstitialAd interstitialAd;
    static Handler handler;
    static AdView adView;

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdLeftApplication() {

    }

    public static void loadBanner(final FrameLayout bannerContainer, Context context) {


        // The handler is bound to the calling thread's looper and reacts only to what 121, the
        // code AdMessageListener.onAdLoaded sends, so the container is shown only once the banner
        // has content.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 121)
                    bannerContainer.setVisibility(View.VISIBLE);
                return false;
            }
        });
        adView = new AdView(context);
        adView.setAdUnitId(context.getResources().getString(R.string.admob_banner));
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new AdMessageListener(context, handler));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        bannerContainer.addView(adView, params);
        adView.loadAd(new AdRequest.Builder().build());
        System.out.println("admob called");
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A network that exists but is not connected still counts as unavailable here.
        return netInfo != null && netInfo.isConnected();
    }

    public static void showInterstitial(Context context){
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    public static void loadInterstitial(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_intersitials2));
        interstitialAd.loadAd(new AdRequest.Builder().build());


        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                // Reloading on close keeps a fresh ad ready for the next showInterstitial call.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

}
