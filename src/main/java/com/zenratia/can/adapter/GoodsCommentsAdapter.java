/*
 * Fills a product-review row with the reviewer's portrait, loaded through Glide with the adapter
 * context, and the reviewer's name, creation time and review text. It also shows the order time as
 * the purchase date, and both timestamps go through TimeUtils.millis2String.
 */
package com.zenratia.can.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenratia.can.R;
import com.zenratia.can.bean.GoodsComment;
import com.zenratia.can.utils.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class GoodsCommentsAdapter extends BaseQuickAdapter<GoodsComment, BaseViewHolder> {
    public GoodsCommentsAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsComment item) {
        Glide.with(mContext).load(item.getCustomer_head_image()).into((ImageView) helper.getView(R.id.iv_portrait));
        helper.setText(R.id.tv_name, item.getCustomer_name());
        helper.setText(R.id.tv_date, TimeUtils.millis2String(item.getCreated()));
        helper.setText(R.id.tv_content, item.getAppraise_content());
        // The prefix reads "Purchase date:" in front of the formatted order time.
        helper.setText(R.id.tv_buy_date, "购买日期：" + TimeUtils.millis2String(item.getOrder_time()));
    }
}
