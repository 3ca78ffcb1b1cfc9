/*
 * Binds saved-training rows with a thumbnail, title and the created value formatted by
 * `millis2String` after the label "观看日期：".
 */
package com.zenratia.can.adapter;

import android.widget.ImageView;

import com.zenratia.can.R;
import com.zenratia.can.bean.TrainCollectItem;
import com.zenratia.can.helper.GlideHelper;
import com.zenratia.can.utils.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class TrainCollectAdapter extends BaseQuickAdapter<TrainCollectItem, BaseViewHolder> {

    public TrainCollectAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainCollectItem item) {
        GlideHelper.loadNewsImage((ImageView) helper.getView(R.id.iv_thumbnail), item.getCover_image());
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_date, "观看日期：" + TimeUtils.millis2String(item.getCreated()));
    }
}
