/*
 * Drives the app's launch with Robolectric against a server started by ServerRule, checking which
 * activity each step opens. Robolectric records started activities instead of launching them, so
 * each test builds the next activity itself from the Intent the previous one recorded. TestHost
 * idles the main looper until results that depend on the network appear. NATIVE graphics mode lets
 * save() draw real pixels into bitmaps. The tests cover a first run with the privacy dialog
 * accepted, the dialog refused, a later run with channels already cached, and a walk through every
 * bottom tab.
 */
package com.zenratia.can;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zenratia.can.base.support.SupportFragment;
import com.zenratia.can.bean.Channel;
import com.zenratia.can.bean.ChannelRoot;
import com.zenratia.can.utils.CacheManager;
import com.zenratia.can.widget.BottomNavigation;
import com.zenratia.can.widget.TabItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

/**
 * Starts the app as a phone does (splash, guide on a first run, main with its five tabs) against the server stand-in,
 * saving a PNG of each screen reached under target/screens/. The README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void firstRunFetchesChannelsThenGuideThenMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        save("splash", splash.getWindow().getDecorView());
        // peek leaves the Intent queued, so getNextStartedActivity below can still take it.
        TestHost.idleUntil("the guide is started", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppGuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertFalse(CacheManager.getInstance().getChannelRoot().getChannels().isEmpty());

        AppGuideActivity guide = Robolectric.buildActivity(AppGuideActivity.class, next).setup().get();
        save("guide", guide.getWindow().getDecorView());
        guide.findViewById(R.id.btn_enter).performClick();
        MainActivity main = startMain(shadowOf(guide).getNextStartedActivity());

        // The shown tab holds a list with rows only once the news has come back from the server;
        // by then MainActivity has shown the privacy dialog, which is the latest dialog.
        TestHost.idleUntil("news rows", () -> shownList(main) != null);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        save("main_news", main.getWindow().getDecorView());
        save("privacy_dialog", privacy.getWindow().getDecorView());
        privacy.findViewById(R.id.txt_agree).performClick();
        // Tapping agree stores the signed status in CacheManager.
        assertTrue(CacheManager.getInstance().getPrivacyAgreementSignStatus());
    }

    @Test
    public void refusingThePrivacyAgreementLeavesItUnsigned() {
        // An Intent with no component is accepted by startMain as meant for MainActivity.
        startMain(new Intent());
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.txt_disagree).performClick();
        // Refusing closes the dialog without storing a signed status.
        assertFalse(privacy.isShowing());
        assertFalse(CacheManager.getInstance().getPrivacyAgreementSignStatus());
    }

    @Test
    public void laterRunGoesStraightToMain() {
        // Puts into the cache what an earlier run would leave, a channel root (here with an empty
        // channel list) and a signed agreement. The splash screen then skips the guide.
        ChannelRoot root = CacheManager.getInstance().getChannelRoot();
        root.setChannels(Collections.<Channel>emptyList());
        CacheManager.getInstance().setChannelRoot(root);
        CacheManager.getInstance().savePrivacyAgreementSignStatus(true);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestHost.idleUntil("main is started", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        startMain(next);
        // A signed agreement means no privacy dialog is ever created.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull("no toast at start", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachTabShowsItsPage() throws Exception {
        CacheManager.getInstance().savePrivacyAgreementSignStatus(true);
        MainActivity main = startMain(new Intent());
        BottomNavigation navigation = main.findViewById(R.id.bottom_navigation);
        TabItem[] items = TabItem.values();
        assertEquals(items.length, navigation.getChildCount());
        // Walks the tabs from last to first, clicking each tab view in turn.
        for (int i = items.length - 1; i >= 0; i--) {
            navigation.getChildAt(i).performClick();
            TestHost.idle();
            SupportFragment tab = tab(main, items[i]);
            assertTrue(items[i] + " shown", tab.getView().isShown());
            assertTrue(navigation.getChildAt(i).isSelected());
            for (TabItem other : items) {
                // Exactly the clicked tab's fragment is not hidden; every other tab fragment is
                // hidden.
                assertEquals(other == items[i], !tab(main, other).isHidden());
            }
            // Lets up to 1.5 s of posted and delayed work run, so the screenshot shows the page
            // after it has loaded.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            save("tab_" + items[i].name().toLowerCase(), main.getWindow().getDecorView());
        }
    }

    private static MainActivity startMain(Intent intent) {
        // With no component the name is compared with itself and passes, so only an explicit
        // Intent for another activity fails here.
        assertEquals(MainActivity.class.getName(), intent.getComponent() == null
                ? MainActivity.class.getName() : intent.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TestHost.idle();
        // Main's top fragment is always HomeFragment, which holds the tab pages as child
        // fragments.
        assertTrue(main.getTopFragment() instanceof HomeFragment);
        return main;
    }

    private static SupportFragment tab(MainActivity main, TabItem item) {
        // Tab fragments are found in HomeFragment's child manager under the tag that
        // getFragmentClass gives for each TabItem.
        return (SupportFragment) main.getTopFragment().getChildFragmentManager()
                .findFragmentByTag(item.getFragmentClass());
    }

    /** The first list with rows on the page that is shown. */
    private static RecyclerView shownList(Activity activity) {
        return findList(activity.findViewById(R.id.fl_tab_container));
    }

    /**
     * A depth-first search that skips any view not shown, so lists on hidden tabs never match. A
     * RecyclerView counts only when its adapter has at least one row; an empty one returns null
     * without searching inside it.
     */
    private static RecyclerView findList(View view) {
        if (view == null || !view.isShown()) {
            return null;
        }
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 0 ? list : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void save(String name, View view) throws Exception {
        // A view that has not been laid out has no size, and a bitmap cannot be created with a
        // width or height of 0.
        assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens on the first save; the same name is overwritten on the next run.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect. compress returns false if the
            // image could not be written.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
    }
}
