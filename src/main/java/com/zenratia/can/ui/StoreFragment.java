/*
 * Shows the store's goods in a two-column grid with a top ad banner, five sort tabs and a category
 * popup, plus toolbar buttons for search and the shopping cart. initData requests a page of goods
 * using the current categoryId and order. onParseListEntry parses the response and also loads the
 * banner. Changing the sort tab or the category updates those fields and calls onRefresh to
 * reload. mGoodsNum holds the cart count, which is shared by the cart badge, add-to-cart, the cart
 * page's result and the search and detail pages it opens; -1 means the count is not yet known.
 */
package com.zenratia.can.ui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenratia.can.R;
import com.zenratia.can.adapter.GoodsListAdapter;
import com.zenratia.can.adapter.GoodsTypeAdapter;
import com.zenratia.can.base.BaseListFragment;
import com.zenratia.can.base.widget.AppToolbar;
import com.zenratia.can.base.widget.RootLayout;
import com.zenratia.can.bean.AdItem;
import com.zenratia.can.bean.Goods;
import com.zenratia.can.bean.GoodsListEntry;
import com.zenratia.can.bean.GoodsType;
import com.zenratia.can.helper.GlideHelper;
import com.zenratia.can.net.ApiHelper;
import com.zenratia.can.net.BaseHttpCallBack;
import com.zenratia.can.utils.CacheManager;
import com.zenratia.can.utils.DisplayUtil;
import com.zenratia.can.utils.ToastUtil;
import com.zenratia.can.widget.NotificationButton;
import com.zenratia.can.widget.popwindow.PopWindow;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城首页
 */
public class StoreFragment extends BaseListFragment<Goods> implements View.OnClickListener{
    /**
     * Banner from the last parsed list response; the iv_top click opens it only when it is
     * non-null.
     */
    private AdItem mAdItem;
    private NotificationButton mBtnShoppingCar;
    private TextView mTvSale;
    private TextView mTvStock;
    private RecyclerView mRecyclerView;
    private TextView mTvPostage;
    private TextView mTvType;
    private TextView mTvSum;
    private TextView mTv1;
    /**
     * The currently selected sort tab, kept so the next tab click can clear its selected state.
     */
    private View mPreView;
    private TextView mTv2;
    private TextView mTv3;
    private TextView mTv4;
    private TextView mTv5;
    private ImageView mIvTop;
    /**
     * Sort tabs in display order; a tab's index plus one becomes the order value sent with the
     * list request.
     */
    private List<View> mOrderViews = new ArrayList<>();
    /**
     * Sort order for the list request, from 1 to 5; it starts at 1 to match mTv1, which initView
     * marks as selected.
     */
    private int order = 1;
    private View mTypeView;
    /**
     * Category list fetched on the first category click; once loaded, later clicks reuse it
     * instead of fetching again.
     */
    private List<GoodsType> mGoodsTypes;
    /**
     * Category filter for the list request. 0 is also the id given to the synthetic first entry in
     * the popup, so picking that entry while unfiltered does not reload.
     */
    private int categoryId;
    /**
     * The latest popup shown; the category click listener dismisses it.
     */
    private PopWindow popWindow;
    /**
     * Cart item count. It is -1 until a count arrives from the server or from the cart page, and
     * it is passed on to the search and detail pages.
     */
    private int mGoodsNum = -1;

    public static StoreFragment newInstance() {
        Bundle args = new Bundle();
        StoreFragment fragment = new StoreFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store;
    }

