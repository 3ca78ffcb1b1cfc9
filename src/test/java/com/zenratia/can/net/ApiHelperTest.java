/*
 * Tests ApiHelper requests against the local server that ServerRule provides. They check how
 * answers split into data or a failure message, the paging end marker, toggling the wishlist, a
 * per-user route and both login paths. call() turns the callback API into a blocking step: it
 * passes a callback that stores the outcome, idles until one arrives, and asserts it was delivered
 * on the main looper. logIn() stores the parsed user in CacheManager, and the per-user route
 * succeeds only after that.
 */
package com.zenratia.can.net;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenratia.can.ServerRule;
import com.zenratia.can.TestHost;
import com.zenratia.can.bean.Channel;
import com.zenratia.can.bean.User;
import com.zenratia.can.utils.CacheManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiHelperTest {

    /**
     * JUnit builds a new test object for each method, so each test gets its own ServerRule
     * instance and its own server state.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    /** Calls the server and waits for the answer: {data, null} on success, {null, message} on failure. */
    private static String[] call(Consumer<BaseHttpCallBack> request) {
        // Slot 0 holds the data, slot 1 the message, and slot 2 the thread tag. Both callbacks set
        // slot 2 last, so it works as the completion flag even when the data or the message is
        // null.
        final String[] answer = new String[3];
        request.accept(new BaseHttpCallBack() {
            @Override
            public void onSuccess(String result) {
                answer[0] = result;
                answer[2] = Looper.myLooper() == Looper.getMainLooper() ? "main" : "other";
            }

            @Override
            public void onFailure(String error) {
                answer[1] = error;
                answer[2] = Looper.myLooper() == Looper.getMainLooper() ? "main" : "other";
            }
        });
        // Waits on slot 2 rather than on the data, since a failure leaves slot 0 null.
        TestHost.idleUntil("the server's answer", () -> answer[2] != null);
        assertEquals("main", answer[2]);
        return answer;
    }

    private static void logIn() {
        String[] user = call(cb -> ApiHelper.doPasswordLogin("13800000000", "123456", cb));
        // Caches the signed-in user; perUserRouteNeedsTheToken shows the cart route fails before
        // this step and succeeds after it.
        CacheManager.getInstance().setUser(JSON.parseObject(user[0], User.class));
    }

    @Test
    public void envelopeGivesDataOrTheMessage() {
        // the splash screen's call: the news channels (kind "0"), the newsletter channel among them, no policy ones
        List<Channel> channels = JSON.parseArray(call(cb -> ApiHelper.doGetChannels(0, "0", cb))[0], Channel.class);
        assertTrue(channels.size() > 2);
        for (Channel channel : channels) {
            // Every returned channel must be outside kind "1" and top-level, meaning parent id 0.
            assertTrue(!"1".equals(channel.getChannel_kind()) && channel.getParent_channel_id() == 0);
        }

        // The server's own message for a wrong password comes back unchanged in the failure slot.
        assertEquals("账号或密码错误", call(cb -> ApiHelper.doPasswordLogin("13800000000", "wrong", cb))[1]);

        // With the server stopped, the request fails at the network level and must still produce a
        // non-null message with no data.
        rule.server.stop();
        String[] offline = call(cb -> ApiHelper.doGetChannels(0, "0", cb));
        assertNull(offline[0]);
        assertNotNull(offline[1]);
    }

    @Test
    public void pagesEndWithAnEmptyArray() {
        // Page 0 is a full page of 10 items, and page 1 holds the rest.
        assertEquals(10, JSON.parseArray(call(cb -> ApiHelper.doGetNewsList(0, 0L, "0", null, cb))[0]).size());
        int second = JSON.parseArray(call(cb -> ApiHelper.doGetNewsList(1, 0L, "0", null, cb))[0]).size();
        assertTrue(second > 0 && second <= 10);
        // Past the end, the data is the literal "[]" rather than null or a failure.
        assertEquals("[]", call(cb -> ApiHelper.doGetNewsList(2, 0L, "0", null, cb))[0]);
    }

    @Test
    public void wishlistTogglesAndTogglesBack() {
        logIn();
        JSONObject before = JSON.parseObject(call(cb -> ApiHelper.doGetNewsDetail(101, cb))[0]);
        assertEquals("0", before.getString("is_wishlist"));

        // The same call toggles the flag, so calling it twice brings the article back to its
        // starting state.
        call(cb -> ApiHelper.doCollectNews(101, cb));
        JSONObject collected = JSON.parseObject(call(cb -> ApiHelper.doGetNewsDetail(101, cb))[0]);
        assertEquals("1", collected.getString("is_wishlist"));
        assertEquals(before.getIntValue("wishlist_count") + 1, collected.getIntValue("wishlist_count"));
        assertTrue(call(cb -> ApiHelper.doGetNewsCollectList(0, cb))[0].contains("\"article_id\":101"));

        call(cb -> ApiHelper.doCollectNews(101, cb));
        JSONObject after = JSON.parseObject(call(cb -> ApiHelper.doGetNewsDetail(101, cb))[0]);
        assertEquals("0", after.getString("is_wishlist"));
        // The count drops back as well, so each toggle moves it by exactly one.
        assertEquals(before.getIntValue("wishlist_count"), after.getIntValue("wishlist_count"));
    }

    @Test
    public void perUserRouteNeedsTheToken() {
        // Signed out, the route fails with the server's sign-in message.
        assertEquals("请先登录", call(cb -> ApiHelper.doGetShoppingCarNum(cb))[1]);
        logIn();
        // the cart count is a bare integer: the seed account holds 2 goods in stock and 1 sold out
        assertEquals(2, Integer.parseInt(call(cb -> ApiHelper.doGetShoppingCarNum(cb))[0]));
    }

    @Test
    public void logsInByPasswordThenBySmsCode() {
        User byPassword = JSON.parseObject(call(cb -> ApiHelper.doPasswordLogin("13800000000", "123456", cb))[0], User.class);
        assertEquals(1, byPassword.getId());
        assertNotNull(byPassword.getSession_token());

        // Sending a code answers its id, and the server keeps the code itself in account.codes,
        // where the test reads the first entry.
        String codeId = call(cb -> ApiHelper.doSendVerificationCode("13800000000", "1", cb))[0];
        String code = rule.server.account.codes.getJSONObject(0).getString("code");
        assertEquals(codeId, rule.server.account.codes.getJSONObject(0).getString("code_id"));
        User bySms = JSON.parseObject(call(cb -> ApiHelper.doQuickLogin("13800000000", code, codeId, cb))[0], User.class);
        assertEquals(1, bySms.getId());
        // Each login hands out a new session token.
        assertTrue(!bySms.getSession_token().equals(byPassword.getSession_token()));
        // a code is used once
        assertEquals("验证码错误", call(cb -> ApiHelper.doQuickLogin("13800000000", code, codeId, cb))[1]);
    }
}
