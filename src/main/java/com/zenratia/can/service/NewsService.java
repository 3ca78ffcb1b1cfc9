/*
 * Retrofit interface for the news, comment and newsletter endpoints. Each method POSTs a
 * caller-built RequestBody and returns an unparsed ResponseBody Call, so parsing the JSON is left
 * to the caller. Because every path starts with a slash, Retrofit resolves it from the host root
 * of the base URL and drops any path segment the base URL has.
 */
package com.zenratia.can.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface NewsService {

    @POST("/news/recommend")
    Call<ResponseBody> postRecommendNews(@Body RequestBody body);

    @POST("/news/sublist")
    Call<ResponseBody> postSubNewsList(@Body RequestBody body);

    @POST("/news/detail")
    Call<ResponseBody> postNewsDetail(@Body RequestBody body);

    /**
     * Sends a like for an article to the addArticleLike path.
     */
    @POST("/news/addArticleLike")
    Call<ResponseBody> postGoodLike(@Body RequestBody body);

    @POST("/news/wishlist")
    Call<ResponseBody> postCollectNews(@Body RequestBody body);

    @POST("/news/saveArticleComment")
    Call<ResponseBody> postPublishComment(@Body RequestBody body);

    @POST("/news/comments")
    Call<ResponseBody> postCommentList(@Body RequestBody body);

    @POST("/news/list")
    Call<ResponseBody> postNewsList(@Body RequestBody body);

    /**
     * The server path differs from the other list paths in spelling, so it has to be changed here
     * if the server renames it.
     */
    @POST("/news/hotlist20190712")
    Call<ResponseBody> postHotNews(@Body RequestBody body);

    @POST("/news/newsletter")
    Call<ResponseBody> postNewsLetterList(@Body RequestBody body);

    @POST("/news/hotkey")
    Call<ResponseBody> postHotKeys(@Body RequestBody body);

    /**
     * The addCustomerNewsletter path records that a newsletter was read. The readNewsletter path
     * below returns the history list.
     */
    @POST("/news/addCustomerNewsletter")
    Call<ResponseBody> postNewsLetterRead(@Body RequestBody body);

    @POST("/news/newsletterArticles")
    Call<ResponseBody> postNewsLetterDetail(@Body RequestBody body);

    @POST("/news/readNewsletter")
    Call<ResponseBody> postNewsLetterHistoryList(@Body RequestBody body);

    @POST("/news/deletearticle")
    Call<ResponseBody> postDeleteNews(@Body RequestBody body);

    /**
     * Deleting history entries goes to cancelCustomerNewsletter, not to a delete path.
     */
    @POST("/news/cancelCustomerNewsletter")
    Call<ResponseBody> postDeleteNewsLetterHistory(@Body RequestBody body);

    @POST("/news/newsletterCalendar")
    Call<ResponseBody> postSelectedDateList(@Body RequestBody body);

}
