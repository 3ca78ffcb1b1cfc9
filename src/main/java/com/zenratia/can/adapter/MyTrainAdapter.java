/*
 * Renders a training lesson row with its cover image from GlideHelper.loadNewsImage, its title,
 * its watch date and its watched progress.
 */
package com.zenratia.can.adapter;

import android.widget.ImageView;

import com.zenratia.can.R;
import com.zenratia.can.bean.MyTrainItem;
import com.zenratia.can.helper.GlideHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MyTrainAdapter extends BaseQuickAdapter<MyTrainItem, BaseViewHolder> {
    public MyTrainAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyTrainItem item) {
        GlideHelper.loadNewsImage((ImageView) helper.getView(R.id.iv_thumbnail), item.getTrain_lession_cover_image());
        helper.setText(R.id.tv_title, item.getTrain_lession_title());
        // train_lession_time is concatenated as it comes, without any TimeUtils formatting.
        helper.setText(R.id.tv_date, "观看日期：" + item.getTrain_lession_time());
        // study_time is shown as a percentage: a value of 40 reads "已观看40%", meaning watched 40%.
        helper.setText(R.id.tv_progress, "已观看" + item.getStudy_time() + "%");

    }
}
