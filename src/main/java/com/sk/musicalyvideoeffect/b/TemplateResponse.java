/*
 * Top-level body of the templates call, holding a status string and the list of templates.
 */
package com.sk.musicalyvideoeffect.b;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TemplateResponse {

    @SerializedName("status")
    private String status;


    @SerializedName("data")
    private ArrayList<Template> data = null;



    public String getStatus() {
        return status;
    }

    public ArrayList<Template> getData() {
        return data;
    }



}
