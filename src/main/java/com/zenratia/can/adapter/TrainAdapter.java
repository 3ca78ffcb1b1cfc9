/*
 * Binds training rows with a cover image, a day-only date followed by the teacher name, the title
 * and the lesson length.
 */
package com.zenratia.can.adapter;

import android.widget.ImageView;

import com.zenratia.can.R;
import com.zenratia.can.bean.TrainItem;
import com.zenratia.can.helper.GlideHelper;
import com.zenratia.can.utils.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;

public class TrainAdapter extends BaseQuickAdapter<TrainItem, BaseViewHolder> {
    /**
     * One formatter per adapter is reused on every bind instead of being built per row.
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public TrainAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainItem item) {
        GlideHelper.loadNewsImage((ImageView) helper.getView(R.id.iv_train), item.getCover_image());
        // The line reads as the created date in "yyyy-MM-dd" form, a single space, then the
        // `getTearch_name` value.
        helper.setText(R.id.tv_teacher, TimeUtils.millis2String(item.getCreated(), simpleDateFormat) + " " + item.getTearch_name());
        helper.setText(R.id.tv_desc, item.getTitle());
        helper.setText(R.id.tv_duration, item.getLession_time());
    }
}
