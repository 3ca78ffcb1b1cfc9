package com.zenratia.can.base;

import static com.zenratia.can.TestHost.host;
import static com.zenratia.can.TestHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import com.zenratia.can.R;
import com.zenratia.can.TestHost.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    public static class Page extends BaseFragment {
        int visible;
        int loads;
        int[] result;
        Bundle resultData;

        @Override
        protected int getLayoutId() {
            return R.layout.layout_loading;
        }

        @Override
        protected void initView(View view) {
        }

        @Override
        protected void initData() {
            loads++;
        }

        @Override
        public void onSupportVisible() {
            super.onSupportVisible();
            visible++;
        }

        @Override
        public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
            super.onFragmentResult(requestCode, resultCode, data);
            result = new int[]{requestCode, resultCode};
            resultData = data;
        }
    }

    /** Reports its choice when the user leaves it, as the checkout page does. */
    public static class ChoicePage extends Page {
        @Override
        protected void onFinishEvent() {
            Bundle data = new Bundle();
            data.putString("address", "home");
            setFragmentResult(RESULT_OK, data);
        }
    }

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
        idle();
        assertSame(second, activity.getTopFragment());
        assertTrue(root.isHidden());
        assertEquals(1, second.loads);

        ChoicePage choice = new ChoicePage();
        second.startForResult(choice, 100);
        idle();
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
        plain.pop();
        idle();
        assertEquals("no result set: cancelled", 0, second.result[1]);
        assertNull(second.resultData);

        Page third = new Page();
        second.start(third);
        idle();
        third.start(new Home(), Page.SINGLETASK);
        idle();
        assertSame("SINGLETASK pops back to the page of that class", root, activity.getTopFragment());
        assertFalse(second.isAdded());
        assertFalse(third.isAdded());
        assertEquals(2, root.visible);

        activity.onBackPressed();
        assertTrue("back on the last page closes the activity", activity.isFinishing());
    }
}
