/*
 * Binds category tiles with a name and an image loaded through `loadCategoryImage`, unlike the
 * other adapters, which use `loadNewsImage`.
 */
package com.zenratia.can.adapter;

import android.widget.ImageView;

import com.zenratia.can.R;
import com.zenratia.can.bean.TrainCategory;
import com.zenratia.can.helper.GlideHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class TrainHeaderAdapter extends BaseQuickAdapter<TrainCategory, BaseViewHolder> {
    public TrainHeaderAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainCategory item) {
        GlideHelper.loadCategoryImage((ImageView) helper.getView(R.id.iv_category), item.getImage());
        helper.setText(R.id.tv_title, item.getName());
    }
}
