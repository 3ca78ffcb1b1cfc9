/*
 * Lists orders for one status value, with paging handled by BaseListFragment. The status comes
 * from the arguments, the current page is requested on lazy init, and onParseListEntry turns the
 * JSON array into OrderItems for OrderListAdapter. Tapping a row opens OrderDetailFragment. Inside
 * a row, tv_comment opens a review and tv_3 either pays again for a waiting order or confirms
 * receipt of a sent one. Paying again fetches payment parameters, records the order in mOrderNo
 * and hands off to Alipay on a worker thread or to WeChat Pay. When the fragment next becomes
 * visible, that order is reloaded and a PAID status opens the trade-success screen.
 */
package com.zenratia.can.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.zenratia.can.R;
import com.zenratia.can.base.BaseListFragment;
import com.zenratia.can.base.widget.AppToolbar;
import com.zenratia.can.bean.OrderInfo;
import com.zenratia.can.bean.OrderItem;
import com.zenratia.can.bean.OrderListAdapter;
import com.zenratia.can.bean.Product;
import com.zenratia.can.bean.WxOrderInfo;
import com.zenratia.can.helper.OrderHelper;
import com.zenratia.can.net.ApiHelper;
import com.zenratia.can.net.BaseHttpCallBack;
import com.zenratia.can.pay.alipay.PayResult;
import com.zenratia.can.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

public class OrderListFragment extends BaseListFragment<OrderItem> {
    private static final String KEY_STATUS = "status";
    /**
     * The what value the Alipay worker puts on its message, so that mHandler can recognise it.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Stays 0 when the fragment was built without arguments.
     */
    private int mStatus;
    /**
     * The order number of a started payment that still needs checking. doAliPay and doWxPay set
     * it, onSupportVisible reads it, and only mOrderHandler's success path clears it, so after a
     * failure the next visible event tries again.
     */
    private String mOrderNo;

