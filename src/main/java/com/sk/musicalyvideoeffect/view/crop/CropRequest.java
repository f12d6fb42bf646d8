/*
 * Thin builder around android-crop's Crop: of() wraps source and destination, withSize() sets the
 * shape, and start() launches the crop screen.
 */
package com.sk.musicalyvideoeffect.view.crop;

import android.app.Activity;
import android.net.Uri;

import com.soundcloud.android.crop.Crop;

/**
 * Crops an image to a given size with android-crop. The result comes back to the activity under
 * request code Crop.REQUEST_CROP, with the cropped file's Uri in MediaStore.EXTRA_OUTPUT.
 */
public class CropRequest {

    private final Crop crop;

    /**
     * Private, so instances come only from of().
     */
    private CropRequest(Uri source, Uri destination) {
        crop = Crop.of(source, destination);
    }

    public static CropRequest of(Uri source, Uri destination) {
        return new CropRequest(source, destination);
    }

    public CropRequest withSize(int width, int height) {
        // The same numbers set both the aspect ratio and the maximum size. For example, 1080 by
        // 1920 yields a 9:16 crop no larger than 1080 by 1920.
        crop.withAspect(width, height).withMaxSize(width, height);
        return this;
    }

    public void start(Activity activity) {
        crop.start(activity);
    }
}
