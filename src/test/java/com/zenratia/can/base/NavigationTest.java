/*
 * Robolectric tests drive BaseFragment navigation inside a TestHost activity. They cover starting
 * pages, popping them by back press, by pop() and by an edge swipe, passing results back through
 * startForResult, and SINGLETASK launches. Page counts its onSupportVisible and initData calls and
 * keeps the last fragment result, so each assertion reads a running total. Every fragment
 * transaction is followed by idle(), which runs the queued fragment work and animations before
 * anything is checked.
 */
package com.zenratia.can.base;

import static com.zenratia.can.TestHost.host;
import static com.zenratia.can.TestHost.idle;
import static com.zenratia.can.TestHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenratia.can.R;
import com.zenratia.can.TestHost.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Test page whose hooks only count or record. The counters are never reset, so they are
     * cumulative: second.visible is 1 after it is started and 2 once the page above it pops.
     */
    public static class Page extends BaseFragment {
        int visible;
        int loads;
        /**
         * Holds {requestCode, resultCode} from the latest onFragmentResult and stays null until a
         * first result arrives.
         */
        int[] result;
        /**
         * The Bundle that came with the latest result; null when the finished page never set one,
         * as with the plain page below.
         */
        Bundle resultData;

        @Override
        protected int getLayoutId() {
            // Reuses the loading layout so the page has a root view without needing a layout of
            // its own.
            return R.layout.layout_loading;
        }

        @Override
        protected void initView(View view) {
        }

        @Override
        protected void initData() {
            // Counts instead of loading, so the test can check that initData runs exactly once,
            // after the enter animation.
            loads++;
        }

        @Override
        public void onSupportVisible() {
            super.onSupportVisible();
            visible++;
        }

        @Override
        public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
            // The super call keeps BaseFragment's own result handling in place before the values
            // are recorded.
            super.onFragmentResult(requestCode, resultCode, data);
            result = new int[]{requestCode, resultCode};
            resultData = data;
        }
    }

    /** Reports its choice when the user leaves it, as the checkout page does. */
    public static class ChoicePage extends Page {
        /**
         * Runs as the page is left and sets RESULT_OK with an "address" entry; the test reads this
         * back on the page below as result code -1.
         */
        @Override
        protected void onFinishEvent() {
            Bundle data = new Bundle();
            data.putString("address", "home");
            setFragmentResult(RESULT_OK, data);
        }
    }

    /**
     * A separate class so the SINGLETASK launch below finds root by its class rather than matching
     * every Page.
     */
    public static class Home extends Page {
    }

    @Test
    public void startPopAndResultsMoveThroughTheStack() {
        Page root = new Home();
        HostActivity activity = host(root);
        assertEquals(1, root.visible);
        assertEquals("the page loads once its enter animation ends", 1, root.loads);

        Page second = new Page();
        root.start(second);
        // Without idle() the transaction is still queued and getTopFragment would still return
        // root.
        idle();
        assertSame(second, activity.getTopFragment());
        assertTrue(root.isHidden());
        assertEquals(1, second.loads);

        ChoicePage choice = new ChoicePage();
        second.startForResult(choice, 100);
        idle();
        // Popping choice triggers its onFinishEvent, which delivers the result to second under
        // request code 100.
        activity.onBackPressed();
        idle();
        assertSame("back pops the top page", second, activity.getTopFragment());
        assertFalse(choice.isAdded());
        assertEquals(100, second.result[0]);
        assertEquals(-1, second.result[1]);
        assertEquals("home", second.resultData.getString("address"));
        assertEquals("shown again after the pop", 2, second.visible);

        Page plain = new Page();
        second.startForResult(plain, 5);
        idle();
        // This page finishes without calling setFragmentResult, so second expects result code 0
        // and null data.
        plain.pop();
        idle();
        assertEquals("no result set: cancelled", 0, second.result[1]);
        assertNull(second.resultData);

        Page third = new Page();
        second.start(third);
        idle();
        // The stack is root, second, third. Because a Home is already on it, SINGLETASK removes
        // second and third and shows root again instead of adding the new Home.
        third.start(new Home(), Page.SINGLETASK);
        idle();
        assertSame("SINGLETASK pops back to the page of that class", root, activity.getTopFragment());
        assertFalse(second.isAdded());
        assertFalse(third.isAdded());
        // root has become visible twice: once when hosted and once when it was uncovered.
        assertEquals(2, root.visible);

        // With only root left, back finishes the activity instead of popping a page.
        activity.onBackPressed();
        assertTrue("back on the last page closes the activity", activity.isFinishing());
    }

    /** Two tabs shown one at a time (as the home page hosts its tabs) over a pager of two pages. */
    public static class Tabs extends Page {
        /**
         * Both tabs are loaded as roots in one container, and only the first is shown.
         */
        final Page tab0 = new Page();
        final Page tab1 = new Page();
        /**
         * Created in advance so getItem hands back the same instances the test inspects.
         */
        final Page[] pages = {new Page(), new Page()};
        ViewPager pager;

        @Override
        protected boolean isShowLoading() {
            return false;
        }

        @Override
        protected void initView(View view) {
            // Both views need ids: loadMultipleRootFragment takes the container id, and
            // FragmentPagerAdapter builds its fragment tags from the pager's id.
            FrameLayout box = new FrameLayout(getContext());
            box.setId(View.generateViewId());
            pager = new ViewPager(getContext());
            pager.setId(View.generateViewId());
            ((ViewGroup) view).addView(box);
            ((ViewGroup) view).addView(pager);
            // Index 0 picks tab0 as the shown tab; tab1 is added hidden.
            loadMultipleRootFragment(box.getId(), 0, tab0, tab1);
            // The child fragment manager makes the pager pages children of Tabs, so their
            // visibility follows Tabs being shown or covered.
            pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return pages[position];
                }

                @Override
                public int getCount() {
                    return pages.length;
                }
            });
        }
    }

    @Test
    public void childPagesBecomeVisibleWithTabsPagerAndPops() {
        Tabs tabs = new Tabs();
        host(tabs);
        assertEquals(1, tabs.tab0.visible);
        assertEquals(0, tabs.tab1.visible);
        assertEquals(1, tabs.pages[0].visible);
        // The pager creates its neighbouring page ahead of time, but onSupportVisible waits until
        // that page is the current item.
        assertEquals("the pager's next page waits until it is shown", 0, tabs.pages[1].visible);

        // The first argument is shown and the second is hidden.
        tabs.showHideFragment(tabs.tab1, tabs.tab0);
        idle();
        assertEquals(1, tabs.tab1.visible);
        tabs.showHideFragment(tabs.tab0, tabs.tab1);
        idle();
        assertEquals(2, tabs.tab0.visible);
        tabs.pager.setCurrentItem(1);
        idle();
        assertEquals(1, tabs.pages[1].visible);

        // getRootFragment lets a child start a page over the whole Tabs page, which covers every
        // child at once.
        tabs.tab0.getRootFragment().start(new Page());
        idle();
        // pop() is called on a pager child, and the test expects this to remove the page started
        // over Tabs.
        tabs.pages[1].pop();
        idle();
        assertEquals("visible again after the page over them pops", 3, tabs.tab0.visible);
        assertEquals(2, tabs.pages[1].visible);
        // tab1 stays at 1 because a hidden tab is not made visible when its parent reappears.
        assertEquals(1, tabs.tab1.visible);
    }

    @Test
    public void swipeFromTheLeftEdgePopsThePage() {
        Page root = new Home();
        HostActivity activity = host(root);
        final Page top = new Page();
        root.start(top);
        idle();
        View layout = top.getView();
        long t = SystemClock.uptimeMillis();
        // The press starts 5 pixels from the left edge, then moves right in 20-pixel steps to
        // x=240 before lifting.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 200, 0));
        for (int x = 20; x <= 240; x += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, 200, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 240, 200, 0));

        // idleUntil is used instead of idle because the pop happens only after the swipe's settle
        // animation runs.
        idleUntil("the swiped page popped", () -> !top.isAdded());
        assertSame(root, activity.getTopFragment());
    }
}
