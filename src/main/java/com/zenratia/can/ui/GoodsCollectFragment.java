/*
 * Shows the user's favourite goods as a paged two-column grid. initData requests the current page,
 * and the base list handler turns the reply into GoodsCollectItem through onParseListEntry.
 * Tapping an item opens its detail page. A click on a child view in the item adds that product to
 * the cart.
 */
package com.zenratia.can.ui;

import android.support.v7.widget.GridLayoutManager;
import android.util.DisplayMetrics;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zenratia.can.R;
import com.zenratia.can.adapter.GoodsCollectAdapter;
import com.zenratia.can.base.BaseListFragment;
import com.zenratia.can.base.widget.AppToolbar;
import com.zenratia.can.bean.GoodsCollectItem;
import com.zenratia.can.net.ApiHelper;
import com.zenratia.can.net.BaseHttpCallBack;
import com.zenratia.can.utils.DisplayUtil;
import com.zenratia.can.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 商品收藏
 */

public class GoodsCollectFragment extends BaseListFragment<GoodsCollectItem> {

    public static GoodsCollectFragment newInstance() {
        return new GoodsCollectFragment();
    }

    @Override
    public boolean initTitle(AppToolbar appToolbar) {
        return false;
    }


    @Override
    protected void initView(View view) {
        super.initView(view);
        // Two columns, which matches the column count in the image width formula in
        // onCreateAdapter.
        getRecyclerView().setLayoutManager(new GridLayoutManager(_mActivity, 2));
    }

    @Override
    protected BaseQuickAdapter<GoodsCollectItem, BaseViewHolder> onCreateAdapter() {



        DisplayMetrics dm = new DisplayMetrics();
        _mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;// 屏幕宽度（像素）

        // 每行显示数目*（item宽度+左右边距）=屏幕宽度；
        int imgWidth = (width - DisplayUtil.dp2Px(_mActivity, 10) * 3) / 2;

        return new GoodsCollectAdapter(R.layout.recycler_item_goods_collect, imgWidth);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        GoodsCollectItem item = (GoodsCollectItem) adapter.getItem(position);
        // Any child-view click adds the product; the clicked view's id is not checked.
        addToCar(item.getProduct_id());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);

        GoodsCollectItem item = (GoodsCollectItem) adapter.getItem(position);
        if (item != null) {
            // Started from the root fragment rather than from this one.
            getRootFragment().start(GoodsDetailFragment.newInstance(item.getProduct_id(), -1));
        }
    }

    private void addToCar(final long id) {
        ApiHelper.doAddGoodsToCar(id, new BaseHttpCallBack() {
            @Override
            public void onSuccess(String json) {
                ToastUtil.showToast("添加购物车成功",true);

            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showToast("添加购物车失败",false);
            }
        });
    }

    @Override
    protected List<GoodsCollectItem> onParseListEntry(String json) {
        return JSON.parseArray(json,GoodsCollectItem.class);
    }

    @Override
    protected void initData() {
        ApiHelper.doGetGoodsCollectList(getCurPage(),getHandler());
    }
}
