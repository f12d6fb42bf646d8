package com.sk.musicalyvideoeffect.Activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.ads.a_2;

public class AdMessageListener extends a_2 {

    private Handler handler;
    private Context context;

    public AdMessageListener(Context context, Handler handler) {

        this.context = context;
        this.handler = handler;
    }

    @Override
    public void a(int i) {
        switch (i) {
            default:
                break;
        }
    }

    @Override
    public void b() {
    }

    @Override
    public void a() {
        Message message = new Message();
        message.what = 121;
        if (handler != null)
            handler.sendMessage(message);

    }

    @Override
    public void c() {
    }

    @Override
    public void d() {
    }
}
