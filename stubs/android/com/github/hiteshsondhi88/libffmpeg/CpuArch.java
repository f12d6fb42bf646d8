// Stand-in for libffmpeg's CPU architecture enum, which MainActivity uses to recognise the ffmpeg
// binary by its SHA-1.
package com.github.hiteshsondhi88.libffmpeg;

public enum b_2 {
    // Both SHA-1s are that of the launcher script the app downloads.
    x86("f45b6ac3d2697f182dcdb720e92fa87bbdefa2c9"),
    ARMv7("f45b6ac3d2697f182dcdb720e92fa87bbdefa2c9"),
    NONE(null);

    private final String sha1;

    b_2(String sha1) {
        this.sha1 = sha1;
    }

    // The architecture whose binary has this SHA-1, or NONE.
    public static b_2 a(String sha1) {
        if (sha1 != null) {
            for (b_2 arch : values()) {
                if (sha1.equals(arch.sha1)) {
                    return arch;
                }
            }
        }
        return NONE;
    }
}
