/*
 * Shows a paged list of reviews for one product, whose id comes from the arguments. initData
 * requests the current page of reviews for mId. The base list handler turns each reply into
 * GoodsComment objects through onParseListEntry.
 */
package com.zenratia.can.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.zenratia.can.R;
import com.zenratia.can.adapter.GoodsCommentsAdapter;
import com.zenratia.can.base.BaseListFragment;
import com.zenratia.can.bean.GoodsComment;
import com.zenratia.can.net.ApiHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GoodsCommentsFragment extends BaseListFragment<GoodsComment> {

    private static final String KEY_ID = "id";
    /**
     * Set in onCreate from the arguments. It stays 0 when no bundle is present, and that 0 is then
     * sent as the product id.
     */
    private long mId;

    public static GoodsCommentsFragment newInstance(long id) {
        Bundle args = new Bundle();
        args.putLong(KEY_ID,id);
        GoodsCommentsFragment fragment = new GoodsCommentsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (null != bundle) {
            mId = bundle.getLong(KEY_ID);
        }
    }

    @Override
    protected String setupTitle() {
        return "商品评价";
    }

    @Override
    protected BaseQuickAdapter<GoodsComment, BaseViewHolder> onCreateAdapter() {
        return new GoodsCommentsAdapter(R.layout.list_item_goods_item);
    }

    @Override
    protected List<GoodsComment> onParseListEntry(String json) {
        return JSON.parseArray(json,GoodsComment.class);
    }

    @Override
    protected void initData() {
        // The product id goes first here, unlike the page-first order of the other list requests.
        ApiHelper.doGetGoodCommentsList(mId,getCurPage(),getHandler());
    }
}
