/*
 * Creates or edits a shipping address. An Address passed as an argument, which may be null, fills
 * in the fields. The location field is a TextView set by a three-level province, city and area
 * picker built on AreaUtil's lists. The toolbar's "保存" view validates the four fields and sends
 * them with the address id to ApiHelper.doSaveAddress. On success the fragment reports RESULT_OK
 * and closes.
 */
package com.zenratia.can.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.zenratia.can.R;
import com.zenratia.can.base.BaseSimpleFragment;
import com.zenratia.can.base.widget.AppToolbar;
import com.zenratia.can.bean.Address;
import com.zenratia.can.helper.AreaUtil;
import com.zenratia.can.helper.JsonBean;
import com.zenratia.can.net.ApiHelper;
import com.zenratia.can.net.BaseHttpCallBack;
import com.zenratia.can.utils.ToastUtil;

public class EditAddressFragment extends BaseSimpleFragment {

    /**
     * The bundle key under which newInstance stores the Address to edit.
     */
    public static final String KEY_ADDRESS ="address" ;

    private EditText mEditName;
    private EditText mEditPhone;
    private TextView mEditLocation;
    private EditText mEditLocationDetail;

    /**
     * Null means a new address; otherwise it holds the address being edited and supplies its id
     * when saving.
     */
    private Address mAddress;
    /**
     * Dismisses the progress dialog on both outcomes. RESULT_OK lets the calling screen know the
     * address list changed.
     */
    private BaseHttpCallBack mSaveHandler = new BaseHttpCallBack() {
        @Override
        public void onSuccess(String json) {
            dismissProgressDialog();
            ToastUtil.showToast("保存成功",true);
            setFragmentResult(RESULT_OK,null);
            pop();
        }

        @Override
        public void onFailure(String message) {
            dismissProgressDialog();
            ToastUtil.showToast(message,false);
        }
    };

    public static EditAddressFragment newInstance(Address address) {

        Bundle args = new Bundle();
        args.putSerializable(KEY_ADDRESS,address);
        EditAddressFragment fragment = new EditAddressFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String setupTitle() {
        return "收货地址";
    }

    @Override
    public boolean initTitle(AppToolbar appToolbar) {
        TextView rightView = appToolbar.createRightView(TextView.class);
        rightView.setText("保存");
        rightView.setTextSize(16);
        rightView.setTextColor(getResources().getColor(R.color.white));
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSave();
            }
        });
        return super.initTitle(appToolbar);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_address;
    }

    @Override
    protected void initView(View view) {
        // Read from the bundle that newInstance stores, so a null Address there leaves mAddress
        // null.
        mAddress = (Address) getArguments().getSerializable(KEY_ADDRESS);

        mEditName = view.findViewById(R.id.edit_name);
        mEditPhone = view.findViewById(R.id.edit_phone);
        mEditLocation = view.findViewById(R.id.edit_location);
        mEditLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPickerView();
            }
        });
        mEditLocationDetail = view.findViewById(R.id.edit_location_detail);

        if (mAddress != null) {
            mEditName.setText(mAddress.getName());
            mEditPhone.setText(mAddress.getTelphone());
            // The location field holds the whole joined province, city and area text, and it is
            // saved back in the same form.
            mEditLocation.setText(mAddress.getCity());
            mEditLocationDetail.setText(mAddress.getDetail());

        }
    }

    /**
     * Checks name, phone, location and detail in that order after trimming. The first empty field
     * shows a toast and stops the save. The phone's format is not checked.
     */
    private void doSave() {
        String name = mEditName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast("用户名不能为空",false);
            return;
        }

        String phone = mEditPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast("手机不能为空",false);
            return;
        }

        String city = mEditLocation.getText().toString().trim();
        if (TextUtils.isEmpty(city)) {
            ToastUtil.showToast("城市不能为空",false);
            return;
        }
        String detail = mEditLocationDetail.getText().toString().trim();
        if (TextUtils.isEmpty(detail)) {
            ToastUtil.showToast("详细地址不能为空",false);
            return;
        }

        // An id of 0 is sent for a new address; an existing address sends its own id.
        int id = 0;
        if (mAddress != null ) {
            id = mAddress.getId();
        }

        showProgressDialog("保存中...");
        ApiHelper.doSaveAddress(id,name,phone,city,detail,mSaveHandler);
    }


    /**
     *
     * 选择地址三级联动
     */
    private void showPickerView() {// 弹出选择器
        // The three picker indexes are looked up in AreaUtil's lists to build the location text.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置

                JsonBean jsonBean = AreaUtil.getInstance().getOptions1Items().get(options1);
                // options2 indexes the city list of the chosen province, and options3 indexes the
                // area list of that city. Both must follow the same lists passed to setPicker.
                JsonBean.CityBean cityBean = jsonBean.getCityList().get(options2);
                String area = cityBean.getArea().get(options3);

                // The parts are joined with no separator, so province "A", city "B" and area "C"
                // give "ABC".
                StringBuffer sb = new StringBuffer();
                mEditLocation.setText(sb.append(jsonBean.getName())
                        .append(cityBean.getName())
                        .append(area));
            }
        })

                .setTitleText("城市选择")
                .setDividerColor(ContextCompat.getColor(getContext(), R.color.colorTextPrimary))
                .setTextColorCenter(ContextCompat.getColor(getContext(), R.color.colorTextPrimary))//设置选中项文字颜色
                .setContentTextSize(22)
                .build();

        // These three lists must line up with the index lookups in onOptionsSelect, or the chosen
        // names will not match what the picker showed.
        pvOptions.setPicker(AreaUtil.getInstance().getOptions1Items(), AreaUtil.getInstance().getOptions2Items(),
                AreaUtil.getInstance().getOptions3Items());//三级选择器
        pvOptions.show();
    }
}
