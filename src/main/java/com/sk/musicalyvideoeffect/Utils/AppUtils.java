/*
 * Static helpers shared across the app: reading the platform status-bar height, creating
 * app-private and external-storage folders, asking the media scanner to index a written file, and
 * loading the font asset named by VideoKeys. None of the methods keep state, so they can be called
 * in any order.
 */
package com.sk.musicalyvideoeffect.Utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.sk.musicalyvideoeffect.R;

import java.io.File;

public class AppUtils {


    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's own status_bar_height dimension; getIdentifier returns 0 when it
        // is absent, which leaves the result at 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    public static File getOrCreateDir(Context context, String path) {
        File file = context.getDir(path, Context.MODE_PRIVATE);
        if (!file.exists()) {
            file.mkdirs();
        }

        return file;
    }


    public static void scanMediaFile(File file, Context context) {
        Uri contentUri = Uri.fromFile(file);
        // The broadcast asks the system media scanner to index this one file so that other apps,
        // such as galleries, can list it.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    public static File getExternalDir(Context context) {
        // The folder name comes from a string resource and sits directly under the external
        // storage root; it is created when missing.
        File file = new File(Environment.getExternalStorageDirectory(),
                context.getString(R.string.ExternalStorageDirectryName));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Load typeface from assets
     */
    public static Typeface loadAssetTypeface(Context context) {
        Typeface typeface = null;
        try {
            // Exceptions are only logged, so the method returns null when the font cannot be
            // loaded and callers must accept a null typeface.
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + VideoKeys.FONT_FILE_NAME);
        } catch (Exception e) {
            Log.e("tag", e.getLocalizedMessage());
        }
        return typeface;
    }


    public static String getDeviceId(Context context) {
        return com.a.a.b.c.a(context);
    }
}
