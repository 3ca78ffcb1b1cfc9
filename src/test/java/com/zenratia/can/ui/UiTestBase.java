package com.zenratia.can.ui;

import static com.zenratia.can.TestHost.idle;
import static com.zenratia.can.TestHost.idleUntil;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenratia.can.HomeFragment;
import com.zenratia.can.MainActivity;
import com.zenratia.can.R;
import com.zenratia.can.ServerRule;
import com.zenratia.can.TestHost;
import com.zenratia.can.base.BaseActivity;
import com.zenratia.can.base.BaseFragment;
import com.zenratia.can.base.support.SupportFragment;
import com.zenratia.can.bean.Channel;
import com.zenratia.can.bean.ChannelRoot;
import com.zenratia.can.bean.User;
import com.zenratia.can.net.ApiHelper;
import com.zenratia.can.server.ApiServer;
import com.zenratia.can.utils.CacheManager;
import com.zenratia.can.widget.BottomNavigation;
import com.zenratia.can.widget.NotificationButton;
import com.zenratia.can.widget.TabItem;

import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * What the screen tests share: the backend stand-in, the seed account signed in, the app started on a tab (or a page
 * hosted as the root), and lookups and taps of what the user sees on the page on top.
 */
abstract class UiTestBase {
    @Rule
    public ServerRule rule = new ServerRule();
    BaseActivity activity;
    /** The page the home page shows: the tab chosen, or a page within it. */
    SupportFragment tab;

    /** The registered account (seed), signed in. */
    JSONObject logIn() {
        JSONObject account = rule.server.users.getJSONObject(0);
        CacheManager.getInstance().setUser(JSON.parseObject(rule.server.login(account).toJSONString(), User.class));
        return account;
    }

