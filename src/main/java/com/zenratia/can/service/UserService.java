/*
 * Retrofit interface for account, login, wishlist, messaging, order, VIP and questionnaire
 * endpoints. Most methods POST a caller-built RequestBody. Three methods send no body at all. The
 * upload uses a multipart form instead. Every call returns a raw ResponseBody for the caller to
 * parse.
 */
package com.zenratia.can.service;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface UserService {

    @POST("/myaccount/addressList")
    Call<ResponseBody> postAddressList(@Body RequestBody body);

    @POST("/myaccount/deleteAddress")
    Call<ResponseBody> deleteAddress(@Body RequestBody body);

    @POST("/myaccount/saveAddress")
    Call<ResponseBody> saveAddress(@Body RequestBody body);

    @POST("/myaccount/setDefaultAddress")
    Call<ResponseBody> setupDefaultAddress(@Body RequestBody body);

    /**
     * Wishlists are split by content type into three paths: articles, lessons and products.
     */
    @POST("/myaccount/wishlist4Article")
    Call<ResponseBody> postNewsCollectList(@Body RequestBody body);

    @POST("/myaccount/wishlist4Lession")
    Call<ResponseBody> postLessonCollectList(@Body RequestBody body);

    @POST("/myaccount/wishlist4Product")
    Call<ResponseBody> postGoodsCollectList(@Body RequestBody body);

    /**
     * Sign-in and the sign-in day count use separate paths, so the count is fetched with its own
     * call.
     */
    @POST("/myaccount/customerSign")
    Call<ResponseBody> postSign(@Body RequestBody body);

    @POST("/myaccount/customerSignCount")
    Call<ResponseBody> postSignDay(@Body RequestBody body);

    @POST("/myaccount/messageBoardList")
    Call<ResponseBody> postMessageList(@Body RequestBody body);

    @POST("/myaccount/messageBoardDetail")
    Call<ResponseBody> postMessageDetail(@Body RequestBody body);

    @POST("/myaccount/saveMessageBoard")
    Call<ResponseBody> postSaveMessage(@Body RequestBody body);

    @POST("/myaccount/articleComments")
    Call<ResponseBody> postMyCommentList(@Body RequestBody body);

    @POST("/myaccount/articleLikes")
    Call<ResponseBody> postMyGoodLikeList(@Body RequestBody body);

    @POST("/myaccount/productAppraises")
    Call<ResponseBody> postMyGoodsCommentList(@Body RequestBody body);

    /**
     * The loginWithOther path handles logins other than by password or SMS code.
     */
    @POST("/login/loginWithOther")
    Call<ResponseBody> postLoginOther(@Body RequestBody body);

    /**
     * The VIP info is read from the myaccount/index path.
     */
    @POST("/myaccount/index")
    Call<ResponseBody> postVIPInfo(@Body RequestBody body);

    @POST("/myaccount/saveCustomerInfo")
    Call<ResponseBody> postSaveUser(@Body RequestBody body);

    /**
     * The SMS send and captcha login are separate calls, and each carries its own request body.
     */
    @POST("/login/sendSms")
    Call<ResponseBody> postSendSms(@Body RequestBody body);

    @POST("/login/loginWithCaptcha")
    Call<ResponseBody> postQuickLogin(@Body RequestBody body);

    @POST("/myaccount/upload")
    @Multipart
    Call<ResponseBody> postUpload(@Part List<MultipartBody.Part> file);

    @POST("/myaccount/orderList")
    Call<ResponseBody> postOrderList(@Body RequestBody body);

    @POST("/myaccount/lessiones")
    Call<ResponseBody> postMyTrainList(@Body RequestBody body);

    /**
     * Takes no parameter, so the request is a POST with no body, like postQuestionList.
     */
    @POST("/myaccount/vipList")
    Call<ResponseBody> postVIPList();

    @POST("/myaccount/vipPay")
    Call<ResponseBody> postVIPPay(@Body RequestBody body);

    @POST("/myaccount/updatePwd")
    Call<ResponseBody> postChangePWD(@Body RequestBody body);

    @POST("/login/loginWithPwd")
    Call<ResponseBody> postPasswordLogin(@Body RequestBody body);

    @POST("/login/resetPwd")
    Call<ResponseBody> postResetPwd(@Body RequestBody body);

    /**
     * The POST carries no body; the history and the add and delete calls below take one.
     */
    @POST("/myaccount/questionnaireList")
    Call<ResponseBody> postQuestionList();

    @POST("/myaccount/questionnaireHistory")
    Call<ResponseBody> postQuestionHistoryList(@Body RequestBody body);

    @POST("/myaccount/addQuestionnaire")
    Call<ResponseBody> postClickQuestion(@Body RequestBody body);

    @POST("/myaccount/deleteQuestionnaire")
    Call<ResponseBody> postDeleteHistoryList(@Body RequestBody body);
}
