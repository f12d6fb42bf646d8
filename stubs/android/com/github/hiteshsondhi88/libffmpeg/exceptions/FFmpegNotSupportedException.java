// Stand-in for libffmpeg's FFmpegNotSupportedException, which FFmpeg.loadBinary throws and
// SetImageActivity catches.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {

    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
