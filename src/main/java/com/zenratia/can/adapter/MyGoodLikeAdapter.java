/*
 * Binds each liked article to a row with its title and the like time. The time is formatted by
 * TimeUtils.millis2String and placed behind a "Like time:" prefix.
 */
package com.zenratia.can.adapter;

import com.zenratia.can.R;
import com.zenratia.can.bean.MyGoodLikeItem;
import com.zenratia.can.utils.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MyGoodLikeAdapter extends BaseQuickAdapter<MyGoodLikeItem,BaseViewHolder> {
    public MyGoodLikeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyGoodLikeItem item) {
        helper.setText(R.id.tv_title, item.getArticle_title());
        helper.setText(R.id.tv_date, "点赞时间：" + TimeUtils.millis2String(item.getCreated()));

    }
}
