// Stand-in for libffmpeg's CPU architecture helper, which MainActivity and FFmpeg ask for this
// device's architecture.
package com.github.hiteshsondhi88.libffmpeg;

import android.os.Build;

public class CpuArchHelper {

    @SuppressWarnings("deprecation")
    public static CpuArch getCpuArch() {
        String abi = Build.CPU_ABI;
        if ("x86".equals(abi) || "x86_64".equals(abi)) {
            return CpuArch.x86;
        }
        if ("armeabi-v7a".equals(abi) || "arm64-v8a".equals(abi)) {
            return CpuArch.ARMv7;
        }
        return CpuArch.NONE;
    }
}
