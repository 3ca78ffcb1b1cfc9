/*
 * Drives the video page under Robolectric with the UiTestBase helpers against the test ApiServer.
 * The first test does several things in order. It seeds a kept position and a shadow media file,
 * then opens the video from the channel list and checks that playback resumes from that position.
 * It collects and shares the video, then opens a recommended video and checks that the first one
 * stays paused. Last, it pops both pages and checks that a later position was kept. The second
 * test opens a video page directly and pages its comments after one failed request.
 */
package com.zenratia.can.ui;

import static com.zenratia.can.TestHost.idle;
import static com.zenratia.can.TestHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.zenratia.can.R;
import com.zenratia.can.server.ApiServer;
import com.zenratia.can.utils.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest extends UiTestBase {

    @Test
    public void watchFromTheKeptPositionCollectShareAndKeepTheNewPosition() {
        logIn();
        String url = ApiServer.baseUrl() + "video/109.mp4";
        // ShadowMediaPlayer needs media info for the exact URL the page will play, or setting the
        // data source fails. This registers a 60000 ms clip with no preparation delay (the 0), so
        // positions past 5000 can be reached.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Gives video 109 a kept position of 5000 ms; the resume check and the final check both
        // measure against this value.
        CacheManager.getInstance().setProgress(109, 5000);
        open(NewsListFragment.newInstance(4, false, true));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The title in row 0 appears only once the channel request has returned and the adapter
        // has bound it.
        idleUntil("the video channel", () -> "一分钟看懂特高压".equals(rowText(list, 0, R.id.tv_title)));
        tapRow(list, 0);
        idle();
        View page = activity.getTopFragment().getView();
        AliyunVodPlayerView player = page.findViewById(R.id.video_view);
        // Uses >= rather than ==, because playback keeps moving past 5000 ms while the loop idles.
        idleUntil("playing on from 5 s", () -> player.getCurrentPosition() >= 5000);
        idleUntil("the video's title", () -> "一分钟看懂特高压".equals(((TextView) page.findViewById(R.id.tv_name)).getText().toString()));

        page.findViewById(R.id.tv_collect).performClick();
        waitToast("收藏成功");
        assertTrue(page.findViewById(R.id.iv_collect).isSelected());
        page.findViewById(R.id.tv_share_circle).performClick();
        waitToast("分享成功");

        // a recommended video opens over this one, which pauses
        RecyclerView related = page.findViewById(R.id.recycler_recommend);
        idleUntil("the recommended videos", () -> rowText(related, 0, R.id.tv_name) != null);
        tapRow(related, 0);
        idle();
        // Reads the first player's position after the tap is handled. The equality check below
        // then shows that this position did not advance while the second page loaded.
        int paused = player.getCurrentPosition();
        // The top fragment is already a VideoFragment before the tap, so the new page is
        // recognised by its view differing from the first page's view.
        idleUntil("the new video page", () -> activity.getTopFragment() instanceof VideoFragment && activity.getTopFragment().getView() != page);
        assertEquals(paused, player.getCurrentPosition());
        // Each pop needs its own idle so the fragment transaction runs before getTopFragment is
        // read again. The first pop leaves the recommended page and the second leaves video 109's
        // page.
        activity.getTopFragment().pop();
        idle();
        activity.getTopFragment().pop();
        idle();
        // Leaving the page should keep a position past the seeded 5000, since playback went on
        // from there.
        assertTrue(CacheManager.getInstance().getProgress(109) > 5000);
    }

    @Test
    public void commentsPageToTheirEndRetryingAFailedPage() {
        // addComments seeds comments for video 110, and failOnce makes one comments request fail.
        // retryPageOneToTheEnd then checks that the list retries it and still pages to its end.
        addComments(110);
        failOnce("/news/comments", 1);
        open(VideoFragment.newInstance(110, null, null));
        RecyclerView comments = activity.getTopFragment().getView().findViewById(R.id.recycler_comment);
        retryPageOneToTheEnd(comments);
    }
}
