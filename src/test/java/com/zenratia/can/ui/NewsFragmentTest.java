/*
 * Covers the news tab: its pager tabs, the hot and recommend lists with paging and ads, the
 * channel dialog, and where banners and rows lead. Before each test, the channels are cached so
 * the tab opens with the same six titles. Helpers read the tab titles, open the channel dialog by
 * its "CHANNEL" tag among the tab's child fragments, and drive a long-press drag in the dialog's
 * grid with real touch events.
 */
package com.zenratia.can.ui;

import static com.zenratia.can.TestHost.idle;
import static com.zenratia.can.TestHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenratia.can.R;
import com.zenratia.can.server.ApiServer;
import com.zenratia.can.widget.TabItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest extends UiTestBase {

    /**
     * Caching the channels first means every test starts from the same six tabs asserted below.
     */
    @Before
    public void channelsCached() {
        cacheChannels();
    }

    /**
     * String.valueOf turns a null tab text into "null" instead of throwing.
     */
    private List<String> tabs() {
        TabLayout tabLayout = view(R.id.tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            titles.add(String.valueOf(tabLayout.getTabAt(i).getText()));
        }
        return titles;
    }

    /** The channel dialog, opened with the add icon. */
    private View channels() {
        click(R.id.iv_add);
        // The dialog is a child fragment of tab, so it is looked up there after the add icon is
        // clicked.
        return ((Fragment) tab.getChildFragmentManager().findFragmentByTag("CHANNEL")).getView();
    }

    /** A long press on the first item of the grid, then a drag past the second one's middle, as a finger does. */
    private static void dragFirstOntoSecond(RecyclerView grid) {
        View first = grid.getChildAt(0);
        // Worked example: with the first item at x = 0 and width 100, and the second at x = 110, x
        // is 50 and to is 50 + 110 − 0 + 5 = 165, five pixels past the second item's middle.
        float x = first.getX() + first.getWidth() / 2f;
        float y = first.getY() + first.getHeight() / 2f;
        float to = x + grid.getChildAt(1).getX() - first.getX() + 5;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding for one second on the main looper before any move lets the long press fire and
        // start the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < 2; i++) { // the first move makes the grid take the touch, the second drags
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000 + i, MotionEvent.ACTION_MOVE, to, y, 0));
        }
        // The up event comes 100 ms after the last move, at the same point, so the item is dropped
        // there.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, to, y, 0));
        idle();
    }

    @Test
    public void hotAndRecommendPagesThenTheChannels() {
        openTab(TabItem.NEWS);
        assertEquals("[热点, 推荐, 要闻, 地方, 电子期刊, 视频]", tabs().toString());
        click(R.id.ll_search);
        assertTrue(activity.getTopFragment() instanceof SearchFragment);
        activity.getTopFragment().pop();
        idle();
        RecyclerView hot = child(tab, HotNewsListFragment.class).getRecyclerView();
        // The hot list counts as loaded once row 1 carries the expected title; the banner shows
        // above it.
        idleUntil("the hot list", () -> "北京新增充电桩两千个".equals(rowText(hot, 1, R.id.tv_title)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner).getVisibility());
        // Scrolling to row 10 triggers the next page, so the list grows to 14 rows.
        hot.scrollToPosition(10);
        idleUntil("the hot list's second page", () -> rows(hot) == 14);

        ViewPager pager = view(R.id.view_pager);
        pager.setCurrentItem(1);
        idle();
        RecyclerView recommend = child(tab, RecommendNewsFragment.class).getRecyclerView();
        idleUntil("the recommend feed", () -> rows(recommend) >= 12);
        recommend.scrollToPosition(11);
        // Row 11 holds an ad inserted into the feed, while row 10 is still a news title.
        idleUntil("the ads after every five news", () -> "节能灯具特卖".equals(rowText(recommend, 11, R.id.tv_title)));
        assertEquals("风电场运维纪实", rowText(recommend, 10, R.id.tv_title));

        pager.setCurrentItem(3);
        idle();
        // The page at index 3 has its own sub tab layout, which must reach two tabs after it
        // loads.
        idleUntil("the sub tabs of 地方", () -> child(tab, NewsSubFragment.class) != null
                && ((TabLayout) child(tab, NewsSubFragment.class).getView().findViewById(R.id.tab_layout)).getTabCount() == 2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text of its real width, so the dialog's grid has room to drag in
    public void channelChoiceRebuildsThePagerAndIsKeptAcrossARestart() {
        openTab(TabItem.NEWS);
        View dialog = channels();
        RecyclerView shown = dialog.findViewById(R.id.recycler_shown);
        TextView chip = (TextView) shown.getChildAt(0);
        // With native graphics, the first chip's measured text must fit within its width.
        assertTrue("the whole name shows", chip.getPaint().measureText(chip.getText().toString()) <= chip.getWidth());
        // After tapping row 3, dragging the first chip onto the second and closing, five tabs
        // remain, with 地方 before 要闻 and 视频 gone.
        tapRow(shown, 3);
        idle();
        dragFirstOntoSecond(shown);
        dialog.findViewById(R.id.iv_close).performClick();
        idle();
        assertEquals("[热点, 推荐, 地方, 要闻, 电子期刊]", tabs().toString());

        // Opening the tab again rebuilds it from the saved choice: the order is the same, and 视频
        // comes first in the hidden grid.
        openTab(TabItem.NEWS);
        assertEquals("[热点, 推荐, 地方, 要闻, 电子期刊]", tabs().toString());
        assertEquals("视频", rowText(channels().findViewById(R.id.recycler_hidden), 0, 0));
    }

    @Test
    public void adsAndRowsOpenTheirPages() {
        openTab(TabItem.NEWS);
        RecyclerView hot = child(tab, HotNewsListFragment.class).getRecyclerView();
        idleUntil("the hot list", () -> rows(hot) > 10);
        // The banner's first child is its ViewPager. Page 0 opens a URL page whose toolbar child 2
        // holds the title and which loads html/expo.html; page 1 opens the in-app browser.
        ViewPager banner = (ViewPager) ((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0);
        banner.getChildAt(0).performClick();
        idle();
        BrowserUrlFragment page = (BrowserUrlFragment) activity.getTopFragment();
        assertEquals("内容详情", ((TextView) page.getToolbar().getChildAt(2)).getText().toString());
        WebView web = page.getView().findViewById(R.id.webView);
        assertEquals(ApiServer.baseUrl() + "html/expo.html", shadowOf(web).getLastLoadedUrl());
        page.pop();
        idle();
        banner.getChildAt(1).performClick();
        idle();
        assertTrue(activity.getTopFragment() instanceof BrowserFragment);
        activity.getTopFragment().pop();
        idle();

        ViewPager pager = view(R.id.view_pager);
        pager.setCurrentItem(1);
        idle();
        RecyclerView recommend = child(tab, RecommendNewsFragment.class).getRecyclerView();
        idleUntil("the recommend feed", () -> rows(recommend) >= 12);
        // Rows are scrolled into view before tapRow so their views exist. Row 5 opens a video, and
        // row 11, the ad, opens a product.
        recommend.scrollToPosition(5);
        idle();
        tapRow(recommend, 5);
        idle();
        assertTrue(activity.getTopFragment() instanceof VideoFragment);
        activity.getTopFragment().pop();
        idle();
        recommend.scrollToPosition(11);
        idle();
        tapRow(recommend, 11);
        idle();
        assertTrue(activity.getTopFragment() instanceof GoodsDetailFragment);
    }
}
