/*
 * Runs a video detail page: an Aliyun player at the top, then title, play count, like and collect
 * counters, a list of recommended videos and a paged comment list, with actions to like, collect,
 * comment and share. The video URL and cover either arrive as arguments and are set while the
 * views are built, or, when absent, come from the detail response in executeSuccessEntry. initData
 * sends the detail request through the base class's handler and asks for comment page 0 through
 * mCommentHandler. mCurPage is shared by the load-more and failure paths. Playback position is
 * stored per id in CacheManager when the page stops and sought back when the player is prepared.
 * Orientation decides whether the player is a 16:9 strip or fills the screen.
 */
package com.zenratia.can.ui;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alivc.player.VcPlayerLog;
import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayerview.utils.ScreenUtils;
import com.aliyun.vodplayerview.widget.AliyunScreenMode;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.zenratia.can.R;
import com.zenratia.can.adapter.NewsCommentAdapter;
import com.zenratia.can.adapter.RecommendVideoAdapter;
import com.zenratia.can.base.BaseDetailFragment;
import com.zenratia.can.bean.News;
import com.zenratia.can.bean.NewsComment;
import com.zenratia.can.bean.User;
import com.zenratia.can.net.ApiHelper;
import com.zenratia.can.net.BaseHttpCallBack;
import com.zenratia.can.utils.CacheManager;
import com.zenratia.can.utils.ToastUtil;
import com.zenratia.can.widget.TextWatchWrapper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

/**
 * Detail page for one news item of video type, identified by mId; it handles its own button clicks
 * and the comment list's load-more requests.
 */
