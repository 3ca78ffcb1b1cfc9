/*
 * Collects an account and password, rejects either one when it is blank after trimming, and
 * otherwise sends both to the password-login API while a progress dialog shows. The shared
 * callback mPhoneLoginHandler turns the JSON reply into a User, stores it in the CacheManager
 * singleton and opens the home screen. On failure it shows the server's message instead. The
 * forgot-password link opens the retrieve-password screen.
 */
package com.zenratia.can.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenratia.can.HomeFragment;
import com.zenratia.can.R;
import com.zenratia.can.base.BaseSimpleFragment;
import com.zenratia.can.bean.User;
import com.zenratia.can.net.ApiHelper;
import com.zenratia.can.net.BaseHttpCallBack;
import com.zenratia.can.utils.CacheManager;
import com.zenratia.can.utils.ToastUtil;

public class LoginFragment extends BaseSimpleFragment implements View.OnClickListener {

    private ImageView mIvAccount;
    private EditText mEditAccount;
    private View mViewTel;
    private ImageView mIvCode;
    private EditText mEditCode;
    private View mViewCode;
    private TextView mTvForgetPassword;
    private Button mBtnLogin;

    /**
     * The arguments Bundle stays empty, since this fragment reads no arguments.
     */
    public static LoginFragment newInstance() {

        Bundle args = new Bundle();

        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initView(View rootView) {
        mIvAccount = rootView.findViewById(R.id.iv_account);
        mEditAccount = rootView.findViewById(R.id.edit_account);
        mViewTel = rootView.findViewById(R.id.view_tel);
        mIvCode = rootView.findViewById(R.id.iv_code);
        mEditCode = rootView.findViewById(R.id.edit_code);
        mViewCode = rootView.findViewById(R.id.view_code);
        mTvForgetPassword = rootView.findViewById(R.id.tv_forget_password);
        // Both clickable views share this fragment as their listener, and onClick tells them apart
        // by view id.
        mTvForgetPassword.setOnClickListener(this);
        mBtnLogin = rootView.findViewById(R.id.btn_login);
        mBtnLogin.setOnClickListener(this);
    }

    @Override
    protected String setupTitle() {
        return "账号密码登录";
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                doLogin();
                break;
            case R.id.tv_forget_password:
                start(RetrievePwdFragment.newInstance());
                break;
                default:
                    break;
        }
    }

    /**
     * The checks run in order, account first, so with both fields blank only the account message
     * appears and no request is sent. Trimming makes input of only spaces count as blank.
     */
    private void doLogin() {
        String account = mEditAccount.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast(getString(R.string.account_empty), false);
            return;
        }
        String pwd = mEditCode.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showToast(getString(R.string.password_is_empty), false);
            return;
        }
        // The dialog is opened before the request, and both callback branches dismiss it.
        showProgressDialog(getString(R.string.loading_login));
        ApiHelper.doPasswordLogin(account, pwd, mPhoneLoginHandler);
    }


    /**
     * One callback object serves every login attempt; the user is cached before the home screen is
     * started.
     */
    private BaseHttpCallBack mPhoneLoginHandler = new BaseHttpCallBack() {
        @Override
        public void onSuccess(String response) {
            User user = JSON.parseObject(response, User.class);
            CacheManager.getInstance().setUser(user);
            dismissProgressDialog();
            ToastUtil.showToast(getString(R.string.login_success), true);
            // SINGLETASK is passed as the launch mode for the home screen.
            start(HomeFragment.newInstance(), SINGLETASK);
        }

        @Override
        public void onFailure(String msg) {
            dismissProgressDialog();
            ToastUtil.showToast(msg, false);
        }
    };
}
