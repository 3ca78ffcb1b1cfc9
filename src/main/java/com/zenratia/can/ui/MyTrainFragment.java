/*
 * Lists the classes the user joined, one page per request through the base list fragment. A tap
 * opens TrainDetailFragment for that class's lesson id.
 */
package com.zenratia.can.ui;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zenratia.can.R;
import com.zenratia.can.adapter.MyTrainAdapter;
import com.zenratia.can.base.BaseListFragment;
import com.zenratia.can.bean.MyTrainItem;
import com.zenratia.can.net.ApiHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyTrainFragment extends BaseListFragment<MyTrainItem> {

    public static MyTrainFragment newInstance() {
        return new MyTrainFragment();
    }

    @Override
    protected void initData() {
        ApiHelper.doGetMyTrainList(getCurPage(), getHandler());
    }

    @Override
    protected String setupTitle() {
        return "我的课堂";
    }

    @Override
    protected BaseQuickAdapter<MyTrainItem, BaseViewHolder> onCreateAdapter() {
        // The adapter takes this fragment as its item listener so that taps reach onItemClick.
        MyTrainAdapter trainAdapter = new MyTrainAdapter(R.layout.recycler_item_my_train);
        trainAdapter.setOnItemClickListener(this);
        return trainAdapter;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // The item is read from the adapter passed to the callback and cast. getItem gives null
        // for a position outside the data, which the check below skips.
        MyTrainItem item = (MyTrainItem) adapter.getItem(position);
        if (item != null) {
            start(TrainDetailFragment.newInstance(item.getTrain_lession_id()));
        }
    }


    @Override
    protected List<MyTrainItem> onParseListEntry(String json) {
        return JSON.parseArray(json, MyTrainItem.class);
    }
}
