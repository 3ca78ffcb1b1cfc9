/*
 * Binds video news rows with a cover from `image1`, the title, a date from `millis2String` on the
 * created value, and the source as author.
 */
package com.zenratia.can.adapter;

import android.widget.ImageView;

import com.zenratia.can.R;
import com.zenratia.can.bean.News;
import com.zenratia.can.helper.GlideHelper;
import com.zenratia.can.utils.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class RecommendVideoAdapter extends BaseQuickAdapter<News, BaseViewHolder> {

    public RecommendVideoAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, News item) {
        GlideHelper.loadNewsImage((ImageView) helper.getView(R.id.iv_news), item.getImage1());
        helper.setText(R.id.tv_name, item.getTitle());
        helper.setText(R.id.tv_date, TimeUtils.millis2String(item.getCreated()));
        helper.setText(R.id.tv_author, item.getFrom_source());
    }
}
