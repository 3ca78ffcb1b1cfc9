/*
 * Renders a news comment row: the commenter's portrait loaded through Glide with the adapter
 * context, the commenter's name, the creation time from TimeUtils.millis2String and the comment
 * text. No child views are registered for clicks.
 */
package com.zenratia.can.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenratia.can.R;
import com.zenratia.can.bean.NewsComment;
import com.zenratia.can.utils.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class NewsCommentAdapter extends BaseQuickAdapter<NewsComment, BaseViewHolder> {

    public NewsCommentAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsComment item) {
        Glide.with(mContext).load(item.getCustomer_head_image()).into((ImageView) helper.getView(R.id.iv_portrait));
        helper.setText(R.id.tv_name, item.getCustomer_name());
        helper.setText(R.id.tv_date, TimeUtils.millis2String(item.getCreated()));
        helper.setText(R.id.tv_content, item.getComment());
    }
}
