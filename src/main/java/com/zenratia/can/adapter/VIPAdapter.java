/*
 * Lists VIP options with name, comment, price prefixed "¥", and one selected row marked by the
 * item view's selected state. `selectPosition` defaults to 0, so the first row starts selected.
 */
package com.zenratia.can.adapter;

import com.zenratia.can.R;
import com.zenratia.can.bean.VIPInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class VIPAdapter extends BaseQuickAdapter<VIPInfo.Inner, BaseViewHolder> {
    private int selectPosition;

    public VIPAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Rebinds every row so the old row clears and the new one becomes selected.
     */
    public void setSelectPosition(int position) {
        this.selectPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, VIPInfo.Inner item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_date, item.getComment());
        helper.setText(R.id.tv_amount, "¥" + item.getValue());
        // Compared by `indexOf`, so an item equal to an earlier one gets that earlier index.
        int position = mData.indexOf(item);
        if (selectPosition == position) {
            helper.getConvertView().setSelected(true);
        } else
            helper.getConvertView().setSelected(false);
    }
}
