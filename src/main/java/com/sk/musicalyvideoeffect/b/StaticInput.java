/*
 * Turns LocalImage's six-argument constructor into a four-argument one by passing null as its
 * second and third arguments.
 */
package com.sk.musicalyvideoeffect.b;

import org.json.JSONArray;

/**
 * An input of python.json's "static_inputs": a file of the template folder that the user does not
 * replace, so it has no width or height.
 */
public class StaticInput extends LocalImage {

    public StaticInput(String name, String path, JSONArray points, JSONArray regions) {
        super(name, null, null, path, points, regions);
    }
}
