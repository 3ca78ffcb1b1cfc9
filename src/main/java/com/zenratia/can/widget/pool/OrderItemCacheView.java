/*
 * Renders the products of one order as stacked rows on top of ItemCacheView's recycling.
 * setItemList stores the list, a comment flag and an order status, then triggers a refresh that
 * calls getView for each position. Each row shows the image, name, price and quantity, plus the
 * shared status label. It can also show a comment button, whose clicks are forwarded with the
 * product attached as the view's tag.
 */
package com.zenratia.can.widget.pool;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratia.can.R;
import com.zenratia.can.bean.Product;
import com.zenratia.can.helper.OrderHelper;
import com.zenratia.can.helper.GlideHelper;

import java.util.List;

/**
 * description：我的订单viewgroup方式
 */
public class OrderItemCacheView extends ItemCacheView implements View.OnClickListener {
    private List<Product> itemList;
    private boolean isShowComment;
    /**
     * One order-level status, applied to the status label of every row.
     */
    private String status;
    private OnItemClickListener onItemClickListener;

    public OrderItemCacheView(Context context) {
        super(context);
    }

    public OrderItemCacheView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //set值
    public void setItemList(List<Product> itemList,boolean isShowComment, String status) {
        // All three values are set before the refresh because getView reads them for every row.
        this.itemList = itemList;
        this.isShowComment = isShowComment;
        this.status = status;
        //刷新
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the refresh removes every row.
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public View getView(View convertView, int position) {
        ItemViewHolder viewHolder;
        // A null view means neither an existing child nor the pool supplied one, so the row is
        // inflated and its subviews are cached in a holder stored as the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.recycler_item_order_inner, null);
            viewHolder = new ItemViewHolder();
            viewHolder.ivGoods = convertView.findViewById(R.id.iv_goods);
            viewHolder.tvName = convertView.findViewById(R.id.tv_name);
            viewHolder.tvStatus = convertView.findViewById(R.id.tv_status);
            viewHolder.tvPrice = convertView.findViewById(R.id.tv_price);
            viewHolder.tvNum = convertView.findViewById(R.id.tv_num);
            viewHolder.line = convertView.findViewById(R.id.view_line);
            viewHolder.tvComment = convertView.findViewById(R.id.tv_comment);
            convertView.setTag(viewHolder);
        } else {
            // Assumes the view was built by the branch above, so its tag is an ItemViewHolder.
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        Product product = itemList.get(position);
        // Both branches set visibility because a recycled row may still carry the other state from
        // its earlier use.
        if (isShowComment) {
            viewHolder.line.setVisibility(View.VISIBLE);
            viewHolder.tvComment.setVisibility(View.VISIBLE);
            // The product rides on the button's tag, so the click listener that receives this view
            // can read it back with getTag.
            viewHolder.tvComment.setTag(product);
            viewHolder.tvComment.setOnClickListener(this);
        } else {
            viewHolder.line.setVisibility(View.GONE);
            viewHolder.tvComment.setVisibility(View.GONE);
        }
        setStatus(viewHolder.tvStatus);
        GlideHelper.loadNewsImage(viewHolder.ivGoods, product.getProduct_image());
        viewHolder.tvName.setText(product.getProduct_name());
        viewHolder.tvPrice.setText("商品价格：¥ " + product.getProduct_price());
        viewHolder.tvNum.setText("x" + product.getProduct_quantity());
        return convertView;
    }

    //设置状态
    private void setStatus(TextView tvStatus) {
        // Only four statuses are matched; any other value leaves the text and colour the row
        // already had, which on a recycled row is the earlier status.
        if (TextUtils.equals(OrderHelper.SEND, status)) {
            tvStatus.setText("已发货");
            tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.color_yellow));
        } else if (TextUtils.equals(OrderHelper.PAID, status)) {
            tvStatus.setText("已付款");
            tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.color_yellow));
        } else if (TextUtils.equals(OrderHelper.WAIT_PAY, status)) {
            tvStatus.setText("待付款");
            tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.alivc_blue));
        } else if (TextUtils.equals(OrderHelper.APPLY_SERVICE, status)) {
            tvStatus.setText("申请退货");
            tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        }
    }

    @Override
    public void onClick(View v) {
        // The view passed on is the comment button, which carries its Product tag.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v);
    }

    /**
     * Caches the subview lookups so that rebinding a recycled row skips findViewById.
     */
    static class ItemViewHolder {
        private ImageView ivGoods;
        private TextView tvName;
        private TextView tvStatus;
        private TextView tvPrice;
        private TextView tvNum;
        private View line;
        private TextView tvComment;
    }
}
