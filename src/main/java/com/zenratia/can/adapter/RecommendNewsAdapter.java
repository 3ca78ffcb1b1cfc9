/*
 * Binds a feed that mixes `News` and `AdItem` entries, choosing the layout by item view type and
 * then branching on the entity's class. News rows load zero to three images depending on type and
 * then share one block for the title, the chosen badge, relative time, source and delete click. Ad
 * rows load one image, and the small ad alone also shows a title and time.
 */
package com.zenratia.can.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.zenratia.can.R;
import com.zenratia.can.bean.AdItem;
import com.zenratia.can.bean.News;
import com.zenratia.can.helper.GlideHelper;
import com.zenratia.can.utils.TimeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.Date;
import java.util.List;

/**
 * Mixed feed. Types 0–5 are News layouts and 11–13 are AdItem layouts. 11 and 13 share the big ad
 * layout.
 */
public class RecommendNewsAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Types 4 and 5 both inflate the video layout, and `convert` binds them the same way.
     */
    public RecommendNewsAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.layout_news_text);
        addItemType(1, R.layout.layout_news_single);
        addItemType(2, R.layout.layout_news_group);
        addItemType(3, R.layout.layout_news_big);
        addItemType(4, R.layout.layout_news_video);
        addItemType(5, R.layout.layout_news_video);
        addItemType(11, R.layout.layout_big_ad);
        addItemType(12, R.layout.layout_small_ad);
        addItemType(13, R.layout.layout_big_ad);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity entity) {
        // Anything that is not `News` is cast to `AdItem`, so every other entity in the data must
        // be an `AdItem`.
        if (entity instanceof News) {
            News item = (News)entity;
            switch (helper.getItemViewType()) {
                // The text layout has no image, so this type binds only the shared fields below.
                case 0: //文本样式

                    break;
                case 1: //单图样式
                    GlideHelper.loadNewsImage((ImageView) helper.getView(R.id.image), item.getImage1());
                    break;
                // Three-image rows fill `image`, `image2` and `image3` from the item's three image
                // fields in order.
                case 2: //三图样式
                    GlideHelper.loadNewsImage((ImageView) helper.getView(R.id.image), item.getImage1());
                    GlideHelper.loadNewsImage((ImageView) helper.getView(R.id.image2), item.getImage2());
                    GlideHelper.loadNewsImage((ImageView) helper.getView(R.id.image3), item.getImage3());
                    break;
                case 3: //大图样式
                    GlideHelper.loadNewsImage((ImageView) helper.getView(R.id.image), item.getImage1());
                    break;
                case 4: //视频样式
                case 5:
                    GlideHelper.loadNewsImage((ImageView) helper.getView(R.id.image), item.getImage1());
                    break;
            }
            // `tv_choice` is visible only when `is_chosen` is exactly "1"; null or any other value
            // hides it.
            helper.setGone(R.id.tv_choice, TextUtils.equals("1", item.getIs_chosen()));
            helper.setText(R.id.tv_title, item.getTitle());
            // A News `created` value goes to `Date` as milliseconds unchanged, unlike the ad
            // branch below, which scales by 1000.
            helper.setText(R.id.tv_time, TimeUtils.getFriendlyTimeSpanByNow(new Date(item.getCreated())));
            helper.setText(R.id.tv_source, item.getFrom_source());
            // Registers delete taps as child clicks, so they reach the adapter's item-child click
            // listener, not the row click.
            helper.addOnClickListener(R.id.iv_delete);
        } else {
            // Types 11 and 13 bind only the image; their layout gets no title or time.
            AdItem item = (AdItem)entity;
            switch (helper.getItemViewType()) {
                case 11: //大幅图
                case 13:
                    GlideHelper.loadNewsImage((ImageView) helper.getView(R.id.image), item.getImage1());
                    break;
                case 12://小幅图
                    GlideHelper.loadNewsImage((ImageView) helper.getView(R.id.image), item.getImage1());
                    helper.setText(R.id.tv_title, item.getTitle());
                    // The ad `created` is multiplied by 1000 before `Date`, so 1,500 becomes
                    // 1,500,000 ms; the `L` suffix keeps the product in long arithmetic.
                    helper.setText(R.id.tv_time, TimeUtils.getFriendlyTimeSpanByNow(new Date(item.getCreated() * 1000L)));
                    break;
            }
        }

    }
}
