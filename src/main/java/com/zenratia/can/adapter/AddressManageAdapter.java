/*
 * Binds each Address to a row that shows the name, the phone, and the city and detail joined by a
 * space. The default checkbox is ticked only when is_default equals "1".
 */
package com.zenratia.can.adapter;

import android.text.TextUtils;

import com.zenratia.can.R;
import com.zenratia.can.bean.Address;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class AddressManageAdapter extends BaseQuickAdapter<Address,BaseViewHolder> {
    public AddressManageAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, Address item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_account, item.getTelphone());
        helper.setText(R.id.tv_address, item.getCity() + " " + item.getDetail());
        // Taps on delete and on the default checkbox are reported through the adapter's item-child
        // click listener rather than handled here.
        helper.addOnClickListener(R.id.tv_delete);
        helper.setChecked(R.id.checkbox_default, TextUtils.equals("1", item.getIs_default()));
        helper.addOnClickListener(R.id.checkbox_default);
    }
}
