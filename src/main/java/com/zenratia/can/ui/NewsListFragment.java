/*
 * Shows a paged news list for one channel and chooses its endpoint from flags passed to
 * newInstance. The flags are copied from the arguments in initView, and the first load runs in
 * onLazyInitView, with the base list class supplying the page number and parsing through
 * onParseListEntry. Tapping a row opens either a video screen or a browser screen. A delete icon
 * opens a reason dialog, removes the row and sends the delete request.
 */
package com.zenratia.can.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zenratia.can.R;
import com.zenratia.can.adapter.NewsListAdapter;
import com.zenratia.can.base.BaseListFragment;
import com.zenratia.can.base.widget.AppToolbar;
import com.zenratia.can.bean.News;
import com.zenratia.can.net.ApiHelper;
import com.zenratia.can.net.BaseHttpCallBack;
import com.zenratia.can.utils.ToastUtil;
import com.zenratia.can.widget.DeleteDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class NewsListFragment extends BaseListFragment<News> {

    private static final String BUNDLE_KEY_CHANNEL_ID = "channelId";
    private static final String BUNDLE_KEY_IS_RECOMMEND = "is_recommend";
    private static final String BUNDLE_KEY_IS_PARENT = "is_parent";

    private long mChannelId;
    private boolean mIsParent;
    private boolean mIsRecommend;

    /**
     * Channel id and both flags travel in the arguments Bundle so they survive the fragment being
     * recreated.
     */
    public static NewsListFragment newInstance(long channelId, boolean isRecommend, boolean isParent) {
        Bundle args = new Bundle();
        args.putLong(BUNDLE_KEY_CHANNEL_ID, channelId);
        args.putBoolean(BUNDLE_KEY_IS_RECOMMEND, isRecommend);
        args.putBoolean(BUNDLE_KEY_IS_PARENT, isParent);
        NewsListFragment fragment = new NewsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run before initData, since the request choice depends on these fields; with no
     * arguments they stay 0 and false.
     */
    protected void setupArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mChannelId = arguments.getLong(BUNDLE_KEY_CHANNEL_ID);
            mIsRecommend = arguments.getBoolean(BUNDLE_KEY_IS_RECOMMEND);
            mIsParent = arguments.getBoolean(BUNDLE_KEY_IS_PARENT);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        setupArguments();
        setSwipeBackEnable(false);
    }

    @Override
    public boolean initTitle(AppToolbar toolbar) {
        return false;
    }

    @Override
    protected BaseQuickAdapter<News, BaseViewHolder> onCreateAdapter() {
        // Starts with no rows; the base class is expected to fill it from parsed pages.
        return new NewsListAdapter(null);
    }

    @Override
    protected List<News> onParseListEntry(String json) {
        return JSON.parseArray(json, News.class);
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {

    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        initData();
    }

    @Override
    protected void initData() {
        // Recommend with channel 0 loads recommended news and any other channel loads the hot
        // list; otherwise a parent channel uses the news list and a child channel the sub news
        // list.
        if (mIsRecommend) {
            if (mChannelId == 0) {
                ApiHelper.doGetRecommendNews(getCurPage(), getHandler());
            } else {
                ApiHelper.doGetNewsHotList(getCurPage(), getHandler());
            }
        } else {
            if (mIsParent) {
                ApiHelper.doGetNewsList(getCurPage(), mChannelId, "0", null, getHandler());
            } else {
                ApiHelper.doGetSubNewsList(getCurPage(), mChannelId, "0", null, getHandler());
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        final News news = (News) adapter.getItem(position);
        // Video rows open VideoFragment with the id, first image and video file; all others open
        // the content URL in BrowserFragment.
        if (news.isVideo()) {
            getRootFragment().start(VideoFragment.newInstance(news.getId(), news.getImage1(),
                    news.getVedio_file()));
        } else {
            getRootFragment().start(BrowserFragment.newInstance(news.getContent_url(), news.getId()));
        }
    }

    @Override
    public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
        final News news = (News) adapter.getItem(position);

        if (view.getId() == R.id.iv_delete) {
            final DeleteDialog deleteDialog = new DeleteDialog(_mActivity);
            deleteDialog.setOnItemSelectedListener(new DeleteDialog.OnItemSelectedListener() {
                @Override
                public void onSelected(String reason) {
                    // The row is removed locally as soon as a reason is chosen, before the server
                    // answers; a failed request only shows its message.
                    adapter.remove(position);
                    ApiHelper.doDeleteNews(news.getId(), reason, mDeleteHandler);
                    deleteDialog.dismiss();
                }
            });
            deleteDialog.show();
        }
    }

    /**
     * One callback shared by every delete; success toasts a confirmation and failure shows the
     * server message.
     */
    private BaseHttpCallBack mDeleteHandler = new BaseHttpCallBack() {
        @Override
        public void onSuccess(String json) {
            ToastUtil.showToast("删除成功", true);
        }

        @Override
        public void onFailure(String message) {
            ToastUtil.showToast(message, false);
        }
    };
}
