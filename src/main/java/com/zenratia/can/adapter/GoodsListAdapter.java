/*
 * Renders a goods row with image, name, VIP sale price and struck-through cost price. A stock
 * count of zero decides both the last argument of the image load and whether the iv_empty marker
 * is visible.
 */
package com.zenratia.can.adapter;

import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratia.can.R;
import com.zenratia.can.bean.Goods;
import com.zenratia.can.helper.GlideHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class GoodsListAdapter extends BaseQuickAdapter<Goods, BaseViewHolder> {

    private int size;

    public GoodsListAdapter(int layoutResId, int size) {
        super(layoutResId);
        this.size = size;
    }

    @Override
    protected void convert(BaseViewHolder helper, Goods item) {
        // Only a stock of exactly 0 sets the flag and, on the next line, shows iv_empty. Any other
        // value, for example 3 or -1, passes false and hides the marker.
        GlideHelper.loadProduct((ImageView) helper.getView(R.id.iv_goods), item.getImage(), size, item.getStock() == 0);
        helper.setGone(R.id.iv_empty, item.getStock() == 0);
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_sale_price, "¥" + item.getVip_price());
        helper.setText(R.id.tv_price, "¥" + item.getCost_price());
        TextView tvPrice = helper.getView(R.id.tv_price);
        // Both flags are set together because setFlags overwrites the existing paint flags.
        tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        helper.addOnClickListener(R.id.iv_add_car);
    }
}
