/*
 * Shows the child categories of one training category in a five-column grid, and opens a list
 * screen for whichever child is tapped. The parent id and title travel in the fragment arguments
 * from newInstance to onCreate. initData requests the children by that id, and onParseEntry turns
 * the response into a TrainCategory list. executeSuccessEntry casts its entry back to that list
 * and replaces the grid's data with it.
 */
package com.zenratia.can.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.zenratia.can.R;
import com.zenratia.can.adapter.TrainHeaderAdapter;
import com.zenratia.can.base.BaseDetailFragment;
import com.zenratia.can.bean.TrainCategory;
import com.zenratia.can.net.ApiHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 培训第2级
 */

public class TrainSubFragment extends BaseDetailFragment implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Argument keys written by newInstance and read back in onCreate; both sides must use the same
     * constants.
     */
    private static final String KEY_CATEGORY_ID = "key_category_id";
    private static final String KEY_CATEGORY_TITLE = "key_category_title";

    private TrainHeaderAdapter mAdapter;

    private long mParentId;

    private String mTitle;

    public static TrainSubFragment newInstance(long categoryId, String title) {
        Bundle args = new Bundle();
        args.putLong(KEY_CATEGORY_ID, categoryId);
        args.putString(KEY_CATEGORY_TITLE, title);
        TrainSubFragment fragment = new TrainSubFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments the fields keep their defaults, so the request would use parent id 0
        // and the title would be null.
        if (arguments != null) {
            mParentId = arguments.getLong(KEY_CATEGORY_ID);
            mTitle = arguments.getString(KEY_CATEGORY_TITLE);
        }
    }

    @Override
    protected String setupTitle() {
        return mTitle;
    }

    @Override
    protected void executeSuccessEntry(Object entry) {
        // The cast holds only because onParseEntry returns a List of TrainCategory.
        List<TrainCategory> categories = (List<TrainCategory>) entry;
        mAdapter.replaceData(categories);
    }

    @Override
    protected Object onParseEntry(String json) {
        return JSON.parseArray(json, TrainCategory.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_train_sub;
    }

    @Override
    protected void initView(View view) {
        ImageView ivTop = view.findViewById(R.id.iv_top);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 5));
        mAdapter = new TrainHeaderAdapter(R.layout.list_item_train_header);
        // The fragment itself receives grid taps through onItemClick.
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        ApiHelper.doGetCategoryById(mParentId, getHandler());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The tapped child's id and name become the next screen's category id and title.
        TrainCategory trainCategory = (TrainCategory) adapter.getItem(position);
        start(TrainListFragment.newInstance(trainCategory.getId(), trainCategory.getName()));
    }
}
