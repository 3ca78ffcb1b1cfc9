/*
 * Turns each app action into a call on a Retrofit service interface and routes every reply through
 * one shared handler. create lazily builds a single Retrofit instance whose OkHttp client adds the
 * stored token to each request and whose callbacks are posted to the main thread. body packs
 * alternating keys and values into a JSON request. enqueue sends the call asynchronously and
 * unwraps the reply envelope into exactly one callback. Most do methods follow that create, body,
 * enqueue path; a few routes take no body, and the upload sends multipart parts instead.
 */
package com.zenratia.can.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenratia.can.AppContext;
import com.zenratia.can.R;
import com.zenratia.can.service.AppService;
import com.zenratia.can.service.NewsService;
import com.zenratia.can.service.PolicyService;
import com.zenratia.can.service.StoreService;
import com.zenratia.can.service.TrainService;
import com.zenratia.can.service.UserService;
import com.zenratia.can.utils.CacheManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The app's server calls. Each posts a JSON object with snake_case keys to its route (the base URL is the
 * api_base_url setting); the signed-in user's token travels in the session_token header. The reply
 * {"code":0,"msg":"…","data":…} gives onSuccess(data as text) for code 0, else onFailure(msg); both on the main thread.
 */
public class ApiHelper {

    /**
     * Shown both for transport failures and for replies that are not a JSON object, so callers
     * cannot tell those cases apart by the message.
     */
    private static final String NETWORK_ERROR = "网络连接失败，请稍后重试";

    /**
     * Media type of every JSON body built by body(); its utf-8 charset is also the encoding OkHttp
     * uses to turn the string into bytes.
     */
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Built on the first create call and reused for the life of the process, so the base URL and
     * client settings are read only once.
     */
    private static Retrofit sRetrofit;

