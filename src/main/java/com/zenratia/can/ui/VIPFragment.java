/*
 * Runs the VIP purchase screen: it loads the plans and payment methods, lets the user pick one of
 * each, pays through Alipay or WeChat, and refreshes the membership header afterwards. The
 * selected plan key and payment pfn live in mVIPPFN and mPaymentPFN; executeSuccessEntry defaults
 * both to the first entries, and plan taps and the payment sheet overwrite them. Paying posts both
 * to the server, and mPayHandler sends the reply to Alipay when the pfn is exactly Alipay and to
 * WeChat otherwise. Each path stores the order number, and once it is set, every return to
 * visibility fetches the user again.
 */
package com.zenratia.can.ui;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.zenratia.can.R;
import com.zenratia.can.adapter.PaymentAdapter;
import com.zenratia.can.adapter.VIPAdapter;
import com.zenratia.can.base.BaseDetailFragment;
import com.zenratia.can.bean.Payment;
import com.zenratia.can.bean.User;
import com.zenratia.can.bean.VIPInfo;
import com.zenratia.can.bean.WxOrderInfo;
import com.zenratia.can.helper.GlideHelper;
import com.zenratia.can.net.ApiHelper;
import com.zenratia.can.net.BaseHttpCallBack;
import com.zenratia.can.pay.alipay.PayResult;
import com.zenratia.can.utils.CacheManager;
import com.zenratia.can.utils.DisplayUtil;
import com.zenratia.can.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

/**
 * VIP中心
 */

public class VIPFragment extends BaseDetailFragment<VIPInfo> implements View.OnClickListener {

    private RoundedImageView mIvPortrait;
    private TextView mTvTitle;
    private VIPAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private TextView mTvPayWay;
    private TextView mTvSum;
    private TextView mTvPay;
    private LinearLayout mLlPayWay;
    private LinearLayout mLlTop;
    private TextView mTvAccount;
    private TextView mTvDate;
    private TextView mTvDesc;

    /**
     * pfn of the chosen payment method; null until the list loads, and any value other than Alipay
     * takes the WeChat path.
     */
    private String mPaymentPFN;
    /**
     * Key of the chosen VIP plan, sent with the payment request.
     */
    private String mVIPPFN;

    /**
     * Set only by doWxPay and doAliPay and never cleared here, so after the first payment attempt
     * each onSupportVisible refetches the user.
     */
    private String mOrderNo;

    /**
     * Last loaded response, kept so the payment sheet can list its plugins; null before the first
     * load.
     */
    private VIPInfo mEntry;

    public static VIPFragment newInstance() {
        return new VIPFragment();
    }

    @Override
    protected void executeSuccessEntry(VIPInfo entry) {
        mEntry = entry;

        List<VIPInfo.Inner> vipList = entry.getVip_list();
        // The first plan is preselected: for plans A and B, mVIPPFN becomes A's key and the sum
        // shows ￥ followed by A's value.
        if (vipList != null && !vipList.isEmpty()) {
            mAdapter.replaceData(vipList);
            VIPInfo.Inner inner = vipList.get(0);
            mVIPPFN = inner.getKey();
            mTvSum.setText("￥" + inner.getValue());
        }

        List<Payment> paymentPlugins = entry.getPayment_plugin();
        // An empty or missing plugin list leaves mPaymentPFN and the payment row untouched.
        if (paymentPlugins != null && !paymentPlugins.isEmpty()) {
            Payment payment = paymentPlugins.get(0);
            mPaymentPFN = payment.getPfn();

            Drawable drawable;
            if (TextUtils.equals("Alipay", payment.getPfn())) {
                drawable = getResources().getDrawable(R.drawable.ic_pay_ali);
            } else {
                drawable = getResources().getDrawable(R.drawable.ic_pay_wx);
            }
            // setCompoundDrawables draws with the drawable's existing bounds, so they are set to
            // its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvPayWay.setCompoundDrawables(drawable, null, null, null);
            // The 4dp gap is converted to pixels for this screen's density.
            mTvPayWay.setCompoundDrawablePadding(DisplayUtil.dp2Px(_mActivity, 4));
            mTvPayWay.setText(payment.getName());
        }
    }

    @Override
    protected String setupTitle() {
        return "VIP中心";
    }

