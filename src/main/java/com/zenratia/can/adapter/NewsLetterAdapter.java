/*
 * Binds a newsletter item to a row that shows only its cover image, loaded by
 * GlideHelper.loadNewsImage; the item's name and dates are not displayed.
 */
package com.zenratia.can.adapter;

import android.widget.ImageView;

import com.zenratia.can.R;
import com.zenratia.can.bean.NewsLetterItem;
import com.zenratia.can.helper.GlideHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class NewsLetterAdapter extends BaseQuickAdapter<NewsLetterItem, BaseViewHolder> {

    public NewsLetterAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsLetterItem item) {
        GlideHelper.loadNewsImage((ImageView) helper.getView(R.id.iv_news), item.getCover_image());
    }
}
