// Stand-in for libffmpeg's CPU architecture helper, which MainActivity and FFmpeg ask for this
// device's architecture.
package com.github.hiteshsondhi88.libffmpeg;

import android.os.Build;

public class c {

    @SuppressWarnings("deprecation")
    public static b_2 a() {
        String abi = Build.CPU_ABI;
        if ("x86".equals(abi) || "x86_64".equals(abi)) {
            return b_2.x86;
        }
        if ("armeabi-v7a".equals(abi) || "arm64-v8a".equals(abi)) {
            return b_2.ARMv7;
        }
        return b_2.NONE;
    }
}
