/*
 * Runs the Mine tab's entries against the fake server's account and store data. Most tests sign in
 * and open an entry through fromMine. They then use rows to wait for a list, and tab to switch a
 * paged screen and fetch the chosen page's list. Each test follows an entry to the page it opens,
 * such as an article in the browser, a product, a lesson or a questionnaire. Where a test changes
 * data, it checks rule.server afterwards.
 */
package com.zenratia.can.ui;

import static com.zenratia.can.TestHost.idle;
import static com.zenratia.can.TestHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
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
import com.zenratia.can.base.BaseListFragment;
import com.zenratia.can.server.ApiServer;
import com.zenratia.can.utils.CacheManager;
import com.zenratia.can.widget.NotificationButton;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MineListsTest extends UiTestBase {

    /** Signed in, the Mine tab, then its entry. */
    void fromMine(String entry) {
        // Signing in before MineFragment opens lets gated entries go to their pages instead of the
        // sign-in prompt; entry is the text that gets tapped.
        logIn();
        open(MineFragment.newInstance());
        click(entry);
    }

    /** The list of the page of the tab page on top. */
    RecyclerView tab(int position, Class<? extends BaseListFragment> type) {
        ((ViewPager) view(R.id.view_pager)).setCurrentItem(position);
        // Idling after setCurrentItem lets the chosen page's fragment exist before child looks it
        // up among the top fragment's children.
        idle();
        return child(top(), type).getRecyclerView();
    }

    /** The list of the page on top, once it shows rows rows. */
    RecyclerView rows(int rows) {
        // Returns the top page's list once it holds at least the given number of rows; that number
        // is only the wait's target.
        return waitRows(view(R.id.recycler_view), rows);
    }

    @Test
    public void mineShowsTheUserSignsInAndGatesEntries() {
        fromMine("开通VIP");
        waitTop(VIPFragment.class);
        rows(2);
        activity.onBackPressed();
        idle();
        View mine = top().getView();
        assertNotNull(withText(mine, "张三"));
        // The sign count loads as 2 from the server, and a successful sign-in raises it to 3.
        TextView count = mine.findViewById(R.id.tv_sign);
        idleUntil("the sign count", () -> "2".equals(count.getText().toString()));
        click("签到");
        waitToast("签到成功");
        assertEquals("3", count.getText().toString());

        // Clearing the user cache alone does not redraw the Mine page; opening settings and going
        // back does. After that, the name gives way to the sign-in prompt and the count resets to
        // 0.
        CacheManager.getInstance().cleanUserCache();
        click("系统设置");
        activity.onBackPressed();
        idle();
        assertNotNull(withText(mine, "请登录"));
        assertEquals("no count of the user gone", "0", count.getText().toString());
        // Signed out, a gated entry shows the sign-in toast and opens the quick login page.
        click("我的收藏");
        waitToast("请先登录");
        waitTop(QuickLoginFragment.class);
    }

    @Test
    public void myCommentsOpenTheArticleAndTheProduct() {
        fromMine("我的评论");
        // The comment on the first tab opens its article, and the browser must load article 101
        // under the server's base URL.
        clickText(rows(1), "数据很详实，期待下半年的报告");
        WebView web = waitTop(BrowserFragment.class).getView().findViewById(R.id.webView);
        idleUntil("the article", () -> (rule.server.baseUrl + "article/101.html").equals(shadowOf(web).getLastLoadedUrl()));
        activity.onBackPressed();

        waitTop(MyCommentFragment.class);
        // Page 1 lists product comments; tapping one opens the commented product.
        RecyclerView products = tab(1, MyGoodsCommentFragment.class);
        idleUntil("the product comment", () -> withText(products, "质量很好，发货快") != null);
        clickText(products, "质量很好，发货快");
        View goods = waitTop(GoodsDetailFragment.class).getView();
        idleUntil("the commented product", () -> withText(goods, "能源统计年鉴") != null);
    }

    @Test
    public void myCollectionsOpenTheirItemsAndAddToCart() {
        fromMine("我的收藏");
        waitTop(MyCollectFragment.class);
        assertNotNull(withText(rows(1), "光伏装机容量再创新高"));
        // Both lists are fetched before any row is tapped, so lessons can still be tapped after
        // coming back from the product page.
        RecyclerView lessons = tab(1, TrainCollectFragment.class);
        idleUntil("the lesson", () -> withText(lessons, "现货交易规则解读") != null);
        RecyclerView goods = tab(2, GoodsCollectFragment.class);
        idleUntil("the goods", () -> withText(goods, "光伏板清洁刷") != null);
        // A width above zero shows the name and price are laid out, not merely present in the
        // tree.
        assertTrue("the name shows under the picture", withText(goods, "光伏板清洁刷").getWidth() > 0);
        assertTrue("the price shows", goods.getChildAt(0).findViewById(R.id.tv_sale_price).getWidth() > 0);
        goods.getChildAt(0).findViewById(R.id.iv_add_car).performClick();
        waitToast("添加购物车成功");
        // Adding from the collection makes exactly one cart row for customer 1 and product 3, at
        // quantity 1.
        List<JSONObject> line = ApiServer.rows(rule.server.store.cart, "customer_id", 1, "product_id", 3);
        assertEquals(1, line.size());
        assertEquals(1, line.get(0).getIntValue("product_quantity"));
        goods.getChildAt(0).performClick();
        waitTop(GoodsDetailFragment.class);
        NotificationButton cart = view(R.id.iv_shopping_car);
        // The product page fetches its own cart count, which now includes the added item and reads
        // 3.
        idleUntil("the cart count fetched", () -> "3".equals(badge(cart)));
        activity.onBackPressed();
        waitTop(MyCollectFragment.class);

        clickText(lessons, "现货交易规则解读");
        View lesson = waitTop(TrainDetailFragment.class).getView();
        idleUntil("the lesson page", () -> withText(lesson, "现货交易规则解读") != null);
    }

    @Test
    public void cartAndOrdersOpenFromMine() {
        fromMine("购物车");
        View cart = waitTop(ShoppingCarFragment.class).getView();
        idleUntil("the cart", () -> withText(cart, "LED节能灯") != null);
        activity.onBackPressed();
        click("我的订单");
        waitTop(MyOrdersFragment.class);
    }

    /**
     * Native graphics gives views real sizes, which the add tile's position check below relies on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void messagesAreReadAndPostedWithAPicture() throws Exception {
        fromMine("留言板");
        RecyclerView list = rows(2);
        clickText(list, "发票问题");
        View detail = waitTop(MessageDetailFragment.class).getView();
        idleUntil("the reply", () -> withText(detail, "您好，请在订单详情中申请电子发票。") != null);
        assertNotNull(withText(detail, "2019年06月29日"));
        // The detail shows the stored reply's single image and hides the image flag.
        assertEquals(1, ((FrameLayout) detail.findViewById(R.id.fl_image)).getChildCount());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_image_flag).getVisibility());
        activity.onBackPressed();
        idle();

        // The board's toolbar icon opens the editor. Its commit button stays disabled until both
        // title and content are typed.
        clickIcon(waitTop(MessageBoardFragment.class));
        MessageEditFragment editor = waitTop(MessageEditFragment.class);
        View button = editor.getView().findViewById(R.id.btn_commit);
        assertFalse(button.isEnabled());
        type(R.id.edit_title, "开票时间");
        type(R.id.edit_content, "发票多久能开好？");
        assertTrue(button.isEnabled());
        // a picture as the picker hands it back (through MainActivity)
        File picture = new File(activity.getCacheDir(), "picked.jpg");
        // The editor receives the file's Uri in a bundle under Matisse's selection key, with
        // RESULT_OK. The upload toast shows the picture reached the server.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        Bundle picked = new Bundle();
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(Uri.fromFile(picture));
        picked.putParcelableArrayList(MatisseActivity.EXTRA_RESULT_SELECTION, uris);
        editor.onFragmentResult(17, Activity.RESULT_OK, picked);
        waitToast("图片上传成功");
        // A positive left edge means the add tile is laid out after the new picture's thumbnail.
        assertTrue("the add tile stands after the picture", editor.getView().findViewById(R.id.iv_add).getLeft() > 0);

        // Posting before agreeing to the rules gives the agree toast. Ticking the box and posting
        // again succeeds and returns to the board.
        button.performClick();
        waitToast("请同意留言规则");
        ((CheckBox) editor.getView().findViewById(R.id.checkbox)).setChecked(true);
        button.performClick();
        waitToast("留言成功");
        waitTop(MessageBoardFragment.class);
        idleUntil("the new message", () -> withText(list, "开票时间") != null);
        // The board listed two messages before, so the new one sits at index 2. Its picture field
        // holds a URL under the server's upload path.
        JSONObject posted = rule.server.account.messages.getJSONObject(2);
        assertEquals("发票多久能开好？", posted.getString("from_message"));
        assertTrue(posted.getString("image1").startsWith(rule.server.baseUrl + "upload/"));
    }

    @Test
    public void questionnaireTapIsRecordedAndTheHistoryDeleted() {
        fromMine("我的问卷");
        RecyclerView list = rows(2);
        clickText(list, "能源消费习惯调查");
        BrowserUrlFragment page = waitTop(BrowserUrlFragment.class);
        WebView web = page.getView().findViewById(R.id.webView);
        // The questionnaire's page URL is loaded at once, so it is checked without waiting.
        assertEquals(rule.server.baseUrl + "html/survey1.html", shadowOf(web).getLastLoadedUrl());
        // The server must record a single history row for questionnaire 1 whose id is not 1, that
        // is, a newly written row.
        idleUntil("the record", () -> rule.server.account.questionnaireHistory.size() == 1
                && rule.server.account.questionnaireHistory.getJSONObject(0).getIntValue("questionnaire_id") == 1
                && rule.server.account.questionnaireHistory.getJSONObject(0).getLongValue("id") != 1);
        activity.onBackPressed();
        idle();
        // Coming back must not add duplicates: the list still holds its two questionnaires.
        assertEquals("the whole list, once", 2, list.getAdapter().getItemCount());

        // The list's toolbar icon opens the history. The history's icon asks for confirmation;
        // accepting it empties the server's history, and the empty view then shows.
        clickIcon(waitTop(QuestionnaireFragment.class));
        RecyclerView history = rows(1);
        assertNotNull(withText(history, "能源消费习惯调查"));
        clickIcon(waitTop(MyQuestionnaireFragment.class));
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        waitToast("删除成功");
        assertEquals(0, rule.server.account.questionnaireHistory.size());
        View empty = top().getView().findViewById(R.id.tv_empty);
        idleUntil("the empty history", () -> empty.isShown());
    }

    @Test
    public void likedArticleOpens() {
        fromMine("我的点赞");
        clickText(rows(1), "三大电网企业公布迎峰度夏方案");
        WebView web = waitTop(BrowserFragment.class).getView().findViewById(R.id.webView);
        // The liked article must load as article 103 under the server's base URL.
        idleUntil("the article", () -> (rule.server.baseUrl + "article/103.html").equals(shadowOf(web).getLastLoadedUrl()));
    }

    @Test
    public void myLessonShowsProgressAndOpensTheLesson() {
        fromMine("我的课堂");
        RecyclerView list = rows(1);
        // The lesson row shows the watched share before it is tapped.
        assertNotNull(withText(list, "已观看40%"));
        clickText(list, "电力市场入门");
        View lesson = waitTop(TrainDetailFragment.class).getView();
        idleUntil("the lesson", () -> withText(lesson, "电力市场入门") != null);
    }
}
