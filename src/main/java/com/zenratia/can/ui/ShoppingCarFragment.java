/*
 * Shows the shopping cart, with enabled products that have check boxes and quantity steppers,
 * disabled products in a separate history list, and a footer with the checked total and the gap to
 * free shipping. initData fetches the cart, onParseEntry reads it into a ShoppingCarItem, and
 * executeSuccessEntry fills both lists and recounts all totals from zero. Check box changes adjust
 * the totals in place, while a stepper change calls the add or reduce API and then reloads the
 * whole cart. setSumText reads the free-shipping amount from the last loaded cart, and the total
 * unit count goes back to the caller as the fragment result.
 */
package com.zenratia.can.ui;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenratia.can.R;
import com.zenratia.can.adapter.ShoppingCarAdapter;
import com.zenratia.can.adapter.ShoppingCarHistoryAdapter;
import com.zenratia.can.adapter.TicketAdapter;
import com.zenratia.can.base.BaseDetailFragment;
import com.zenratia.can.bean.GoodsCoupons;
import com.zenratia.can.bean.Product;
import com.zenratia.can.bean.ShoppingCarItem;
import com.zenratia.can.net.ApiHelper;
import com.zenratia.can.net.BaseHttpCallBack;
import com.zenratia.can.utils.ToastUtil;
import com.zenratia.can.widget.SnappingStepperValueChangeListener;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 购物车
 */
