/*
 * Resets a forgotten password with a texted code and then logs the user in with the new password.
 * Tapping the code label asks the server for a code, keeps its reply in mCodeNum and starts a
 * 60-second CodeTimer that keeps the label disabled. Submitting checks the fields, sends account,
 * mCodeNum, the typed code and the new password, and on success chains a password login with the
 * same account and password. One progress dialog spans both requests and closes on the first
 * failure or after login; success caches the User and opens the home page.
 */
package com.zenratia.can.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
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

//找回密码
public class RetrievePwdFragment extends BaseSimpleFragment implements View.OnClickListener {

    private ImageView mIvAccount;
    private EditText  mEditAccount;
    private TextView  mTvCode;
    private View      mViewTel;
    private ImageView mIvCode;
    private EditText  mEditCode;
    private View      mViewCode;
    private ImageView mIvPassword;
    private EditText  mEditPassword;
    private View      mViewPassword;
    private Button    mBtnSubmit;
    /**
     * Kept in a field by doSubmit so mRetrievePwdHandler can log in with the same values after the
     * reset succeeds.
     */
    private String    mAccount;
    private String    mPassword;
    /**
     * Holds the body of the last successful code request and is sent with the reset request.
     */
    private String mCodeNum;

    public static RetrievePwdFragment newInstance () {
        Bundle            args     = new Bundle();
        RetrievePwdFragment fragment = new RetrievePwdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId () {
        return R.layout.fragment_retrieve_pwd;
    }

    @Override
    protected String setupTitle () {
        return "找回密码";
    }

    @Override
    protected void initView (View view) {
        mIvAccount = view.findViewById(R.id.iv_account);
        mEditAccount = view.findViewById(R.id.edit_account);
        mTvCode = view.findViewById(R.id.tv_code);
        mTvCode.setOnClickListener(this);
        mViewTel = view.findViewById(R.id.view_tel);
        mIvCode = view.findViewById(R.id.iv_code);
        mEditCode = view.findViewById(R.id.edit_code);
        mViewCode = view.findViewById(R.id.view_code);

        mIvPassword = view.findViewById(R.id.iv_password);
        mEditPassword = view.findViewById(R.id.edit_password);
        mViewPassword = view.findViewById(R.id.view_password);
        mBtnSubmit = view.findViewById(R.id.btn_submit);
        // mEditMakeSure is bound here with the other inputs; doSubmit reads it to confirm the new
        // password.
        mEditMakeSure = view.findViewById(R.id.edit_make_sure);
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick (View view) {
        switch (view.getId()) {
            case R.id.tv_code:
                sendVerificationCode();
                break;
            case R.id.btn_submit:
                doSubmit();
                break;
            default:
                break;
        }
    }

    //发送验证码
    private void sendVerificationCode () {
        String account = mEditAccount.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast(getString(R.string.account_empty), false);
            return;
        }
        showProgressDialog(getString(R.string.loading));
        //2.找回密码验证码
        ApiHelper.doSendVerificationCode(account, "2", mCodeHandler);
    }

    private EditText mEditMakeSure;

    //提交
    private void doSubmit () {
        mAccount = mEditAccount.getText().toString().trim();
        if (TextUtils.isEmpty(mAccount)) {
            ToastUtil.showToast(getString(R.string.account_empty), false);
            return;
        }
        String code = mEditCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(getString(R.string.code_is_empty), false);
            return;
        }
        mPassword = mEditPassword.getText().toString().trim();
        if (TextUtils.isEmpty(mPassword)) {
            ToastUtil.showToast(getString(R.string.password_is_empty), false);
            return;
        }

        String makeSure = mEditMakeSure.getText().toString().trim();
        if (TextUtils.isEmpty(makeSure)) {
            ToastUtil.showToast("请再次输入新密码", false);
            return;
        }
        // Both values are trimmed before they are compared, so spaces at either end do not count.
        if (!TextUtils.equals(makeSure, mPassword)) {
            ToastUtil.showToast("两次输入密码不一致，请再次输入", false);
            return;
        }

        showProgressDialog(getString(R.string.loading_submit));
        ApiHelper.doRetrievePwd(mAccount,mCodeNum,code,mPassword,mRetrievePwdHandler);
    }

    /**
     * On success the dialog stays open and a password login starts at once; only a failure closes
     * it here.
     */
    private BaseHttpCallBack mRetrievePwdHandler = new BaseHttpCallBack() {
        @Override
        public void onSuccess (String results) {
            // Logs in with the account and new password saved by doSubmit, so both fields must
            // still hold the submitted values.
            ApiHelper.doPasswordLogin(mAccount, mPassword, mPhoneLoginHandler);
        }

        @Override
        public void onFailure (String message) {
            dismissProgressDialog();
            ToastUtil.showToast(message, false);
        }
    };

    /**
     * Ends the chain: the parsed User is cached, the dialog from doSubmit closes, and the home
     * page opens with the SINGLETASK launch mode.
     */
    private BaseHttpCallBack mPhoneLoginHandler = new BaseHttpCallBack() {
        @Override
        public void onSuccess (String results) {
            User user = JSON.parseObject(results, User.class);
            CacheManager.getInstance().setUser(user);
            dismissProgressDialog();
            ToastUtil.showToast(getString(R.string.login_success), true);
            start(HomeFragment.newInstance(),SINGLETASK);
        }

        @Override
        public void onFailure (String message) {
            dismissProgressDialog();
            ToastUtil.showToast(message, false);
        }
    };

    private BaseHttpCallBack mCodeHandler = new BaseHttpCallBack() {
        @Override
        public void onSuccess (String results) {
            // The whole reply body is stored and later passed to doRetrievePwd with the typed
            // code.
            mCodeNum = results;
            dismissProgressDialog();
            ToastUtil.showToast(getString(R.string.v_code_success), true);
            // Each successful request builds a fresh 60000 ms timer ticking every 1000 ms;
            // onDestroyView cancels the latest one.
            mCodeTimer = new CodeTimer(60000, 1000);
            mCodeTimer.start();
        }

        @Override
        public void onFailure (String message) {
            dismissProgressDialog();
            ToastUtil.showToast(message, false);
        }
    };

    private CodeTimer mCodeTimer;

    @Override
    public void onDestroyView () {
        // The countdown updates this page's views: it ends with them.
        if (mCodeTimer != null) {
            mCodeTimer.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Counts down the wait before another code can be asked for, disabling the code label on each
     * tick and enabling it again at the end.
     */
    private class CodeTimer extends CountDownTimer {

        public CodeTimer (long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish () {
            mTvCode.setText("获取验证码");
            mTvCode.setEnabled(true);
        }

        @Override
        public void onTick (long millisUntilFinished) {
            // Integer division drops the partial second, so 9800 ms left shows as "9秒后可重发".
            String time = String.format("%d秒后可重发", millisUntilFinished / 1000);
            mTvCode.setText(time);
            mTvCode.setEnabled(false);
        }
    }
}
