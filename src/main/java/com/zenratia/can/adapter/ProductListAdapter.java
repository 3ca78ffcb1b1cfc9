/*
 * Binds read-only product rows with image, name, price prefixed "¥" and quantity prefixed "x"
 * (quantity 3 shows "x3").
 */
package com.zenratia.can.adapter;

import android.widget.ImageView;

import com.zenratia.can.R;
import com.zenratia.can.bean.Product;
import com.zenratia.can.helper.GlideHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ProductListAdapter extends BaseQuickAdapter<Product, BaseViewHolder> {

    public ProductListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Product item) {
        GlideHelper.loadNewsImage((ImageView) helper.getView(R.id.iv_goods), item.getProduct_image());
        helper.setText(R.id.tv_name, item.getProduct_name());
        helper.setText(R.id.tv_price, "¥" + item.getFinal_price());
        helper.setText(R.id.tv_num, "x" + item.getProduct_quantity());
    }
}
