// Stand-in for libffmpeg's logger, which MainActivity logs through; messages go to Log.d.
package com.github.hiteshsondhi88.libffmpeg;

import android.util.Log;

public class l {

    private static final String TAG = "FFmpeg";

    public static void b(String message) {
        Log.d(TAG, message);
    }
}
