// Stand-in for libffmpeg's FFmpeg, which SetImageActivity uses to render videos. It runs the binary
// the app downloaded (FileUtils.getFFmpeg) as a process; output lines, the result and the end are
// reported on the main thread.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean running;

    private FFmpeg(Context context) {
        this.context = context;
    }

    /**
     * Builds a new FFmpeg on every call, so the running flag that refuses a second command belongs
     * to one instance, unlike the library, whose getInstance returns one shared instance.
     */
    public static FFmpeg getInstance(Context context) {
        return new FFmpeg(context);
    }

    /**
     * Loads nothing and calls only onSuccess, at once on the calling thread, unlike the library,
     * which copies its binary in an AsyncTask and reports when that ends.
     */
    public void loadBinary(LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        if (CpuArchHelper.getCpuArch() == CpuArch.NONE) {
            throw new FFmpegNotSupportedException("Device not supported");
        }
        handler.onSuccess();
    }

    public void execute(String[] cmd, final ExecuteBinaryResponseHandler handler)
            throws FFmpegCommandAlreadyRunningException {
        if (running) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running");
        }
        running = true;
        final List<String> command = new ArrayList<>();
        command.add(FileUtils.getFFmpeg(context));
        command.addAll(Arrays.asList(cmd));
        handler.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final StringBuilder output = new StringBuilder();
                boolean success = false;
                try {
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    Reader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    StringBuilder line = new StringBuilder();
                    int ch;
                    while ((ch = reader.read()) != -1) {
                        if (ch != '\r' && ch != '\n') {
                            line.append((char) ch);
                        } else if (line.length() > 0) {
                            report(handler, line.toString(), output);
                            line.setLength(0);
                        }
                    }
                    if (line.length() > 0) {
                        report(handler, line.toString(), output);
                    }
                    reader.close();
                    success = process.waitFor() == 0;
                } catch (Exception e) {
                    // Also covers a process that cannot start.
                    output.append(e.toString());
                }
                final boolean succeeded = success;
                final String result = output.toString();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        running = false;
                        if (succeeded) {
                            handler.onSuccess(result);
                        } else {
                            handler.onFailure(result);
                        }
                        handler.onFinish();
                    }
                });
            }
        }).start();
    }

    // Adds a line to the output and hands it to onProgress on the main thread.
    private void report(final ExecuteBinaryResponseHandler handler, final String line, StringBuilder output) {
        output.append(line).append('\n');
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onProgress(line);
            }
        });
    }
}