    @Override
    protected VIPInfo onParseEntry(String json) {
        return JSON.parseObject(json, VIPInfo.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip;
    }

    @Override
    protected void initView(View view) {
        mLlTop = view.findViewById(R.id.ll_top);
        mTvAccount = view.findViewById(R.id.tv_account);
        mTvDate = view.findViewById(R.id.tv_date);
        mTvDesc = view.findViewById(R.id.tv_desc);

        mIvPortrait = view.findViewById(R.id.iv_portrait);
        mTvTitle = view.findViewById(R.id.tv_title);
        mRecyclerView = view.findViewById(R.id.recycler_view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        mAdapter = new VIPAdapter(R.layout.recycler_item_vip);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Selecting a plan marks it in the adapter and updates the key and price together,
                // so the shown sum matches what pay sends.
                mAdapter.setSelectPosition(position);
                VIPInfo.Inner inner = (VIPInfo.Inner) adapter.getItem(position);
                mVIPPFN = inner.getKey();
                mTvSum.setText("￥" + inner.getValue());
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        mLlPayWay = view.findViewById(R.id.ll_pay_way);
        mLlPayWay.setOnClickListener(this);
        mTvPayWay = view.findViewById(R.id.tv_pay_way);
        mTvSum = view.findViewById(R.id.tv_sum);
        mTvPay = view.findViewById(R.id.tv_pay);
        mTvPay.setOnClickListener(this);

        User user = CacheManager.getInstance().getUser();
        if (user != null) {
            GlideHelper.loadNewsImage(mIvPortrait, user.getHead_image());
            // An empty VIP number means no membership: the header is unselected and only the
            // description shows; otherwise the account number and end date replace it.
            if (TextUtils.isEmpty(user.getVip_no())) {
                mLlTop.setSelected(false);
                mTvAccount.setVisibility(View.GONE);
                mTvDate.setVisibility(View.GONE);
                mTvDesc.setVisibility(View.VISIBLE);
            } else {
                mLlTop.setSelected(true);
                mTvAccount.setVisibility(View.VISIBLE);
                mTvDate.setVisibility(View.VISIBLE);
                mTvDesc.setVisibility(View.GONE);
                mTvAccount.setText("会员账号\n" + user.getVip_no());
                mTvDate.setText("会员到期日\n" + user.getVip_end_date());
            }
        }
    }

    @Override
    protected void initData() {
        // The response comes back through getHandler and is parsed into VIPInfo by onParseEntry.
        ApiHelper.doGetVIPList(getHandler());
    }

    @Override
    public void onClick(View v) {
        // Only the payment row and the pay button are registered here, so every other click is the
        // pay button.
        if (v.getId() == R.id.ll_pay_way) {
            showPaymentBottomDialog();
        } else {
            pay();
        }
    }

    private void pay() {
        // The server's reply, handled by mPayHandler, carries the order for whichever SDK the pfn
        // picks.
        ApiHelper.doVIPPay(mPaymentPFN, mVIPPFN, mPayHandler);
    }

    private void doWxPay(String json) {
        WxOrderInfo wxOrderInfo = JSON.parseObject(json, WxOrderInfo.class);
        // A null parse skips the payment entirely, leaving mOrderNo as it was.
        if (wxOrderInfo != null) {

            mOrderNo = wxOrderInfo.getOrder_no();

            WxOrderInfo.Inner inner = wxOrderInfo.getPayment_return();

            // The same app id string is given to the API factory, to registration and to the
            // request.
            IWXAPI api = WXAPIFactory.createWXAPI(_mActivity, "YOUR_WX_APP_ID", true);

            // 将该app注册到微信
            api.registerApp("YOUR_WX_APP_ID");

            final PayReq request = new PayReq(); //调起微信APP的对象
            request.appId = "YOUR_WX_APP_ID";
            //商家id
            request.partnerId = inner.getPartnerid();
            //预支付返回的id
            request.prepayId = inner.getPrepayid();
            //扩展字段，这里固定填写Sign=WXPay
            request.packageValue = "Sign=WXPay";
            //随机字符串
            request.nonceStr = inner.getNoncestr();
            //时间戳
            request.timeStamp = String.valueOf(inner.getTimestamp());
            //签名
            request.sign = inner.getSign();
            //自定义字段
            request.extData = "app data";
            //发送请求到微信
            api.sendReq(request);
        }
    }

    /**
     * Tags the Alipay result message so handleMessage can pick it out.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The map sent by the pay thread in doAliPay.
                    Map<String, String> mapResult = (Map<String, String>) msg.obj;
                    PayResult payResult = new PayResult(mapResult);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void doAliPay(String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        // order_no is kept for the refresh in onSupportVisible, and payment_return is the order
        // string handed to payV2.
        mOrderNo = jsonObject.getString("order_no");
        final String paymentReturn = jsonObject.getString("payment_return");
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // This runs on the worker thread started below; the result map is posted to
                // mHandler instead of being handled here.
                PayTask alipay = new PayTask(_mActivity);
                Map<String, String> result = alipay.payV2(paymentReturn, true);
                Log.i("pay", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private BaseHttpCallBack mPayHandler = new BaseHttpCallBack() {
        @Override
        public void onSuccess(String json) {
            // Exact match on Alipay; any other pfn, null included, is treated as WeChat.
            if (TextUtils.equals("Alipay", mPaymentPFN)) {
                doAliPay(json);
            } else {
                doWxPay(json);
            }
        }

        @Override
        public void onFailure(String message) {
            ToastUtil.showToast(message, false);
        }
    };

    private BaseHttpCallBack mVIPInfoHandler = new BaseHttpCallBack() {
        @Override
        public void onSuccess(String json) {
            dismissProgressDialog();
            // The cache is set from the parse before the null check, so whatever it yields
            // replaces the cached user.
            User user = JSON.parseObject(json, User.class);
            CacheManager.getInstance().setUser(user);
            if (user != null) {
                // Same header rules as initView, applied to the refreshed user.
                if (TextUtils.isEmpty(user.getVip_no())) {
                    mLlTop.setSelected(false);
                    mTvAccount.setVisibility(View.GONE);
                    mTvDate.setVisibility(View.GONE);
                    mTvDesc.setVisibility(View.VISIBLE);
                } else {
                    mLlTop.setSelected(true);
                    mTvAccount.setVisibility(View.VISIBLE);
                    mTvDate.setVisibility(View.VISIBLE);
                    mTvDesc.setVisibility(View.GONE);
                    mTvAccount.setText("会员账号\n" + user.getVip_no());
                    mTvDate.setText("会员到期日\n" + user.getVip_end_date());
                }
            }
        }

        @Override
        public void onFailure(String message) {
            dismissProgressDialog();
            ToastUtil.showToast(message, false);
        }
    };

    /**
     * Needs mEntry from executeSuccessEntry, since its plugin list fills the sheet.
     */
    private void showPaymentBottomDialog() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(_mActivity);
        View view = getLayoutInflater().inflate(R.layout.dialog_bottom_sheet_ticket_check, null);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        final PaymentAdapter paymentAdapter = new PaymentAdapter(R.layout.list_item_payment, mEntry.getPayment_plugin());
        recyclerView.setAdapter(paymentAdapter);
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm copies the sheet's chosen payment into mPaymentPFN and restyles the row
                // the same way executeSuccessEntry does.
                Payment payment = paymentAdapter.getPayment();
                mPaymentPFN = payment.getPfn();
                mTvPayWay.setText(payment.getName());
                Drawable drawable;
                if (TextUtils.equals("Alipay", payment.getPfn())) {
                    drawable = getResources().getDrawable(R.drawable.ic_pay_ali);
                } else {
                    drawable = getResources().getDrawable(R.drawable.ic_pay_wx);
                }
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvPayWay.setCompoundDrawables(drawable, null, null, null);
                mTvPayWay.setCompoundDrawablePadding(DisplayUtil.dp2Px(_mActivity, 4));
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Example: when the WeChat app hands control back to this screen, mOrderNo is set, so the
        // user is fetched to show any new membership.
        if (!TextUtils.isEmpty(mOrderNo)) {
            showProgressDialog("加载中...");
            ApiHelper.doGetVIPInfo(mVIPInfoHandler);
        }
    }

    @Override
    protected void onFinishEvent() {
        super.onFinishEvent();
        User user = CacheManager.getInstance().getUser();
        // The fragment reports RESULT_OK only when the cached user has a VIP number; otherwise no
        // result is set.
        if (user != null && !TextUtils.isEmpty(user.getVip_no())) {
            setFragmentResult(RESULT_OK, null);
        }
    }
}
