/*
 * Lists payment methods with one radio-style selection kept in `checkPosition`, which starts at 0
 * so the first row is preselected. Binding restores each row's checkbox from that index, and
 * checking a box moves the index and rebinds every row so the other boxes clear. `getPayment`
 * reads the chosen item back by the same index, so the list must not be empty when it is called.
 */
package com.zenratia.can.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.CompoundButton;

import com.zenratia.can.R;
import com.zenratia.can.bean.Payment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PaymentAdapter extends BaseQuickAdapter<Payment, BaseViewHolder> {
    private int checkPosition = 0;

    public PaymentAdapter(int layoutResId, @Nullable List<Payment> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Payment item) {
        // `TextUtils.equals` tolerates a null `getPfn()`, so null or any value other than "Alipay"
        // falls through to the second icon.
        if (TextUtils.equals("Alipay", item.getPfn()))
            helper.setImageResource(R.id.iv_pay, R.drawable.ic_pay_ali);
        else
            helper.setImageResource(R.id.iv_pay, R.drawable.ic_pay_wx);

        helper.setText(R.id.tv_pay, item.getName());
        // The row index comes from `indexOf`, so it is the index of the first element equal to
        // `item`.
        int position = mData.indexOf(item);
        // The old listener is removed before restoring the state, or `setChecked` on a recycled
        // row could fire it and move the selection to that row's previous position.
        helper.setOnCheckedChangeListener(R.id.checkbox, null);
        helper.setChecked(R.id.checkbox, checkPosition == position);
        helper.setOnCheckedChangeListener(R.id.checkbox, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a check moves the selection; unchecking leaves `checkPosition` alone.
                // Example: with three rows, checking row 2 sets `checkPosition` to 2, and the
                // rebind unchecks row 0.
                if (isChecked) {
                    checkPosition = position;
                    notifyDataSetChanged();
                }
            }
        });
    }

    public Payment getPayment() {
        return mData.get(checkPosition);
    }
}
