/*
 * Shows a paged list of goods for reaching a free-postage amount, which the caller passes in. The
 * user can add items to the cart, filter by category and choose one of five sort tabs. initData
 * requests the current page with categoryId, order and mAmount, and the base list handler turns
 * the reply into Goods through onParseListEntry. Each successful add raises mAmountSum and updates
 * the sum and postage text. Leaving through the back view or the finish event reports RESULT_OK
 * when mAmountSum is not zero.
 */
package com.zenratia.can.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenratia.can.R;
import com.zenratia.can.adapter.CollectBillsAdapter;
import com.zenratia.can.adapter.GoodsTypeAdapter;
import com.zenratia.can.base.BaseListFragment;
import com.zenratia.can.bean.Goods;
import com.zenratia.can.bean.GoodsType;
import com.zenratia.can.net.ApiHelper;
import com.zenratia.can.net.BaseHttpCallBack;
import com.zenratia.can.utils.ToastUtil;
import com.zenratia.can.widget.popwindow.PopWindow;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 凑单免运费
 */

public class CollectBillsFragment extends BaseListFragment<Goods> implements View.OnClickListener {

    private static final String KEY_AMOUNT = "amount";

    /**
     * The free-postage threshold read in onCreate. It stays 0 when no arguments are present.
     */
    private int mAmount;
    private TextView mTvType;
    /**
     * Starts at 0, the same id mGetTypesHandler gives the "全部" entry, so the first load is
     * unfiltered.
     */
    private int categoryId;

    private View mTypeView;
    private PopWindow popWindow;
    /**
     * Holds tv1 to tv5 in that order. A tab's index in this list, plus one, becomes the order
     * value sent to the server.
     */
    private List<View> mOrderViews = new ArrayList<>();
    private TextView mTv1;
    private TextView mTv2;
    private TextView mTv3;
    private TextView mTv4;
    private TextView mTv5;
    /**
     * Sort key sent to doGetCollectBillsList. A tab click sets it to the tab's position plus one;
     * it starts at 1 to match tv1, which initView marks as selected.
     */
    private int order = 1;
    private TextView mTvSum;
    private TextView mTvPostage;
    private TextView mTvBack;
    /**
     * Tracks the currently selected tab so its selection can be cleared when another tab is
     * tapped.
     */
    private View mPreView;
    /**
     * A running total of cost prices of items added successfully on this screen. Nothing here
     * lowers it, and both exit paths test it against 0.
     */
    private int mAmountSum;
    /**
     * Cached after the first successful fetch, so later taps on the type view reuse it without a
     * new request.
     */
    private List<GoodsType> mGoodsTypes;


    public static CollectBillsFragment newInstance(int amount) {

        Bundle args = new Bundle();
        args.putInt(KEY_AMOUNT,amount);
        CollectBillsFragment fragment = new CollectBillsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (null != bundle) {
            mAmount = bundle.getInt(KEY_AMOUNT);
        }
    }

    @Override
    protected String setupTitle() {
        return "凑单免运费";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collect_bills;
    }

    @Override
    protected BaseQuickAdapter<Goods, BaseViewHolder> onCreateAdapter() {
        CollectBillsAdapter collectBillsAdapter = new CollectBillsAdapter(R.layout.list_item_collect_bills);
        // Routes child-view clicks in list rows back to this fragment's onItemChildClick.
        collectBillsAdapter.setOnItemChildClickListener(this);
        return collectBillsAdapter;
    }

    @Override
    protected List<Goods> onParseListEntry(String json) {
        return JSON.parseArray(json,Goods.class);
    }

    /**
     * Any child-view click in a row adds that row's goods; the clicked view's id is not checked.
     */
    @Override
    public void onItemChildClick(final BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        Goods item = (Goods) adapter.getItem(position);
        addToCar(item);
    }