    /**
     * Synchronized so two threads calling at once cannot build two clients; each call still
     * returns a new service proxy from the shared Retrofit.
     */
    private static synchronized <T> T create(Class<T> service) {
        if (sRetrofit == null) {
            // Bound to the main looper, so anything posted through it runs on the UI thread.
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws IOException {
                    // Read on every request rather than when the client is built, so signing in or
                    // out takes effect on the next call without rebuilding anything.
                    String token = CacheManager.getInstance().getToken();
                    Request request = chain.request();
                    // With a null or empty token the request goes out unchanged, without the
                    // header.
                    if (!TextUtils.isEmpty(token)) {
                        // header replaces any session_token header already present instead of
                        // adding a second one.
                        request = request.newBuilder().header("session_token", token).build();
                    }
                    return chain.proceed(request);
                }
            }).build();
            // Retrofit requires this base URL to end with a slash, or build throws; the route
            // paths in the service interfaces are resolved against it.
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(AppContext.getInstance().getString(R.string.api_base_url))
                    .client(client)
                    .callbackExecutor(new Executor() {
                        // Retrofit delivers onResponse and onFailure through this executor, so
                        // posting them to mainHandler lets callbacks touch views directly.
                        @Override
                        public void execute(Runnable command) {
                            mainHandler.post(command);
                        }
                    })
                    .build();
        }
        // On every call after the first, only this line runs; a class that is not a valid Retrofit
        // interface makes create throw here.
        return sRetrofit.create(service);
    }

    /**
     * Arguments alternate key, value. Keys must be Strings, or a ClassCastException is thrown, and
     * an odd count throws ArrayIndexOutOfBoundsException on the missing value. A repeated key
     * keeps its last value, no arguments give {}, lists and sets become JSON arrays, and
     * fastjson's default settings leave null values out. Example: body("page", 2, "keyword",
     * "tax") sends {"page":2,"keyword":"tax"}, with key order not guaranteed.
     */
    private static RequestBody body(Object... keyValues) {
        JSONObject json = new JSONObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            json.put((String) keyValues[i], keyValues[i + 1]);
        }
        return RequestBody.create(JSON_TYPE, json.toJSONString());
    }

    /**
     * Sends the call asynchronously and invokes exactly one of callBack's methods per call, on the
     * main thread through the executor set in create.
     */
    private static void enqueue(Call<ResponseBody> call, final BaseHttpCallBack callBack) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                JSONObject reply = null;
                try {
                    // Retrofit leaves body() null for non-2xx replies, so HTTP errors fall into
                    // the network-error branch. string() reads and closes the body. A body that is
                    // not JSON, or is a JSON array, throws and is swallowed, and an empty body
                    // parses to null; both leave reply null.
                    reply = response.body() == null ? null : JSON.parseObject(response.body().string());
                } catch (IOException | RuntimeException e) {
                    // not an envelope: reported as a network error below
                }
                if (reply == null) {
                    callBack.onFailure(NETWORK_ERROR);
                } else if (reply.getIntValue("code") == 0) {
                    // data arrives as text: an object or array as its JSON, a number such as 5 as
                    // "5", and a missing data field as null; callers parse it themselves.
                    callBack.onSuccess(reply.getString("data"));
                } else {
                    // Passed on as is; it is null when the reply has no msg.
                    callBack.onFailure(reply.getString("msg"));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport errors such as no connection, a timeout or cancellation end here; the
                // Throwable is dropped, and only the fixed message reaches the caller.
                callBack.onFailure(NETWORK_ERROR);
            }
        });
    }

    /**
     * Each do method below gets its service proxy through create and hands the call to enqueue.
     * The Java parameter names do not always match the JSON keys, so the key strings are what the
     * server actually receives.
     */
    public static void doGetChannels(long parentId, String channelKind, BaseHttpCallBack callBack) {
        enqueue(create(AppService.class).postChannels(body("parent_channel_id", parentId, "channel_kind", channelKind)), callBack);
    }

    public static void doGetRecommendNews(int page, BaseHttpCallBack callBack) {
        enqueue(create(NewsService.class).postRecommendNews(body("page", page)), callBack);
    }

    public static void doGetNewsHotList(int page, BaseHttpCallBack callBack) {
        enqueue(create(NewsService.class).postHotNews(body("page", page)), callBack);
    }

    /**
     * Sends the same four keys as doGetSubNewsList and differs only in the service route; a null
     * keyword is left out of the body.
     */
    public static void doGetNewsList(int page, long channelId, String channelKind, String keyword, BaseHttpCallBack callBack) {
        enqueue(create(NewsService.class).postNewsList(body("page", page, "channel_id", channelId, "channel_kind", channelKind, "keyword", keyword)), callBack);
    }

    public static void doGetSubNewsList(int page, long channelId, String channelKind, String keyword, BaseHttpCallBack callBack) {
        enqueue(create(NewsService.class).postSubNewsList(body("page", page, "channel_id", channelId, "channel_kind", channelKind, "keyword", keyword)), callBack);
    }

    public static void doGetNewsDetail(long id, BaseHttpCallBack callBack) {
        enqueue(create(NewsService.class).postNewsDetail(body("id", id)), callBack);
    }

    /**
     * The news id travels as article_id here and in the collect, comment and delete calls, but as
     * id in doGetNewsDetail.
     */
    public static void doLikeNews(long id, BaseHttpCallBack callBack) {
        enqueue(create(NewsService.class).postGoodLike(body("article_id", id)), callBack);
    }

    public static void doCollectNews(long id, BaseHttpCallBack callBack) {
        enqueue(create(NewsService.class).postCollectNews(body("article_id", id)), callBack);
    }

    public static void doPublishComment(long id, String content, BaseHttpCallBack callBack) {
        enqueue(create(NewsService.class).postPublishComment(body("article_id", id, "comment", content)), callBack);
    }

    public static void doGetNewsCommentList(int page, long newsId, BaseHttpCallBack callBack) {
        enqueue(create(NewsService.class).postCommentList(body("page", page, "article_id", newsId)), callBack);
    }

    public static void doDeleteNews(long newsId, String reason, BaseHttpCallBack callBack) {
        enqueue(create(NewsService.class).postDeleteNews(body("article_id", newsId, "reason", reason)), callBack);
    }

    /**
     * body() with no arguments still sends an empty JSON object {}, unlike the routes that are
     * called with no body argument at all.
     */
    public static void doGetHotKeys(BaseHttpCallBack callBack) {
        enqueue(create(NewsService.class).postHotKeys(body()), callBack);
    }

    public static void doGetNewsLetterList(String pageKind, String date, BaseHttpCallBack callBack) {
        enqueue(create(NewsService.class).postNewsLetterList(body("kind", pageKind, "news_letter_date", date)), callBack);
    }

    public static void doGetSelectedDateList(String month, BaseHttpCallBack callBack) {
        enqueue(create(NewsService.class).postSelectedDateList(body("month", month)), callBack);
    }

    /**
     * coverId is sent as text under cover_id, alongside the numeric id and page.
     */
    public static void doGetNewsLetterDetail(long id, int page, String coverId, BaseHttpCallBack callBack) {
        enqueue(create(NewsService.class).postNewsLetterDetail(body("id", id, "page", page, "cover_id", coverId)), callBack);
    }

    public static void doAddReadNewsLetter(long id, BaseHttpCallBack callBack) {
        enqueue(create(NewsService.class).postNewsLetterRead(body("id", id)), callBack);
    }

    public static void doGetNewsLetterHistoryList(int page, BaseHttpCallBack callBack) {
        enqueue(create(NewsService.class).postNewsLetterHistoryList(body("page", page)), callBack);
    }

    public static void doDeleteNewsLetterHistoryList(long id, BaseHttpCallBack callBack) {
        enqueue(create(NewsService.class).postDeleteNewsLetterHistory(body("id", id)), callBack);
    }

    /**
     * position is sent under the key order.
     */
    public static void doGetPolicyHotList(int page, int position, BaseHttpCallBack callBack) {
        enqueue(create(PolicyService.class).postPolicyHotList(body("page", page, "order", position)), callBack);
    }

    /**
     * postGoodsTypes takes no argument, so no JSON body is built for this call.
     */
    public static void doGetGoodsTypes(BaseHttpCallBack callBack) {
        enqueue(create(StoreService.class).postGoodsTypes(), callBack);
    }

    public static void doGetGoodsList(int page, int categoryId, int order, String keywords, BaseHttpCallBack callBack) {
        enqueue(create(StoreService.class).postGoodsList(body("page", page, "category_id", categoryId, "order", order, "keywords", keywords)), callBack);
    }

    public static void doGetGoodsDetailById(long id, BaseHttpCallBack callBack) {
        enqueue(create(StoreService.class).postGoodsDetail(body("id", id)), callBack);
    }

    public static void doCollectGoods(long productId, BaseHttpCallBack callBack) {
        enqueue(create(StoreService.class).postCollectGoods(body("product_id", productId)), callBack);
    }

    public static void doReceiveTicket(long couponId, BaseHttpCallBack callBack) {
        enqueue(create(StoreService.class).postReceiveTicket(body("coupon_id", couponId)), callBack);
    }

    public static void doGetGoodCommentsList(long productId, int page, BaseHttpCallBack callBack) {
        enqueue(create(StoreService.class).postGetCommentList(body("product_id", productId, "page", page)), callBack);
    }

    public static void doAddGoodsToCar(long productId, BaseHttpCallBack callBack) {
        enqueue(create(StoreService.class).postAddGoods(body("product_id", productId)), callBack);
    }

    public static void doReduceGoods(long productId, BaseHttpCallBack callBack) {
        enqueue(create(StoreService.class).postReduceGoods(body("product_id", productId)), callBack);
    }

    public static void doGetShoppingCarInfo(BaseHttpCallBack callBack) {
        enqueue(create(StoreService.class).postGetShoppingCarInfo(body()), callBack);
    }

    public static void doGetShoppingCarNum(BaseHttpCallBack callBack) {
        enqueue(create(StoreService.class).postGetShoppingCarNum(body()), callBack);
    }

    /**
     * All four values are ints sent as JSON numbers; none is range-checked here.
     */
    public static void doGetCollectBillsList(int page, int categoryId, int order, int amount, BaseHttpCallBack callBack) {
        enqueue(create(StoreService.class).postGetCollectBillsList(body("page", page, "category_id", categoryId, "order", order, "amount", amount)), callBack);
    }

    /**
     * productIds becomes a JSON array in list order and couponIds a JSON array in the set's
     * iteration order; an empty collection is sent as [].
     */
    public static void doConfirmOrder(String action, List<Object> productIds, Set<Object> couponIds, BaseHttpCallBack callBack) {
        enqueue(create(StoreService.class).postConfirmOrder(body("action", action, "product_ids", productIds, "coupon_ids", couponIds)), callBack);
    }

    /**
     * Eight fields go into one body. coupon_ids is a List here but a Set in doConfirmOrder, and
     * both serialize to a JSON array; a null memo or pfn value is left out.
     */
    public static void doPay(String action, List<Object> couponIds, int addressId, List<Object> productIds, String paymentPfn, String shippingPfn, String memo, int coinCount, BaseHttpCallBack callBack) {
        enqueue(create(StoreService.class).postPay(body("action", action, "coupon_ids", couponIds, "address_id", addressId, "product_ids", productIds, "payment_pfn", paymentPfn, "shipping_pfn", shippingPfn, "memo", memo, "coin_count", coinCount)), callBack);
    }

    public static void doRePay(String orderNo, BaseHttpCallBack callBack) {
        enqueue(create(StoreService.class).postRePay(body("order_no", orderNo)), callBack);
    }

    public static void doGetOrderDetail(String orderNo, BaseHttpCallBack callBack) {
        enqueue(create(StoreService.class).postOrderDetail(body("order_no", orderNo)), callBack);
    }

    public static void doModifyOrderStatus(String orderNo, String status, BaseHttpCallBack callBack) {
        enqueue(create(StoreService.class).postModifyOrderStatus(body("order_no", orderNo, "order_status", status)), callBack);
    }

    /**
     * content is sent under appraise_content, score as a JSON number taken from the float, and
     * showName as an int rather than a boolean.
     */
    public static void doPublishProductComment(String orderNo, long productId, float score, String content, int showName, BaseHttpCallBack callBack) {
        enqueue(create(StoreService.class).postPublishProductComment(body("order_no", orderNo, "product_id", productId, "score", score, "appraise_content", content, "show_name", showName)), callBack);
    }

    /**
     * status is an int and keyword a String; a null keyword is left out of the body.
     */
    public static void doGetOrderList(int page, String keyword, int status, BaseHttpCallBack callBack) {
        enqueue(create(UserService.class).postOrderList(body("page", page, "keyword", keyword, "status", status)), callBack);
    }

    public static void doGetAddressList(BaseHttpCallBack callBack) {
        enqueue(create(UserService.class).postAddressList(body()), callBack);
    }

    /**
     * phone is sent under the key telphone, with city and detail as separate strings.
     */
    public static void doSaveAddress(int id, String name, String phone, String city, String detail, BaseHttpCallBack callBack) {
        enqueue(create(UserService.class).saveAddress(body("id", id, "name", name, "telphone", phone, "city", city, "detail", detail)), callBack);
    }

    public static void doSetDefaultAddress(int id, BaseHttpCallBack callBack) {
        enqueue(create(UserService.class).setupDefaultAddress(body("id", id)), callBack);
    }

    public static void doDeleteAddress(int id, BaseHttpCallBack callBack) {
        enqueue(create(UserService.class).deleteAddress(body("id", id)), callBack);
    }

    public static void doGetGoodsCollectList(int page, BaseHttpCallBack callBack) {
        enqueue(create(UserService.class).postGoodsCollectList(body("page", page)), callBack);
    }

    public static void doGetMyGoodsCommentList(int page, BaseHttpCallBack callBack) {
        enqueue(create(UserService.class).postMyGoodsCommentList(body("page", page)), callBack);
    }

    public static void doGetNewsCollectList(int page, BaseHttpCallBack callBack) {
        enqueue(create(UserService.class).postNewsCollectList(body("page", page)), callBack);
    }

    public static void doGetMyCommentList(int page, BaseHttpCallBack callBack) {
        enqueue(create(UserService.class).postMyCommentList(body("page", page)), callBack);
    }

    public static void doGetMyGoodLikeList(int page, BaseHttpCallBack callBack) {
        enqueue(create(UserService.class).postMyGoodLikeList(body("page", page)), callBack);
    }

    public static void doGetTrainCollectList(int page, BaseHttpCallBack callBack) {
        enqueue(create(UserService.class).postLessonCollectList(body("page", page)), callBack);
    }

    public static void doGetMyTrainList(int page, BaseHttpCallBack callBack) {
        enqueue(create(UserService.class).postMyTrainList(body("page", page)), callBack);
    }

    /**
     * The account is sent under tel_no, as in the other sign-in and code calls, and the password
     * goes in the JSON body as passed.
     */
    public static void doPasswordLogin(String account, String password, BaseHttpCallBack callBack) {
        enqueue(create(UserService.class).postPasswordLogin(body("tel_no", account, "password", password)), callBack);
    }

    public static void doSendVerificationCode(String account, String type, BaseHttpCallBack callBack) {
        enqueue(create(UserService.class).postSendSms(body("tel_no", account, "type", type)), callBack);
    }

    /**
     * The argument order here is account, code, codeId, but in doRetrievePwd it is account,
     * codeId, code. Both map code to captcha and codeId to code_id, so swapped arguments would
     * still compile.
     */
    public static void doQuickLogin(String account, String code, String codeId, BaseHttpCallBack callBack) {
        enqueue(create(UserService.class).postQuickLogin(body("tel_no", account, "captcha", code, "code_id", codeId)), callBack);
    }

    public static void doRetrievePwd(String account, String codeId, String code, String password, BaseHttpCallBack callBack) {
        enqueue(create(UserService.class).postResetPwd(body("tel_no", account, "code_id", codeId, "captcha", code, "password", password)), callBack);
    }

    /**
     * All four values are passed straight through; a null name or headImage is left out of the
     * body.
     */
    public static void doLoginOther(String type, String openId, String name, String headImage, BaseHttpCallBack callBack) {
        enqueue(create(UserService.class).postLoginOther(body("type", type, "open_id", openId, "name", name, "head_image", headImage)), callBack);
    }

    public static void doChangePWD(String oldPassword, String password, BaseHttpCallBack callBack) {
        enqueue(create(UserService.class).postChangePWD(body("old_password", oldPassword, "password", password)), callBack);
    }

    public static void doGetVIPInfo(BaseHttpCallBack callBack) {
        enqueue(create(UserService.class).postVIPInfo(body()), callBack);
    }

    public static void doSaveUser(String headImage, String name, String telNo, String mail, BaseHttpCallBack callBack) {
        enqueue(create(UserService.class).postSaveUser(body("head_image", headImage, "name", name, "tel_no", telNo, "mail", mail)), callBack);
    }

    /**
     * postVIPList, like the routes used by doGetQuestionnaireList and doGetTrainCategories, takes
     * no body.
     */
    public static void doGetVIPList(BaseHttpCallBack callBack) {
        enqueue(create(UserService.class).postVIPList(), callBack);
    }

    public static void doVIPPay(String paymentPfn, String vipPfn, BaseHttpCallBack callBack) {
        enqueue(create(UserService.class).postVIPPay(body("payment_pfn", paymentPfn, "vip_pfn", vipPfn)), callBack);
    }

    public static void doSign(BaseHttpCallBack callBack) {
        enqueue(create(UserService.class).postSign(body()), callBack);
    }

    public static void doGetSignDay(BaseHttpCallBack callBack) {
        enqueue(create(UserService.class).postSignDay(body()), callBack);
    }

    public static void doGetMessageList(int page, BaseHttpCallBack callBack) {
        enqueue(create(UserService.class).postMessageList(body("page", page)), callBack);
    }

    public static void doGetMessageDetailById(long id, BaseHttpCallBack callBack) {
        enqueue(create(UserService.class).postMessageDetail(body("id", id)), callBack);
    }

    /**
     * images becomes a JSON array of strings and message is sent as from_message; time is a String
     * with no format check here.
     */
    public static void doSaveMessage(String title, String time, List<String> images, String message, BaseHttpCallBack callBack) {
        enqueue(create(UserService.class).postSaveMessage(body("title", title, "time", time, "images", images, "from_message", message)), callBack);
    }

    public static void doGetQuestionnaireList(BaseHttpCallBack callBack) {
        enqueue(create(UserService.class).postQuestionList(), callBack);
    }

    public static void doGetQuestionnaireHistoryList(BaseHttpCallBack callBack) {
        enqueue(create(UserService.class).postQuestionHistoryList(body()), callBack);
    }

    public static void doClickQuestion(long id, BaseHttpCallBack callBack) {
        enqueue(create(UserService.class).postClickQuestion(body("id", id)), callBack);
    }

    /**
     * ids becomes a JSON array of numbers; an empty list sends [].
     */
    public static void doDeleteAllQuestion(List<Long> ids, BaseHttpCallBack callBack) {
        enqueue(create(UserService.class).postDeleteHistoryList(body("ids", ids)), callBack);
    }

    public static void doGetTrainCategories(BaseHttpCallBack callBack) {
        enqueue(create(TrainService.class).postCategoryList(), callBack);
    }

    /**
     * parentId is sent under id, as subCategoryId is in doGetTrainList.
     */
    public static void doGetCategoryById(long parentId, BaseHttpCallBack callBack) {
        enqueue(create(TrainService.class).postSubCategoryList(body("id", parentId)), callBack);
    }

    public static void doGetTrainHomeList(int page, BaseHttpCallBack callBack) {
        enqueue(create(TrainService.class).postTrainList(body("page", page)), callBack);
    }

    public static void doGetTrainList(int page, long subCategoryId, BaseHttpCallBack callBack) {
        enqueue(create(TrainService.class).postTrainSubList(body("page", page, "id", subCategoryId)), callBack);
    }

    public static void doGetTrainDetail(long id, BaseHttpCallBack callBack) {
        enqueue(create(TrainService.class).postTrainDetail(body("id", id)), callBack);
    }

    public static void doLikeTrain(long id, BaseHttpCallBack callBack) {
        enqueue(create(TrainService.class).likeTrain(body("id", id)), callBack);
    }

    public static void doCollectTrain(long id, BaseHttpCallBack callBack) {
        enqueue(create(TrainService.class).postCollectTrain(body("id", id)), callBack);
    }

    /**
     * studyTime is sent as an int under study_time, with no range check.
     */
    public static void doAddStudy(long id, int studyTime, BaseHttpCallBack callBack) {
        enqueue(create(TrainService.class).postProgress(body("id", id, "study_time", studyTime)), callBack);
    }

    public static void doGetRecommendTrainList(long id, BaseHttpCallBack callBack) {
        enqueue(create(TrainService.class).postRecommendTrainList(body("id", id)), callBack);
    }

    /**
     * Sends multipart form parts instead of JSON: the file goes under the field file, and dir goes
     * as a text field. The interceptor still adds the token header.
     */
    public static void doUploadFile(File file, String dir, BaseHttpCallBack callBack) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        parts.add(MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file)));
        parts.add(MultipartBody.Part.createFormData("dir", dir));
        enqueue(create(UserService.class).postUpload(parts), callBack);
    }
}
