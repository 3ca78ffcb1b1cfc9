/*
 * Base for paged list screens. initView wires a SmartRefreshLayout and a RecyclerView whose
 * adapter comes from onCreateAdapter. Pull-to-refresh resets mCurPage to 0 and load-more
 * increments it; both then call initData, where a subclass requests getCurPage and passes
 * getHandler as the callback. That callback forwards to mHandler, which parses with
 * onParseListEntry, replaces the rows on page 0 or appends them on later pages, and ends the
 * matching refresh or load-more animation.
 */
package com.zenratia.can.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenratia.can.R;
import com.zenratia.can.base.widget.RootLayout;
import com.zenratia.can.net.BaseHttpCallBack;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * 描述：所有带有列表的界面继承于此界面
 */
public abstract class BaseListFragment<T> extends BaseFragment
        implements OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    // recyclerView 刷新view
    protected SmartRefreshLayout mRefreshLayout;
    //recyclerView
    private RecyclerView recyclerView;
    //适配器(为适配器加上泛型，便于处理多布局)
    private BaseQuickAdapter<T, BaseViewHolder> mAdapter;

    //当前的页数，从0开始
    private int mCurPage = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initView(View view) {
        // The views are looked up in the layout from getLayoutId, so a subclass that changes that
        // layout must keep the refresh_layout and recycler_view ids.
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        // header
        ClassicsHeader refreshHeader = new ClassicsHeader(_mActivity.getApplicationContext());
        refreshHeader.setSpinnerStyle(SpinnerStyle.FixedBehind);//设置下拉刷新Header模式
        refreshHeader.setDrawableArrowSize(20);
        refreshHeader.setDrawableMarginRight(20);
        refreshHeader.setProgressDrawable(getResources().getDrawable(R.drawable.ic_progress_puzzle));//设置刷新图片
        refreshHeader.setDrawableProgressSize(20);
        refreshHeader.setEnableLastTime(true);
        refreshHeader.setFinishDuration(500);
        refreshHeader.setTextSizeTime(10);
        refreshHeader.setTextSizeTitle(16);
        refreshHeader.setTextTimeMarginTop(2);
        mRefreshLayout.setRefreshHeader(refreshHeader);
        // footer
        ClassicsFooter refreshFooter = new ClassicsFooter(_mActivity.getApplicationContext());
        mRefreshLayout.setRefreshFooter(refreshFooter);
        // 监听事件
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        //recyclerView的列表布局管理器
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        // The adapter is created here, so getAdapter returns null before onCreateView has run.
        mAdapter = onCreateAdapter();
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 获取到adapter,用于添加一些功能，例如添加头部
     *
     * @return
     */
    public BaseQuickAdapter<T, BaseViewHolder> getAdapter() {
        return mAdapter;
    }

    /**
     * 获取当前的页数，从0开始
     *
     * @return
     */
    public int getCurPage() {
        return mCurPage;
    }

    /**
     * 获取一个数据回调
     *
     * @return
     */
    public BaseHttpCallBack getHandler() {
        // Each request keeps the page it asked for: a later page answered after a refresh has reset
        // the page is dropped, so it can't replace the refreshed rows.
        final int page = mCurPage;
        return new BaseHttpCallBack() {
            @Override
            public void onSuccess(String result) {
                // Example: a load-more sends page 2, then a refresh sets mCurPage to 0. When the
                // page-2 answer arrives, 2 != 0, so only the load-more animation is ended.
                if (page == mCurPage) {
                    mHandler.onSuccess(result);
                } else {
                    mRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailure(String error) {
                if (page == mCurPage) {
                    mHandler.onFailure(error);
                } else {
                    mRefreshLayout.finishLoadMore();
                }
            }
        };
    }

    /**
     * 网络回调
     */
    protected BaseHttpCallBack mHandler = new BaseHttpCallBack() {
        @Override
        public void onSuccess(String json) {
            List<T> entries = onParseListEntry(json);
            // No rows on page 0 means the list is empty and the empty state shows. No rows on a
            // later page ends paging with the no-more-data footer.
            if (entries == null || entries.isEmpty()) {
                if (isRefresh()) {
                    setEmpty();
                } else {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();//无更多数据
                }
                return;
            }
            if (isRefresh()) {
                // A refresh replaces all rows, and the first good answer also moves the screen out
                // of the loading, error or empty state.
                mAdapter.replaceData(entries);
                if (getState() != RootLayout.STATE_SUCCESS) {
                    setState(RootLayout.STATE_SUCCESS);
                }
                mRefreshLayout.finishRefresh();
            } else {
                mAdapter.addData(entries);
                mRefreshLayout.finishLoadMore();
            }

        }

        @Override
        public void onFailure(String message) {
            //第一次加载的时候
            if (getState() != RootLayout.STATE_SUCCESS) {
                setState(RootLayout.STATE_ERROR);
            }
            // On page 0 the error state is shown and the refresh ends. On a later page the list
            // already has rows, so only the load-more animation ends.
            if (isRefresh()) {
                setState(RootLayout.STATE_ERROR);
                mRefreshLayout.finishRefresh();
            } else {
                // 加载更多失败：退回页码，下次仍请求这一页
                mCurPage--;
                // Example: page 3 fails and mCurPage goes back to 2, so the next load-more raises
                // it to 3 and asks for page 3 again.
                mRefreshLayout.finishLoadMore();
            }
        }
    };

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is raised before initData, so the request made there reads the new value
        // through getCurPage.
        mCurPage++;
        initData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        onRefresh();
    }

    protected void onRefresh() {
        // Resetting to 0 is what makes isRefresh true for the answer and makes getHandler drop
        // answers to older pages.
        mCurPage = 0;
        initData();
    }

    private boolean isRefresh() {
        // getHandler passes on only answers to the page still current, so this is the requested page.
        return mCurPage == 0;
    }

    protected void setEmpty() {
        // Ends the pull-to-refresh animation as well as showing the empty state, since mHandler
        // returns right after calling this.
        setState(RootLayout.STATE_EMPTY);
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    /**
     * 创建一个适配器
     *
     * @return
     */
    protected abstract BaseQuickAdapter<T, BaseViewHolder> onCreateAdapter();

    /**
     * 解析从网络获取到的数据
     */
    protected abstract List<T> onParseListEntry(String json);
}