    public static OrderListFragment newInstance(int status) {
        Bundle args = new Bundle();
        args.putInt(KEY_STATUS, status);
        OrderListFragment fragment = new OrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mStatus = bundle.getInt(KEY_STATUS);
        }
    }

    @Override
    public boolean initTitle(AppToolbar toolbar) {
        return false;
    }

    @Override
    protected BaseQuickAdapter<OrderItem, BaseViewHolder> onCreateAdapter() {
        return new OrderListAdapter(R.layout.recycler_item_order);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setSwipeBackEnable(false);
    }

    @Override
    protected List<OrderItem> onParseListEntry(String json) {
        return JSON.parseArray(json, OrderItem.class);
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {

    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Loading waits for lazy init instead of view creation, so the first page is requested
        // only then.
        initData();
    }

    @Override
    protected void initData() {
        // Requests page getCurPage() for mStatus, and the reply goes to the base class handler
        // that onParseListEntry serves.
        ApiHelper.doGetOrderList(getCurPage(), "", mStatus, getHandler());
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        OrderItem orderItem = (OrderItem) adapter.getItem(position);
        if (orderItem != null) {
            if(view.getId() == R.id.tv_comment){
                // The tapped view's tag must hold the Product; a value of "1" means already
                // reviewed, and anything else opens the review screen for that product.
                Product product = (Product) view.getTag();
                if (TextUtils.equals("1", product.getIs_appraise())) {
                    ToastUtil.showToast("商品已经评价过", false);
                } else {
                    getRootFragment().start(PublishServiceFragment.newInstance(orderItem.getOrder_no(), product.getProduct_id(), product.getProduct_image()));
                }
            }else if(view.getId() == R.id.tv_3){
                // tv_3 acts only for WAIT_PAY and SEND; for any other status a tap does nothing
                // here.
                if (TextUtils.equals(OrderHelper.WAIT_PAY, orderItem.getOrder_status())) {
                    rePay(orderItem.getOrder_no(), orderItem.getPayment_pfn());
                } else if (TextUtils.equals(OrderHelper.SEND, orderItem.getOrder_status())) {
                    receiveProduct(orderItem.getOrder_no());
                }
            }
        }
    }

    private void receiveProduct(final String order_no) {
        showProgressDialog("加载中...");
        ApiHelper.doModifyOrderStatus(order_no, OrderHelper.CONFIRM_RECEIVE, new BaseHttpCallBack() {
            @Override
            public void onSuccess(String json) {
                dismissProgressDialog();
                ToastUtil.showToast("确认收货成功", true);
                // Opened from the root fragment with request code FRAGMENT_REQUEST.
                getRootFragment().startForResult(TradeSuccessFragment.newInstance(order_no),FRAGMENT_REQUEST);
            }

            @Override
            public void onFailure(String message) {
                dismissProgressDialog();
                ToastUtil.showToast(message, false);
            }
        });
    }


    /**
     * The dialog covers only the rePay request; once the reply arrives, the chosen payment path
     * takes over.
     */
    private void rePay(String orderNo, final String paymentPfn) {
        showProgressDialog("加载中...");
        ApiHelper.doRePay(orderNo, new BaseHttpCallBack() {
            @Override
            public void onSuccess(String json) {
                dismissProgressDialog();
                // Only the exact value "Alipay" goes to Alipay; any other value, null included,
                // goes to WeChat Pay.
                if (TextUtils.equals("Alipay", paymentPfn)) {
                    doAliPay(json);
                } else {
                    doWxPay(json);
                }
            }

            @Override
            public void onFailure(String message) {
                dismissProgressDialog();
                ToastUtil.showToast(message, false);
            }
        });
    }

    /**
     * Runs every time the fragment becomes visible, but makes a request only while a payment order
     * is pending.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (!TextUtils.isEmpty(mOrderNo)) {
            showProgressDialog("加载中...");
            ApiHelper.doGetOrderDetail(mOrderNo, mOrderHandler);
        }
    }

    private BaseHttpCallBack mOrderHandler = new BaseHttpCallBack() {
        @Override
        public void onSuccess(String json) {
            dismissProgressDialog();
            // Cleared before parsing, so one pending payment produces at most one successful
            // status check.
            mOrderNo = null;
            OrderInfo orderInfo = JSON.parseObject(json, OrderInfo.class);
            if(orderInfo != null){
                OrderInfo.OrderInfoInner orderInfoInner = orderInfo.getOrder_info();
                // Only PAID opens the trade-success screen; any other status simply ends the
                // check.
                if (TextUtils.equals(OrderHelper.PAID, orderInfoInner.getOrder_status())) {
                    getRootFragment().startForResult(TradeSuccessFragment.newInstance(orderInfoInner.getOrder_no()),FRAGMENT_REQUEST);
                }
            }
        }

        @Override
        public void onFailure(String message) {
            dismissProgressDialog();
            ToastUtil.showToast(message,false);
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // msg.obj is the Map returned by payV2, which is why the unchecked cast holds
                    // for SDK_PAY_FLAG messages.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    if (TextUtils.equals(resultStatus, "9000")) {
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OrderItem orderItem = (OrderItem) adapter.getItem(position);
        if (orderItem != null) {
            getRootFragment().start(OrderDetailFragment.newInstance(orderItem.getOrder_no()));
        }
    }

    private void doWxPay(String json) {
        // Fields from payment_return are copied into the PayReq, and the numeric timestamp is
        // converted to a String because PayReq takes strings.
        WxOrderInfo orderInfo = JSON.parseObject(json, WxOrderInfo.class);
        if(orderInfo != null){
            mOrderNo = orderInfo.getOrder_no();
            WxOrderInfo.Inner info = orderInfo.getPayment_return();
            IWXAPI api = WXAPIFactory.createWXAPI(_mActivity, "YOUR_WECHAT_APP_ID", true);
            api.registerApp("YOUR_WECHAT_APP_ID");
            PayReq req = new PayReq();
            req.appId = "YOUR_WECHAT_APP_ID";
            req.partnerId = info.getPartnerid();
            req.prepayId = info.getPrepayid();
            req.nonceStr = info.getNoncestr();
            req.timeStamp = String.valueOf(info.getTimestamp());
            // A fixed package value that the WeChat SDK expects for app payments.
            req.packageValue = "Sign=WXPay";
            req.sign = info.getSign();
            req.extData = "app data";
            api.sendReq(req);
        }

    }

    private void doAliPay(final String json) {
        // The order number is read from the same JSON whose payment_return is Alipay's order string.
        mOrderNo = JSON.parseObject(json).getString("order_no");
        // payV2 blocks until the payment flow ends, so it runs on a new thread rather than the UI
        // thread; true asks the SDK to show its own loading view.
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(_mActivity);
                Map<String, String> result = alipay.payV2(JSON.parseObject(json).getString("payment_return"), true);
                Log.i("pay", result.toString());

                // The worker cannot touch the UI, so the result map travels back through mHandler
                // under SDK_PAY_FLAG.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        new Thread(payRunnable).start();
    }
}
