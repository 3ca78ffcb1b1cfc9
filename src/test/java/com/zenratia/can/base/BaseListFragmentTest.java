/*
 * Tests BaseListFragment's paging inside a TestHost activity, using a fake list page whose
 * initData answers from an in-memory list of rows. Each request records the page number it asked
 * for and posts its answer, a failure or a slice of 20 rows, to the main looper after a set delay.
 * The test sets the fail and delay flags before each step, triggers loads by refreshing, by
 * scrolling or by tapping the error view, and idles until the adapter, the state layout or the
 * record of requests shows the expected result.
 */
package com.zenratia.can.base;

import static com.zenratia.can.TestHost.host;
import static com.zenratia.can.TestHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratia.can.base.widget.RootLayout;
import com.zenratia.can.net.BaseHttpCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseListFragmentTest {

    /** A list page over a paged source of 20 rows a page; pages past the end are empty. */
    public static class ListPage extends BaseListFragment<String> {
        /**
         * Test data and switches that initData reads when a request is made; asked lists the page
         * numbers in request order.
         */
        final List<String> rows = new ArrayList<>();
        boolean fail;
        long delay;
        final List<Integer> asked = new ArrayList<>();

        @Override
        protected void initData() {
            // The page number and the callback are captured when the request is made, so a late
            // answer goes to the callback that was current at that moment.
            final int page = getCurPage();
            asked.add(page);
            final BaseHttpCallBack handler = getHandler();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (fail) {
                        handler.onFailure("网络错误");
                    } else {
                        // Page p covers rows p*20 up to p*20+19, clamped to the list. With 45
                        // rows, page 2 gives rows 40 to 44 (5 rows) and page 3 starts at min(45,
                        // 60) = 45, giving an empty list.
                        int from = Math.min(rows.size(), page * 20);
                        handler.onSuccess(JSON.toJSONString(rows.subList(from, Math.min(rows.size(), from + 20))));
                    }
                }
            }, delay);
        }

        @Override
        protected BaseQuickAdapter<String, BaseViewHolder> onCreateAdapter() {
            return new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1) {
                @Override
                protected void convert(BaseViewHolder helper, String item) {
                    helper.setText(android.R.id.text1, item);
                }
            };
        }

        @Override
        protected List<String> onParseListEntry(String json) {
            return JSON.parseArray(json, String.class);
        }
    }

    /**
     * Row i is named prefix followed by i, so "a20" is the first row of page 1.
     */
    private static void fill(ListPage page, String prefix, int count) {
        page.rows.clear();
        for (int i = 0; i < count; i++) {
            page.rows.add(prefix + i);
        }
    }

    /**
     * Returns to the top first and waits until the list is laid out there (it can scroll down, or
     * it has fewer than 10 rows), so each jump to the last row starts from the top.
     */
    private static void scrollToEnd(ListPage page) {
        RecyclerView list = page.getRecyclerView();
        list.scrollToPosition(0);
        idleUntil("the list at its top", () -> list.canScrollVertically(1) || list.getAdapter().getItemCount() < 10);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
    }

    @Test
    public void pagesLoadAppendEndAndRetry() {
        final ListPage page = new ListPage();
        fill(page, "a", 45);
        page.fail = true;
        host(page);
        // The first load of page 0 fails, so the whole page shows its error state.
        idleUntil("the error state", () -> page.getStateLayout().getState() == RootLayout.STATE_ERROR);

        page.fail = false;
        // Tapping the error view asks for page 0 again, which makes asked [0, 0].
        page.getStateLayout().getStateView(RootLayout.STATE_ERROR).performClick();
        idleUntil("page 0", () -> page.getAdapter().getData().size() == 20);
        assertEquals(RootLayout.STATE_SUCCESS, page.getStateLayout().getState());
        assertEquals(View.VISIBLE, page.getRecyclerView().getVisibility());

        page.fail = true;
        scrollToEnd(page);
        // The third request is page 1 and it fails. A failed load-more must not turn the whole
        // page into the error state.
        idleUntil("a failed load-more", () -> page.asked.size() == 3);
        assertEquals(RootLayout.STATE_SUCCESS, page.getStateLayout().getState());

        page.fail = false;
        scrollToEnd(page);
        idleUntil("page 1 appended", () -> page.getAdapter().getData().size() == 40);
        // The next request after the failure is page 1 again, not page 2.
        assertEquals("the failed page is asked again", Integer.valueOf(1), page.asked.get(3));
        assertEquals("a20", page.getAdapter().getItem(20));

        scrollToEnd(page);
        idleUntil("page 2 appended", () -> page.getAdapter().getData().size() == 45);
        scrollToEnd(page);
        // Requests so far are 0, 0, 1, 1, 2 and 3; page 3 comes back empty.
        idleUntil("the empty page 3", () -> page.asked.size() == 6);
        scrollToEnd(page);
        // Runs a single idle pass, long enough for any load-more that the scroll would start.
        idleUntil("idle", () -> true);
        assertEquals("no load-more after an empty page", 6, page.asked.size());

        fill(page, "b", 30);
        // A refresh starts again from page 0 and replaces the rows, which re-enables load-more
        // after the empty page.
        page.onRefresh(page.mRefreshLayout);
        idleUntil("page 0 replacing the rows", () -> "b0".equals(page.getAdapter().getItem(0)));
        assertEquals(20, page.getAdapter().getData().size());
        scrollToEnd(page);
        idleUntil("load-more again after the refresh", () -> page.getAdapter().getData().size() == 30);

        // a slow load-more answered after a refresh: the refreshed rows stay
        fill(page, "c", 80);
        // The delay is read when initData posts, so the load-more answer comes 200 ms late while
        // the refresh below answers at once.
        page.delay = 200;
        page.onLoadMore(page.mRefreshLayout);
        page.delay = 0;
        page.onRefresh(page.mRefreshLayout);
        idleUntil("the refreshed page 0", () -> "c0".equals(page.getAdapter().getItem(0)));
        // 300 ms is past the 200 ms delay, so the late load-more answer has been delivered before
        // the checks below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("c0", page.getAdapter().getItem(0));
        assertEquals(20, page.getAdapter().getData().size());
    }
}
