/*
 * Binds recommended training rows with thumbnail, title, teacher name with "老师" appended, and
 * lesson length.
 */
package com.zenratia.can.adapter;

import android.widget.ImageView;

import com.zenratia.can.R;
import com.zenratia.can.bean.TrainItem;
import com.zenratia.can.helper.GlideHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class TrainRecommendAdapter extends BaseQuickAdapter<TrainItem, BaseViewHolder> {

    public TrainRecommendAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainItem item) {
        GlideHelper.loadNewsImage((ImageView) helper.getView(R.id.iv_thumbnail), item.getCover_image());
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_teacher, item.getTearch_name() + "老师");
        helper.setText(R.id.tv_duration, item.getLession_time());
    }
}
