/*
 * Confirmation page shown after a trade. It holds the order number passed to newInstance and opens
 * that order's details when its link is tapped. On pop it reports RESULT_OK, with no data, to the
 * fragment that started it.
 */
package com.zenratia.can.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.zenratia.can.R;
import com.zenratia.can.base.BaseSimpleFragment;

/**
 * 描述：交易成功
 */
public class TradeSuccessFragment extends BaseSimpleFragment implements View.OnClickListener {

    private static final String ORDER_NUM = "orderNum";
    private TextView mTvOrderDetail;
    /**
     * Read from the arguments in onCreate; it stays null if the fragment was created without them.
     */
    private String mOrderNum;

    public static TradeSuccessFragment newInstance(String orderNum) {
        Bundle args = new Bundle();
        args.putString(ORDER_NUM, orderNum);
        TradeSuccessFragment fragment = new TradeSuccessFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mOrderNum = bundle.getString(ORDER_NUM);
        }
    }

    @Override
    protected String setupTitle() {
        return "交易成功";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trade_success;
    }

    @Override
    protected void initView(View view) {
        mTvOrderDetail = view.findViewById(R.id.tv_order_detail);
        mTvOrderDetail.setOnClickListener(this);
    }

    @Override
    protected void setupPopEvent() {
        // The result is set before the base pop runs, so the caller receives RESULT_OK.
        setFragmentResult(RESULT_OK, null);
        super.setupPopEvent();
    }

    /**
     * Only the order-detail text is registered, so any click here opens the details for mOrderNum.
     */
    @Override
    public void onClick(View v) {
        // 跳转到订单详情页
        start(OrderDetailFragment.newInstance(mOrderNum));
    }
}
