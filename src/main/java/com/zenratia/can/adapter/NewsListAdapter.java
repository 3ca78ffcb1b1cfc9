/*
 * Multi-type news feed adapter. The constructor maps each item type to a layout. convert first
 * fills the image views that the type's layout has, then binds the parts every layout shares: the
 * pinned or featured badge, the title, the relative time, the source and the delete button. Types
 * 4 and 5 share one video layout and the same binding.
 */
package com.zenratia.can.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.zenratia.can.R;
import com.zenratia.can.bean.News;
import com.zenratia.can.helper.GlideHelper;
import com.zenratia.can.utils.TimeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Date;
import java.util.List;

/**
 * 文件说明: 新闻列表的适配器
 */

public class NewsListAdapter extends BaseMultiItemQuickAdapter<News, BaseViewHolder> {

    public NewsListAdapter(List<News> data) {
        super(data);
        // 0 文字, 1 单图, 2 组图, 3 大图, 4/5 视频
        addItemType(0, R.layout.layout_news_text);
        addItemType(1, R.layout.layout_news_single);
        addItemType(2, R.layout.layout_news_group);
        addItemType(3, R.layout.layout_news_big);
        addItemType(4, R.layout.layout_news_video);
        addItemType(5, R.layout.layout_news_video);
    }

    @Override
    protected void convert(BaseViewHolder helper, News item) {
        // The holder's view type comes from the item's type in BaseMultiItemQuickAdapter.
        // Branching on it keeps image lookups to the views the inflated layout contains, and type
        // 0 loads no image and falls to default.
        switch (helper.getItemViewType()) {
            case 1:
                GlideHelper.loadNewsImage((ImageView) helper.getView(R.id.image), item.getImage1());
                break;
            case 2:
                GlideHelper.loadNewsImage((ImageView) helper.getView(R.id.image), item.getImage1());
                GlideHelper.loadNewsImage((ImageView) helper.getView(R.id.image2), item.getImage2());
                GlideHelper.loadNewsImage((ImageView) helper.getView(R.id.image3), item.getImage3());
                break;
            case 3:
                GlideHelper.loadNewsImage((ImageView) helper.getView(R.id.image), item.getImage1());
                break;
            case 4:
            case 5:
                GlideHelper.loadNewsImage((ImageView) helper.getView(R.id.image), item.getImage1());
                break;
            default:
                break;
        }

        // The badge shows when either flag equals "1". It reads 置顶 (pinned) whenever is_top is
        // set, so an item that is both pinned and chosen shows 置顶. With neither flag set, the view
        // is gone.
        boolean isTop = TextUtils.equals("1", item.getIs_top());
        boolean isChosen = TextUtils.equals("1", item.getIs_chosen());
        helper.setGone(R.id.tv_choice, isChosen || isTop);
        helper.setText(R.id.tv_choice, isTop ? "置顶" : "精选");

        helper.setText(R.id.tv_title, item.getTitle());
        // created is wrapped in a Date, so it is read as epoch milliseconds and shown relative to
        // the current time.
        helper.setText(R.id.tv_time, TimeUtils.getFriendlyTimeSpanByNow(new Date(item.getCreated())));
        helper.setText(R.id.tv_source, item.getFrom_source());

        // Taps on iv_delete reach the adapter's item-child click listener for every item type.
        helper.addOnClickListener(R.id.iv_delete);
    }
}
