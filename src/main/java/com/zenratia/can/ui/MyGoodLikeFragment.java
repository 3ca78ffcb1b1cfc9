/*
 * Shows the current user's liked articles as a paged list. The base list fragment calls initData
 * to request the page numbered by getCurPage, passes the response JSON to onParseListEntry, and a
 * tap opens the article in BrowserFragment.
 */
package com.zenratia.can.ui;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zenratia.can.R;
import com.zenratia.can.adapter.MyGoodLikeAdapter;
import com.zenratia.can.base.BaseListFragment;
import com.zenratia.can.bean.MyGoodLikeItem;
import com.zenratia.can.net.ApiHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyGoodLikeFragment extends BaseListFragment<MyGoodLikeItem> {

    public static MyGoodLikeFragment newInstance() {
        return new MyGoodLikeFragment();
    }

    @Override
    protected String setupTitle() {
        return "我的点赞";
    }

    @Override
    protected void initData() {
        ApiHelper.doGetMyGoodLikeList(getCurPage(), getHandler());
    }

    @Override
    protected BaseQuickAdapter<MyGoodLikeItem, BaseViewHolder> onCreateAdapter() {
        // Registering this fragment as the item listener is what makes onItemClick below run;
        // without it, taps do nothing.
        MyGoodLikeAdapter adapter = new MyGoodLikeAdapter(R.layout.recycler_item_my_good_like);
        adapter.setOnItemClickListener(this);
        return adapter;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // BaseQuickAdapter.getItem returns null for a position outside its data, hence the null
        // check before opening the browser.
        MyGoodLikeItem item = getAdapter().getItem(position);
        if (item != null) {
            start(BrowserFragment.newInstance(item.getContent_url(), item.getArticle_id()));
        }
    }

    @Override
    protected List<MyGoodLikeItem> onParseListEntry(String json) {
        return JSON.parseArray(json, MyGoodLikeItem.class);
    }

}
