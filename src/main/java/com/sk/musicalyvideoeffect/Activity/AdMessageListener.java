/*
 * Forwards the banner's load event to the handler that AdManager.loadBanner supplies: a loaded ad
 * sends a message with what 121, and that handler answers by showing the banner container. All
 * other ad events are ignored.
 */
package com.sk.musicalyvideoeffect.Activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.ads.AdListener;

public class AdMessageListener extends AdListener {

    private Handler handler;
    private Context context;

    public AdMessageListener(Context context, Handler handler) {

        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        switch (errorCode) {
            default:
                break;
        }
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLoaded() {
        Message message = new Message();
        message.what = 121;
        // With a null handler, load events are dropped instead of throwing.
        if (handler != null)
            handler.sendMessage(message);

    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdLeftApplication() {
    }
}
