/*
 * Binds a Goods item to a row with its image, name, description and cost price after a yuan sign.
 * Only the cart icon is registered for child clicks, which reach the BaseQuickAdapter item-child
 * listener.
 */
package com.zenratia.can.adapter;

import android.widget.ImageView;

import com.zenratia.can.R;
import com.zenratia.can.bean.Goods;
import com.zenratia.can.helper.GlideHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CollectBillsAdapter extends BaseQuickAdapter<Goods, BaseViewHolder> {

    public CollectBillsAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Goods item) {
        GlideHelper.loadNewsImage((ImageView) helper.getView(R.id.iv_goods), item.getImage());
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_desc, item.getDescription());
        helper.setText(R.id.tv_price, "¥" + item.getCost_price());
        helper.addOnClickListener(R.id.iv_shopping_car);
    }
}
