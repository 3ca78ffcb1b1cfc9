/*
 * Tests of the Policy tab started in MainActivity. They cover its five tabs, paged loading of the
 * latest list, the most-read order, a category list, an empty tab's text and the search icon.
 * Static helpers find each tab's page fragment by the ViewPager switcher tag, then read its list,
 * its row count and the titles of its rows.
 */
package com.zenratia.can.ui;

import static com.zenratia.can.TestHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.zenratia.can.R;
import com.zenratia.can.server.ApiServer;
import com.zenratia.can.widget.TabItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Here rows counts adapter items, not laid-out children, so a 640dp screen is enough.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PolicyTest extends UiTestBase {

    @Test
    public void latestHottestChannelsLoadMoreEmptyTextAndSearch() {
        // Ten extra articles in channel 12 have click counts 1000 to 1009, so 政策解读9 is the most
        // read. They also give the latest list a second page, for 14 items once loaded.
        for (int i = 0; i < 10; i++) {
            rule.server.news.news.add(ApiServer.obj("id", 900 + i, "channel_id", 12, "title", "政策解读" + i,
                    "style", "0", "is_top", "0", "created", 1500000000 + i, "click_count", 1000 + i));
        }
        PolicyFragment policy = openTab(TabItem.POLICY);
        assertNotNull(withText(policy.getToolbar(), "政策"));
        SlidingTabLayout tabs = view(R.id.tab_layout);
        idleUntil("the tabs", () -> tabs.getTabCount() == 5);
        String[] titles = {"最新", "最热", "国家政策", "地方政策", "行业标准"};
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }

        RecyclerView latest = rows(policy, 0, 10);
        assertEquals("newest first", "关于完善风电上网电价政策的通知", title(latest, 0));
        // Scrolling to the tenth row asks for page 2, which brings the total to 14.
        latest.scrollToPosition(9);
        idleUntil("the second page", () -> latest.getAdapter().getItemCount() == 14);

        tabs.getTabAt(1).select();
        assertEquals("most read first", "政策解读9", title(rows(policy, 1, 10), 0));

        tabs.getTabAt(2).select();
        assertEquals("可再生能源电力消纳保障机制", title(rows(policy, 2, 2), 1));

        tabs.getTabAt(4).select();
        // page is null until the pager has made tab 4's fragment, so it is checked before its text
        // is searched.
        idleUntil("the empty text", () -> page(policy, 4) != null && withText(page(policy, 4), "敬请期待") != null);

        clickIcon(policy);
        waitTop(SearchFragment.class);
    }

    private static RecyclerView rows(PolicyFragment policy, int position, int count) {
        idleUntil(count + " rows", () -> page(policy, position) != null && list(policy, position).getAdapter().getItemCount() == count);
        return list(policy, position);
    }

    private static RecyclerView list(PolicyFragment policy, int position) {
        return page(policy, position).findViewById(R.id.recycler_view);
    }

    private static View page(PolicyFragment policy, int position) {
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>. The lookup
        // gives null until that page exists.
        Fragment page = policy.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
        return page == null ? null : page.getView();
    }

    private static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_title)).getText().toString();
    }
}
