package com.zenratia.can.ui;

import static com.zenratia.can.TestHost.idle;
import static com.zenratia.can.TestHost.idleUntil;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenratia.can.R;
import com.zenratia.can.ServerRule;
import com.zenratia.can.TestHost;
import com.zenratia.can.base.BaseActivity;
import com.zenratia.can.base.support.SupportFragment;
import com.zenratia.can.bean.User;
import com.zenratia.can.net.ApiHelper;
import com.zenratia.can.utils.CacheManager;
import com.zenratia.can.widget.NotificationButton;

import org.junit.Rule;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * The shop's screens against the backend stand-in: the seed account signed in, a screen hosted as the root page,
 * and lookups of what the user sees on the top page.
 */
@Config(qualifiers = "w360dp-h2000dp")
abstract class ShopTestBase {
    @Rule
    public ServerRule rule = new ServerRule();
    BaseActivity activity;

    void logIn() {
        JSONObject user = rule.server.login(rule.server.users.getJSONObject(0));
        CacheManager.getInstance().setUser(JSON.parseObject(user.toJSONString(), User.class));
    }

    <T extends SupportFragment> T open(T root) {
        activity = TestHost.host(root);
        return root;
    }

    /** The pay app, opened from page once the server answered, came over the activity and left again. */
    void backFromPayApp(Object page) {
        idleUntil("the pay app opened", () -> ReflectionHelpers.getField(page, "mOrderNo") != null);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        idle();
    }

    SupportFragment top() {
        return activity.getTopFragment();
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

    void waitText(int id, String expected) {
        idleUntil("\"" + expected + "\" shown", () -> expected.equals(text(id)));
    }

    void waitToast(String expected) {
        idleUntil("toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The list once it shows count rows (the tests' screen is tall enough for all of them). */
    RecyclerView waitRows(RecyclerView list, int count) {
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

    /** The first view under root showing exactly text. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    void clickText(View root, String text) {
        withText(root, text).performClick();
        idle();
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String name(RecyclerView rows, int row) {
        return ((TextView) rows.getChildAt(row).findViewById(R.id.tv_name)).getText().toString();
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
