/*
 * Builds the one Retrofit instance the app shares for the templates API. It parses bodies with
 * Gson and uses 60-second read and connect timeouts.
 */
package com.sk.musicalyvideoeffect.c;

import android.content.Context;
import android.util.Log;

import com.sk.musicalyvideoeffect.Utils.AppUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    static Retrofit retrofit = null;

    public static Retrofit getClient(Context context) {

        // A fresh OkHttpClient is built on every call, but only the one built on the first call is
        // attached; later calls return the cached Retrofit unchanged.
        OkHttpClient okClient = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build();

        if (retrofit==null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://api.templates.example/api/v1/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okClient)
                    .build();
            Log.e("tag", AppUtils.getDeviceId(context));
        }

        return retrofit;
    }
}
