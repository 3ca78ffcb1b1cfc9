/*
 * Binds only the title of each collected news item; the row layout's other views keep what the
 * layout itself sets.
 */
package com.zenratia.can.adapter;

import com.zenratia.can.R;
import com.zenratia.can.bean.NewsCollectItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class NewsCollectAdapter extends BaseQuickAdapter<NewsCollectItem, BaseViewHolder> {
    public NewsCollectAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsCollectItem item) {
        helper.setText(R.id.tv_title, item.getTitle());
    }
}
