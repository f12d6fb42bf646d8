/*
 * Shared constant strings, so the code that sets an Intent extra and the code that reads it use
 * the same key.
 */
package com.sk.musicalyvideoeffect.Utils;

/**
 * Keys of the extras that TemplateVideoActivity hands to PreviewActivity, and the font asset name.
 */
public class VideoKeys {

    public static final String KEY_PREVIEW_URL = "preview_url";
    public static final String KEY_ZIP_URL = "zip_url";
    public static final String KEY_VIDEO_NAME = "video_name";
    public static final String KEY_IMAGE_URL = "image_url";

    // Loaded from assets/fonts/
    public static final String FONT_FILE_NAME = "DejaVuSans.ttf";
}
