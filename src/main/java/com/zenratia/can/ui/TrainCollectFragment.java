/*
 * Paged list of saved training items, loaded by page number and parsed from a plain JSON array
 * into the adapter. Tapping an item opens its training detail using the item's getLession_id
 * value. initTitle returns false and adds nothing to the toolbar.
 */
package com.zenratia.can.ui;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zenratia.can.R;
import com.zenratia.can.adapter.TrainCollectAdapter;
import com.zenratia.can.base.BaseListFragment;
import com.zenratia.can.base.widget.AppToolbar;
import com.zenratia.can.bean.TrainCollectItem;
import com.zenratia.can.net.ApiHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 描述：
 *     初训收藏
 */
public class TrainCollectFragment extends BaseListFragment<TrainCollectItem> {

    public static TrainCollectFragment newInstance() {
        Bundle args = new Bundle();
        TrainCollectFragment fragment = new TrainCollectFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public boolean initTitle(AppToolbar toolbar) {
        // Returns false without creating any toolbar views.
        return false;
    }

    @Override
    protected BaseQuickAdapter<TrainCollectItem, BaseViewHolder> onCreateAdapter() {
        return new TrainCollectAdapter(R.layout.recycler_item_train_collect);
    }

    @Override
    protected List<TrainCollectItem> onParseListEntry(String data) {
        // The response body is a bare array, unlike the wrapper object the store list parses.
        return JSON.parseArray(data, TrainCollectItem.class);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        TrainCollectItem item = getAdapter().getItem(position);
        // Skips positions for which the adapter has no item.
        if (item != null) {
            getRootFragment().start(TrainDetailFragment.newInstance(item.getLession_id()));
        }
    }

    @Override
    protected void initData() {
        // Sends only the page number; this list has no filter or sort.
        ApiHelper.doGetTrainCollectList(getCurPage(), getHandler());
    }
}
