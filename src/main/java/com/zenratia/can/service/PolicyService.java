/*
 * Retrofit interface with one POST endpoint, returning the raw response body of the news lastlist
 * path for policy lists.
 */
package com.zenratia.can.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PolicyService {

    @POST("/news/lastlist")
    Call<ResponseBody> postPolicyHotList(@Body RequestBody requestBody);

}
