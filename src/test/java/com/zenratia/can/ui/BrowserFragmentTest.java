/*
 * UI tests for the article page. They cover loading the article URL into the WebView, the view
 * count and comments, liking, collecting, commenting and sharing, behaviour when requests fail,
 * the more sheet (copy link, dimming, font size) and opening a related item. The WebView loads
 * nothing here, so each test calls onPageFinished on the shadow's client itself. Controls are
 * reached by view id or, for the toolbar's more button, by child index.
 */
package com.zenratia.can.ui;

import static com.zenratia.can.TestHost.idle;
import static com.zenratia.can.TestHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zenratia.can.R;
import com.zenratia.can.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BrowserFragmentTest extends UiTestBase {

    @Test
    public void readLikeCollectCommentAndShareAnArticle() {
        logIn();
        open(NewsListFragment.newInstance(1, false, true));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waits for the first row's title so the tap lands on the article loaded from the server.
        idleUntil("the channel's news", () -> "国家能源局发布上半年能源数据".equals(rowText(list, 0, R.id.tv_title)));
        tapRow(list, 0);
        idle();
        BrowserFragment browser = (BrowserFragment) activity.getTopFragment();
        View page = browser.getView();
        WebView webView = page.findViewById(R.id.webView);
        // The page loads the article URL built from the server's base URL and the article id.
        assertEquals(ApiServer.baseUrl() + "article/101.html", shadowOf(webView).getLastLoadedUrl());
        // Stands for the page finishing; the test waits for the view count and comments only after
        // this.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        idleUntil("the article's counts", () -> text(R.id.tv_look_count).equals("1次观看"));
        RecyclerView comments = page.findViewById(R.id.recycler_comment);
        idleUntil("the comment", () -> "数据很详实，期待下半年的报告".equals(rowText(comments, 0, R.id.tv_content)));

        page.findViewById(R.id.tv_good_like).performClick();
        waitToast("点赞成功");
        assertEquals("1", text(R.id.tv_good_like));
        page.findViewById(R.id.iv_collect).performClick();
        waitToast("收藏成功");
        assertEquals("1", text(R.id.tv_collect));
        assertTrue(page.findViewById(R.id.iv_collect).isSelected());
        // One wishlist entry exists on the server already, as the failed-detail test shows, so
        // collecting makes two.
        assertEquals(2, rule.server.news.wishlist.size());

        page.findViewById(R.id.tv_comment).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_input).getVisibility());
        ((EditText) page.findViewById(R.id.edit_comment)).setText("储能大有可为");
        page.findViewById(R.id.tv_publish).performClick();
        waitToast("发布成功");
        idleUntil("the new comment on top", () -> "储能大有可为".equals(rowText(comments, 0, R.id.tv_content)));
        // The server appends the new comment after the existing one, while the list shows the
        // newest on top.
        assertEquals("储能大有可为", rule.server.news.comments.getJSONObject(1).getString("comment"));

        page.findViewById(R.id.tv_share_wx).performClick();
        waitToast("分享成功");
    }

    @Test
    public void anArticleWhoseDetailFailedStillLikesAndCommentsRetryAFailedPage() {
        addComments(104);
        // The detail request and the first comments request are set to fail once before the page
        // opens.
        failOnce("/news/detail", 0);
        failOnce("/news/comments", 1);
        logIn();
        String url = ApiServer.baseUrl() + "article/104.html";
        BrowserFragment browser = open(BrowserFragment.newInstance(url, 104));
        View page = browser.getView();
        WebView webView = page.findViewById(R.id.webView);
        // The failed detail shows the network error toast.
        waitToast("网络错误");
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        // Share, collect and copy link are tapped without the detail's data; only the like then
        // changes anything on the server.
        page.findViewById(R.id.tv_share_wx).performClick();
        page.findViewById(R.id.iv_collect).performClick();
        // Child 2 of the toolbar is the more button, so the order of the toolbar's children
        // matters here.
        browser.getToolbar().getChildAt(2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_copy_url).performClick();
        page.findViewById(R.id.tv_good_like).performClick();
        idleUntil("the like", () -> "1".equals(text(R.id.tv_good_like)));
        assertEquals("no collect without the detail's flag", 1, rule.server.news.wishlist.size());

        RecyclerView comments = page.findViewById(R.id.recycler_comment);
        // Covers the failed first comments page being retried until the list reaches its end.
        retryPageOneToTheEnd(comments);
    }

    @Test
    public void moreSheetCopiesTheLinkSizesTheFontAndDimsAndRelatedItemsOpen() {
        // an ad opens an article by id alone: the page comes from the detail
        BrowserFragment browser = open(BrowserFragment.newInstance(null, 102));
        WebView webView = browser.getView().findViewById(R.id.webView);
        String url = ApiServer.baseUrl() + "article/102.html";
        // With a null URL, the page takes its address from the detail answer, so the test waits
        // for that load.
        idleUntil("the detail's page", () -> url.equals(shadowOf(webView).getLastLoadedUrl()));
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);

        browser.getToolbar().getChildAt(2).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.ll_model).performClick();
        // The ll_model row dims the activity window to alpha 0.5.
        idleUntil("the dimmed window", () -> activity.getWindow().getAttributes().alpha == 0.5f);
        sheet.findViewById(R.id.ll_copy_url).performClick();
        waitToast("复制链接成功");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying the link also closes the sheet.
        assertFalse(sheet.isShowing());

        browser.getToolbar().getChildAt(2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_font).performClick();
        idle();
        RecyclerView sizes = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        // The third option in the font list sets the WebView's text zoom to 110.
        tapRow(sizes, 2);
        assertEquals(110, webView.getSettings().getTextZoom());

        RecyclerView related = browser.getView().findViewById(R.id.recycler_recommend);
        // Waits until the related list has a bound row with a title before tapping it.
        idleUntil("the related videos", () -> rows(related) > 0 && rowText(related, 0, R.id.tv_title) != null);
        tapRow(related, 0);
        idle();
        // The first related item opens a VideoFragment.
        assertTrue(activity.getTopFragment() instanceof VideoFragment);
    }
}
