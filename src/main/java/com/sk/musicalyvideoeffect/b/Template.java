/*
 * Holds one template entry from the templates API: its zip name and its video, thumbnail and zip
 * URLs, which Gson fills from the snake_case keys. The fields have getters only.
 */
package com.sk.musicalyvideoeffect.b;

import com.google.gson.annotations.SerializedName;

public class Template {

    @SerializedName("zip")
    private String zip;

    @SerializedName("video_url")
    private String videoUrl;

    @SerializedName("thumb_url")
    private String thumbUrl;

    @SerializedName("zip_url")
    private String zipUrl;

    public String getZip() {
        return zip;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getZipUrl() {
        return zipUrl;
    }
}
