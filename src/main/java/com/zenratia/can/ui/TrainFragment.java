/*
 * First training level: a paged list of home lessons under a header grid of categories.
 * BaseListFragment owns the list, its paging, its adapter from onCreateAdapter, and the handler
 * whose JSON goes through onParseListEntry. initView adds the category grid as a header of that
 * adapter. initData loads categories only on page 0 and always loads the current page of lessons.
 * A category tap opens TrainSubFragment and a lesson tap opens TrainDetailFragment, both started
 * from getRootFragment().
 */
package com.zenratia.can.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenratia.can.R;
import com.zenratia.can.adapter.TrainAdapter;
import com.zenratia.can.adapter.TrainHeaderAdapter;
import com.zenratia.can.base.BaseListFragment;
import com.zenratia.can.base.widget.AppToolbar;
import com.zenratia.can.bean.TrainCategory;
import com.zenratia.can.bean.TrainItem;
import com.zenratia.can.net.ApiHelper;
import com.zenratia.can.net.BaseHttpCallBack;
import com.zenratia.can.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 培训第1级：分类和首页课程
 */
public class TrainFragment extends BaseListFragment<TrainItem> {

    private TrainHeaderAdapter mCategoryAdapter;

    public static TrainFragment newInstance() {
        return new TrainFragment();
    }

    @Override
    public boolean initTitle(AppToolbar toolbar) {
        // Builds the title as a 20sp white text in the toolbar's center view, then sets the accent
        // background after build.
        TextView textView = toolbar.createCenterView(TextView.class);
        textView.setTextSize(20);
        textView.setText(setupTitle());
        textView.setTextColor(getResources().getColor(R.color.white));
        toolbar.build();
        toolbar.getBackgroundView().setBackgroundResource(R.color.colorAccent);
        return true;
    }

    @Override
    protected String setupTitle() {
        return "培训";
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // 分类网格作为列表头部，每行5个
        View header = LayoutInflater.from(_mActivity).inflate(R.layout.layout_train_header, getRecyclerView(), false);
        RecyclerView recyclerCategory = header.findViewById(R.id.recycler_category);
        recyclerCategory.setLayoutManager(new GridLayoutManager(_mActivity, 5));
        mCategoryAdapter = new TrainHeaderAdapter(R.layout.list_item_train_header);
        mCategoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TrainCategory category = (TrainCategory) adapter.getItem(position);
                // Passes the category's id and name, and starts the page from the root fragment
                // rather than from this one.
                getRootFragment().start(TrainSubFragment.newInstance(category.getId(), category.getName()));
            }
        });
        recyclerCategory.setAdapter(mCategoryAdapter);
        getAdapter().addHeaderView(header);
        // Swipe-back is turned off on this first-level page.
        setSwipeBackEnable(false);
    }

    /**
     * Empty on purpose: nothing is loaded when the enter animation ends, and onLazyInitView starts
     * loading instead.
     */
    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {

    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // First load happens only when the base calls onLazyInitView.
        initData();
    }

    @Override
    protected void initData() {
        // 刷新时分类一起重新加载
        if (getCurPage() == 0) {
            ApiHelper.doGetTrainCategories(mCategoryHandler);
        }
        ApiHelper.doGetTrainHomeList(getCurPage(), getHandler());
    }

    private BaseHttpCallBack mCategoryHandler = new BaseHttpCallBack() {
        @Override
        public void onSuccess(String json) {
            // replaceData drops the old categories, so a refresh does not duplicate them.
            mCategoryAdapter.replaceData(JSON.parseArray(json, TrainCategory.class));
        }

        @Override
        public void onFailure(String message) {
            // A failed category load only shows a toast, and the header keeps whatever it held
            // before.
            ToastUtil.showToast(message, false);
        }
    };

    @Override
    protected BaseQuickAdapter<TrainItem, BaseViewHolder> onCreateAdapter() {
        return new TrainAdapter(R.layout.recycler_item_train);
    }

    @Override
    protected List<TrainItem> onParseListEntry(String json) {
        return JSON.parseArray(json, TrainItem.class);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        TrainItem item = (TrainItem) adapter.getItem(position);
        if (item != null) {
            // Null-checked because getItem may return null for a position outside the data.
            getRootFragment().start(TrainDetailFragment.newInstance(item.getId()));
        }
    }
}
