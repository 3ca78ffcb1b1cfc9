/*
 * Renders collected goods as rows. Each row shows the image loaded at the size given to the
 * constructor, the name, the VIP price as the sale price and the cost price struck through.
 */
package com.zenratia.can.adapter;

import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratia.can.R;
import com.zenratia.can.bean.GoodsCollectItem;
import com.zenratia.can.helper.GlideHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class GoodsCollectAdapter extends BaseQuickAdapter<GoodsCollectItem, BaseViewHolder> {

    /**
     * Passed unchanged to GlideHelper.loadProduct for every row.
     */
    private int size;

    public GoodsCollectAdapter(int layoutResId, int size) {
        super(layoutResId);
        this.size = size;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsCollectItem item) {
        GlideHelper.loadProduct((ImageView) helper.getView(R.id.iv_goods), item.getImage(), size, false);
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_sale_price, "¥" + item.getVip_price());
        helper.setText(R.id.tv_price, "¥" + item.getCost_price());
        ((TextView) helper.getView(R.id.tv_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        helper.addOnClickListener(R.id.iv_add_car);
    }
}