    /**
     * The total and labels change only in onSuccess, so a failed add leaves mAmountSum untouched.
     */
    private void addToCar(final Goods item) {
        ApiHelper.doAddGoodsToCar(item.getId(), new BaseHttpCallBack() {
            @Override
            public void onSuccess(String json) {
                // Reaching the amount counts. With mAmount 50, adding 30 then 20 gives 50, and the
                // postage text changes. Once replaced, the text is never restored.
                mAmountSum = mAmountSum + item.getCost_price();
                if (mAmountSum >= mAmount) {
                    mTvPostage.setText("已满足凑单条件，免运费");
                }
                mTvSum.setText("¥"+mAmountSum);
                ToastUtil.showToast("添加购物车成功",true);
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.showToast("添加购物车失败",false);
            }
        });
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mTypeView = view.findViewById(R.id.ll_type);
        mTvType = view.findViewById(R.id.tv_type);
        mTvType.setOnClickListener(this);
        mTv1 = view.findViewById(R.id.tv1);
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
        mTvSum = view.findViewById(R.id.tv_sum);
        mTvPostage = view.findViewById(R.id.tv_postage);
        mTvBack = view.findViewById(R.id.tv_back);
        mTvBack.setOnClickListener(this);

        // The starting text uses the raw threshold, so 50 gives "还差50元免运费". It is not recalculated
        // as items are added.
        mTvPostage.setText("还差"+mAmount+"元免运费");
    }

    @Override
    protected void initData() {
        // order and categoryId are read at call time, so changing them before a refresh changes
        // the next request.
        ApiHelper.doGetCollectBillsList(getCurPage(),categoryId,order,mAmount,getHandler());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:

                // A result is reported only if something was added, so the caller can tell whether
                // the cart changed.
                if (mAmountSum != 0) {
                    setFragmentResult(RESULT_OK,null);
                }
                pop();
                break;
            case R.id.tv_type:
                // The popup opens from the cache when it has entries. Otherwise the types are
                // fetched first, and the handler opens the popup afterwards.
                if (null != mGoodsTypes && !mGoodsTypes.isEmpty()) {
                    showTypePopup(mGoodsTypes);
                } else {
                    ApiHelper.doGetGoodsTypes(mGetTypesHandler);
                }
                break;
            default:
                // Only the five sort tabs reach here. Tapping the selected tab again keeps it
                // selected and still refreshes the list.
                view.setSelected(true);
                if (mPreView != null && view != mPreView) {
                    mPreView.setSelected(false);
                }
                // For example, tapping tv3, at index 2, sets order to 3.
                order = mOrderViews.indexOf(view) + 1;
                onRefresh();
                mPreView = view;
                break;
        }
    }

    @Override
    protected void onFinishEvent() {
        super.onFinishEvent();

        // The same rule as the back view applies, so leaving by any finish event still reports
        // added items.
        if (mAmountSum != 0) {
            setFragmentResult(RESULT_OK,null);
        }
    }

    /**
     * Parses the category list and puts a "全部" entry with id 0 at the front. Choosing that entry
     * sets categoryId back to the unfiltered value.
     */
    private BaseHttpCallBack mGetTypesHandler =new BaseHttpCallBack() {
        @Override
        public void onSuccess(String json) {
            mGoodsTypes = JSON.parseArray(json,GoodsType.class);
            GoodsType item = new GoodsType();
            item.setId(0);
            item.setName("全部");
            mGoodsTypes.add(0,item);
            showTypePopup(mGoodsTypes);
        }

        @Override
        public void onFailure(String message) {
            ToastUtil.showToast(message,false);
        }
    };

    /**
     * Builds a new popup on each call. Picking a category refreshes the list only when its id
     * differs from categoryId; the popup is dismissed either way.
     */
    private void showTypePopup(List<GoodsType> list) {

        View contentView = View.inflate(_mActivity, R.layout.layout_popur_store, null);
        GridView gridView = contentView.findViewById(R.id.grid_view);
        final GoodsTypeAdapter typeAdapter = new GoodsTypeAdapter(_mActivity, list);
        typeAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoodsType checkItem = typeAdapter.getCheckItem();
                if (checkItem.getId() != categoryId) {
                    categoryId = checkItem.getId();
                    mTvType.setText(checkItem.getName());
                    onRefresh();
                }
                if (popWindow!=null) {
                    popWindow.dismiss();
                }
            }
        });
        gridView.setAdapter(typeAdapter);
        // Kept in popWindow so the grid's click listener can dismiss it. The popup drops down from
        // mTypeView.
        popWindow = new PopWindow.Builder(_mActivity)
                .setStyle(PopWindow.PopWindowStyle.PopDown)
                .setView(contentView)
                .show(mTypeView);
    }
}
