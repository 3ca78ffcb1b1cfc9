/*
 * Shows the user's shipping addresses as a list and lets them add, edit, delete or mark one as
 * default, or, in choice mode, pick one and return it to the caller. The base list fragment drives
 * loading: initData requests the list and onParseListEntry turns the JSON reply into Address rows.
 * The add, edit and row-click paths open EditAddressFragment for a result and reload when it
 * reports success. The delete and set-default actions show a progress dialog, call the API and
 * finish in the two callback fields.
 */
package com.zenratia.can.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.zenratia.can.R;
import com.zenratia.can.adapter.AddressManageAdapter;
import com.zenratia.can.base.BaseListFragment;
import com.zenratia.can.base.widget.AppToolbar;
import com.zenratia.can.bean.Address;
import com.zenratia.can.net.ApiHelper;
import com.zenratia.can.net.BaseHttpCallBack;
import com.zenratia.can.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AddressManageFragment extends BaseListFragment<Address> {
    /**
     * Index of the row whose delete or default control was last tapped; the delete callback reads
     * it to drop that row from the adapter.
     */
    private int mPosition;

    private static final String KEY_CHOICE = "choice";
    /**
     * True when the list is opened for picking an address; it is false when the fragment has no
     * arguments.
     */
    private boolean mChoice;
    public static final String KEY_ADDRESS = "address";


    /**
     * The flag travels in the arguments bundle so onCreate can read it back.
     */
    public static AddressManageFragment newInstance(boolean choice) {

        Bundle args = new Bundle();
        args.putBoolean(KEY_CHOICE, choice);
        AddressManageFragment fragment = new AddressManageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mChoice = bundle.getBoolean(KEY_CHOICE);
        }
    }

    @Override
    protected String setupTitle() {
        return "收货地址";
    }

    @Override
    protected BaseQuickAdapter<Address, BaseViewHolder> onCreateAdapter() {
        return new AddressManageAdapter(R.layout.list_item_address_manage);
    }

    @Override
    protected List<Address> onParseListEntry(String json) {
        return JSON.parseArray(json, Address.class);
    }


    @Override
    public boolean initTitle(AppToolbar toolbar) {
        TextView rightView = toolbar.createRightView(TextView.class);
        rightView.setText("添加");
        rightView.setTextColor(getResources().getColor(R.color.white));
        rightView.setTextSize(16);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null address opens the editor for a new entry; its result arrives in
                // onFragmentResult.
                startForResult(EditAddressFragment.newInstance(null), FRAGMENT_REQUEST);
            }
        });
        return super.initTitle(toolbar);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        getStateLayout().getTvEmpty().setText("你还没有收货地址哦，添加一个吧");
        Button btnEmpty = getStateLayout().getBtnEmpty();
        btnEmpty.setVisibility(View.VISIBLE);
        btnEmpty.setText("添加新地址");
        btnEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startForResult(EditAddressFragment.newInstance(null), FRAGMENT_REQUEST);
            }
        });
        // The whole list comes from one request, so paging is turned off.
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void initData() {
        // The reply goes to the base class's handler, which passes the JSON on to
        // onParseListEntry.
        ApiHelper.doGetAddressList(getHandler());
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // The list reloads only when the editor returns RESULT_OK; backing out of it leaves the
        // list unchanged.
        if (requestCode == FRAGMENT_REQUEST && resultCode == RESULT_OK) {
            onRefresh();
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // In choice mode the tapped address is returned under KEY_ADDRESS and this screen closes;
        // otherwise the tap opens that address for editing.
        if (mChoice) {
            Address item = (Address) adapter.getItem(position);
            Bundle bundle = new Bundle();
            bundle.putSerializable(KEY_ADDRESS, item);
            setFragmentResult(RESULT_OK, bundle);
            pop();
        } else {
            startForResult(EditAddressFragment.newInstance((Address) adapter.getItem(position)), FRAGMENT_REQUEST);
        }


    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The position is stored before dispatching so the delete callback can find the row later.
        mPosition = position;
        final Address address = (Address) adapter.getItem(position);
        switch (view.getId()) {
            case R.id.checkbox_default:
                setupDefault(address);
                break;
            case R.id.tv_delete:
                showConfirmDialog(address);
                break;

        }
    }

    private void showConfirmDialog(final Address address) {
        new MaterialDialog.Builder(_mActivity)
                .content("确认删除该收货地址吗")
                .negativeText("取消")
                .positiveText("确定")
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Only the confirm button deletes; any button closes the dialog.
                        if (which == DialogAction.POSITIVE) {

                            deleteAddress(address);


                        }
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * After a default is set, the whole list is reloaded rather than one row, so every row's
     * default mark comes from the server.
     */
    private BaseHttpCallBack mDefaultHandler = new BaseHttpCallBack() {
        @Override
        public void onSuccess(String json) {
            dismissProgressDialog();
            onRefresh();
            ToastUtil.showToast("设置成功", true);
        }

        @Override
        public void onFailure(String message) {
            dismissProgressDialog();
            ToastUtil.showToast(message,false);
        }
    };

    /**
     * On success the row at mPosition is removed locally, with no reload.
     */
    private BaseHttpCallBack mDeleteHandler = new BaseHttpCallBack() {
        @Override
        public void onSuccess(String json) {
            dismissProgressDialog();
            ToastUtil.showToast("删除成功", true);
            getAdapter().remove(mPosition);
        }

        @Override
        public void onFailure(String message) {
            dismissProgressDialog();
            ToastUtil.showToast(message,false);
        }
    };

    /**
     * Both callbacks of mDefaultHandler dismiss this progress dialog, on success and on failure.
     */
    private void setupDefault(Address address) {
        showProgressDialog("设置中...");
        ApiHelper.doSetDefaultAddress(address.getId(),mDefaultHandler);
    }

    private void deleteAddress(Address address){
        showProgressDialog("删除中...");
        ApiHelper.doDeleteAddress(address.getId(),mDeleteHandler);
    }
}
