/*
 * Binds training list rows with thumbnail, title, teacher name plus "老师", created time, lesson
 * length and view count plus "人观看", e.g. 12 becomes "12人观看".
 */
package com.zenratia.can.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.zenratia.can.R;
import com.zenratia.can.bean.TrainItem;
import com.zenratia.can.helper.GlideHelper;
import com.zenratia.can.utils.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class TrainListAdapter extends BaseQuickAdapter<TrainItem, BaseViewHolder> {

    public TrainListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainItem item) {
        GlideHelper.loadNewsImage((ImageView) helper.getView(R.id.iv_thumbnail), item.getCover_image());
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_teacher, item.getTearch_name()+"老师");
        helper.setText(R.id.tv_time, TimeUtils.millis2String(item.getCreated()));
        helper.setText(R.id.tv_duration, item.getLession_time());
        helper.setText(R.id.tv_looked, item.getLook_count()+"人观看");
        // The pinned badge is visible only when `is_top` equals "1"; null or anything else hides
        // it.
        helper.setGone(R.id.tv_top, TextUtils.equals("1", item.getIs_top()));
    }
}
