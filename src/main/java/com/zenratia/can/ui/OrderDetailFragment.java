/*
 * Shows one order, fetched by the order number taken from the fragment arguments in onCreate.
 * initData requests the detail through ApiHelper with the base class handler, onParseEntry turns
 * the reply into an OrderInfo, and executeSuccessEntry fills the views bound in initView. The
 * order status string drives three things: whether the shipping block is shown, how product rows
 * are built, and which action the tv_3 button offers. Tapping a product row opens a review screen
 * unless that product is already reviewed. Confirming receipt posts a status change and then opens
 * a trade-success screen, while the copy link puts the order number on the clipboard.
 */
package com.zenratia.can.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenratia.can.R;
import com.zenratia.can.base.BaseDetailFragment;
import com.zenratia.can.bean.OrderInfo;
import com.zenratia.can.bean.Product;
import com.zenratia.can.helper.OrderHelper;
import com.zenratia.can.net.ApiHelper;
import com.zenratia.can.net.BaseHttpCallBack;
import com.zenratia.can.utils.TimeUtils;
import com.zenratia.can.utils.ToastUtil;
import com.zenratia.can.widget.pool.OrderItemCacheView;

import java.text.SimpleDateFormat;
import java.util.List;

public class OrderDetailFragment extends BaseDetailFragment<OrderInfo> implements View.OnClickListener {
    /**
     * Argument key that newInstance writes and onCreate reads back, so both must use this same
     * constant.
     */
    private static final String KEY_ORDER_NO = "order_no";
    /**
     * Stays null if the fragment was built without arguments; initData, the review launch, receipt
     * confirmation and copying all read it.
     */
    private String mOrderNo;
    private TextView mTvStatus;
    private TextView mTvTitle;
    private TextView mTvLogisticsNum;
    private ImageView mIvLocation;
    private TextView mTvUserName;
    private TextView mTvPhone;
    private TextView mTvAddress;
    private ImageView mIvMemo;
    private TextView mTvMemo;
    private OrderItemCacheView mItemContainer;
    private TextView mTvDesc;
    private TextView mTvService;
    private TextView mTvOrder;
    private TextView mTvCopy;
    private LinearLayout mLlDateContainer;
    private LinearLayout mBtnContainer;
    private TextView mTv3;
    /**
     * Pattern handed to TimeUtils.millis2String for each history entry's created time, giving
     * year-month-day hour:minute:second text.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private View mLogisticsView;

    /**
     * Build the fragment through this method, because onCreate reads the order number only from
     * the arguments Bundle.
     */
    public static OrderDetailFragment newInstance(String orderNo) {
        Bundle args = new Bundle();
        args.putString(KEY_ORDER_NO, orderNo);
        OrderDetailFragment fragment = new OrderDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mOrderNo = bundle.getString(KEY_ORDER_NO);
        }
    }

    @Override
    protected String setupTitle() {
        return "订单详情";
    }

    @Override
    protected void initData() {
        // The reply is delivered to the base class handler; this class only supplies onParseEntry
        // and executeSuccessEntry.
        ApiHelper.doGetOrderDetail(mOrderNo, getHandler());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_detail;
    }

    @Override
    protected void initView(View view) {
        mTvStatus = view.findViewById(R.id.tv_status);
        mLogisticsView = view.findViewById(R.id.rl_logistics);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvLogisticsNum = view.findViewById(R.id.tv_logistics_num);
        mIvLocation = view.findViewById(R.id.iv_location);
        mTvUserName = view.findViewById(R.id.tv_user_name);
        mTvPhone = view.findViewById(R.id.tv_phone);
        mTvAddress = view.findViewById(R.id.tv_address);
        mIvMemo = view.findViewById(R.id.iv_memo);
        mTvMemo = view.findViewById(R.id.tv_memo);
        mItemContainer = view.findViewById(R.id.item_container);
        mTvDesc = view.findViewById(R.id.tv_desc);
        mTvService = view.findViewById(R.id.tv_service);
        mTvOrder = view.findViewById(R.id.tv_order);
        mTvCopy = view.findViewById(R.id.tv_copy);
        mTvCopy.setOnClickListener(this);
        mLlDateContainer = view.findViewById(R.id.ll_date_container);
        mBtnContainer = view.findViewById(R.id.btn_container);
        mTv3 = view.findViewById(R.id.tv_3);
        view.findViewById(R.id.tv_copy).setOnClickListener(this);
    }

    @Override
    protected void executeSuccessEntry(OrderInfo entry) {
        // When order_info is absent the whole body is skipped, so the views keep their layout
        // defaults.
        OrderInfo.OrderInfoInner orderInfo = entry.getOrder_info();
        if (orderInfo != null) {
            mTvStatus.setText(OrderHelper.getStatusName(orderInfo.getOrder_status()));
            setLogistics(orderInfo);
            mTvUserName.setText(orderInfo.getPickup_name());
            mTvPhone.setText(orderInfo.getPickup_telphone());
            // City and detail are joined with no separator, and Java string concatenation writes a
            // null part as "null".
            mTvAddress.setText(orderInfo.getPickup_city() + orderInfo.getPickup_detail());
            // A null or empty memo shows the placeholder "无" instead of blank text.
            mTvMemo.setText((TextUtils.isEmpty(orderInfo.getMemo()) ? "无" : orderInfo.getMemo()));

            String order_status = orderInfo.getOrder_status();
            // The status must be a numeric string or parseInt throws; a status of exactly 50
            // passes true as the second argument, any other value passes false, and the raw string
            // is passed as well.
            mItemContainer.setItemList(entry.getProducts(), Integer.parseInt(order_status) == 50,order_status);
            mItemContainer.setOnItemClickListener(new OrderItemCacheView.OnItemClickListener() {
                @Override
                public void onItemClick(View v) {
                    // The Product is read from the clicked view's tag, so the container must tag
                    // each row with its Product.
                    Product product = (Product) v.getTag();
                    // Only the exact value "1" counts as already reviewed and shows a toast; any
                    // other value, null included, opens PublishServiceFragment with this order
                    // number, the product id and the image.
                    if (TextUtils.equals("1", product.getIs_appraise())) {
                        ToastUtil.showToast("商品已经评价过", false);
                    } else {
                        start(PublishServiceFragment.newInstance(mOrderNo, product.getProduct_id(), product.getProduct_image()));
                    }
                }
            });
            List<Product> products = entry.getProducts();
            // With 3 products, price 99 and fee 10 the text is "共3件商品 合计：¥99（含运费¥10）"; a null
            // product list counts as 0.
            mTvDesc.setText("共" + (products != null ? products.size() : 0) + "件商品 合计：¥" + orderInfo.getPrice() + "（含运费¥" + orderInfo.getShipping_fee() + "）");
            mTvOrder.setText("订单编号：" + entry.getOrder_info().getOrder_no());
            List<OrderInfo.OrderHistory> orderHistories = entry.getOrder_history();
            if (orderHistories != null && !orderHistories.isEmpty()) {
                // Each history entry becomes one new TextView appended below the previous ones,
                // holding the comment followed by the formatted time.
                for (OrderInfo.OrderHistory orderHistory : orderHistories) {
                    TextView textView = createTextView();
                    textView.setText(orderHistory.getComment() + "：" + TimeUtils.millis2String(orderHistory.getCreated(), simpleDateFormat));
                    mLlDateContainer.addView(textView);
                }
            }
            setupBtnStatus(orderInfo.getOrder_status(), mTv3);
        }
    }

    /**
     * Compares the numeric status with 20: for example 30 shows the block with the shipping method
     * and number, while 20 or below hides it. A non-numeric status makes parseInt throw.
     */
    private void setLogistics(OrderInfo.OrderInfoInner orderInfo) {
        String order_status = orderInfo.getOrder_status();
        if(Integer.parseInt(order_status) > 20){
            mLogisticsView.setVisibility(View.VISIBLE);
            mTvTitle.setText("快递公司：" + orderInfo.getShipping_method());
            mTvLogisticsNum.setText("快递单号：" + orderInfo.getShipping_no());
        }else{
            mLogisticsView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the application context with a text size of 12, which a float setTextSize treats as sp.
     */
    private TextView createTextView() {
        TextView textView = new TextView(_mActivity.getApplicationContext());
        textView.setTextSize(12f);
        textView.setTextColor(getResources().getColor(R.color.colorTextPrimary));
        return textView;
    }

    /**
     * Compares the status with four OrderHelper constants, and only SEND attaches a click handler,
     * which calls receiveProduct. PAID, WAIT_PAY and APPLY_SERVICE change only the text, colour
     * and background. Any other status leaves tv3 exactly as the layout defined it.
     */
    private void setupBtnStatus(String order_status, TextView tv3) {
        if (TextUtils.equals(OrderHelper.SEND, order_status)) {
            tv3.setVisibility(View.VISIBLE);
            tv3.setTextColor(_mActivity.getResources().getColor(R.color.color_yellow));
            tv3.setText("确认收货");
            tv3.setBackgroundResource(R.drawable.shape_order_status_2);
            tv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    receiveProduct();
                }
            });
        } else if (TextUtils.equals(OrderHelper.PAID, order_status)) {
            tv3.setVisibility(View.VISIBLE);
            tv3.setTextColor(_mActivity.getResources().getColor(R.color.color_yellow));
            tv3.setText("提醒发货");
            tv3.setBackgroundResource(R.drawable.shape_order_status_2);
        } else if (TextUtils.equals(OrderHelper.WAIT_PAY, order_status)) {
            tv3.setVisibility(View.VISIBLE);
            tv3.setTextColor(_mActivity.getResources().getColor(R.color.alivc_blue));
            tv3.setText("立即付款");
            tv3.setBackgroundResource(R.drawable.shape_order_status_3);
        } else if (TextUtils.equals(OrderHelper.APPLY_SERVICE, order_status)) {
            tv3.setVisibility(View.VISIBLE);
            tv3.setTextColor(_mActivity.getResources().getColor(R.color.colorAccent));
            tv3.setText("取消申请");
            tv3.setBackgroundResource(R.drawable.shape_order_status_4);
        }
    }

    /**
     * The progress dialog is dismissed on both outcomes; success moves to TradeSuccessFragment for
     * this order, and failure shows the server's message.
     */
    private void receiveProduct() {
        showProgressDialog("加载中...");
        ApiHelper.doModifyOrderStatus(mOrderNo, OrderHelper.CONFIRM_RECEIVE, new BaseHttpCallBack() {
            @Override
            public void onSuccess(String json) {
                dismissProgressDialog();
                ToastUtil.showToast("确认收货成功", true);
                start(TradeSuccessFragment.newInstance(mOrderNo));
            }

            @Override
            public void onFailure(String message) {
                dismissProgressDialog();
                ToastUtil.showToast(message, false);
            }
        });
    }

    @Override
    protected OrderInfo onParseEntry(String json) {
        // fastjson fills OrderInfo by matching JSON field names to its properties.
        return JSON.parseObject(json, OrderInfo.class);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_copy) {
            ClipboardManager cm = (ClipboardManager) _mActivity.getSystemService(_mActivity.CLIPBOARD_SERVICE);
            // Copies mOrderNo from the arguments, not the text shown in mTvOrder.
            ClipData clipData = ClipData.newPlainText("Label", mOrderNo);
            cm.setPrimaryClip(clipData);
            ToastUtil.showToast("已复制订单号",true);
        }
    }
}
