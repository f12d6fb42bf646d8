/*
 * Downloads a zip archive into a directory as file.zip while a horizontal progress dialog shows
 * the percentage, then extracts it next to the archive and marks an extracted ffmpeg file
 * executable. onPreExecute sets up and shows the dialog, doInBackground downloads, and
 * onPostExecute dismisses the dialog and unzips only when the download succeeded. The dialog is
 * held in a static weak reference shared by all instances, and downloadFile reads it for progress
 * updates.
 */
package com.sk.musicalyvideoeffect.Activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipDownloadTask extends AsyncTask {
    public ZipDownloadTask(ProgressDialog progressDialog, String url, String fileLocation) {
        // The reference is weak, so the task does not keep the dialog, or its activity, alive;
        // each get() here expects the dialog to still be reachable.
        progressDialogRef = new WeakReference<>(progressDialog);
        this.downloadUrl = url;
        this.destinationDir = fileLocation;

    }

    String downloadUrl, destinationDir;


    // True once the whole file is written to outputDir/file.zip.
    private static boolean downloadFile(String url, File outputDir){
        try {

            URL u = new URL(url);

            URLConnection conn = u.openConnection();
            // This is -1 when the server sends no length, and in that case progress is never
            // updated.
            int contentLength = conn.getContentLength();
            Log.i("tag", "" + contentLength);
            DataInputStream stream = new DataInputStream(u.openStream());

            DataOutputStream fos = new DataOutputStream(new FileOutputStream(outputDir + "/file.zip"));
            byte[] buffer = new byte[1024];
            int length;

            long total = 0;
            while ((length = stream.read(buffer)) != -1) {
                total += length;
                if (contentLength > 0)
                    progressDialogRef.get().setProgress((int) (total * 100 / contentLength));
                fos.write(buffer, 0, length);
            }
            fos.flush();
            fos.close();
            stream.close();
            return true;

        } catch (FileNotFoundException e) {

            e.printStackTrace();

        } catch (IOException e) {

            e.printStackTrace();
        }
        // Reached after either exception, so any I/O failure, including a malformed URL, yields
        // false.
        return false;
    }

    private boolean unzip(String zipFile) {

        try {
            Log.e("filepath", zipFile);

            // Entries are extracted into the directory that holds the zip file, next to file.zip.
            String path = new File(zipFile).getParentFile().getPath();

            Log.e("filename", path);

            FileInputStream fis = new FileInputStream(zipFile);

            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
            ZipEntry ze;
            int size;
            byte[] buffer = new byte[1024];

            while ((ze = zis.getNextEntry()) != null) {

                String filename = ze.getName();

                Log.e("child", filename);

                Log.e("folder", String.valueOf(new File(path + "/" + filename)));

                // Need to create directories if not exists, or
                // it will generate an Exception...
                File target = resolveEntry(path, filename);
                if (ze.isDirectory()) {

                    target.mkdirs();
                    Log.e("file", "created");

                } else {
                    target.getParentFile().mkdirs();
                    FileOutputStream fout = new FileOutputStream(target);

                    while ((size = zis.read(buffer)) != -1) {
                        fout.write(buffer, 0, size);
                    }

                    fout.close();
                    zis.closeEntry();
                }

            }
            zis.close();

            // Only a file named ffmpeg at the top of the extraction directory is made executable,
            // and it is left alone if it already is; when no such file exists, setExecutable
            // simply returns false.
            File file = new File(path + "/ffmpeg");
            if (!file.canExecute()) {
                if (file.setExecutable(true)) {
                    Log.i("Tag", "yes");
                }
            } else {
                Log.i("Tag", "no");
            }

        } catch (IOException e) {
            // An entry rejected by resolveEntry also ends up here, which stops extraction with
            // false and leaves the entries written so far in place.
            e.printStackTrace();
            return false;
        }
        return true;

    }

    /**
     * Canonical paths resolve ".." and symbolic links before the prefix test. With base /data/x,
     * the entry "../y" becomes /data/y and is rejected; adding the separator also rejects
     * /data/xy/f, which shares the text prefix /data/x.
     */
    public static File resolveEntry(String baseDir, String entryName) throws IOException {
        File base = new File(baseDir).getCanonicalFile();
        File target = new File(base, entryName).getCanonicalFile();
        String basePath = base.getPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        if (!target.equals(base) && !target.getPath().startsWith(basePath)) {
            throw new IOException("Zip entry outside of target directory: " + entryName);
        }
        return target;
    }

    private static WeakReference<ProgressDialog> progressDialogRef;

    protected String download(String... params) {

        // params[0] is the URL and params[1] the output directory; with fewer than two arguments
        // this throws ArrayIndexOutOfBoundsException.
        String downloadLink = params[0];
        String outPathDir = params[1];

        // null tells onDownloadFinished that the download failed.
        return downloadFile(downloadLink, new File(outPathDir)) ? outPathDir : null;
    }

    protected void onDownloadFinished(String result) {

        progressDialogRef.get().dismiss();
        Log.e("TAG ::", destinationDir);

        if (result == null)
            return;

        // unzip uses destinationDir from the constructor, not params[1], so both must name the
        // same directory.
        unzip(destinationDir + "/file.zip");
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Arrays.copyOf into a String[] throws ArrayStoreException if any argument is not a
        // String.
        return download(Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        onDownloadFinished((String) result);
    }

    @Override
    protected void onPreExecute() {
        // These settings are applied before the background work starts, so the 0 to 100 values
        // from downloadFile fill a determinate bar.
        progressDialogRef.get().setMessage("Please wait...");
        progressDialogRef.get().setIndeterminate(false);
        progressDialogRef.get().setMax(100);
        progressDialogRef.get().setCancelable(false);
        progressDialogRef.get().setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialogRef.get().show();
    }
}
