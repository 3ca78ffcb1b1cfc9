/*
 * Binds each invalid cart Product into the item layout given to BaseQuickAdapter. It loads the
 * image through GlideHelper at a 70 dp size, then sets the name and the price.
 */
package com.zenratia.can.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenratia.can.R;
import com.zenratia.can.bean.Product;
import com.zenratia.can.helper.GlideHelper;
import com.zenratia.can.utils.DisplayUtil;

import java.util.List;

/**
 * Invalid ("失效") cart goods: the image in grey, the name and the price, with no controls.
 */
public class ShoppingCarHistoryAdapter extends BaseQuickAdapter<Product, BaseViewHolder> {

    public ShoppingCarHistoryAdapter(int layoutResId, List<Product> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Product item) {
        GlideHelper.loadProduct((ImageView) helper.getView(R.id.iv_goods), item.getProduct_image(),
                DisplayUtil.dp2Px(mContext, 70), true);
        helper.setText(R.id.tv_name, item.getProduct_name());
        // The final price is appended to a yen sign as is, so a final price of 12.5 shows as
        // ¥12.5.
        helper.setText(R.id.tv_price, "¥" + item.getFinal_price());
    }
}
