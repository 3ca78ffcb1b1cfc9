/*
 * Lists the comments the user left on products, one page per request, and opens the product's
 * detail screen when a comment is tapped. initData asks for the page from getCurPage through the
 * base class's shared handler, and onParseListEntry turns each response into GoodCommentItem
 * objects for the adapter.
 */
package com.zenratia.can.ui;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zenratia.can.R;
import com.zenratia.can.adapter.MyGoodsCommentAdapter;
import com.zenratia.can.base.BaseListFragment;
import com.zenratia.can.base.widget.AppToolbar;
import com.zenratia.can.bean.GoodCommentItem;
import com.zenratia.can.net.ApiHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 我的评论
 */
public class MyGoodsCommentFragment extends BaseListFragment<GoodCommentItem> {

    /**
     * The empty Bundle means getArguments() on the new fragment returns an empty bundle rather
     * than null.
     */
    public static MyGoodsCommentFragment newInstance() {
        Bundle args = new Bundle();
        MyGoodsCommentFragment fragment = new MyGoodsCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns false instead of calling the base implementation; this class also sets no title text
     * of its own.
     */
    @Override
    public boolean initTitle(AppToolbar toolbar) {
        return false;
    }

    @Override
    protected BaseQuickAdapter<GoodCommentItem, BaseViewHolder> onCreateAdapter() {
        // The adapter takes this fragment as its item listener so that taps reach onItemClick.
        MyGoodsCommentAdapter adapter = new MyGoodsCommentAdapter(R.layout.recycler_item_my_comment);
        adapter.setOnItemClickListener(this);
        return adapter;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // The item is read through getAdapter() and null-checked, because BaseQuickAdapter returns
        // null for an out-of-range position.
        GoodCommentItem item = getAdapter().getItem(position);
        if (item != null) {
            start(GoodsDetailFragment.newInstance(item.getProduct_id(), -1));
        }
    }

    @Override
    protected List<GoodCommentItem> onParseListEntry(String json) {
        return JSON.parseArray(json, GoodCommentItem.class);
    }

    @Override
    protected void initData() {
        ApiHelper.doGetMyGoodsCommentList(getCurPage(),getHandler());
    }
}
