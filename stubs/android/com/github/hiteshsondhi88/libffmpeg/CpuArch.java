// Stand-in for libffmpeg's CPU architecture enum, which MainActivity uses to recognise the ffmpeg
// binary by its SHA-1.
package com.github.hiteshsondhi88.libffmpeg;

public enum CpuArch {
    // Both SHA-1s are that of the launcher script the app downloads.
    x86("f45b6ac3d2697f182dcdb720e92fa87bbdefa2c9"),
    ARMv7("f45b6ac3d2697f182dcdb720e92fa87bbdefa2c9"),
    NONE(null);

    private final String sha1;

    CpuArch(String sha1) {
        this.sha1 = sha1;
    }

    // The architecture whose binary has this SHA-1, or NONE.
    public static CpuArch fromString(String sha1) {
        if (sha1 != null) {
            for (CpuArch arch : values()) {
                if (sha1.equals(arch.sha1)) {
                    return arch;
                }
            }
        }
        return NONE;
    }
}
