package com.zenratia.can.ui;

import static com.zenratia.can.TestHost.idle;
import static com.zenratia.can.TestHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zenratia.can.R;
import com.zenratia.can.bean.Channel;
import com.zenratia.can.server.ApiServer;
import com.zenratia.can.utils.CacheManager;
import com.zenratia.can.widget.TabItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * The 2000dp height lets a list lay out all of its rows at once, which waitRows needs because it
 * counts laid-out children as well as adapter items.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class NewsLetterTest extends UiTestBase {

    /**
     * The issue's page pager, found by openLetter after the first issue has shown; the tests read
     * and set its current item.
     */
    private ViewPager pager;

    /** The News tab's newsletter page (the channel of kind 3) showing the latest issue, for a visitor or the seed account. */
    private void openLetter(boolean logIn, String vipNo) {
        // This is set before logIn because logIn builds the cached user from this seed row.
        rule.server.users.getJSONObject(0).put("vip_no", vipNo);
        if (logIn) {
            logIn();
        }
        // The channels are cached before the tab opens, as the splash screen would leave them, so
        // that the News pager has pages to turn to.
        cacheChannels();
        NewsFragment news = openTab(TabItem.NEWS);
        List<Channel> channels = CacheManager.getInstance().getChannelRoot().getShowChannels();
        // The pager item is the channel's list index plus 2. If more than one shown channel were
        // of kind 3, the last one would decide the page.
        for (int i = 0; i < channels.size(); i++) {
            if ("3".equals(channels.get(i).getChannel_kind())) {
                ((ViewPager) view(R.id.view_pager)).setCurrentItem(i + 2);
            }
        }
        idle();
        // tab now points at the newsletter child, so top(), view() and waitText look inside it
        // rather than inside the News fragment.
        tab = child(news, NewsLetterFragment.class);
        waitText(R.id.tv_title, "能源周刊第5期");
        pager = view(R.id.view_pager);
    }

    /**
     * This is the latest dialog shown, cast because both the membership prompt and the clear
     * prompt are MaterialDialogs.
     */
    private MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * A member can flip through all 16 pages, switch kinds with the tab arrows and pick an issue
     * from the calendar.
     */
    @Test
    public void pagesKindTabsAndCalendar() {
        openLetter(true, "V001");
        assertEquals(16, pager.getAdapter().getCount());
        // On page 0 the left arrow only gives the first-page toast. After jumping to 15, the last
        // of 16 pages, the right arrow gives the last-page toast and the pager stays on 15.
        click(R.id.iv_left);
        waitToast("已经是第一页了");
        click(R.id.iv_right);
        pager.setCurrentItem(15);
        click(R.id.iv_right);
        waitToast("已经是尾页了");
        assertEquals("a member reads every page", 15, pager.getCurrentItem());

        // The tab arrows switch to the other newsletter kind's latest issue and then back again.
        click(R.id.iv_tab_right);
        waitText(R.id.tv_title, "电力专刊第2期");
        click(R.id.iv_tab_left);
        waitText(R.id.tv_title, "能源周刊第5期");

        // a day tapped before the issue dates have come
        CountDownLatch dates = new CountDownLatch(1);
        // The calendar request is held, so day 11 is tapped before any issue date is known. Until
        // countDown the popup has to stay open with no day marked.
        hold("/news/newsletterCalendar", dates);
        click(R.id.iv_calendar);
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        View calendar = popup.getContentView();
        clickText(calendar, "11");
        dates.countDown();
        // Once the dates arrive, day 12 gets a background as an issue day, while 11 stays without
        // one and the popup is still showing.
        idleUntil("this month's issue marked", () -> withText(calendar, "12").getBackground() != null);
        assertNull("a day without an issue", withText(calendar, "11").getBackground());
        assertTrue(popup.isShowing());
        // ‹ shows the previous month. Its issue on day 14 opens 能源周刊第2期 and closes the popup.
        clickText(calendar, "‹");
        idleUntil("last month's issue marked", () -> withText(calendar, "14").getBackground() != null);
        clickText(calendar, "14");
        waitText(R.id.tv_title, "能源周刊第2期");
        assertFalse(popup.isShowing());
    }

    @Test
    public void loginThenMembershipGates() {
        openLetter(false, "");
        // A visitor's history clock asks for login. Flipping past the cover starts
        // QuickLoginFragment and snaps the pager back to the cover.
        click(R.id.iv_clock);
        waitToast("请先登录");
        pager.setCurrentItem(1);
        waitToast("请登录");
        waitTop(QuickLoginFragment.class);
        assertEquals("back on the cover", 0, pager.getCurrentItem());

        // Back on the newsletter the account signs in directly. Page 1 is now allowed, but page 2
        // raises the buy-membership dialog for this non-member and the pager stays on 1.
        activity.onBackPressed();
        waitTop(NewsLetterFragment.class);
        logIn();
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        assertEquals("购买会员", dialog().getTitleView().getText().toString());
        assertEquals("page 2 needs a membership", 1, pager.getCurrentItem());
        // The dialog's positive button leads to VIPFragment.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        waitTop(VIPFragment.class);
    }

    @Test
    public void pageArticlesMarkReadAndOpen() {
        openLetter(true, "");
        click(R.id.iv_tab_right);
        waitText(R.id.tv_title, "电力专刊第2期");
        // Clicking the cover view opens the issue's article list. Opening it stores a read row for
        // customer 1 and newsletter 7 on the server.
        pager.getChildAt(0).performClick(); // the cover, the page shown
        waitTop(NewsLetterDetailFragment.class);
        waitRows(view(R.id.recycler_view), 2);
        idleUntil("the issue marked read", () -> ApiServer.row(rule.server.news.readLetters, "customer_id", 1, "newsletter_id", 7) != null);
        // A video article opens VideoFragment, and a plain article opens BrowserFragment.
        tap(waitFor("一分钟看懂特高压"));
        waitTop(VideoFragment.class);
        activity.onBackPressed();
        waitTop(NewsLetterDetailFragment.class);
        tap(waitFor("上海电力市场化交易扩围"));
        waitTop(BrowserFragment.class);
    }

    @Test
    public void historyReopenAndClear() {
        openLetter(true, "");
        // The history lists issues already read. Tapping one opens NewsLetterSimpleFragment, whose
        // own 16-page pager is looked up again here because the pager field belongs to the
        // newsletter page.
        click(R.id.iv_clock);
        waitTop(NewsLetterHistoryFragment.class);
        tap(waitFor("能源周刊第4期"));
        waitTop(NewsLetterSimpleFragment.class);
        waitFor("能源周刊第4期");
        assertEquals(16, ((ViewPager) view(R.id.view_pager)).getAdapter().getCount());

        activity.onBackPressed();
        NewsLetterHistoryFragment history = waitTop(NewsLetterHistoryFragment.class);
        // The toolbar icon asks to clear the list. Confirming empties both the list, which then
        // shows its empty state, and the server's read rows for customer 1.
        clickIcon(history);
        assertEquals("确认要清空电子报已读列表？", dialog().getContentView().getText().toString());
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        waitToast("删除成功");
        idleUntil("the empty page", () -> history.getStateLayout().getTvEmpty().isShown());
        assertEquals(0, history.getAdapter().getItemCount());
        assertTrue(ApiServer.rows(rule.server.news.readLetters, "customer_id", 1).isEmpty());
    }
}
