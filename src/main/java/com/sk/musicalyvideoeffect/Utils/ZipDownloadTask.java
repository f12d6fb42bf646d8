/*
 * Runs on a background thread with two parameters: params[0] is the URL to fetch and params[1] is
 * the local file path. It streams the download into that file, publishing whole-number percentages
 * that onProgressUpdate shows. It then unzips the archive into the file's parent directory. The
 * Boolean result tells onPostExecute whether to call the listener.
 */
package com.sk.musicalyvideoeffect.Utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import com.sk.musicalyvideoeffect.Utils.DownloadEvents.OnDownloadCompleteListener;
import com.sk.musicalyvideoeffect.view.SmoothProgressBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads a template zip to the given file, showing the percentage, and unpacks it beside that
 * file. The listener hears of it on the main thread, unless the task was cancelled or failed.
 */
public class ZipDownloadTask extends AsyncTask<String, Integer, Boolean> {

    /**
     * The views are held weakly, so a running download does not keep a closed screen's views in
     * memory.
     */
    private final WeakReference<SmoothProgressBar> progressBarRef;
    private final WeakReference<TextView> percentTextRef;
    private final OnDownloadCompleteListener listener;

    public ZipDownloadTask(SmoothProgressBar progressBar, TextView percentText, Context context, OnDownloadCompleteListener listener) {
        this.progressBarRef = new WeakReference<>(progressBar);
        this.percentTextRef = new WeakReference<>(percentText);
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        File zipFile = new File(params[1]);
        try {
            URLConnection conn = new URL(params[0]).openConnection();
            // The length is -1 when the server sends none; the check below skips progress in that
            // case.
            int contentLength = conn.getContentLength();
            InputStream in = new BufferedInputStream(conn.getInputStream());
            OutputStream out = new FileOutputStream(zipFile);
            byte[] buffer = new byte[8192];
            // total is a long because total * 100 would overflow an int past about 21 MB, for
            // example 25,000,000 * 100.
            long total = 0;
            int length;
            // Cancellation is checked before each read, so a cancel stops the copy within one 8 KB
            // buffer.
            while (!isCancelled() && (length = in.read(buffer)) != -1) {
                total += length;
                out.write(buffer, 0, length);
                if (contentLength > 0) {
                    // Example: 4,096 of 8,192 bytes gives 4096 * 100 / 8192 = 50.
                    publishProgress((int) (total * 100 / contentLength));
                }
            }
            out.close();
            in.close();
            // A cancelled run leaves a partial file and skips unzip.
            if (isCancelled()) {
                return false;
            }
            unzip(zipFile);
            return true;
        } catch (IOException e) {
            Log.e("Download", String.valueOf(e));
            return false;
        }
    }

    private void unzip(File zipFile) throws IOException {
        // Entries are written relative to the zip's own directory.
        String dir = zipFile.getParent();
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
        byte[] buffer = new byte[8192];
        ZipEntry ze;
        while ((ze = zis.getNextEntry()) != null) {
            File target = com.sk.musicalyvideoeffect.Activity.ZipDownloadTask.resolveEntry(dir, ze.getName());
            if (ze.isDirectory()) {
                target.mkdirs();
            } else {
                // The parent folders are created because an archive may list a file without first
                // listing its directories.
                target.getParentFile().mkdirs();
                FileOutputStream fout = new FileOutputStream(target);
                int size;
                // Each read returns only the current entry's bytes and ends with -1 at that
                // entry's end.
                while ((size = zis.read(buffer)) != -1) {
                    fout.write(buffer, 0, size);
                }
                fout.close();
            }
            zis.closeEntry();
        }
        zis.close();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        SmoothProgressBar progressBar = progressBarRef.get();
        TextView percentText = percentTextRef.get();
        // If either view has been collected, the update is dropped rather than applied half-way.
        if (progressBar != null && percentText != null) {
            progressBar.setProgress(values[0]);
            percentText.setText(values[0] + "%");
        }
    }

    @Override
    protected void onPostExecute(Boolean done) {
        // Runs on the main thread. Cancelled tasks do not reach this method.
        if (done) {
            listener.onComplete();
        }
    }
}
