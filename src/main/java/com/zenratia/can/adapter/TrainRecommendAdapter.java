package com.zenratia.can.adapter;

import com.zenratia.can.bean.TrainItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class TrainRecommendAdapter extends BaseQuickAdapter<TrainItem, BaseViewHolder> {

    public TrainRecommendAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Binds nothing, so rows show the layout exactly as inflated.
     */
    @Override
    protected void convert(BaseViewHolder helper, TrainItem item) {

    }
}
