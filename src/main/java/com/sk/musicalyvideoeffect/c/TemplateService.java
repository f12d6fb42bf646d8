/*
 * Retrofit interface for the templates endpoint: a form-encoded POST to get-templates, relative to
 * the base URL set in ApiClient, that sends sort_by and video_loaded_ids and parses the reply into
 * a TemplateResponse.
 */
package com.sk.musicalyvideoeffect.c;

import com.sk.musicalyvideoeffect.b.TemplateResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TemplateService {

    @FormUrlEncoded
    @POST("get-templates")
    Call<TemplateResponse> getTemplates(@Field("sort_by") String sortBy, @Field("video_loaded_ids") String videoLoadedIds);
}
