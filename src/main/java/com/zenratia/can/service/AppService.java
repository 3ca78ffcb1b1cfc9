/*
 * Retrofit interface with one POST endpoint that sends a request body to the news channels path
 * and returns the raw response body.
 */
package com.zenratia.can.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AppService {

    @POST("/news/channels")
    Call<ResponseBody> postChannels(@Body RequestBody body);

}
