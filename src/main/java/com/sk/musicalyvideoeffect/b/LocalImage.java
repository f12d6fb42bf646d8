/*
 * Holds one image of a template. Gson maps name, width and height from the JSON keys name, w and
 * h. Path and the points and regions arrays come from the constructor. ImageSelectAdapter reads
 * the selected flag to choose between loading by name from its folder and loading from path.
 */
package com.sk.musicalyvideoeffect.b;

import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;

public class LocalImage {

    @SerializedName("name")
    String name;

    @SerializedName("w")
    String width;

    @SerializedName("h")
    String height;

    String path;
    /**
     * Defaults to true, so a new image is loaded from the adapter's folder by name until it is
     * deselected.
     */
    boolean selected = true;

    public JSONArray getPoints() {
        return pointsJson;
    }

    public JSONArray getRegions() {
        return regionsJson;
    }

    private JSONArray pointsJson;
    private JSONArray regionsJson;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public LocalImage(String name, String width, String height, String path, JSONArray points, JSONArray regions) {
        this.name = name;
        this.width = width;
        this.height = height;
        this.path = path;
        this.pointsJson = points;
        this.regionsJson = regions;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getName() {
        return name;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }
}
