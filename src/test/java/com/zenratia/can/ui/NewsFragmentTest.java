package com.zenratia.can.ui;

import static com.zenratia.can.TestHost.idle;
import static com.zenratia.can.TestHost.idleUntil;
import static com.zenratia.can.ui.NewsTestKit.rowText;
import static com.zenratia.can.ui.NewsTestKit.rows;
import static com.zenratia.can.ui.NewsTestKit.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenratia.can.MainActivity;
import com.zenratia.can.R;
import com.zenratia.can.ServerRule;
import com.zenratia.can.bean.Channel;
import com.zenratia.can.bean.ChannelRoot;
import com.zenratia.can.server.ApiServer;
import com.zenratia.can.utils.CacheManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /** The news channels cached as the splash screen leaves them, the privacy agreement signed. */
    @Before
    public void cacheChannels() {
        List<Channel> channels = new ArrayList<>();
        for (JSONObject row : ApiServer.rows(rule.server.news.channels, "parent_channel_id", 0)) {
            if (!"1".equals(row.getString("channel_kind"))) {
                channels.add(row.toJavaObject(Channel.class));
            }
        }
        ChannelRoot root = CacheManager.getInstance().getChannelRoot();
        root.setChannels(channels);
        CacheManager.getInstance().setChannelRoot(root);
        CacheManager.getInstance().savePrivacyAgreementSignStatus(true);
    }

    private static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    private static <T> T child(Fragment parent, Class<T> type) {
        for (Fragment fragment : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private static NewsFragment news(MainActivity main) {
        return child(main.getTopFragment(), NewsFragment.class);
    }

    private static List<String> tabs(MainActivity main) {
        TabLayout tabLayout = news(main).getView().findViewById(R.id.tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            titles.add(String.valueOf(tabLayout.getTabAt(i).getText()));
        }
        return titles;
    }

    @Test
    public void hotAndRecommendPagesThenTheChannels() {
        MainActivity main = startMain();
        assertEquals("[热点, 推荐, 要闻, 地方, 电子期刊, 视频]", tabs(main).toString());
        main.findViewById(R.id.ll_search).performClick();
        idle();
        assertTrue(main.getTopFragment() instanceof SearchFragment);
        main.getTopFragment().pop();
        idle();
        RecyclerView hot = child(news(main), HotNewsListFragment.class).getRecyclerView();
        idleUntil("the hot list", () -> "北京新增充电桩两千个".equals(rowText(hot, 1, R.id.tv_title)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.banner).getVisibility());
        hot.scrollToPosition(10);
        idleUntil("the hot list's second page", () -> rows(hot) == 14);

        ViewPager pager = news(main).getView().findViewById(R.id.view_pager);
        pager.setCurrentItem(1);
        idle();
        RecyclerView recommend = child(news(main), RecommendNewsFragment.class).getRecyclerView();
        idleUntil("the recommend feed", () -> rows(recommend) >= 12);
        recommend.scrollToPosition(11);
        idleUntil("the ads after every five news", () -> "节能灯具特卖".equals(rowText(recommend, 11, R.id.tv_title)));
        assertEquals("风电场运维纪实", rowText(recommend, 10, R.id.tv_title));

        pager.setCurrentItem(3);
        idle();
        idleUntil("the sub tabs of 地方", () -> child(news(main), NewsSubFragment.class) != null
                && ((TabLayout) child(news(main), NewsSubFragment.class).getView().findViewById(R.id.tab_layout)).getTabCount() == 2);
    }

    @Test
    public void channelChoiceRebuildsThePagerAndIsKeptAcrossARestart() {
        MainActivity main = startMain();
        main.findViewById(R.id.iv_add).performClick();
        idle();
        ChannelDialogFragment dialog = (ChannelDialogFragment) news(main).getChildFragmentManager().findFragmentByTag("CHANNEL");
        RecyclerView shown = dialog.getView().findViewById(R.id.recycler_shown);
        tapRow(shown, 3);
        dialog.onItemMove(0, 1);
        idle();
        dialog.getView().findViewById(R.id.iv_close).performClick();
        idle();
        assertEquals("[热点, 推荐, 地方, 要闻, 电子期刊]", tabs(main).toString());

        MainActivity again = startMain();
        assertEquals("[热点, 推荐, 地方, 要闻, 电子期刊]", tabs(again).toString());
        ChannelDialogFragment.newInstance().show(news(again).getChildFragmentManager(), "CHANNEL");
        idle();
        RecyclerView hidden = ((Fragment) news(again).getChildFragmentManager().findFragmentByTag("CHANNEL"))
                .getView().findViewById(R.id.recycler_hidden);
        assertEquals("视频", rowText(hidden, 0, 0));
    }

    @Test
    public void adsAndRowsOpenTheirPages() {
        MainActivity main = startMain();
        RecyclerView hot = child(news(main), HotNewsListFragment.class).getRecyclerView();
        idleUntil("the hot list", () -> rows(hot) > 10);
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        banner.getChildAt(0).performClick();
        idle();
        BrowserUrlFragment page = (BrowserUrlFragment) main.getTopFragment();
        assertEquals("内容详情", ((TextView) page.getToolbar().getChildAt(2)).getText().toString());
        WebView web = page.getView().findViewById(R.id.webView);
        assertEquals(ApiServer.baseUrl() + "html/expo.html", shadowOf(web).getLastLoadedUrl());
        page.pop();
        idle();
        banner.getChildAt(1).performClick();
        idle();
        assertTrue(main.getTopFragment() instanceof BrowserFragment);
        main.getTopFragment().pop();
        idle();

        ViewPager pager = news(main).getView().findViewById(R.id.view_pager);
        pager.setCurrentItem(1);
        idle();
        RecyclerView recommend = child(news(main), RecommendNewsFragment.class).getRecyclerView();
        idleUntil("the recommend feed", () -> rows(recommend) >= 12);
        recommend.scrollToPosition(5);
        idle();
        tapRow(recommend, 5);
        idle();
        assertTrue(main.getTopFragment() instanceof VideoFragment);
        main.getTopFragment().pop();
        idle();
        recommend.scrollToPosition(11);
        idle();
        tapRow(recommend, 11);
        idle();
        assertTrue(main.getTopFragment() instanceof GoodsDetailFragment);
    }
}
