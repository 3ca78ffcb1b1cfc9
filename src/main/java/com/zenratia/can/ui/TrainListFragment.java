/*
 * Third training level: the paged lessons of one sub-category. newInstance stores the category id
 * and title as arguments, and parseArguments copies them into fields. setupTitle and initData use
 * those fields, and each page requested with getCurPage() is parsed by onParseListEntry for the
 * adapter from onCreateAdapter. A tap opens that lesson's TrainDetailFragment.
 */
package com.zenratia.can.ui;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zenratia.can.R;
import com.zenratia.can.adapter.TrainListAdapter;
import com.zenratia.can.base.BaseListFragment;
import com.zenratia.can.bean.TrainItem;
import com.zenratia.can.net.ApiHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 培训第3级：二级分类下的课程
 */
public class TrainListFragment extends BaseListFragment<TrainItem> {

    private static final String KEY_CATEGORY_ID = "key_category_id";
    private static final String KEY_CATEGORY_TITLE = "key_category_title";

    private long mCategoryId;

    private String mTitle;

    public static TrainListFragment newInstance(long categoryId, String title) {
        Bundle args = new Bundle();
        args.putLong(KEY_CATEGORY_ID, categoryId);
        args.putString(KEY_CATEGORY_TITLE, title);
        TrainListFragment fragment = new TrainListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void parseArguments(Bundle bundle) {
        // A missing id reads as 0 and a missing title reads as null.
        mCategoryId = bundle.getLong(KEY_CATEGORY_ID);
        mTitle = bundle.getString(KEY_CATEGORY_TITLE);
    }

    @Override
    protected String setupTitle() {
        return mTitle;
    }

    @Override
    protected void initData() {
        // The page number comes first and the category id second, and the response goes to the
        // base's list handler.
        ApiHelper.doGetTrainList(getCurPage(), mCategoryId, getHandler());
    }

    @Override
    protected BaseQuickAdapter<TrainItem, BaseViewHolder> onCreateAdapter() {
        return new TrainListAdapter(R.layout.recycler_item_train_list);
    }

    @Override
    protected List<TrainItem> onParseListEntry(String json) {
        return JSON.parseArray(json, TrainItem.class);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        TrainItem item = (TrainItem) adapter.getItem(position);
        if (item != null) {
            // Started from this fragment itself, whereas TrainFragment starts its pages from
            // getRootFragment().
            start(TrainDetailFragment.newInstance(item.getId()));
        }
    }
}
