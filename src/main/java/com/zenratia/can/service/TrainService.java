/*
 * Retrofit interface for the training lesson endpoints: categories, lesson lists and detail, like,
 * wishlist, study progress and recommendations. Every method returns an unparsed ResponseBody
 * Call.
 */
package com.zenratia.can.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TrainService {
    /**
     * The body-less POST fetches the top-level categories, and subcategories are requested with a
     * body.
     */
    @POST("/train/categories")
    Call<ResponseBody> postCategoryList();

    @POST("/train/subCategories")
    Call<ResponseBody> postSubCategoryList(@Body RequestBody body);

    @POST("/train/homeList")
    Call<ResponseBody> postTrainList(@Body RequestBody body);

    @POST("/train/list")
    Call<ResponseBody> postTrainSubList(@Body RequestBody body);

    @POST("/train/detail")
    Call<ResponseBody> postTrainDetail(@Body RequestBody body);

    /**
     * Unlike the other methods, this one has no post prefix. It sends a lesson like to
     * addTrainLessionLike.
     */
    @POST("/train/addTrainLessionLike")
    Call<ResponseBody> likeTrain(@Body RequestBody body);

    @POST("/train/wishlist")
    Call<ResponseBody> postCollectTrain(@Body RequestBody body);

    /**
     * Study progress goes to the addStudy path.
     */
    @POST("/train/addStudy")
    Call<ResponseBody> postProgress(@Body RequestBody body);

    @POST("/train/recommendLessionList")
    Call<ResponseBody> postRecommendTrainList(@Body RequestBody body);
}
