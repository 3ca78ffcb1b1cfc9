/*
 * Paged list of the user's saved news articles. initData requests the page from getCurPage,
 * onParseListEntry turns the JSON into NewsCollectItem objects, and a tap opens the article's URL
 * and id in BrowserFragment.
 */
package com.zenratia.can.ui;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zenratia.can.R;
import com.zenratia.can.adapter.NewsCollectAdapter;
import com.zenratia.can.base.BaseListFragment;
import com.zenratia.can.base.widget.AppToolbar;
import com.zenratia.can.bean.NewsCollectItem;
import com.zenratia.can.net.ApiHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 新闻收藏列表
 */
public class NewsCollectFragment extends BaseListFragment<NewsCollectItem> {

    /**
     * The empty Bundle means getArguments() on the new fragment returns an empty bundle rather
     * than null.
     */
    public static NewsCollectFragment newInstance() {
        Bundle args = new Bundle();
        NewsCollectFragment fragment = new NewsCollectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean initTitle(AppToolbar toolbar) {
        // Returns false instead of calling the base implementation, and no setupTitle override
        // supplies a title.
        return false;
    }

    @Override
    protected BaseQuickAdapter<NewsCollectItem, BaseViewHolder> onCreateAdapter() {
        // The adapter takes this fragment as its item listener so that taps reach onItemClick.
        NewsCollectAdapter adapter = new NewsCollectAdapter(R.layout.recycler_item_my_good_like_1);
        adapter.setOnItemClickListener(this);
        return adapter;
    }

    @Override
    protected List<NewsCollectItem> onParseListEntry(String json) {
        return JSON.parseArray(json, NewsCollectItem.class);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        NewsCollectItem item = getAdapter().getItem(position);
        if (item != null) {
            // The browser is started from the root fragment rather than from this one, the same
            // way MineFragment opens its screens.
            getRootFragment().start(BrowserFragment.newInstance(item.getContent_url(), item.getArticle_id()));
        }
    }

    @Override
    protected void initData() {
        ApiHelper.doGetNewsCollectList(getCurPage(), getHandler());
    }
}
