/*
 * Lists news comments, one per row, with the article title, the comment text and the reply time.
 */
package com.zenratia.can.adapter;

import com.zenratia.can.R;
import com.zenratia.can.bean.NewsCommentItem;
import com.zenratia.can.utils.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;

public class MyCommentAdapter extends BaseQuickAdapter<NewsCommentItem, BaseViewHolder> {

    /**
     * One instance per adapter, reused on every bind. Times show to the minute, without seconds.
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public MyCommentAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsCommentItem item) {
        helper.setText(R.id.tv_title, item.getArticle_title());
        helper.setText(R.id.tv_content, item.getComment());
        // The prefix reads "Reply time:".
        helper.setText(R.id.tv_date, "回复时间：" + TimeUtils.millis2String(item.getCreated(), simpleDateFormat));
    }
}
