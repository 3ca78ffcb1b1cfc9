/*
 * Tests of the province sub-tab page, opened as the root with NewsSubFragment.newInstance(2, "0").
 * Its tabs list each province's news, and a news row can be dismissed with a reason that the
 * server stores with the article id. Sub tabs hidden in the province dialog are written into the
 * cached channel root, so a fresh instance of the page shows only the remaining ones.
 */
package com.zenratia.can.ui;

import static com.zenratia.can.TestHost.idle;
import static com.zenratia.can.TestHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;

import com.zenratia.can.R;
import com.zenratia.can.utils.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NewsSubFragmentTest extends UiTestBase {

    @Test
    public void subTabsListTheirNewsAndAnArticleIsDismissedWithAReason() {
        logIn();
        open(NewsSubFragment.newInstance(2, "0"));
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // The tabs and the list fill asynchronously, so each check idles until it holds instead of
        // asserting at once.
        idleUntil("the sub tabs", () -> tabs.getTabCount() == 2);
        assertEquals("北京", tabs.getTabAt(0).getText());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        idleUntil("北京's news", () -> "北京推进清洁供暖改造".equals(rowText(list, 0, R.id.tv_title)));

        // The delete icon opens a reason dialog. tv_2 picks the reason that the server stores as
        // 内容重复, and submit sends article 105, after which the next article moves up to row 0.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_2).performClick();
        dialog.findViewById(R.id.btn_submit).performClick();
        waitToast("删除成功");
        assertFalse(dialog.isShowing());
        idleUntil("the row gone", () -> "北京新增充电桩两千个".equals(rowText(list, 0, R.id.tv_title)));
        assertEquals("内容重复", rule.server.news.hidden.getJSONObject(0).getString("reason"));
        assertEquals(105, rule.server.news.hidden.getJSONObject(0).getIntValue("article_id"));
    }

    @Test
    public void hiddenSubTabsStayHiddenAfterARestart() {
        NewsSubFragment sub = open(NewsSubFragment.newInstance(2, "0"));
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        idleUntil("the sub tabs", () -> tabs.getTabCount() == 2);
        // iv_add shows the dialog tagged province. Tapping row 1 of its shown list moves 上海 to the
        // hidden list.
        activity.findViewById(R.id.iv_add).performClick();
        idle();
        DialogFragment dialog = (DialogFragment) sub.getChildFragmentManager().findFragmentByTag("province");
        tapRow((RecyclerView) dialog.getView().findViewById(R.id.recycler_shown), 1);
        idle();
        assertEquals("上海", rowText((RecyclerView) dialog.getView().findViewById(R.id.recycler_hidden), 0, 0));
        // Closing the dialog leaves one tab and clears the show flag of province channel 1 in the
        // cache.
        dialog.getView().findViewById(R.id.iv_close).performClick();
        idleUntil("one sub tab", () -> tabs.getTabCount() == 1);
        assertFalse(CacheManager.getInstance().getChannelRoot().getProvinceChannels().get(1).isShow());

        // A new instance reads that cache, so only 北京 is left.
        open(NewsSubFragment.newInstance(2, "0"));
        TabLayout tabsAgain = activity.findViewById(R.id.tab_layout);
        idleUntil("the kept sub tabs", () -> tabsAgain.getTabCount() == 1);
        assertEquals("北京", tabsAgain.getTabAt(0).getText());
    }
}
