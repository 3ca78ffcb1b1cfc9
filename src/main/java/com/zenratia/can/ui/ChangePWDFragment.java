/*
 * Lets the user change their password from three text fields. The fields are checked when the
 * toolbar's "完成" view is tapped, and the request is sent with ApiHelper.doChangePWD. A progress
 * dialog opens before the request, and the shared callback mHandler closes it on either outcome.
 * On success the callback closes the fragment; on failure it shows the server's message. initView
 * must bind the fields before any tap, because changePwd reads them directly.
 */
package com.zenratia.can.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenratia.can.R;
import com.zenratia.can.base.BaseSimpleFragment;
import com.zenratia.can.base.widget.AppToolbar;
import com.zenratia.can.net.ApiHelper;
import com.zenratia.can.net.BaseHttpCallBack;
import com.zenratia.can.utils.ToastUtil;

public class ChangePWDFragment extends BaseSimpleFragment {

    private EditText mEditOld;
    private EditText mEditNew;
    private EditText mEditMakeSure;

    /**
     * Shared by every change request. The progress dialog is dismissed first on both paths, so a
     * failed request never leaves the screen blocked.
     */
    private BaseHttpCallBack mHandler = new BaseHttpCallBack() {
        @Override
        public void onSuccess(String json) {
            dismissProgressDialog();
            ToastUtil.showToast("修改成功",true);
            pop();
        }

        @Override
        public void onFailure(String message) {
            dismissProgressDialog();
            ToastUtil.showToast(message,false);

        }
    };

    /**
     * The bundle is empty because this screen needs no arguments.
     */
    public static ChangePWDFragment newInstance() {
        Bundle args = new Bundle();
        ChangePWDFragment fragment = new ChangePWDFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_pwd;
    }

    @Override
    protected String setupTitle() {
        return "修改密码";
    }

    @Override
    public boolean initTitle(AppToolbar appToolbar) {
        TextView rightView = appToolbar.createRightView(TextView.class);
        rightView.setText("完成");
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changePwd();
            }
        });

        return super.initTitle(appToolbar);
    }

    /**
     * The checks run in order, and the first failure shows a toast and returns before any request
     * is sent. Values are trimmed first, so a field of only spaces counts as empty.
     */
    private void changePwd() {

        String old = mEditOld.getText().toString().trim();
        if (TextUtils.isEmpty(old)) {
            ToastUtil.showToast("旧密码不能为空",false);
            return;
        }

        String newPWD = mEditNew.getText().toString().trim();
        if (TextUtils.isEmpty(newPWD)) {
            ToastUtil.showToast("新密码不能为空",false);
            return;
        }

        String makeSure = mEditMakeSure.getText().toString().trim();
        if (TextUtils.isEmpty(makeSure)) {
            ToastUtil.showToast("确认密码不能为空",false);
            return;
        }

        // Both values were trimmed, so "abc " and "abc" count as matching. The old password is
        // never compared with the new one.
        if (!TextUtils.equals(newPWD,makeSure)) {
            ToastUtil.showToast("前后密码输入不一致",false);
            return;
        }

        showProgressDialog("加载中...");
        ApiHelper.doChangePWD(old,newPWD,mHandler);

    }

    @Override
    protected void initView(View view) {
        mEditOld = view.findViewById(R.id.edit_old);
        mEditNew = view.findViewById(R.id.edit_new);
        mEditMakeSure = view.findViewById(R.id.edit_make_sure);
    }
}