    /** Holds the path's replies until the latch is opened (at most 30 s, so that a failed test still ends). */
    void hold(String path, CountDownLatch latch) {
        ApiServer.Route route = rule.server.route(path);
        rule.server.route(path, req -> {
            try {
                latch.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return route.handle(req);
        });
    }

    /** Refuses the path's first request for the page (0 when unpaged) with "网络错误"; the rest are answered. */
    void failOnce(String path, int page) {
        ApiServer.Route route = rule.server.route(path);
        rule.server.route(path, req -> {
            if (req.page() != page) {
                return route.handle(req);
            }
            rule.server.route(path, route);
            throw new ApiServer.Refusal("网络错误");
        });
    }

    /** Twelve comments on the article, 评论11 the newest: two pages. */
    void addComments(long articleId) {
        for (int i = 0; i < 12; i++) {
            rule.server.news.comments.add(ApiServer.obj("id", 500 + i, "customer_id", 1, "article_id", articleId,
                    "comment", "评论" + i, "created", 1561938800 + i));
        }
    }

    /** The comments of {@link #addComments} whose page 1 failed once: the retry tapped, then both pages and the end. */
    static void retryPageOneToTheEnd(RecyclerView comments) {
        idleUntil("the failed page's retry", () -> "加载失败，点击重试".equals(rowText(comments, 10, 0)));
        tapRow(comments, 10);
        idleUntil("the last page's end", () -> rows(comments) == 13 && "没有更多数据".equals(rowText(comments, 12, 0)));
        assertEquals("评论0", rowText(comments, 11, R.id.tv_content));
    }

    /** The news channels cached as the splash screen leaves them. */
    void cacheChannels() {
        List<Channel> channels = new ArrayList<>();
        for (JSONObject row : ApiServer.rows(rule.server.news.channels, "parent_channel_id", 0)) {
            if (!"1".equals(row.getString("channel_kind"))) {
                channels.add(row.toJavaObject(Channel.class));
            }
        }
        ChannelRoot root = CacheManager.getInstance().getChannelRoot();
        root.setChannels(channels);
        CacheManager.getInstance().setChannelRoot(root);
    }

    <T extends SupportFragment> T open(T root) {
        activity = TestHost.host(root);
        return root;
    }

    /** Starts MainActivity (the privacy agreement signed, so its dialog stays away) and taps the tab. */
    @SuppressWarnings("unchecked")
    <T extends SupportFragment> T openTab(TabItem item) {
        CacheManager.getInstance().savePrivacyAgreementSignStatus(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ((BottomNavigation) activity.findViewById(R.id.bottom_navigation)).getChildAt(item.ordinal()).performClick();
        idle();
        tab = (SupportFragment) activity.getTopFragment().getChildFragmentManager().findFragmentByTag(item.getFragmentClass());
        return (T) tab;
    }

    /** The pay app, opened from page once the server answered, came over the activity and left again. */
    void backFromPayApp(Object page) {
        idleUntil("the pay app opened", () -> ReflectionHelpers.getField(page, "mOrderNo") != null);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        idle();
    }

    /** The page on top; on the home page, the page it shows. */
    SupportFragment top() {
        return tab != null && activity.getTopFragment() instanceof HomeFragment ? tab : activity.getTopFragment();
    }

    <T extends SupportFragment> T waitTop(Class<T> page) {
        idleUntil(page.getSimpleName() + " on top", () -> page.isInstance(top()) && top().getView() != null);
        return page.cast(top());
    }

    <T extends View> T view(int id) {
        return top().getView().findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    void click(int id) {
        view(id).performClick();
        idle();
    }

    /** Taps the view showing text on the page on top. */
    void click(String text) {
        clickText(top().getView(), text);
    }

    void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    void waitText(int id, String expected) {
        idleUntil("\"" + expected + "\" shown", () -> expected.equals(text(id)));
    }

    /** The view showing text on the page on top, once there is one. */
    TextView waitFor(String text) {
        idleUntil(text, () -> withText(top().getView(), text) != null);
        return withText(top().getView(), text);
    }

    static void waitToast(String expected) {
        idleUntil("toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The list once it shows count rows (the tests' screen is tall enough for all of them). */
    static RecyclerView waitRows(RecyclerView list, int count) {
        idleUntil(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.getChildCount() == count);
        return list;
    }

    /**
     * Waits until no request is in flight: a refresh (a sort, a type, a new search) or a count bump sent before
     * the answers to the list's automatic load-more (page and cart count) arrive would race them.
     */
    void settle() {
        OkHttpClient client = (OkHttpClient) ((Retrofit) ReflectionHelpers.getStaticField(ApiHelper.class, "sRetrofit")).callFactory();
        idleUntil("the requests answered", () -> client.dispatcher().runningCallsCount() == 0);
        idle();
    }

    /** The first shown view under root (depth first) showing exactly text. */
    static TextView withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the view, or the row or button around it that takes the tap. */
    static void tap(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    static void clickText(View root, String text) {
        tap(withText(root, text));
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The child page of that type, or null. */
    static <T> T child(Fragment parent, Class<T> type) {
        for (Fragment fragment : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** Taps the icon on the right of the page's toolbar. */
    static void clickIcon(BaseFragment page) {
        View icon = null;
        for (int i = 0; i < page.getToolbar().getChildCount(); i++) {
            icon = page.getToolbar().getChildAt(i) instanceof ImageView ? page.getToolbar().getChildAt(i) : icon;
        }
        icon.performClick();
        idle();
    }

    static String name(RecyclerView rows, int row) {
        return ((TextView) rows.getChildAt(row).findViewById(R.id.tv_name)).getText().toString();
    }

    /** The text of the view id (0: the row itself) in the row at position, or null while there is no such row. */
    static String rowText(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        View view = holder == null ? null : id == 0 ? holder.itemView : holder.itemView.findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static void tapRow(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The count on the cart badge, "" while it is hidden. */
    static String badge(NotificationButton button) {
        TextView count = (TextView) button.getChildAt(0);
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    /** Opens the type popup and taps the cell of that type. */
    void chooseType(String type) {
        settle();
        click(R.id.tv_type);
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        idleUntil("the type popup", () -> app.getLatestPopupWindow() != null && app.getLatestPopupWindow().isShowing());
        GridView grid = app.getLatestPopupWindow().getContentView().findViewById(R.id.grid_view);
        idleUntil("the types", () -> grid.getChildCount() == 4);
        clickText(grid, type);
    }
}
