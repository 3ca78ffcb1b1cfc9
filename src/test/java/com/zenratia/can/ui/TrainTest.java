/*
 * Tests of the Train tab. The first covers categories, sub-categories and their lessons, and a
 * lesson detail that arrives after its page was left. The second covers a lesson page's likes,
 * collecting, recommendations and playback progress, which is reported on leaving and then shows
 * in My Train. The first test routes /train/detail through two latches, so the request is known to
 * have been asked and its answer is held until the page is gone. The second registers a 10 s media
 * file for lesson 303 with ShadowMediaPlayer and lets 4 s of it play.
 */
package com.zenratia.can.ui;

import static com.zenratia.can.TestHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenratia.can.R;
import com.zenratia.can.server.ApiServer;
import com.zenratia.can.widget.TabItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class TrainTest extends UiTestBase {

    @Test
    public void categoriesSubCategoriesAndLessons() {
        openTab(TabItem.TRAIN);
        waitFor("新能源");
        waitFor("调度运行基础");
        // The tab's home shows only home lessons, not those of every category.
        assertNull("only home lessons", withText(top().getView(), "现货交易规则解读"));

        // A category shows its sub-categories. 光伏 then opens TrainListFragment with only that
        // sub-category's lessons.
        tap(waitFor("新能源"));
        waitFor("储能");
        tap(waitFor("光伏"));
        waitFor("光伏运维要点");
        assertTrue(top() instanceof TrainListFragment);
        waitFor("讲师5老师");
        assertNull("only that sub-category", withText(top().getView(), "储能系统概论"));

        // a lesson left before its detail comes
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch held = new CountDownLatch(1);
        // asked opens when the request arrives, and held keeps the answer back until countDown, so
        // the test can leave the page while the request is pending. An interruption fails the
        // test.
        rule.server.route("/train/detail", req -> {
            asked.countDown();
            try {
                held.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return rule.server.train.lesson(req.getLongValue("id"));
        });
        tap(waitFor("光伏运维要点"));
        View lesson = waitTop(TrainDetailFragment.class).getView();
        idleUntil("the detail asked for", () -> asked.getCount() == 0);
        activity.onBackPressed();
        waitTop(TrainListFragment.class);
        held.countDown();
        settle();
        // The late answer still fills the detail view of the page that was left.
        assertEquals("the late detail", "光伏运维要点", ((TextView) lesson.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void lessonPlaysCountsLikeCollectRecommendAndReportsProgress() {
        ApiServer server = rule.server;
        logIn();
        // A MediaInfo with a 10000 ms duration and no preparation delay for the lesson's video
        // URL, so the player can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl + "video/lesson303.mp4"),
                new ShadowMediaPlayer.MediaInfo(10000, 0));
        openTab(TabItem.TRAIN);
        tap(waitFor("调度运行基础"));
        waitFor("讲师3老师  30:34");
        waitFor("21人观看");
        waitFor("现货交易规则解读");
        View page = top().getView();
        // The recommendations list the other three lessons of its category.
        assertEquals("the other lessons of its category", 3,
                ((RecyclerView) page.findViewById(R.id.recycler_recommend)).getAdapter().getItemCount());

        TextView like = page.findViewById(R.id.tv_good_like);
        // A like raises like_count to 3 and selects the view. A second like only toasts and leaves
        // the count at 3.
        like.performClick();
        idleUntil("liked", like::isSelected);
        assertEquals("3", like.getText().toString());
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.train.lesson(303).getIntValue("like_count"));
        like.performClick();
        waitToast("已经点过赞了");
        assertEquals("3", like.getText().toString());

        TextView collect = page.findViewById(R.id.tv_collect);
        // Collecting toggles, so wishlist_count goes to 1 and back to 0.
        collect.performClick();
        idleUntil("collected", collect::isSelected);
        assertEquals("1", collect.getText().toString());
        assertEquals(1, server.train.lesson(303).getIntValue("wishlist_count"));
        collect.performClick();
        idleUntil("uncollected", () -> !collect.isSelected());
        assertEquals(0, server.train.lesson(303).getIntValue("wishlist_count"));

        // 4 s of the 10 s lesson, then back: the progress is reported in percent
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        activity.onBackPressed();
        // Leaving the page reports study_time in percent. 4 of 10 s gives about 40, and anything
        // from 40 to 59 is accepted to allow for timing slack.
        idleUntil("the reported progress", () -> ApiServer.row(server.train.studies, "lession_id", 303) != null);
        int percent = ApiServer.row(server.train.studies, "lession_id", 303).getIntValue("study_time");
        assertTrue(percent + "%", percent >= 40 && percent < 60);

        // My Train's row for the lesson shows the same reported percent.
        activity.getTopFragment().start(MyTrainFragment.newInstance());
        waitTop(MyTrainFragment.class);
        View row = waitFor("调度运行基础");
        // This walks up from the title to the row view, the direct child of the RecyclerView.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        assertEquals("已观看" + percent + "%", ((TextView) row.findViewById(R.id.tv_progress)).getText().toString());
    }
}
