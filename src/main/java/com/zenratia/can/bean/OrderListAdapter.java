/*
 * Binds each order row: it passes the products to the cached item view, writes a summary with
 * product count, total and shipping fee, and sets the action button from the order status. Clicks
 * on the action and comment views go to the adapter's child-click callback.
 */
package com.zenratia.can.bean;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenratia.can.R;
import com.zenratia.can.helper.OrderHelper;
import com.zenratia.can.widget.pool.OrderItemCacheView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OrderListAdapter extends BaseQuickAdapter<OrderItem, BaseViewHolder> {
    public OrderListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderItem item) {
        List<Product> products = item.getProducts();
        OrderItemCacheView cacheView = helper.getView(R.id.item_container);
        cacheView.setItemList(products, false,item.getOrder_status());
        // A null product list counts as 0 items, so the summary still renders; for example, two
        // products give "共2件商品" followed by the total and the fee.
        helper.setText(R.id.tv_desc, "共" + (products == null ? 0 : products.size()) + "件商品" + " 合计：" +
                "\u00a5" + item.getPrice() +
                "（含运费\u00a5" + item.getShipping_fee() + "）");
        // Registered on every bind, so child clicks reach the callback whatever the status shows.
        helper.addOnClickListener(R.id.tv_3);
        TextView tv3 = helper.getView(R.id.tv_3);
        helper.addOnClickListener(R.id.tv_comment);
        String orderStatus = item.getOrder_status();
        // Shipped and paid orders show a yellow button at background level 2, awaiting payment
        // shows a blue one at level 3, and any other status hides it.
        if (TextUtils.equals(OrderHelper.SEND, orderStatus)) {//确认收货
            tv3.setVisibility(View.VISIBLE);
            tv3.setTextColor(mContext.getResources().getColor(R.color.color_yellow));
            tv3.setText("确认收货");
            tv3.getBackground().setLevel(2);
        } else if (TextUtils.equals(OrderHelper.PAID, orderStatus)) {//提醒发货
            tv3.setVisibility(View.VISIBLE);
            tv3.setTextColor(mContext.getResources().getColor(R.color.color_yellow));
            tv3.setText("提醒发货");
            tv3.getBackground().setLevel(2);
        } else if (TextUtils.equals(OrderHelper.WAIT_PAY, orderStatus)) {//立即付款
            // With this library's setGone, true makes the view visible and false gives GONE.
            helper.setGone(R.id.tv_3, true);
            tv3.setTextColor(mContext.getResources().getColor(R.color.alivc_blue));
            tv3.setText("立即付款");
            tv3.getBackground().setLevel(3);
        } else {
            helper.setGone(R.id.tv_3, false);
        }
    }
}