public class VideoFragment extends BaseDetailFragment<News> implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Argument keys; newInstance writes them and onCreate reads them back.
     */
    private static String KEY_ID = "key";
    private static String KEY_COVER_IMAGE = "cover_image";
    private static String KEY_VIDEO_URL = "video_url";

    /**
     * Item id used for the detail, comment, like, collect and publish requests, and as the key for
     * the saved playback position; it stays 0 when the fragment has no arguments.
     */
    private long mId;
    private String mCoverImage;
    /**
     * Null means no URL was given, which moves setting the play source from initVideoPlayer to
     * executeSuccessEntry.
     */
    private String mVideoUrl;
    private TextView mTvName;
    private TextView mTvPlayCount;
    private RecyclerView mRecyclerRecommend;
    private TextView mTvGoodLike;
    private RecommendVideoAdapter mVideoAdapter;
    private TextView mTvCollect;
    private View mTvShareCircle;
    private View mTvShareWx;
    private View mTvShareQQ;
    private View mTvShareWeibo;
    private NewsCommentAdapter mCommentAdapter;
    private RecyclerView mRecyclerComment;
    private ImageView mIvCollect;
    private TextView mTvCommentCount;
    private TextView mTvPublish;
    private EditText mEditComment;
    private View mLayoutView;
    private NestedScrollView mScrollView;
    private TextView mTvCommentFlag;
    /**
     * Zero-based comment page: page 0 replaces the list, higher pages append; onLoadMoreRequested
     * raises it and a failed later page lowers it again.
     */
    private int mCurPage;
    /**
     * Detail entry, set only in executeSuccessEntry; the share, like and collect paths read and
     * change it.
     */
    private News mEntry;
    private AliyunVodPlayerView mAliyunVodPlayerView;
    private TextView mTvRecommend;

    /**
     * Local counters seeded from the detail and adjusted by like and collect successes, so the
     * shown numbers change without fetching the detail again.
     */
    private int mLikeCount;
    private int mWishlistCount;

    /**
     * Also used by recommended-item clicks to open another video page with that item's id, cover
     * and video file.
     */
    public static VideoFragment newInstance(long id, String coverImage, String videoUrl) {
        Bundle args = new Bundle();
        args.putLong(KEY_ID, id);
        args.putString(KEY_COVER_IMAGE, coverImage);
        args.putString(KEY_VIDEO_URL, videoUrl);
        VideoFragment fragment = new VideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults, so mId is 0 and mVideoUrl is null, and
        // the source then comes from the detail response.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mId = bundle.getLong(KEY_ID);
            mCoverImage = bundle.getString(KEY_COVER_IMAGE);
            mVideoUrl = bundle.getString(KEY_VIDEO_URL);
        }
    }

    @Override
    protected String setupTitle() {
        return "视频";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    protected void initView(View view) {
        mTvName = view.findViewById(R.id.tv_name);
        mTvPlayCount = view.findViewById(R.id.tv_play_count);
        mTvRecommend = view.findViewById(R.id.tv_recommend);
        mRecyclerRecommend = view.findViewById(R.id.recycler_recommend);
        mRecyclerRecommend.setLayoutManager(new LinearLayoutManager(_mActivity));
        mVideoAdapter = new RecommendVideoAdapter(R.layout.recycler_item_recommend_video);
        mVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                News news = (News) adapter.getItem(position);
                if (news != null) {
                    // start() opens a new VideoFragment on top; this page is hidden rather than
                    // destroyed, so onHiddenChanged pauses its player.
                    start(newInstance(news.getId(), news.getImage1(), news.getVedio_file()));
                }
            }
        });
        mRecyclerRecommend.setAdapter(mVideoAdapter);


        mTvGoodLike = view.findViewById(R.id.tv_good_like);
        mTvGoodLike.setOnClickListener(this);
        mTvCollect = view.findViewById(R.id.tv_collect);
        mTvCollect.setOnClickListener(this);
        mTvShareCircle = view.findViewById(R.id.tv_share_circle);
        mTvShareCircle.setOnClickListener(this);
        mTvShareWx = view.findViewById(R.id.tv_share_wx);
        mTvShareWx.setOnClickListener(this);
        mTvShareQQ = view.findViewById(R.id.tv_share_qq);
        mTvShareQQ.setOnClickListener(this);
        mTvShareWeibo = view.findViewById(R.id.tv_share_weibo);
        mTvShareWeibo.setOnClickListener(this);
        mIvCollect = view.findViewById(R.id.iv_collect);
        mIvCollect.setOnClickListener(this);

        mRecyclerComment = view.findViewById(R.id.recycler_comment);
        mRecyclerComment.setLayoutManager(new LinearLayoutManager(_mActivity));
        mCommentAdapter = new NewsCommentAdapter(R.layout.recycler_item_news_comment);
        // Shown by the comment adapter whenever the comment list holds no items.
        View emptyView = View.inflate(_mActivity, R.layout.layout_empty, null);
        ((ImageView) emptyView.findViewById(R.id.iv_empty)).setImageResource(R.drawable.ic_state_smile);
        ((TextView) emptyView.findViewById(R.id.tv_empty)).setText("等你来评论");
        mCommentAdapter.setEmptyView(emptyView);
        // Binding the listener to mRecyclerComment lets the adapter call onLoadMoreRequested when
        // the end of the comments is reached.
        mCommentAdapter.setOnLoadMoreListener(this, mRecyclerComment);
        mRecyclerComment.setAdapter(mCommentAdapter);

        view.findViewById(R.id.tv_comment).setOnClickListener(this);
        view.findViewById(R.id.fl_comment_icon).setOnClickListener(this);
        mTvCommentCount = view.findViewById(R.id.tv_comment_count);

        mLayoutView = view.findViewById(R.id.layout_input);
        mEditComment = view.findViewById(R.id.edit_comment);
        // The publish button looks active only while the box holds text; mTvPublish is assigned
        // further down, which works because this callback first runs on a text change, after
        // initView has finished.
        mEditComment.addTextChangedListener(new TextWatchWrapper() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                mTvPublish.setSelected(s.length() > 0);
            }
        });
        mTvCommentFlag = view.findViewById(R.id.tv_comment_flag);
        mScrollView = view.findViewById(R.id.scrollView);
        // Any touch-down on the scroll area closes the comment input and keyboard; returning false
        // leaves the touch to the scroll view so scrolling still works.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mLayoutView.setVisibility(View.GONE);
                    hideSoftInput();
                }
                return false;
            }
        });
        mTvPublish = view.findViewById(R.id.tv_publish);
        mTvPublish.setOnClickListener(this);
        // Runs last because it may set the play source from the arguments, and the player view
        // must be found before that.
        initVideoPlayer(view);
    }

    @Override
    protected void initData() {
        // The detail goes to the base class's handler, while comments use this fragment's own
        // mCommentHandler, so the two requests are handled separately.
        ApiHelper.doGetNewsDetail(mId, getHandler());
        // mCurPage is 0 here on a new fragment, so this fetches the first comment page.
        sendCommentReq();
    }

    @Override
    protected void executeSuccessEntry(News entry) {
        mEntry = entry;
        mTvName.setText(entry.getTitle());
        // The count is shown with a fixed suffix, for example 120 becomes "120次播放".
        mTvPlayCount.setText(entry.getClick_count() + "次播放");
        mLikeCount = entry.getLike_count();
        mTvGoodLike.setText(String.valueOf(mLikeCount));
        mWishlistCount = entry.getWishlist_count();
        mTvCollect.setText(String.valueOf(mWishlistCount));
        mTvCommentCount.setText(String.valueOf(entry.getComment_count()));
        // Only the string "1" counts as collected; anything else, null included, leaves the icon
        // and text unselected, since TextUtils.equals accepts null.
        mTvCollect.setSelected(TextUtils.equals("1", entry.getIs_wishlist()));
        mIvCollect.setSelected(TextUtils.equals("1", entry.getIs_wishlist()));
        mTvGoodLike.setSelected(TextUtils.equals("1", entry.getIs_like()));

        // A "0" flag hides the play count and comment count; INVISIBLE keeps their space so the
        // layout does not shift.
        if (TextUtils.equals("0", mEntry.getComment_view_on())) {
            mTvPlayCount.setVisibility(View.INVISIBLE);
            mTvCommentCount.setVisibility(View.INVISIBLE);
        } else {
            mTvPlayCount.setVisibility(View.VISIBLE);
            mTvCommentCount.setVisibility(View.VISIBLE);
        }
        // The recommendation header is only hidden here; nothing in this method makes it visible
        // again.
        if (entry.getRecommend_vedio() == null || entry.getRecommend_vedio().isEmpty()) {
            mTvRecommend.setVisibility(View.GONE);
        }
        mVideoAdapter.replaceData(entry.getRecommend_vedio());
        // A null mVideoUrl means the caller passed no URL, so the source comes from the detail
        // response here. Otherwise initVideoPlayer has already set it, and setting it again is
        // skipped. A page left before the detail came has released its player.
        if (mVideoUrl == null && mAliyunVodPlayerView != null) {
            setPlaySource(entry.getVedio_file(), entry.getImage1());
            mAliyunVodPlayerView.setAutoPlay(true);
        }
    }

    @Override
    protected News onParseEntry(String json) {
        return JSON.parseObject(json, News.class);
    }

    /**
     * Requests comment page mCurPage for this item; the reply lands in mCommentHandler, which
     * reads mCurPage again to decide between replacing and appending.
     */
    private void sendCommentReq() {
        ApiHelper.doGetNewsCommentList(mCurPage, mId, mCommentHandler);
    }

    private BaseHttpCallBack mCommentHandler = new BaseHttpCallBack() {
        @Override
        public void onSuccess(String json) {
            // Page 0 replaces the adapter's data so a first load holds no leftover rows; later
            // pages are appended after the existing comments.
            List<NewsComment> comments = JSON.parseArray(json, NewsComment.class);
            if (mCurPage == 0) {
                mCommentAdapter.replaceData(comments);
            } else {
                mCommentAdapter.addData(comments);
            }
            // An empty page ends load-more so no further pages are requested; a non-empty one
            // re-arms it so the next scroll to the end asks for mCurPage + 1.
            if (comments.isEmpty()) {
                mCommentAdapter.loadMoreEnd();
            } else {
                mCommentAdapter.loadMoreComplete();
            }
        }

        @Override
        public void onFailure(String message) {
            ToastUtil.showToast(message, false);
            // A failed later page is asked for again when the list's retry is tapped.
            if (mCurPage > 0) {
                // Undoes the increment from onLoadMoreRequested: if page 2 fails, mCurPage returns
                // to 1, and the retry raises it to 2 and fetches the same page again.
                mCurPage--;
                mCommentAdapter.loadMoreFail();
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The collect icon and collect text share one action; the share buttons pick the target
        // platform for share().
        switch (v.getId()) {
            case R.id.iv_collect:
            case R.id.tv_collect:
                collectNews();
                break;
            case R.id.tv_comment:
                // Opens the comment input and keyboard; touching the scroll area closes them
                // again.
                mLayoutView.setVisibility(View.VISIBLE);
                showSoftInput(mLayoutView);
                break;
            case R.id.tv_good_like:
                likeNews();
                break;
            case R.id.tv_publish:
                publishComment();
                break;
            case R.id.tv_share_circle:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.tv_share_qq:
                share(SHARE_MEDIA.QQ);
                break;
            case R.id.tv_share_weibo:
                share(SHARE_MEDIA.SINA);
                break;
            case R.id.tv_share_wx:
                share(SHARE_MEDIA.WEIXIN);
                break;
        }
    }

    /**
     * Builds a web link card from the entry's share URL and title with a fixed description and the
     * app icon as thumbnail; the progress dialog opened here is closed by each outcome callback of
     * mShareListener.
     */
    private void share(SHARE_MEDIA shareMedia) {
        showProgressDialog("加载中...");
        UMWeb umWeb = new UMWeb(mEntry.getShare_url());
        umWeb.setTitle(mEntry.getTitle());
        umWeb.setDescription("为会计人说话，让会计人说话，说会计人的话。");
        umWeb.setThumb(new UMImage(_mActivity, R.drawable.app_icon));
        new ShareAction(_mActivity).setPlatform(shareMedia)
                .withMedia(umWeb)
                .setCallback(mShareListener)
                .share();
    }

    /**
     * Each outcome, whether result, error or cancel, dismisses the progress dialog before showing
     * its toast.
     */
    private UMShareListener mShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            showProgressDialog("分享中...");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            dismissProgressDialog();
            ToastUtil.showToast("分享成功", true);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            dismissProgressDialog();
            // String.valueOf turns a null message into the text "null" instead of failing the log
            // call.
            Log.d("devlog", String.valueOf(throwable.getMessage()));
            ToastUtil.showToast("分享失败", false);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            dismissProgressDialog();
            ToastUtil.showToast("分享取消", false);
        }
    };

    /**
     * On success the like flag is set and the local count is raised by one; the counter is not
     * fetched again from the server.
     */
    private void likeNews() {
        ApiHelper.doLikeNews(mId, new BaseHttpCallBack() {
            @Override
            public void onSuccess(String json) {
                mEntry.setIs_like("1");
                mLikeCount++;
                ToastUtil.showToast("点赞成功", true);
                mTvGoodLike.setText(String.valueOf(mLikeCount));
                mTvGoodLike.setSelected(true);
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showToast(message, false);
            }
        });
    }

    /**
     * The same request serves both collect and un-collect; on success the local flag is flipped
     * from its previous value, for example "1" with 5 collections becomes "0" with 4.
     */
    private void collectNews() {
        ApiHelper.doCollectNews(mId, new BaseHttpCallBack() {
            @Override
            public void onSuccess(String json) {
                if (TextUtils.equals("1", mEntry.getIs_wishlist())) {
                    mEntry.setIs_wishlist("0");
                    ToastUtil.showToast("取消收藏成功", true);
                    mWishlistCount--;
                } else {
                    mEntry.setIs_wishlist("1");
                    ToastUtil.showToast("收藏成功", true);
                    mWishlistCount++;
                }
                mTvCollect.setSelected(TextUtils.equals("1", mEntry.getIs_wishlist()));
                mTvCollect.setText(String.valueOf(mWishlistCount));
                mIvCollect.setSelected(TextUtils.equals("1", mEntry.getIs_wishlist()));
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showToast(message, false);
            }
        });
    }

    /**
     * Content is trimmed before sending, so surrounding spaces never reach the server.
     */
    private void publishComment() {
        // Empty or blank input is not sent.
        if (TextUtils.isEmpty(mEditComment.getText().toString().trim())) {
            return;
        }
        showProgressDialog("发送中...");
        final String content = mEditComment.getText().toString().trim();
        ApiHelper.doPublishComment(mId, content, new BaseHttpCallBack() {
            @Override
            public void onSuccess(String json) {
                // The new comment is built locally from the sent text rather than from the server
                // reply.
                createComment(content);
            }

            @Override
            public void onFailure(String message) {
                dismissProgressDialog();
                ToastUtil.showToast(message, false);
            }
        });
    }

    /**
     * Clears the input, closes the dialog and inserts a locally built comment at the top of the
     * list, carrying the sent text, the current time and the cached user's name and avatar when a
     * user is cached.
     */
    private void createComment(String content) {
        mEditComment.setText("");
        dismissProgressDialog();
        ToastUtil.showToast("发布成功", true);
        NewsComment newsComment = new NewsComment();
        newsComment.setComment(content);
        // The time is stored in whole seconds: 1234567 ms becomes 1234.
        newsComment.setCreated(System.currentTimeMillis() / 1000);
        User user = CacheManager.getInstance().getUser();
        if (user != null) {
            newsComment.setCustomer_name(user.getName());
            newsComment.setCustomer_head_image(user.getHead_image());
        }
        // Inserting at index 0 puts the new comment above those already loaded, without reloading
        // page 0.
        mCommentAdapter.addData(0, newsComment);
        // Ends load-more after the insert, so no further comment pages are requested while this
        // page is shown.
        mCommentAdapter.loadMoreEnd();
        // Posted so the scroll runs after the list has laid out the new row; the page scrolls to
        // just below the comment header and the list to its first item.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.scrollTo(0, mTvCommentFlag.getBottom());
                mRecyclerComment.scrollToPosition(0);
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances to the next page before asking for it; a failed reply lowers it again.
        mCurPage++;
        sendCommentReq();
    }

    private void initVideoPlayer(View view) {
        mAliyunVodPlayerView = view.findViewById(R.id.video_view);
        // Cache folder under the external storage root, passed to setPlayingCache on the next
        // line.
        String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/china_news_save_cache";

        mAliyunVodPlayerView.setPlayingCache(true, sdDir, 60 * 60, 300);//开启边播边缓存功能

        // The player's own title bar is kept hidden on this page.
        mAliyunVodPlayerView.setTitleBarCanShow(false);

        //监听
        mAliyunVodPlayerView.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Resumes from the position stored in onStop for this id, so reopening the same
                // video continues where it stopped.
                mAliyunVodPlayerView.seekTo(CacheManager.getInstance().getProgress(mId));
            }
        });
        mAliyunVodPlayerView.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {

            }
        });
        mAliyunVodPlayerView.setOnFirstFrameStartListener(new IAliyunVodPlayer.OnFirstFrameStartListener() {
            @Override
            public void onFirstFrameStart() {

            }
        });
        mAliyunVodPlayerView.setOnChangeQualityListener(new IAliyunVodPlayer.OnChangeQualityListener() {
            @Override
            public void onChangeQualitySuccess(final String finalQuality) {

            }

            @Override
            public void onChangeQualityFail(int code, final String msg) {

            }
        });
        // Playback does not start on its own until a source is set; both places that set a source
        // turn autoplay on right after.
        mAliyunVodPlayerView.setAutoPlay(false);
        mAliyunVodPlayerView.setOnStoppedListener(new IAliyunVodPlayer.OnStoppedListener() {
            @Override
            public void onStopped() {

            }
        });

        mAliyunVodPlayerView.setOnCircleStartListener(new IAliyunVodPlayer.OnCircleStartListener() {
            @Override
            public void onCircleStart() {

            }
        });

        mAliyunVodPlayerView.setOnVideoSizeChangedListener(new IAliyunVodPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {

            }
        });

        // With a URL from the arguments the video can start before the detail request returns.
        if (mVideoUrl != null) {
            setPlaySource(mVideoUrl, mCoverImage);
            mAliyunVodPlayerView.setAutoPlay(true);
        }
    }

    /**
     * Sets the cover first, then wraps the URL in an AliyunLocalSource and hands it to the player.
     */
    private void setPlaySource(String videoUrl, String coverUrl) {
        mAliyunVodPlayerView.setCoverUri(coverUrl);
        AliyunLocalSource.AliyunLocalSourceBuilder sourceBuilder = new AliyunLocalSource.AliyunLocalSourceBuilder();
        sourceBuilder.setSource(videoUrl);
        mAliyunVodPlayerView.setLocalSource(sourceBuilder.build());
    }

    /**
     * True for a fixed list of device names, two of them only with a matching manufacturer; for
     * these devices landscape skips the fullscreen window flag and immersive flags, and each call
     * logs the result.
     */
    private boolean isStrangePhone() {
        boolean strangePhone = Build.DEVICE.equalsIgnoreCase("mx5")
                || Build.DEVICE.equalsIgnoreCase("Redmi Note2")
                || Build.DEVICE.equalsIgnoreCase("Z00A_1")
                || Build.DEVICE.equalsIgnoreCase("hwH60-L02")
                || Build.DEVICE.equalsIgnoreCase("hermes")
                || (Build.DEVICE.equalsIgnoreCase("V4") && Build.MANUFACTURER.equalsIgnoreCase("Meitu"))
                || (Build.DEVICE.equalsIgnoreCase("m1metal") && Build.MANUFACTURER.equalsIgnoreCase("Meizu"));
        VcPlayerLog.e("playerlog ", " Build.Device = " + Build.DEVICE + " , isStrange = " + strangePhone);
        return strangePhone;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the layout for the current orientation, since the orientation may have changed
        // while the page was away.
        updatePlayerViewMode();
        // A page covered by another stays paused.
        if (mAliyunVodPlayerView != null && !isHidden()) {
            mAliyunVodPlayerView.onResume();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // start() hides this page under the next one without stopping it, so the player pauses here.
        if (mAliyunVodPlayerView != null) {
            // Hiding calls the player's onStop and showing calls its onResume, so only the visible
            // video page plays.
            if (hidden) {
                mAliyunVodPlayerView.onStop();
            } else {
                mAliyunVodPlayerView.onResume();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onStop();
            // Saves the position under mId so the next onPrepared for this item seeks back to it.
            CacheManager.getInstance().setProgress(mId, mAliyunVodPlayerView.getCurrentPosition());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updatePlayerViewMode();
    }

    /**
     * Portrait shows the toolbar, clears fullscreen and sizes the player to full width at 16:9,
     * for example 1080 px wide gives 1080 * 9 / 16 = 607.5, cut to 607 px tall; landscape hides
     * the toolbar and sizes the player to the whole screen.
     */
    private void updatePlayerViewMode() {
        if (mAliyunVodPlayerView != null) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                //显示标题栏
                getToolbar().setVisibility(View.VISIBLE);
                _mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mAliyunVodPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                // The cast needs the player's parent to be a LinearLayout; the changed params are
                // edited in place.
                LinearLayout.LayoutParams aliVcVideoViewLayoutParams = (LinearLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();
                aliVcVideoViewLayoutParams.height = (int) (ScreenUtils.getWidth(_mActivity) * 9.0f / 16);
                aliVcVideoViewLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //隐藏标题栏
                getToolbar().setVisibility(View.GONE);
                // Devices matched by isStrangePhone keep the status bar and get only the resize.
                if (!isStrangePhone()) {
                    //隐藏状态栏
                    _mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    mAliyunVodPlayerView.setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

                }
                LinearLayout.LayoutParams aliVcVideoViewLayoutParams = (LinearLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();
                aliVcVideoViewLayoutParams.height = ScreenUtils.getHeight(_mActivity);
                aliVcVideoViewLayoutParams.width = ScreenUtils.getWidth(_mActivity);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The player is released and the field nulled, which the null checks in
        // executeSuccessEntry, onResume, onHiddenChanged, onStop and updatePlayerViewMode rely on.
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onDestroy();
            mAliyunVodPlayerView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onBackPressedSupport() {
        boolean back;
        // Back in full-screen mode only returns the player to small mode and consumes the press;
        // otherwise the base class handles it.
        if (mAliyunVodPlayerView.getScreenMode().equals(AliyunScreenMode.Full)) {
            mAliyunVodPlayerView.changeScreenMode(AliyunScreenMode.Small);
            back = true;
        } else {
            back = super.onBackPressedSupport();
        }
        return back;
    }

}
