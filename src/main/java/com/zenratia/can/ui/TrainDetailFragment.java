/*
 * Shows one training lesson by id, with its details, like and collect counters, a video player,
 * and a recommended lesson list. initData starts two requests. BaseDetailFragment passes the
 * detail JSON through onParseEntry to executeSuccessEntry, and mRecommendHandler fills the
 * recommended list. The like and collect buttons act only after the detail has arrived, updating
 * mEntry and the views from local state. The player is set up in initView and paused with a
 * progress report when the page is hidden or stopped. It resumes in onResume or when shown again,
 * is resized by orientation, and is released in onDestroy, which nulls the field.
 */
package com.zenratia.can.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayerview.utils.ScreenUtils;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.zenratia.can.R;
import com.zenratia.can.adapter.TrainRecommendAdapter;
import com.zenratia.can.base.BaseDetailFragment;
import com.zenratia.can.bean.TrainItem;
import com.zenratia.can.net.ApiHelper;
import com.zenratia.can.net.BaseHttpCallBack;
import com.zenratia.can.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 培训课程详情：播放、点赞、收藏、学习进度、推荐课程
 */
public class TrainDetailFragment extends BaseDetailFragment<TrainItem> implements View.OnClickListener {

    /**
     * Argument key for the lesson id, written by newInstance and read by parseArguments.
     */
    private static final String KEY_ID = "key_id";

    private long mId;
    /**
     * Null until the detail arrives. onClick ignores taps until then, and the like and collect
     * callbacks change this object in place.
     */
    private TrainItem mEntry;
    private AliyunVodPlayerView mAliyunVodPlayerView;
    private TextView mTvName;
    private TextView mTvTeacher;
    private TextView mTvPlayCount;
    private TextView mTvSummary;
    private TextView mTvGoodLike;
    private TextView mTvCollect;
    private TextView mTvRecommend;
    private TrainRecommendAdapter mRecommendAdapter;