    @Override
    public boolean initTitle(AppToolbar toolbar) {
        mTitleView = toolbar.createCenterView(TextView.class);
        mTitleView.setTextSize(20);
        mTitleView.setText(setupTitle());
        mTitleView.setTextColor(getResources().getColor(R.color.white));
        ImageView searchView = toolbar.createRightView(ImageView.class);
        searchView.setImageResource(R.drawable.search_white);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRootFragment().start(ProductSearchFragment.newInstance(mGoodsNum));
            }
        });
        mBtnShoppingCar = toolbar.createRightView(NotificationButton.class);
        mBtnShoppingCar.setBackground(getResources().getDrawable(R.drawable.ic_shop_car_white));
        mBtnShoppingCar.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The cart requires login. Without a cached user it opens quick login; otherwise
                // it opens the cart for a result, so onFragmentResult can read the new count.
                if (CacheManager.getInstance().getUser() == null) {
                    ToastUtil.showToast("请先登录", true);
                    getRootFragment().start(QuickLoginFragment.newInstance());
                } else {
                    getRootFragment().startForResult(ShoppingCarFragment.newInstance(), FRAGMENT_REQUEST);
                }
            }
        });
        // Called once the title, search and cart views have been created on the toolbar.
        toolbar.build();
        toolbar.getBackgroundView().setBackgroundColor(getResources().getColor(R.color.colorAccent));
        return true;
    }

    @Override
    protected String setupTitle() {
        return "商城";
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mTypeView = view.findViewById(R.id.ll_type);
        mTvType = view.findViewById(R.id.tv_type);
        mTvType.setOnClickListener(this);
        mTv1 = view.findViewById(R.id.tv1);
        // mTv1 starts as both selected and mPreView, which matches the initial order of 1.
        mTv1.setSelected(true);
        mPreView = mTv1;
        mTv1.setOnClickListener(this);
        mOrderViews.add(mTv1);
        mTv2 = view.findViewById(R.id.tv2);
        mTv2.setOnClickListener(this);
        mOrderViews.add(mTv2);

        mTv3 = view.findViewById(R.id.tv3);
        mTv3.setOnClickListener(this);
        mOrderViews.add(mTv3);

        mTv4 = view.findViewById(R.id.tv4);
        mTv4.setOnClickListener(this);
        mOrderViews.add(mTv4);

        mTv5 = view.findViewById(R.id.tv5);
        mTv5.setOnClickListener(this);
        mOrderViews.add(mTv5);
        mIvTop = view.findViewById(R.id.iv_top);
        mIvTop.setOnClickListener(this);
        // Two columns, matching the item width computed in onCreateAdapter.
        getRecyclerView().setLayoutManager(new GridLayoutManager(_mActivity, 2));
    }

    @Override
    protected BaseQuickAdapter<Goods, BaseViewHolder> onCreateAdapter() {

        DisplayMetrics metrics = new DisplayMetrics();
        _mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        // Item width is the screen width minus three 10dp gaps, split over two columns; at 1080px
        // wide with 10dp = 30px, (1080 - 90) / 2 = 495px.
        int size = (width - DisplayUtil.dp2Px(_mActivity, 10) * 3) / 2;
        return new GoodsListAdapter(R.layout.list_item_goods, size);
    }

    @Override
    protected List<Goods> onParseListEntry(String data) {
        List<Goods> result = null;
        // The response carries both the banner and the goods. If parsing yields null, this returns
        // null and leaves the banner unchanged.
        GoodsListEntry goodsListEntry = JSON.parseObject(data, GoodsListEntry.class);
        if (goodsListEntry != null) {
            setupTopAd(goodsListEntry.getAd());
            result = goodsListEntry.getProduct();
        }
        return result;
    }

    @Override
    protected void setEmpty() {
        // Clears the grid with an empty list, but still reports the success state and ends the
        // pull-to-refresh.
        getAdapter().replaceData(new ArrayList<Goods>());
        setState(RootLayout.STATE_SUCCESS);
        mRefreshLayout.finishRefresh();
    }

    private void setupTopAd(AdItem adItem) {
        mAdItem = adItem;
        // A null ad clears mAdItem so the banner click does nothing, but the image already loaded
        // stays on screen.
        if (adItem != null) {
            GlideHelper.loadNewsImage(mIvTop, adItem.getImage1());
        }
    }

    @Override
    protected void initData() {
        // Page, category and sort all come from the current fields, so callers change categoryId
        // or order before calling onRefresh.
        ApiHelper.doGetGoodsList(getCurPage(), categoryId, order, null, getHandler());
        // Fetching the cart count needs a token; without one, mGoodsNum keeps its current value.
        if (!TextUtils.isEmpty(CacheManager.getInstance().getToken())) {
            ApiHelper.doGetShoppingCarNum(mGetNumHandler);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // Passes the current cart count along so the detail page can show it.
        Goods goods = (Goods) adapter.getItem(position);
        getRootFragment().start(GoodsDetailFragment.newInstance(goods.getId(), mGoodsNum));
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // A click on a child view of an item adds that item to the cart.
        super.onItemChildClick(adapter, view, position);
        Goods goods = (Goods) adapter.getItem(position);
        addToCar(goods.getId());
    }

    private void addToCar(long id) {
        ApiHelper.doAddGoodsToCar(id, new BaseHttpCallBack() {
            @Override
            public void onSuccess(String data) {
                // Counts locally, one per successful add. A count not known yet (-1) is fetched
                // from the server instead.
                if (mGoodsNum == -1) {
                    ApiHelper.doGetShoppingCarNum(mGetNumHandler);
                } else {
                    mGoodsNum++;
                    mBtnShoppingCar.setNotificationNumber(mGoodsNum);
                }
                // The toast shows on every success, whether the count was incremented locally or
                // refetched.
                ToastUtil.showToast("添加购物车成功", true);
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtil.showToast("添加购物车失败", false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top:
                if (mAdItem != null) {
                    getRootFragment().start(BrowserUrlFragment.newInstance("内容详情", mAdItem.getCall_link()));
                }
                break;
            case R.id.tv_type:
                // Types are fetched on first use; mGetTypesHandler shows the popup once they
                // arrive.
                if (mGoodsTypes == null || mGoodsTypes.isEmpty()) {
                    ApiHelper.doGetGoodsTypes(mGetTypesHandler);
                } else {
                    showTypePopup(mGoodsTypes);
                }
                break;
            // Reached only by the five sort tabs, since they are the only other views registered
            // with this listener.
            default:
                v.setSelected(true);
                // Clicking the tab that is already selected keeps it selected and still reloads
                // the list.
                if (mPreView != null && v != mPreView) {
                    mPreView.setSelected(false);
                }
                // For example, mTv3 sits at index 2 and gives order 3.
                order = mOrderViews.indexOf(v) + 1;
                // onRefresh reads order, so order must be set first; mPreView is updated
                // afterwards.
                onRefresh();
                mPreView = v;
                break;
        }
    }

    private BaseHttpCallBack mGetNumHandler = new BaseHttpCallBack(){

        @Override
        public void onSuccess(String data) {
            // The response body is the count as plain integer text.
            mGoodsNum = Integer.parseInt(data);
            mBtnShoppingCar.setNotificationNumber(mGoodsNum);
        }

        @Override
        public void onFailure(String errorMsg) {
            ToastUtil.showToast(errorMsg, false);
        }
    };

    private BaseHttpCallBack mGetTypesHandler = new BaseHttpCallBack(){
        @Override
        public void onSuccess(String data) {
            // Prepends an id-0 entry so the popup offers a way back to the unfiltered list. This
            // runs once per fetch, and later clicks reuse the cached list with that entry
            // included.
            mGoodsTypes = JSON.parseArray(data, GoodsType.class);
            GoodsType goodsType = new GoodsType();
            goodsType.setId(0);
            goodsType.setName("全部");
            mGoodsTypes.add(0, goodsType);
            showTypePopup(mGoodsTypes);
        }

        @Override
        public void onFailure(String errorMsg) {
            ToastUtil.showToast(errorMsg, false);
        }
    };

    private void showTypePopup(List<GoodsType> goodsTypes) {

        View view = View.inflate(_mActivity, R.layout.layout_popur_store, null);
        GridView gridView = view.findViewById(R.id.grid_view);
        // 设置适配器
        final GoodsTypeAdapter typeAdapter = new GoodsTypeAdapter(_mActivity, goodsTypes);
        typeAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a change of category reloads the list; the popup closes in either case.
                GoodsType item = typeAdapter.getCheckItem();
                if (item.getId() != categoryId){
                    categoryId = item.getId();
                    mTvType.setText(item.getName());
                    onRefresh();
                }
                if (popWindow != null) {
                    popWindow.dismiss();
                }
            }
        });
        gridView.setAdapter(typeAdapter);
        // 创建并显示popWindow
        popWindow = new PopWindow.Builder(_mActivity)
                .setStyle(PopWindow.PopWindowStyle.PopDown)
                .setView(view)
                .show(mTypeView);
    }
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // The cart page returns its count under shoppingCarCount. Other request codes or results
        // leave the count as it is.
        if (requestCode == FRAGMENT_REQUEST && resultCode == RESULT_OK){
            mGoodsNum = data.getInt("shoppingCarCount");
            mBtnShoppingCar.setNotificationNumber(mGoodsNum);
        }
    }
}
