/*
 * Drives an order-confirmation and payment screen for either a shopping-cart selection or a single
 * product, chosen by which factory argument is set. initData calls sendRequest, which picks
 * coupons automatically and asks the server to confirm the order. executeSuccessEntry then fills
 * the address, product, shipping, payment, coupon and total views and keeps the response in
 * mEntry, which the bottom-sheet dialogs and payProduct read later. The ticket dialog re-runs
 * sendRequest with the checked coupon IDs, while the address, shipping and payment choices are
 * kept across re-confirms. Paying stores the returned order number and hands off to Alipay on a
 * worker thread or to WeChat; whenever the fragment becomes visible with that number set,
 * onSupportVisible loads the order and replaces this screen with its detail page.
 */
package com.zenratia.can.ui;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.zenratia.can.R;
import com.zenratia.can.adapter.MailWayAdapter;
import com.zenratia.can.adapter.PaymentAdapter;
import com.zenratia.can.adapter.ProductListAdapter;
import com.zenratia.can.adapter.TicketCheckAdapter;
import com.zenratia.can.base.BaseDetailFragment;
import com.zenratia.can.bean.Address;
import com.zenratia.can.bean.GoodsCoupons;
import com.zenratia.can.bean.GoodsDetail;
import com.zenratia.can.bean.MailWay;
import com.zenratia.can.bean.OrderInfo;
import com.zenratia.can.bean.PayInfo;
import com.zenratia.can.bean.Payment;
import com.zenratia.can.bean.Product;
import com.zenratia.can.bean.ShoppingCarItem;
import com.zenratia.can.bean.WxOrderInfo;
import com.zenratia.can.net.ApiHelper;
import com.zenratia.can.net.BaseHttpCallBack;
import com.zenratia.can.pay.alipay.PayResult;
import com.zenratia.can.utils.DisplayUtil;
import com.zenratia.can.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PayFragment extends BaseDetailFragment<PayInfo> implements View.OnClickListener {
    /**
     * Argument keys; onCreate tells the two entry modes apart by which key holds a value.
     */
    private static final String KEY_ENTRY = "entry";
    private static final String KEY_GOODS_DETAIL = "goods_detail";
    private ShoppingCarItem mShoppingCarItem;
    private GoodsDetail mGoodsDetail;

    private RelativeLayout mRlAddress;
    private TextView mTvUserName;
    private TextView mTvPhone;
    private TextView mTvAddress;
    private RecyclerView mRecyclerView;
    private ProductListAdapter mAdapter;
    private LinearLayout mLlSendWay;
    private TextView mTvSendWay;
    private EditText mEditBBS;
    private TextView mTvTicket;
    private TextView mTvGoodsNum;
    private TextView mTvGoodsSum;
    private TextView mTvSum;
    private TextView mTvConfirm;
    private TextView mTvPayWay;
    private TextView mTvCollectBills;
    private TextView mTvCollectBillsFlag;
    private TextView mTvCoin;

    private double mGoodsSum;
    private int mCount;
    private TextView mTvShippingFee;
    private View mCollectBillsView;

    private PayInfo mEntry;
    private String mAction;

    /**
     * -1 means no address has been chosen yet; payProduct refuses to pay while it is -1, and
     * executeSuccessEntry applies the server's address only while it is -1.
     */
    private int mAddressId = -1;
    /**
     * pfn identifiers of the chosen shipping and payment methods; null until the first confirm
     * response supplies defaults, after which only the dialogs change them.
     */
    private String mMailWayPFN;
    private String mPaymentPFN;
    /**
     * Coupon IDs reported by the last confirm response, which payProduct sends, and the product
     * IDs rebuilt by each sendRequest.
     */
    private ArrayList<Object> mTicketIds;
    private ArrayList<Object> mProductIds;
    /**
     * The what code of the message posted to mHandler once the Alipay call returns.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;


    /**
     * Order number from the last payment reply; while it is non-empty, onSupportVisible fetches
     * that order whenever this fragment becomes visible.
     */
    private String mOrderNo;

    /**
     * Cart mode: stores the item under KEY_ENTRY, so onCreate sets mAction to "0".
     */
    public static PayFragment newInstance(ShoppingCarItem item) {

        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_ENTRY, item);
        PayFragment fragment = new PayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Single-product mode: stores the detail under KEY_GOODS_DETAIL; with no cart item present,
     * onCreate sets mAction to "1".
     */
    public static PayFragment newInstance(GoodsDetail goodsDetail) {

        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_GOODS_DETAIL, goodsDetail);
        PayFragment fragment = new PayFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both sources and mAction stay null.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        mShoppingCarItem = (ShoppingCarItem) getArguments().getSerializable(KEY_ENTRY);
        mGoodsDetail = (GoodsDetail) getArguments().getSerializable(KEY_GOODS_DETAIL);
        // mAction is sent unchanged with both the confirm request and the pay request, so the
        // server sees the same mode for both.
        if (mShoppingCarItem == null) {
            mAction = "1";
        } else {
            mAction = "0";
        }
    }


    @Override
    protected String setupTitle() {
        return "确认订单";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pay;
    }

    @Override
    protected void initView(View view) {
        mRlAddress = view.findViewById(R.id.rl_address);
        mRlAddress.setOnClickListener(this);
        mTvUserName = view.findViewById(R.id.tv_user_name);
        mTvPhone = view.findViewById(R.id.tv_phone);
        mTvAddress = view.findViewById(R.id.tv_address);

        mRecyclerView = view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        mAdapter = new ProductListAdapter(R.layout.list_item_product);
        mRecyclerView.setAdapter(mAdapter);

        mLlSendWay = view.findViewById(R.id.ll_send_way);
        mLlSendWay.setOnClickListener(this);
        mTvSendWay = view.findViewById(R.id.tv_send_way);

        view.findViewById(R.id.ll_pay_way).setOnClickListener(this);
        mTvPayWay = view.findViewById(R.id.tv_pay_way);
        mEditBBS = view.findViewById(R.id.edit_bbs);
        view.findViewById(R.id.ll_ticket).setOnClickListener(this);
        mTvTicket = view.findViewById(R.id.tv_ticket);
        mTvGoodsNum = view.findViewById(R.id.tv_goods_num);
        mTvGoodsSum = view.findViewById(R.id.tv_goods_sum);
        mTvSum = view.findViewById(R.id.tv_sum);
        mTvConfirm = view.findViewById(R.id.tv_confirm);
        mTvConfirm.setOnClickListener(this);

        mCollectBillsView = view.findViewById(R.id.ll_collect_bills);
        mCollectBillsView.setOnClickListener(this);
        mTvCollectBills = view.findViewById(R.id.tv_collect_bills);
        mTvCollectBillsFlag = view.findViewById(R.id.tv_collect_bills_flag);

        mTvShippingFee = view.findViewById(R.id.tv_shipping_fee);
        mTvCoin = view.findViewById(R.id.tv_coin);
    }

    @Override
    protected void initData() {
        sendRequest(null);
    }

    /**
     * Builds the product ID list and the coupon set, then posts the confirm request with the base
     * class handler from getHandler(). With couponIds null (first load), coupons are chosen
     * automatically; with a set, as from the ticket dialog, that set is sent as is, so an empty
     * set sends no coupons instead of triggering the automatic pick.
     */
    private void sendRequest(Set<Object> couponIds) {
        mProductIds = new ArrayList<>();
        Set<Object> useCouponIds = new HashSet<>();
        // Cart mode collects IDs and picks coupons per enabled product.
        if (mShoppingCarItem != null) {
            List<Product> productList = mShoppingCarItem.getEnable_product();
            for (Product product : productList) {
                mProductIds.add(product.getProduct_id());
                if (couponIds == null) {
                    List<GoodsCoupons> coupons = product.getCoupons();
                    ArrayList<GoodsCoupons> subCoupons = new ArrayList<>();
                    // Scanning stops at the first coupon that is not owned, so owned coupons
                    // listed after it are never considered. Owned coupons with product ID 0 are
                    // added outright; the rest compete by threshold below.
                    for (GoodsCoupons coupon : coupons) {
                        if (!TextUtils.equals("1", coupon.getIs_owner())) {
                            break;
                        }
                        if (coupon.getProduct_id() == 0) {
                            useCouponIds.add(coupon.getId());
                            continue;
                        }
                        subCoupons.add(coupon);
                    }
                    if (!subCoupons.isEmpty()) {
                        // The amount to match is final price times quantity; for example, 30 × 4 =
                        // 120 against thresholds 50, 100 and 200 adds the 100 coupon.
                        GoodsCoupons item = binarySearchKey(subCoupons.toArray(), (double) (product.getFinal_price() * product.getProduct_quantity()));
                        if (item != null) {
                            useCouponIds.add(item.getId());
                        }
                    }
                }
            }
        } else {
            // Single-product mode adds every owned product coupon, with no threshold check.
            mProductIds.add(mGoodsDetail.getId());
            if (couponIds == null) {
                List<GoodsCoupons> productCoupons = mGoodsDetail.getProduct_coupons();
                for (GoodsCoupons productCoupon : productCoupons) {
                    if (TextUtils.equals("1", productCoupon.getIs_owner())) {
                        useCouponIds.add(productCoupon.getId());
                    }
                }
            }
        }
        if (couponIds != null) {
            useCouponIds = couponIds;
        }
        ApiHelper.doConfirmOrder(mAction, mProductIds, useCouponIds, getHandler());
    }

    /**
     * Picks, from coupons sorted by threshold, the one with the highest full price not above
     * targetNum, or null when every threshold is higher. Example: thresholds 50, 100, 200 and
     * target 150 give the 100 coupon; target 30 gives null. The array must not be empty, since
     * array[0] is read before any size check.
     */
    public GoodsCoupons binarySearchKey(Object[] array, Double targetNum) {
        // Arrays.sort on an Object array uses the elements' natural ordering, so GoodsCoupons must
        // be Comparable, and the search assumes that order is ascending full price. The sort works
        // in place; the caller passes a fresh array from toArray, so subCoupons keeps its own
        // order.
        Arrays.sort(array);
        int head = 0, end = array.length - 1, span;
        // Each pass narrows the bracket: head moves up to a threshold below the target, and end
        // moves down to one above it. For thresholds 50, 100, 200 and target 150, index 1 gives
        // 100 < 150, so head becomes 1; the next pass probes index 1 again with span 1, and the
        // loop breaks with head 1 and end 2.
        while (head != end) {
            int index = (end + head) / 2;
            span = end - head;
            double num = Double.parseDouble(((GoodsCoupons) array[index]).getFull_price());
            // An exact threshold match returns that coupon immediately.
            if (targetNum.compareTo(num) == 0) {
                GoodsCoupons coupon = (GoodsCoupons) array[index];
                if (Double.parseDouble(coupon.getFull_price()) > targetNum) {
                    coupon = null;
                }
                return coupon;
            } else if (targetNum.compareTo(num) == 1) {
                head = index;
            } else {
                end = index;
            }
            // span is taken before head or end moves, so once the bracket is two adjacent indexes
            // the loop stops instead of probing the same index forever; a one-element array never
            // enters the loop.
            if (span <= 1) {
                break;
            }
        }
        // After the loop, head and end bracket the target. The higher of the two thresholds that
        // the target reaches is taken (end stays on the last index until a threshold above the
        // target is probed), or null when neither is reached.
        GoodsCoupons result = null;
        if (Double.parseDouble(((GoodsCoupons) array[end]).getFull_price()) <= targetNum) {
            result = (GoodsCoupons) array[end];
        } else if (Double.parseDouble(((GoodsCoupons) array[head]).getFull_price()) <= targetNum) {
            result = (GoodsCoupons) array[head];
        }
        return result;
    }

    @Override
    protected void executeSuccessEntry(PayInfo entry) {
        mEntry = entry;
        Address address = entry.getShipping_address();
        // The server's default address fills an empty choice; a re-confirm keeps the one picked.
        if (address != null && mAddressId == -1) {
            setupAddress(address);
        }
        List<Product> products = entry.getProduct();
        mAdapter.replaceData(products);

        List<MailWay> plugin = entry.getShipping_plugin();
        if (plugin != null && !plugin.isEmpty() && mMailWayPFN == null) {
            // The first shipping method is the default until the user picks another in
            // showMailWayBottomDialog (a re-confirm keeps the one picked).
            MailWay mailWay = plugin.get(0);
            mMailWayPFN = mailWay.getPfn();
            mTvSendWay.setText(plugin.get(0).getName());
        }

        List<GoodsCoupons> customerCoupons = entry.getCustomer_coupons();
        // The coupons the server reports as applied replace mTicketIds. The label shows sub amount
        // minus total amount as the discount, e.g. 200 − 170 shows a discount of 30; with no
        // coupons, the label keeps its previous text.
        mTicketIds = new ArrayList<>();
        for (GoodsCoupons customerCoupon : customerCoupons) {
            mTicketIds.add(customerCoupon.getId());
        }
        if (!customerCoupons.isEmpty()) {
            mTvTicket.setText("-¥" + (entry.getSub_amount() - entry.getTotal_amount()));
        }

        mTvShippingFee.setText(String.valueOf(entry.getShipping_fee()));

        List<Payment> paymentPlugin = entry.getPayment_plugin();
        if (paymentPlugin != null && !paymentPlugin.isEmpty() && mPaymentPFN == null) {
            // The first payment method is the default until the user picks another in
            // showPaymentBottomDialog (a re-confirm keeps the one picked).
            Payment payment = paymentPlugin.get(0);
            mPaymentPFN = payment.getPfn();
            Drawable drawable;
            // Any pfn other than "Alipay" gets the WeChat icon, matching mPayHttpHandler, which
            // sends every non-Alipay method to doWxPay.
            if (TextUtils.equals("Alipay", payment.getPfn())) {
                drawable = getResources().getDrawable(R.drawable.ic_pay_ali);

            } else {
                drawable = getResources().getDrawable(R.drawable.ic_pay_wx);
            }
            // setCompoundDrawables draws nothing unless the drawable has bounds, so the icon is
            // sized to its minimum width and height first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvPayWay.setCompoundDrawables(drawable, null, null, null);
            mTvPayWay.setCompoundDrawablePadding(DisplayUtil.dp2Px(_mActivity, 4));
            mTvPayWay.setText(payment.getName());
        }

        // The payable sum is the total minus the coin value; e.g. a total of 100 with 50 coins at
        // a rate of 0.1 gives 95. Both the goods-sum and grand-sum labels show it.
        mGoodsSum = entry.getTotal_amount();
        mGoodsSum = mGoodsSum - mEntry.getCoin_count() * mEntry.getCoin_to_rmb_rate();
        // Reset before summing so a re-confirm does not add to the old count; the count is the sum
        // of quantities, not the number of product rows.
        mCount = 0;
        for (Product item : products) {
            mCount += item.getProduct_quantity();
        }
        mTvGoodsNum.setText("共计" + mCount + "件商品");
        mTvGoodsSum.setText("¥" + mGoodsSum);
        mTvSum.setText("¥" + mGoodsSum);

        int freeShippingAmount = entry.getFree_shipping_amount();
        // Compares the total against the free-shipping threshold plus the fee. For a threshold of
        // 99, a fee of 10 and a total of 80, 109 > 80, so the shortfall shown is 99 − 80 + 10 = 29
        // and the flag is shown; a total of 109 or more shows the free-shipping text and hides the
        // flag.
        if ((freeShippingAmount + mEntry.getShipping_fee()) > entry.getTotal_amount()) {
            double num = freeShippingAmount - entry.getTotal_amount() + mEntry.getShipping_fee();
            mTvCollectBills.setText("全场满" + freeShippingAmount + "元免邮费，还差" + num + "元，立即回到 ");
            mTvCollectBillsFlag.setVisibility(View.VISIBLE);
        } else {
            mTvCollectBills.setText("全场满" + freeShippingAmount + "元免邮费，已免邮费");
            mTvCollectBillsFlag.setVisibility(View.GONE);
        }

        mTvCoin.setText(mEntry.getCoin_count() + "个");
    }

    /**
     * Fills the address row and records the ID that payProduct sends. A missing city shows fixed
     * placeholder text instead of city plus detail, but the ID is still taken.
     */
    private void setupAddress(Address address) {

        mTvUserName.setText(TextUtils.isEmpty(address.getName()) ? "暂无收货人" :
                address.getName());
        String city = address.getCity();
        String detail = address.getDetail();
        if (TextUtils.isEmpty(city)) {
            mTvAddress.setText("请选择收货地址");
        } else {
            mTvAddress.setText(city + detail);
        }
        mTvPhone.setText(address.getTelphone());
        mAddressId = address.getId();
    }

    @Override
    protected PayInfo onParseEntry(String json) {
        return JSON.parseObject(json, PayInfo.class);
    }

    /**
     * Routes taps on the rows wired up in initView. The collect-bills row pops this fragment, and
     * the address row opens AddressManageFragment for a result handled in onFragmentResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_collect_bills:
                pop();
                break;
            case R.id.ll_pay_way:
                showPaymentBottomDialog();
                break;
            case R.id.ll_send_way:
                showMailWayBottomDialog();
                break;
            case R.id.ll_ticket:
                showTicketBottomDialog();
                break;
            case R.id.rl_address:
                startForResult(AddressManageFragment.newInstance(true), FRAGMENT_REQUEST);
                break;
            case R.id.tv_confirm:
                payProduct();
                break;
        }
    }

    /**
     * Needs an address ID, and reads the coin count from mEntry, so it relies on a confirm
     * response having arrived. It sends the coupons, products, payment and shipping pfns and the
     * message text; the reply goes to mPayHttpHandler.
     */
    private void payProduct() {
        if (mAddressId == -1) {
            ToastUtil.showToast("地址不能为空", false);
            return;
        }
        ApiHelper.doPay(mAction, mTicketIds, mAddressId, mProductIds, mPaymentPFN, mMailWayPFN, mEditBBS.getText().toString(),mEntry.getCoin_count(), mPayHttpHandler);
    }

    /**
     * On success, the reply is read according to the payment method in mPaymentPFN at that moment:
     * Alipay replies go to doAliPay, all others to doWxPay.
     */
    private BaseHttpCallBack mPayHttpHandler = new BaseHttpCallBack() {
        @Override
        public void onSuccess(String json) {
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

    /**
     * Builds a WeChat PayReq from the reply's payment_return part and sends it through the WeChat
     * SDK. mOrderNo is set first so the order can be loaded when this fragment becomes visible
     * again.
     */
    private void doWxPay(String json) {
        WxOrderInfo orderInfo = JSON.parseObject(json, WxOrderInfo.class);
        if (orderInfo != null) {
            mOrderNo = orderInfo.getOrder_no();
            WxOrderInfo.Inner inner = orderInfo.getPayment_return();

            IWXAPI msgApi = WXAPIFactory.createWXAPI(_mActivity, "YOUR_WX_APP_ID", true);
            msgApi.registerApp("YOUR_WX_APP_ID");


            PayReq request = new PayReq();
            request.appId = "YOUR_WX_APP_ID";//你的微信appid
            request.partnerId = inner.getPartnerid();//商户号
            request.prepayId = inner.getPrepayid();//预支付交易会话ID
            request.nonceStr = inner.getNoncestr();//随机字符串
            request.timeStamp = String.valueOf(inner.getTimestamp());//时间戳
            request.packageValue = "Sign=WXPay";
            request.sign = inner.getSign();//服务器跟签名后的结果·
            request.extData = "app data"; // optional
            msgApi.sendReq(request);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {

                    }
                    break;
                }
            }
        }
    };
    /**
     * Handles the order-detail reply started by onSupportVisible. The progress dialog is closed in
     * both cases, and on success this screen is replaced by OrderDetailFragment for the returned
     * order number.
     */
    private BaseHttpCallBack mOrderHandler = new BaseHttpCallBack() {
        @Override
        public void onSuccess(String json) {
            dismissProgressDialog();
            OrderInfo orderInfo = JSON.parseObject(json, OrderInfo.class);
            if (orderInfo != null) {
                OrderInfo.OrderInfoInner inner = orderInfo.getOrder_info();
                startWithPop(OrderDetailFragment.newInstance(inner.getOrder_no()));
            }
        }

        @Override
        public void onFailure(String message) {
            dismissProgressDialog();
            ToastUtil.showToast(message, false);
        }
    };

    /**
     * Reads order_no for onSupportVisible, then calls PayTask.payV2 with the payment_return string
     * on a new thread, since that call blocks until the Alipay flow ends. The result map is posted
     * to mHandler.
     */
    private void doAliPay(String json) {
        mOrderNo = JSON.parseObject(json).getString("order_no");

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(_mActivity);
                Map<String, String> result = alipay.payV2(JSON.parseObject(json).getString("payment_return"), true);
                Log.i("pay", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        new Thread(payRunnable).start();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // FRAGMENT_REQUEST matches the request code used when opening AddressManageFragment from the address
        // row.
        if (requestCode == FRAGMENT_REQUEST && resultCode == RESULT_OK) {
            // Expects the picked Address under "address" in the result bundle; a null address
            // leaves the current selection unchanged.
            Address address = (Address) data.getSerializable("address");
            if (address != null) {
                setupAddress(address);
            }
        }
    }

    /**
     * Lists mEntry's payment methods. On confirm, the adapter's pick becomes mPaymentPFN, and the
     * row's text and icon are updated the same way as the default in executeSuccessEntry; the
     * choice stays local until payProduct sends it.
     */
    private void showPaymentBottomDialog() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(_mActivity);
        View view = getLayoutInflater().inflate(R.layout.dialog_bottom_sheet_ticket_check, null);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        final PaymentAdapter adapter = new PaymentAdapter(R.layout.list_item_payment, mEntry.getPayment_plugin());

        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Payment payment = adapter.getPayment();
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

    /**
     * Lists mEntry's customer coupons with check marks. Confirming sends the checked IDs to
     * sendRequest, so the server recalculates and executeSuccessEntry refreshes the totals. An
     * empty selection still sends a non-null set, which turns off the automatic coupon pick.
     */
    private void showTicketBottomDialog() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(_mActivity);
        View view = getLayoutInflater().inflate(R.layout.dialog_bottom_sheet_ticket_check, null);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        final TicketCheckAdapter ticketAdapter = new TicketCheckAdapter(R.layout
            .list_item_goods_ticket_receive, mEntry.getCustomer_coupons());
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRequest(new HashSet<>(ticketAdapter.getCheckIds()));
                bottomSheetDialog.dismiss();
            }
        });
        recyclerView.setAdapter(ticketAdapter);
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();

    }

    /**
     * Lists mEntry's shipping methods. Confirming stores the chosen pfn and name, which later
     * re-confirms keep.
     */
    private void showMailWayBottomDialog() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(_mActivity);
        View view = getLayoutInflater().inflate(R.layout.dialog_bottom_sheet_ticket_check, null);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        final MailWayAdapter adapter = new MailWayAdapter(R.layout.list_item_payment, mEntry.getShipping_plugin());
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MailWay mailWay = adapter.getMailWay();
                mMailWayPFN = mailWay.getPfn();
                mTvSendWay.setText(mailWay.getName());
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (!TextUtils.isEmpty(mOrderNo)) {
            showProgressDialog("加载中...");
            ApiHelper.doGetOrderDetail(mOrderNo, mOrderHandler);
        }
    }

    @Override
    protected void onFinishEvent() {
        super.onFinishEvent();
        setFragmentResult(RESULT_OK, null);
    }
}
