/*
 * Lists past newsletters, each with its cover image, name and creation time.
 */
package com.zenratia.can.adapter;

import android.widget.ImageView;

import com.zenratia.can.R;
import com.zenratia.can.bean.NewsLetterItem;
import com.zenratia.can.helper.GlideHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NewsLetterHistoryAdapter extends BaseQuickAdapter<NewsLetterItem, BaseViewHolder> {

    /**
     * Formats to the second. convert wraps created in a java.util.Date directly, so created is
     * read as epoch milliseconds, and TimeUtils is not used.
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public NewsLetterHistoryAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsLetterItem item) {
        GlideHelper.loadNewsImage((ImageView) helper.getView(R.id.iv_news_letter), item.getCover_image());
        helper.setText(R.id.tv_title, item.getName());
        helper.setText(R.id.tv_time, simpleDateFormat.format(new Date(item.getCreated())));
    }
}
