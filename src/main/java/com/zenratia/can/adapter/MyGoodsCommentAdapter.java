/*
 * Lists product reviews with the product name and review content. The date shown is the order
 * time, not a review time, formatted by TimeUtils.millis2String.
 */
package com.zenratia.can.adapter;

import com.zenratia.can.R;
import com.zenratia.can.bean.GoodCommentItem;
import com.zenratia.can.utils.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MyGoodsCommentAdapter extends BaseQuickAdapter<GoodCommentItem, BaseViewHolder> {
    public MyGoodsCommentAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodCommentItem item) {
        helper.setText(R.id.tv_title, item.getProduct_name());
        helper.setText(R.id.tv_content, item.getAppraise_content());
        helper.setText(R.id.tv_date, TimeUtils.millis2String(item.getOrder_time()));

    }
}
