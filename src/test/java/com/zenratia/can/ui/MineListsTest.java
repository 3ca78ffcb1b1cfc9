package com.zenratia.can.ui;

import static com.zenratia.can.TestHost.idle;
import static com.zenratia.can.TestHost.idleUntil;
import static com.zenratia.can.TestHost.host;
import static com.zenratia.can.ui.AccountTest.click;
import static com.zenratia.can.ui.AccountTest.logIn;
import static com.zenratia.can.ui.AccountTest.tap;
import static com.zenratia.can.ui.AccountTest.type;
import static com.zenratia.can.ui.AccountTest.waitToast;
import static com.zenratia.can.ui.AccountTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.zenratia.can.R;
import com.zenratia.can.ServerRule;
import com.zenratia.can.TestHost.HostActivity;
import com.zenratia.can.base.BaseFragment;
import com.zenratia.can.base.BaseListFragment;
import com.zenratia.can.server.ApiServer;
import com.zenratia.can.utils.CacheManager;
import com.zenratia.can.base.support.SupportFragment;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MineListsTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /** Signed in, the Mine tab, then its entry. */
    HostActivity fromMine(String entry) {
        logIn(rule);
        HostActivity activity = host(MineFragment.newInstance());
        click(activity, entry);
        return activity;
    }

    /** The list of the page of the tab page on top. */
    static RecyclerView tab(HostActivity activity, int position, Class<? extends BaseListFragment> type) {
        ((ViewPager) activity.getTopFragment().getView().findViewById(R.id.view_pager)).setCurrentItem(position);
        idle();
        for (Fragment page : activity.getTopFragment().getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return ((BaseListFragment) page).getRecyclerView();
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** The list of the page on top, once it shows rows rows. */
    static RecyclerView rows(HostActivity activity, int rows) {
        RecyclerView list = activity.getTopFragment().getView().findViewById(R.id.recycler_view);
        idleUntil(rows + " rows", () -> list.getAdapter().getItemCount() == rows && list.getChildCount() > 0);
        return list;
    }

    static <T extends SupportFragment> T top(HostActivity activity, Class<T> type) {
        idle();
        assertTrue(activity.getTopFragment().getClass().getSimpleName(), type.isInstance(activity.getTopFragment()));
        return type.cast(activity.getTopFragment());
    }

    @Test
    public void mineShowsTheUserSignsInAndGatesEntries() {
        HostActivity activity = fromMine("开通VIP");
        top(activity, VIPFragment.class);
        rows(activity, 2);
        activity.onBackPressed();
        idle();
        View mine = activity.getTopFragment().getView();
        assertNotNull(withText(mine, "张三"));
        TextView count = mine.findViewById(R.id.tv_sign);
        idleUntil("the sign count", () -> "2".equals(count.getText().toString()));
        click(activity, "签到");
        waitToast("签到成功");
        assertEquals("3", count.getText().toString());

        CacheManager.getInstance().cleanUserCache();
        click(activity, "系统设置");
        activity.onBackPressed();
        idle();
        assertNotNull(withText(mine, "请登录"));
        assertEquals("no count of the user gone", "0", count.getText().toString());
        click(activity, "我的收藏");
        waitToast("请先登录");
        top(activity, QuickLoginFragment.class);
    }

    @Test
    public void myCommentsOpenTheArticleAndTheProduct() {
        HostActivity activity = fromMine("我的评论");
        tap(withText(rows(activity, 1), "数据很详实，期待下半年的报告"));
        WebView web = top(activity, BrowserFragment.class).getView().findViewById(R.id.webView);
        idleUntil("the article", () -> (rule.server.baseUrl + "article/101.html").equals(shadowOf(web).getLastLoadedUrl()));
        activity.onBackPressed();

        top(activity, MyCommentFragment.class);
        RecyclerView products = tab(activity, 1, MyGoodsCommentFragment.class);
        idleUntil("the product comment", () -> withText(products, "质量很好，发货快") != null);
        tap(withText(products, "质量很好，发货快"));
        View goods = top(activity, GoodsDetailFragment.class).getView();
        idleUntil("the commented product", () -> withText(goods, "能源统计年鉴") != null);
    }

    @Test
    public void myCollectionsOpenTheirItemsAndAddToCart() {
        HostActivity activity = fromMine("我的收藏");
        top(activity, MyCollectFragment.class);
        assertNotNull(withText(rows(activity, 1), "光伏装机容量再创新高"));
        RecyclerView lessons = tab(activity, 1, TrainCollectFragment.class);
        idleUntil("the lesson", () -> withText(lessons, "现货交易规则解读") != null);
        RecyclerView goods = tab(activity, 2, GoodsCollectFragment.class);
        idleUntil("the goods", () -> withText(goods, "光伏板清洁刷") != null);
        goods.getChildAt(0).findViewById(R.id.iv_add_car).performClick();
        waitToast("添加购物车成功");
        assertEquals(1, ApiServer.rows(rule.server.store.cart, "customer_id", 1, "product_id", 3).size());

        tap(withText(lessons, "现货交易规则解读"));
        View lesson = top(activity, TrainDetailFragment.class).getView();
        idleUntil("the lesson page", () -> withText(lesson, "现货交易规则解读") != null);
    }

    @Test
    public void cartAndOrdersOpenFromMine() {
        HostActivity activity = fromMine("购物车");
        View cart = top(activity, ShoppingCarFragment.class).getView();
        idleUntil("the cart", () -> withText(cart, "LED节能灯") != null);
        activity.onBackPressed();
        click(activity, "我的订单");
        top(activity, MyOrdersFragment.class);
    }

    @Test
    public void messagesAreReadAndPostedWithAPicture() throws Exception {
        HostActivity activity = fromMine("留言板");
        RecyclerView list = rows(activity, 2);
        tap(withText(list, "发票问题"));
        View detail = top(activity, MessageDetailFragment.class).getView();
        idleUntil("the reply", () -> withText(detail, "您好，请在订单详情中申请电子发票。") != null);
        assertNotNull(withText(detail, "2019年06月29日"));
        assertEquals(1, ((FrameLayout) detail.findViewById(R.id.fl_image)).getChildCount());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_image_flag).getVisibility());
        activity.onBackPressed();
        idle();

        clickIcon(top(activity, MessageBoardFragment.class));
        MessageEditFragment editor = top(activity, MessageEditFragment.class);
        View button = editor.getView().findViewById(R.id.btn_commit);
        assertFalse(button.isEnabled());
        type(activity, R.id.edit_title, "开票时间");
        type(activity, R.id.edit_content, "发票多久能开好？");
        assertTrue(button.isEnabled());
        // a picture as the picker hands it back (through MainActivity)
        File picture = new File(activity.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        Bundle picked = new Bundle();
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.fromFile(picture));
        picked.putParcelableArrayList(MatisseActivity.EXTRA_RESULT_SELECTION, uris);
        editor.onFragmentResult(17, Activity.RESULT_OK, picked);
        waitToast("图片上传成功");
        assertTrue("the add tile stands after the picture", editor.getView().findViewById(R.id.iv_add).getLeft() > 0);

        button.performClick();
        waitToast("请同意留言规则");
        ((CheckBox) editor.getView().findViewById(R.id.checkbox)).setChecked(true);
        button.performClick();
        waitToast("留言成功");
        top(activity, MessageBoardFragment.class);
        idleUntil("the new message", () -> withText(list, "开票时间") != null);
        JSONObject posted = rule.server.account.messages.getJSONObject(2);
        assertEquals("发票多久能开好？", posted.getString("from_message"));
        assertTrue(posted.getString("image1").startsWith(rule.server.baseUrl + "upload/"));
    }

    @Test
    public void questionnaireTapIsRecordedAndTheHistoryDeleted() {
        HostActivity activity = fromMine("我的问卷");
        RecyclerView list = rows(activity, 2);
        tap(withText(list, "能源消费习惯调查"));
        BrowserUrlFragment page = top(activity, BrowserUrlFragment.class);
        WebView web = page.getView().findViewById(R.id.webView);
        assertEquals(rule.server.baseUrl + "html/survey1.html", shadowOf(web).getLastLoadedUrl());
        idleUntil("the record", () -> rule.server.account.questionnaireHistory.size() == 1
                && rule.server.account.questionnaireHistory.getJSONObject(0).getIntValue("questionnaire_id") == 1
                && rule.server.account.questionnaireHistory.getJSONObject(0).getLongValue("id") != 1);
        activity.onBackPressed();
        idle();
        assertEquals("the whole list, once", 2, list.getAdapter().getItemCount());

        clickIcon(top(activity, QuestionnaireFragment.class));
        RecyclerView history = rows(activity, 1);
        assertNotNull(withText(history, "能源消费习惯调查"));
        clickIcon(top(activity, MyQuestionnaireFragment.class));
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        waitToast("删除成功");
        assertEquals(0, rule.server.account.questionnaireHistory.size());
        View empty = activity.getTopFragment().getView().findViewById(R.id.tv_empty);
        idleUntil("the empty history", () -> empty.isShown());
    }

    @Test
    public void likedArticleOpens() {
        HostActivity activity = fromMine("我的点赞");
        tap(withText(rows(activity, 1), "三大电网企业公布迎峰度夏方案"));
        WebView web = top(activity, BrowserFragment.class).getView().findViewById(R.id.webView);
        idleUntil("the article", () -> (rule.server.baseUrl + "article/103.html").equals(shadowOf(web).getLastLoadedUrl()));
    }

    @Test
    public void myLessonShowsProgressAndOpensTheLesson() {
        HostActivity activity = fromMine("我的课堂");
        RecyclerView list = rows(activity, 1);
        assertNotNull(withText(list, "已观看40%"));
        tap(withText(list, "电力市场入门"));
        View lesson = top(activity, TrainDetailFragment.class).getView();
        idleUntil("the lesson", () -> withText(lesson, "电力市场入门") != null);
    }

    /** Taps the page's toolbar icon (its first right view: after the background and the back arrow). */
    static void clickIcon(BaseFragment page) {
        page.getToolbar().getChildAt(2).performClick();
        idle();
    }
}
