/*
 * Adds a hot-key row type (-1) to `NewsListAdapter`. Rows of that type show only the item's title
 * in `tv_key`, and all other types bind through the parent's `convert`.
 */
package com.zenratia.can.adapter;

import com.zenratia.can.R;
import com.zenratia.can.bean.News;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SearchAdapter extends NewsListAdapter {
    public SearchAdapter(List<News> data) {
        super(data);
        addItemType(-1, R.layout.layout_news_hot_key);
    }

    @Override
    protected void convert(BaseViewHolder helper, News item) {
        if (helper.getItemViewType() == -1) {
            helper.setText(R.id.tv_key, item.getTitle());
        } else {
            super.convert(helper, item);
        }
    }
}
