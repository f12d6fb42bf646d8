// Stand-in for libffmpeg's FFmpegCommandAlreadyRunningException, which FFmpeg.execute throws and
// SetImageActivity catches.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegCommandAlreadyRunningException extends Exception {

    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
