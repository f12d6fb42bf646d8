/*
 * Callback that ZipDownloadTask invokes from onPostExecute only when the download and unpacking
 * both succeeded.
 */
package com.sk.musicalyvideoeffect.Utils.DownloadEvents;

/**
 * Told on the main thread once a template zip is downloaded and unpacked.
 */
public interface OnDownloadCompleteListener {
    void onComplete();
}
