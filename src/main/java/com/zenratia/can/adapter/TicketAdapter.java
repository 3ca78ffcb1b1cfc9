/*
 * Binds coupon rows with discount amount, name and a validity line, and forwards taps on the
 * receive button as child clicks.
 */
package com.zenratia.can.adapter;

import android.support.annotation.Nullable;

import com.zenratia.can.R;
import com.zenratia.can.bean.GoodsCoupons;
import com.zenratia.can.utils.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TicketAdapter extends BaseQuickAdapter<GoodsCoupons, BaseViewHolder> {
    public TicketAdapter(int layoutResId, @Nullable List<GoodsCoupons> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsCoupons item) {
        helper.setText(R.id.tv_price, item.getMinus_price());
        helper.setText(R.id.tv_condition, item.getName());
        String startTime = TimeUtils.millis2String(item.getStart_time());
        String endTime = TimeUtils.millis2String(item.getEnd_time());
        // The validity line is the label "有限期限", then the formatted start, "-", then the formatted
        // end, with no spaces.
        helper.setText(R.id.tv_desc, "有限期限"+startTime+"-"+endTime);
        helper.addOnClickListener(R.id.tv_receive);

    }
}
