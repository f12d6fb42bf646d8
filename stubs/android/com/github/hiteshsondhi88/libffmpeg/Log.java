// Stand-in for libffmpeg's logger, which MainActivity logs through; messages go to Log.d.
package com.github.hiteshsondhi88.libffmpeg;

public class Log {

    private static final String TAG = "FFmpeg";

    public static void d(String message) {
        // Always logs, whereas libffmpeg's Log writes only when its debug flag is set.
        android.util.Log.d(TAG, message);
    }
}
