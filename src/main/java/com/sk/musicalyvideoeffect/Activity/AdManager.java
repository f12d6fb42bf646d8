package com.sk.musicalyvideoeffect.Activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.e;
import com.google.android.gms.ads.h;
import com.sk.musicalyvideoeffect.R;

public class AdManager extends a_2 {
    public static h interstitialAd;
    static Handler handler;
    static e adView;

    @Override
    public void a() {

    }

    @Override
    public void b() {

    }

    @Override
    public void c() {

    }

    @Override
    public void d() {

    }

    public static void loadBanner(final FrameLayout bannerContainer, Context context) {


        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 121)
                    bannerContainer.setVisibility(View.VISIBLE);
                return false;
            }
        });
        adView = new e(context);
        adView.setAdUnitId(context.getResources().getString(R.string.admob_banner));
        adView.setAdSize(d_2.g);
        adView.setAdListener(new AdMessageListener(context, handler));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER_HORIZONTAL);
        bannerContainer.addView(adView, params);
        adView.a(new c_2.a_2().a());
        System.out.println("admob called");
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    public static void showInterstitial(Context context){
        if (interstitialAd.a()) {
            interstitialAd.b();
        }
    }

    public static void loadInterstitial(Context context) {
        interstitialAd = new h(context);
        interstitialAd.a(context.getResources().getString(R.string.admob_intersitials2));
        interstitialAd.a(new c_2.a_2().a());


        interstitialAd.a(new a_2() {
            @Override
            public void a(int errorCode) {
            }

            @Override
            public void c() {
                interstitialAd.a(new c_2.a_2().a());
            }
        });
    }

}
