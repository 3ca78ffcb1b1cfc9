/*
 * Shows coupons with checkboxes whose state lives on each `GoodsCoupons`. Binding restores the box
 * from the item and attaches a listener that writes changes back to that same item. `getCheckIds`
 * then reads the flags across the whole data list, not just the visible rows.
 */
package com.zenratia.can.adapter;

import android.support.annotation.Nullable;
import android.widget.CompoundButton;

import com.zenratia.can.R;
import com.zenratia.can.bean.GoodsCoupons;
import com.zenratia.can.utils.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TicketCheckAdapter extends BaseQuickAdapter<GoodsCoupons, BaseViewHolder> {
    public TicketCheckAdapter(int layoutResId, @Nullable List<GoodsCoupons> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsCoupons item) {
        helper.setText(R.id.tv_price, item.getMinus_price());
        helper.setText(R.id.tv_condition, item.getName());
        String startTime = TimeUtils.millis2String(item.getStart_time());
        String endTime = TimeUtils.millis2String(item.getEnd_time());
        helper.setText(R.id.tv_desc, "有限期限"+startTime+"-"+endTime);
        // Detaching first stops `setChecked` from firing the previous listener, which would write
        // this state onto the coupon the recycled row showed before.
        helper.setOnCheckedChangeListener(R.id.checkbox, null);
        helper.setChecked(R.id.checkbox, item.isChecked());

        // A new listener is made per bind and captures this row's `item`, so a toggle updates only
        // the coupon now shown.
        helper.setOnCheckedChangeListener(R.id.checkbox, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setChecked(isChecked);
            }
        });

    }

    /**
     * Walks `mData` in order and returns the id of each checked coupon as a `Long`, or an empty
     * list when none are checked. For example, checked flags false, true, true give the second and
     * third ids.
     */
    public List<Object> getCheckIds() {
        List<Object> ids = new ArrayList<>();
        for (GoodsCoupons item : mData) {
            if (item.isChecked()) {
                ids.add(Long.valueOf(item.getId()));
            }
        }
        return ids;
    }
}