public class ShoppingCarFragment extends BaseDetailFragment<ShoppingCarItem> implements View
        .OnClickListener, SnappingStepperValueChangeListener, CompoundButton
        .OnCheckedChangeListener, BaseQuickAdapter.OnItemChildClickListener {
    private ShoppingCarAdapter mCarAdapter;
    /**
     * Holds the last loaded cart, which setSumText, the pay screen and the coupon sheet all read,
     * so they depend on a first successful load.
     */
    private ShoppingCarItem mEntry;
    /**
     * Sums price times quantity over checked products; for example, a checked item at 20 with
     * quantity 3 adds 60.
     */
    private int mSum = 0;
    /**
     * Counts units in checked products, shown on the pay button.
     */
    private int mCheckCount = 0;
    /**
     * Counts units in all enabled products, checked or not, and is returned as the fragment
     * result.
     */
    private int mCount = 0;
    /**
     * Holds the amount still missing for free shipping, which is 0 once reached and is handed to
     * CollectBillsFragment.
     */
    private int mAmount;
    private RecyclerView mRecyclerViewHistory;
    private TextView mTvTopDesc;
    private TextView mTvHistoryNum;
    private TextView mTvClearHistory;
    private TextView mTvSum;
    private CheckBox mCbAll;
    private TextView mTvPay;
    private LinearLayout mLlShoppingCarTitle;
    private TextView mTvPostage;
    /**
     * Set after the first onSupportVisible, so only later visits reload the cart.
     */
    private boolean isInit = false;
    private View mHistoryView;

    public static ShoppingCarFragment newInstance() {

        Bundle args = new Bundle();

        ShoppingCarFragment fragment = new ShoppingCarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String setupTitle() {
        return "我的购物车";
    }

    @Override
    protected void executeSuccessEntry(ShoppingCarItem entry) {
        mEntry = entry;
        List<Product> products = entry.getEnable_product();
        // showBottomDialog later indexes mEntry's enabled list with adapter positions, and these
        // match because the adapter holds this same list.
        mCarAdapter.replaceData(products);
        List<Product> historyProducts = entry.getDisable_product();
        // A null or empty disabled list hides both the history header and its list.
        if (historyProducts == null || historyProducts.size() == 0) {
            mHistoryView.setVisibility(View.GONE);
            mRecyclerViewHistory.setVisibility(View.GONE);
        } else {
            mHistoryView.setVisibility(View.VISIBLE);
            mRecyclerViewHistory.setVisibility(View.VISIBLE);
            mTvHistoryNum.setText("失效商品（" + historyProducts.size() + "）");
            // A new history adapter is built on every load from the current disabled products.
            ShoppingCarHistoryAdapter historyAdapter = new ShoppingCarHistoryAdapter(R.layout
                    .list_item_shopping_car_history, historyProducts);
            mRecyclerViewHistory.setAdapter(historyAdapter);
        }
        // Totals are zeroed before recounting; without this, each reload would add onto the
        // previous totals.
        reset();
        // For example, products (price 20, quantity 3, checked) and (price 10, quantity 2,
        // unchecked) give mSum 60, mCheckCount 3 and mCount 5.
        for (Product product : products) {
            if (product.isChecked()) {
                mSum += product.getFinal_price() * product.getProduct_quantity();
                mCheckCount += product.getProduct_quantity();
            }
            mCount += product.getProduct_quantity();
        }
        setSumText();
    }

    private void reset() {
        mSum = 0;
        mCheckCount = 0;
        mCount = 0;
    }

    @Override
    protected ShoppingCarItem onParseEntry(String content) {
        return JSON.parseObject(content, ShoppingCarItem.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shopping_car;
    }

    @Override
    protected void initView(View view) {
        mLlShoppingCarTitle = view.findViewById(R.id.ll_shopping_car_title);
        mLlShoppingCarTitle.setOnClickListener(this);
        mTvTopDesc = view.findViewById(R.id.tv_top_desc);
        mTvHistoryNum = view.findViewById(R.id.tv_history_num);
        mTvClearHistory = view.findViewById(R.id.tv_clear_history);
        mTvSum = view.findViewById(R.id.tv_sum);
        mCbAll = view.findViewById(R.id.checkbox_all);
        mCbAll.setOnCheckedChangeListener(this);
        mTvPay = view.findViewById(R.id.tv_pay);
        mTvPay.setOnClickListener(this);
        mHistoryView = view.findViewById(R.id.ll_history);
        RecyclerView rv = view.findViewById(R.id.recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(_mActivity));
        mCarAdapter = new ShoppingCarAdapter(R.layout.list_item_shopping_car);
        mCarAdapter.setOnItemChildClickListener(this);
        // The adapter routes each row's stepper and check box events here, and the handlers read
        // the row's Product from the view tag.
        mCarAdapter.setSnappingStepperValueChangeListener(this);
        mCarAdapter.setOnCheckedChangeListener(this);
        rv.setAdapter(mCarAdapter);
        mRecyclerViewHistory = view.findViewById(R.id.recycler_view_history);
        mRecyclerViewHistory.setLayoutManager(new LinearLayoutManager(_mActivity));
        mTvPostage = view.findViewById(R.id.tv_postage);
    }

    @Override
    protected void initData() {
        ApiHelper.doGetShoppingCarInfo(getHandler());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_shopping_car_title:
                // Passes the current shortfall, mAmount.
                start(CollectBillsFragment.newInstance(mAmount));
                break;
            case R.id.tv_pay:
                start(PayFragment.newInstance(mEntry));
                break;
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (isInit) {//首次显示不刷新，之后再次显示时刷新购物车
            initData();
        }
        isInit = true;
    }

    @Override
    public void onValueChange(View view, int newValue) {
        Product product = (Product) view.getTag();
        // A new value below the stored quantity counts as a decrease, and anything else is handled
        // as an increase. One request is sent per change, and on success the cart reloads, so
        // quantities and totals come from the server.
        if (product.getProduct_quantity() > newValue) {//减少
            reduceGoods(product);
        } else {//增加
            addGoods(product);
        }
    }

    private void addGoods(Product product) {
        // On success the whole cart is fetched again, and failures only show the message.
        ApiHelper.doAddGoodsToCar(product.getProduct_id(), new BaseHttpCallBack() {
            @Override
            public void onSuccess(String content) {
                initData();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast(msg, false);
            }
        });
    }

    private void reduceGoods(Product product) {
        ApiHelper.doReduceGoods(product.getProduct_id(), new BaseHttpCallBack() {
            @Override
            public void onSuccess(String content) {
                initData();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast(msg, false);
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The select-all box and every row box share this listener and are told apart by view id.
        if (buttonView.getId() == R.id.checkbox_all) {//全部选中
            // Select-all rebuilds from zero. Unchecking all leaves the checked totals at 0.
            reset();
            List<Product> products = mCarAdapter.getData();
            for (Product product : products) {
                product.setChecked(isChecked);
                if (isChecked) {
                    mSum += product.getFinal_price() * product.getProduct_quantity();
                    mCheckCount += product.getProduct_quantity();
                }
                mCount += product.getProduct_quantity();
            }
            // Row boxes are redrawn so they show the new checked state.
            mCarAdapter.notifyDataSetChanged();
            setSumText();
        } else {//单独选择
            // A single row moves the totals by its own price times quantity; for example,
            // unchecking price 20 with quantity 3 takes 60 from mSum and 3 from mCheckCount, while
            // mCount stays unchanged.
            Product product = (Product) buttonView.getTag();
            product.setChecked(isChecked);
            if (isChecked) {
                mSum += product.getFinal_price() * product.getProduct_quantity();
                mCheckCount += product.getProduct_quantity();
            } else {
                mSum -= product.getFinal_price() * product.getProduct_quantity();
                mCheckCount -= product.getProduct_quantity();
            }
            setSumText();
        }
    }

    /**
     * For example, a free-shipping amount of 99 and an mSum of 60 give an mAmount of 39, shown as
     * still needed, with the collect-bills bar visible. An mSum of 120 sets mAmount to 0 and hides
     * that bar.
     */
    private void setSumText() {
        mTvSum.setText("¥" + mSum);
        mTvPay.setText("全部支付(" + mCheckCount + ")");
        //修改差多少免邮
        if (mSum >= mEntry.getFree_shipping_amount()) {//满免邮金额,不再收集订单
            mAmount = 0;
            mTvPostage.setText("已免运费");
            mLlShoppingCarTitle.setVisibility(View.GONE);
        } else {
            mLlShoppingCarTitle.setVisibility(View.VISIBLE);
            mAmount = mEntry.getFree_shipping_amount() - mSum;
            mTvTopDesc.setText("全场满¥" + mEntry.getFree_shipping_amount() + "免运费，还差¥" + mAmount +
                    "元");
            mTvPostage.setText("差" + mAmount + "免邮费");
        }
    }

    @Override
    protected void onFinishEvent() {
        // The caller receives the total unit count under the key "shoppingCarCount".
        Bundle bundle = new Bundle();
        bundle.putInt("shoppingCarCount", mCount);
        setFragmentResult(RESULT_OK, bundle);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.tv_receive) {//查看优惠券
            // Here position is the row index in the enabled product list.
            showBottomDialog(position);
        }
    }

    private void showBottomDialog(int position) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(_mActivity);

        View view = getLayoutInflater().inflate(R.layout.dialog_bottom_sheet_ticket, null);

        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        RecyclerView rv = view.findViewById(R.id.recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(_mActivity));
        // Coupons are taken from mEntry's enabled list at the same index as the tapped row.
        Product product = mEntry.getEnable_product().get(position);
        TicketAdapter ticketAdapter = new TicketAdapter(R.layout.list_item_goods_ticket, product
                .getCoupons());
        ticketAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // This inner position is the coupon's index within the sheet, not the product row.
                GoodsCoupons item = (GoodsCoupons) adapter.getItem(position);
                if (TextUtils.equals("1", item.getIs_owner())) {//已领取
                    ToastUtil.showToast("已领取过该优惠劵", false);
                } else {
                    doReceiveTicket(item);
                }
            }
        });
        rv.setAdapter(ticketAdapter);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }

    private void doReceiveTicket(final GoodsCoupons item) {
        ApiHelper.doReceiveTicket(item.getId(), new BaseHttpCallBack() {
            @Override
            public void onSuccess(String content) {
                // Marking the coupon as owned locally makes a second tap show the already-received
                // toast instead of sending another request.
                item.setIs_owner("1");
                ToastUtil.showToast("领取成功", true);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToast(msg, false);
            }
        });
    }
}
