/*
 * Retrofit interface for the shop's product, cart and order endpoints. Each call returns an
 * unparsed ResponseBody. Paths starting with a slash resolve from the base URL's host root. Method
 * names do not always mirror the paths, so the path string is the contract with the server.
 */
package com.zenratia.can.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface StoreService {

    /**
     * Takes no parameter, so the request is a POST with no body.
     */
    @POST("/product/categories")
    Call<ResponseBody> postGoodsTypes();

    @POST("/product/list")
    Call<ResponseBody> postGoodsList(@Body RequestBody body);

    @POST("/product/detail")
    Call<ResponseBody> postGoodsDetail(@Body RequestBody body);

    @POST("/product/wishlist")
    Call<ResponseBody> postCollectGoods(@Body RequestBody body);

    @POST("/cart/addProduct")
    Call<ResponseBody> postAddGoods(@Body RequestBody body);

    @POST("/cart/minusProduct")
    Call<ResponseBody> postReduceGoods(@Body RequestBody body);

    @POST("/cart/detail")
    Call<ResponseBody> postGetShoppingCarInfo(@Body RequestBody body);

    @POST("/cart/confirm")
    Call<ResponseBody> postConfirmOrder(@Body RequestBody body);

    /**
     * Placing an order and paying are the same call, to the order/ordered path. A later payment of
     * an existing order goes through postRePay instead.
     */
    @POST("/order/ordered")
    Call<ResponseBody> postPay(@Body RequestBody body);

    @POST("/order/repay")
    Call<ResponseBody> postRePay(@Body RequestBody body);

    @POST("/product/receiveCoupon")
    Call<ResponseBody> postReceiveTicket(@Body RequestBody body);

    @POST("/cart/productCount")
    Call<ResponseBody> postGetShoppingCarNum(@Body RequestBody body);

    @POST("/product/appraise")
    Call<ResponseBody> postGetCommentList(@Body RequestBody body);

    /**
     * Returns the cart's limitedPriceList data under the name postGetCollectBillsList.
     */
    @POST("/cart/limitedPriceList")
    Call<ResponseBody> postGetCollectBillsList(@Body RequestBody body);

    @POST("/order/detail")
    Call<ResponseBody> postOrderDetail(@Body RequestBody body);

    @POST("/order/saveProductAppraise")
    Call<ResponseBody> postPublishProductComment(@Body RequestBody body);

    /**
     * Changes an order's status on the server through the updateOrderStatus path.
     */
    @POST("/order/updateOrderStatus")
    Call<ResponseBody> postModifyOrderStatus(@Body RequestBody body);

}