    public static TrainDetailFragment newInstance(long id) {
        Bundle args = new Bundle();
        args.putLong(KEY_ID, id);
        TrainDetailFragment fragment = new TrainDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void parseArguments(Bundle bundle) {
        // getLong yields 0 when the key is absent.
        mId = bundle.getLong(KEY_ID);
    }

    @Override
    protected String setupTitle() {
        return "课程";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_train_detail;
    }

    @Override
    protected void initView(View view) {
        mTvName = view.findViewById(R.id.tv_name);
        mTvTeacher = view.findViewById(R.id.tv_teacher);
        mTvPlayCount = view.findViewById(R.id.tv_play_count);
        mTvSummary = view.findViewById(R.id.tv_summary);
        mTvGoodLike = view.findViewById(R.id.tv_good_like);
        mTvGoodLike.setOnClickListener(this);
        mTvCollect = view.findViewById(R.id.tv_collect);
        mTvCollect.setOnClickListener(this);
        mTvRecommend = view.findViewById(R.id.tv_recommend);
        RecyclerView recyclerRecommend = view.findViewById(R.id.recycler_recommend);
        recyclerRecommend.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRecommendAdapter = new TrainRecommendAdapter(R.layout.recycler_item_train_recommend);
        mRecommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TrainItem item = (TrainItem) adapter.getItem(position);
                if (item != null) {
                    // Pushes a new detail page for the picked lesson. This page stays below it,
                    // and onHiddenChanged handles it while hidden.
                    start(newInstance(item.getId()));
                }
            }
        });
        recyclerRecommend.setAdapter(mRecommendAdapter);
        initVideoPlayer(view);
    }

    @Override
    protected void initData() {
        // Both requests go out together and may return in either order. The recommended list does
        // not depend on mEntry.
        ApiHelper.doGetTrainDetail(mId, getHandler());
        ApiHelper.doGetRecommendTrainList(mId, mRecommendHandler);
    }

    @Override
    protected TrainItem onParseEntry(String json) {
        return JSON.parseObject(json, TrainItem.class);
    }

    @Override
    protected void executeSuccessEntry(TrainItem entry) {
        mEntry = entry;
        mTvName.setText(entry.getTitle());
        mTvTeacher.setText(entry.getTearch_name() + "老师  " + entry.getLession_time());
        mTvPlayCount.setText(entry.getLook_count() + "人观看");
        mTvSummary.setText(entry.getVedio_summary());
        mTvGoodLike.setText(String.valueOf(entry.getLike_count()));
        // Only the exact string "1" counts as liked. TextUtils.equals treats null as not equal, so
        // a null flag leaves the view unselected.
        mTvGoodLike.setSelected(TextUtils.equals("1", entry.getIs_like()));
        mTvCollect.setText(String.valueOf(entry.getWishlist_count()));
        mTvCollect.setSelected(entry.isCollect());
        if (mAliyunVodPlayerView == null) {
            return; // a page left before the detail came has released its player
        }
        // initVideoPlayer turned auto-play off, and it is switched on only here, after the cover
        // and source are set.
        mAliyunVodPlayerView.setCoverUri(entry.getCover_image());
        AliyunLocalSource.AliyunLocalSourceBuilder sourceBuilder = new AliyunLocalSource.AliyunLocalSourceBuilder();
        sourceBuilder.setSource(entry.getVedio_file());
        mAliyunVodPlayerView.setLocalSource(sourceBuilder.build());
        mAliyunVodPlayerView.setAutoPlay(true);
    }

    private BaseHttpCallBack mRecommendHandler = new BaseHttpCallBack() {
        @Override
        public void onSuccess(String json) {
            // replaceData swaps in the whole list. The header label is hidden when the list is
            // empty and also when the request fails.
            mRecommendAdapter.replaceData(JSON.parseArray(json, TrainItem.class));
            mTvRecommend.setVisibility(mRecommendAdapter.getData().isEmpty() ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onFailure(String message) {
            mTvRecommend.setVisibility(View.GONE);
        }
    };

    @Override
    public void onClick(View v) {
        // The callbacks below read and change mEntry, so nothing is sent before the detail exists.
        if (mEntry == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_good_like:
                ApiHelper.doLikeTrain(mId, new BaseHttpCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        // The reply body is not read. The shown count is the local count plus one,
                        // for example 12 becomes 13.
                        mEntry.setIs_like("1");
                        mEntry.setLike_count(mEntry.getLike_count() + 1);
                        ToastUtil.showToast("点赞成功", true);
                        mTvGoodLike.setText(String.valueOf(mEntry.getLike_count()));
                        mTvGoodLike.setSelected(true);
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtil.showToast(message, false);
                    }
                });
                break;
            case R.id.tv_collect:
                ApiHelper.doCollectTrain(mId, new BaseHttpCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        // 同一接口收藏和取消收藏，按本地状态切换
                        boolean collect = !mEntry.isCollect();
                        // Example: a collected lesson with 5 collects becomes uncollected, with
                        // the flag "0", a count of 4 and the cancel toast.
                        mEntry.setIs_wishlist(collect ? "1" : "0");
                        mEntry.setWishlist_count(mEntry.getWishlist_count() + (collect ? 1 : -1));
                        ToastUtil.showToast(collect ? "收藏成功" : "取消收藏成功", true);
                        mTvCollect.setText(String.valueOf(mEntry.getWishlist_count()));
                        mTvCollect.setSelected(collect);
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtil.showToast(message, false);
                    }
                });
                break;
        }
    }

    private void initVideoPlayer(View view) {
        mAliyunVodPlayerView = view.findViewById(R.id.video_view);
        // The cache directory sits on external storage. 60 * 60 passes 3600 as the third argument.
        String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/china_news_save_cache";
        mAliyunVodPlayerView.setPlayingCache(true, sdDir, 60 * 60, 300);//开启边播边缓存功能
        mAliyunVodPlayerView.setTitleBarCanShow(false);
        mAliyunVodPlayerView.setAutoPlay(false);
        mAliyunVodPlayerView.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // A finished video is reported as 100 percent watched.
                reportStudy(100);
            }
        });
    }

    /**
     * 上报学习进度：已观看的百分比（我的课堂显示为"已观看N%"）
     */
    private void reportStudy(int percent) {
        // Both outcomes are ignored, so a failed progress report is dropped without notice.
        ApiHelper.doAddStudy(mId, percent, new BaseHttpCallBack() {
            @Override
            public void onSuccess(String json) {
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    /**
     * 离开页面时暂停播放并上报进度；位置在暂停前读取
     */
    private void pausePlayer() {
        if (mAliyunVodPlayerView != null && mAliyunVodPlayerView.getDuration() > 0) {
            // 100L makes the product a long before dividing, so the percentage is not lost to int
            // overflow or truncated early. For example, 90000 of 600000 ms gives 9000000 / 600000
            // = 15. The duration check above also prevents division by zero.
            int percent = (int) (mAliyunVodPlayerView.getCurrentPosition() * 100L / mAliyunVodPlayerView.getDuration());
            mAliyunVodPlayerView.onStop();
            reportStudy(percent);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 打开推荐课程时本页只是被隐藏
        if (hidden) {
            pausePlayer();
        } else if (mAliyunVodPlayerView != null) {
            // The page is visible again, typically after a recommended lesson page above it was
            // closed, so playback resumes.
            mAliyunVodPlayerView.onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Orientation may have changed while the page was away, so the layout is reapplied on
        // every resume.
        updatePlayerViewMode();
        // A page hidden under a recommended lesson keeps its player paused.
        if (mAliyunVodPlayerView != null && !isHidden()) {
            mAliyunVodPlayerView.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping the activity also pauses playback and reports progress.
        pausePlayer();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updatePlayerViewMode();
    }

    /**
     * 竖屏16:9并显示标题栏，横屏全屏
     */
    private void updatePlayerViewMode() {
        if (mAliyunVodPlayerView != null) {
            // Anything other than landscape, including an undefined orientation, is treated as
            // portrait.
            boolean portrait = getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
            getToolbar().setVisibility(portrait ? View.VISIBLE : View.GONE);
            if (portrait) {
                _mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                _mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();
            lp.width = portrait ? LinearLayout.LayoutParams.MATCH_PARENT : ScreenUtils.getWidth(_mActivity);
            // In portrait the height is 9/16 of the screen width, for example 1080 gives 607.5,
            // cast to 607. In landscape the player takes the full screen size.
            lp.height = portrait ? (int) (ScreenUtils.getWidth(_mActivity) * 9.0f / 16) : ScreenUtils.getHeight(_mActivity);
            mAliyunVodPlayerView.setLayoutParams(lp);
        }
    }

    @Override
    public void onDestroy() {
        // Nulling the field makes executeSuccessEntry, pausePlayer, onResume and
        // updatePlayerViewMode skip the released player.
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onDestroy();
            mAliyunVodPlayerView = null;
        }
        super.onDestroy();
    }
}
