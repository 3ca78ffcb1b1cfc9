/*
 * Single-choice list of mail ways in which the chosen index lives in checkPosition. Each bind
 * draws the row's checkbox from that index, and getMailWay returns the item at it. Checking a row
 * moves the index there and redraws the whole list, which unchecks the row chosen before.
 */
package com.zenratia.can.adapter;

import android.support.annotation.Nullable;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenratia.can.R;
import com.zenratia.can.bean.MailWay;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MailWayAdapter extends BaseQuickAdapter<MailWay,BaseViewHolder> {

    /**
     * Starts at 0, so the first item counts as chosen until another is checked; with an empty list
     * getMailWay throws IndexOutOfBoundsException.
     */
    private int checkPosition = 0;

    public MailWayAdapter(int layoutResId, @Nullable List<MailWay> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MailWay item) {
        Glide.with(mContext).load(item.getLogo_image()).into((ImageView) helper.getView(R.id.iv_pay));
        helper.setText(R.id.tv_pay, item.getName());
        // indexOf returns the first equal element, so duplicate MailWay entries share the first
        // one's position.
        final int position = mData.indexOf(item);
        // Detaches the listener a recycled holder still carries before setChecked. Restoring the
        // state then cannot fire the old row's listener and move checkPosition.
        helper.setOnCheckedChangeListener(R.id.checkbox, null);
        helper.setChecked(R.id.checkbox, checkPosition == position);
        helper.setOnCheckedChangeListener(R.id.checkbox, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkPosition  = position;
                    notifyDataSetChanged();
                }
            }
        });
    }

    public MailWay getMailWay() {
        return mData.get(checkPosition);
    }

}
