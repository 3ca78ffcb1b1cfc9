/*
 * Shows a paged list of comment entries fetched from the server and opens the commented article
 * when one is tapped. The list base class supplies the current page and a handler to the request
 * in initData, and this class turns each JSON response into NewsCommentItem objects through
 * onParseListEntry. Each entry's content URL and article id feed the browser page that opens on a
 * click.
 */
package com.zenratia.can.ui;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zenratia.can.R;
import com.zenratia.can.adapter.MyCommentAdapter;
import com.zenratia.can.base.BaseListFragment;
import com.zenratia.can.base.widget.AppToolbar;
import com.zenratia.can.bean.NewsCommentItem;
import com.zenratia.can.net.ApiHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 评论
 */
public class NewsCommentFragment extends BaseListFragment<NewsCommentItem> {



    public static NewsCommentFragment newInstance(){
        Bundle args = new Bundle();

        NewsCommentFragment fragment = new NewsCommentFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public boolean initTitle(AppToolbar toolbar) {
        return false;
    }

    @Override
    protected BaseQuickAdapter<NewsCommentItem, BaseViewHolder> onCreateAdapter() {
        // Uses the comment row layout, and registers this fragment so that taps reach onItemClick
        // below.
        MyCommentAdapter adapter = new MyCommentAdapter(R.layout.recycler_item_my_comment);
        adapter.setOnItemClickListener(this);
        return adapter;
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // The item is read from the fragment's own adapter, and a null result skips navigation
        // instead of failing.
        NewsCommentItem item = getAdapter().getItem(position);
        if (item != null) {
            // Opens the browser with the item's content URL and its article id.
            start(BrowserFragment.newInstance(item.getContent_url(), item.getArticle_id()));
        }
    }

    @Override
    protected List<NewsCommentItem> onParseListEntry(String result) {
        // The response body is expected to be a JSON array; each element maps onto a
        // NewsCommentItem.
        return JSON.parseArray(result, NewsCommentItem.class);
    }


    @Override
    protected void initData() {
        ApiHelper.doGetMyCommentList(getCurPage(), getHandler());
    }
}
