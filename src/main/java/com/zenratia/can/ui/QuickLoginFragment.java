/*
 * Logs a user in either with a phone number plus a texted code or through a WeChat or QQ account
 * fetched with UMeng. Tapping the code label asks the server to send a code; on success the
 * server's reply is kept in mCodeNum and a 60-second CodeTimer keeps the label disabled. The login
 * button then sends the account, the typed code and mCodeNum together. Both login paths end alike:
 * the reply JSON is parsed into a User, stored in CacheManager, and the fragment pops itself. The
 * progress dialog opened for each request is closed by whichever callback ends that request.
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
import com.zenratia.can.R;
import com.zenratia.can.base.BaseSimpleFragment;
import com.zenratia.can.bean.User;
import com.zenratia.can.net.ApiHelper;
import com.zenratia.can.net.BaseHttpCallBack;
import com.zenratia.can.utils.CacheManager;
import com.zenratia.can.utils.ToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

//快速登录
public class QuickLoginFragment extends BaseSimpleFragment implements View.OnClickListener {

    private ImageView mIvAccount;
    private EditText  mEditAccount;
    private TextView  mTvCode;
    private View      mViewTel;
    private ImageView mIvCode;
    private EditText  mEditCode;
    private View      mViewCode;
    private Button    mBtnLogin;
    private ImageView mIvWechat;
    private ImageView mIvQq;
    private TextView  mTvAccountLogin;
    /**
     * Created in initView from the hosting activity; loginOther needs it, so it must not run
     * before the view is set up.
     */
    private UMShareAPI mShareAPI;
    /**
     * Holds the body of the last successful code request; doLogin refuses to log in while it is
     * null or empty, so a code must be requested first.
     */
    private String     mCodeNum;

    public static QuickLoginFragment newInstance () {
        Bundle           args = new Bundle();
        QuickLoginFragment fragment = new QuickLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId () {
        return R.layout.fragment_quick_login;
    }

    @Override
    protected void initView (View view) {
        // UMShareAPI.get is given the activity, not the fragment, so the lookup happens once per
        // view creation.
        mShareAPI = UMShareAPI.get(_mActivity);
        mIvAccount = view.findViewById(R.id.iv_account);
        mEditAccount = view.findViewById(R.id.edit_account);
        mTvCode = view.findViewById(R.id.tv_code);
        mTvCode.setOnClickListener(this);
        mViewTel = view.findViewById(R.id.view_tel);
        mIvCode = view.findViewById(R.id.iv_code);
        mEditCode = view.findViewById(R.id.edit_code);
        mViewCode = view.findViewById(R.id.view_code);
        mBtnLogin = view.findViewById(R.id.btn_login);
        mBtnLogin.setOnClickListener(this);
        mIvWechat = view.findViewById(R.id.iv_wechat);
        mIvWechat.setOnClickListener(this);
        mIvQq = view.findViewById(R.id.iv_qq);
        mIvQq.setOnClickListener(this);
        mTvAccountLogin = view.findViewById(R.id.tv_account_login);
        mTvAccountLogin.setOnClickListener(this);


    }

    @Override
    protected String setupTitle () {
        return "快速登录";
    }

    @Override
    public void onClick (View view) {
        switch (view.getId()) {
            case R.id.tv_account_login:  //账号登录
                start(LoginFragment.newInstance());
                break;
            case R.id.iv_wechat:  //微信
                loginOther(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.iv_qq:   //QQ
                loginOther(SHARE_MEDIA.QQ);
                break;
            case R.id.tv_code:  //获取验证码
                sendVerificationCode();
                break;
            case R.id.btn_login:  //快速登录
                doLogin();
                break;
            default:
                break;
        }
    }

    /**
     * Asks UMeng for the chosen platform's profile and, if one comes back, hands it to the server
     * for a login; every failure or cancel path closes the dialog opened here and shows a toast.
     */
    private void loginOther (final SHARE_MEDIA media) {
        showProgressDialog("加载中...");
        mShareAPI.getPlatformInfo(_mActivity, media, new UMAuthListener() {
            @Override
            public void onStart (SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete (SHARE_MEDIA share_media, int action, Map<String, String> map) {
                // A null map counts as an error, the same as onError; only a non-null map goes on
                // to the server, and then mLoginOtherHandler closes the dialog.
                if (map != null) {
                    // The server gets the platform's enum text in lower case as the login type,
                    // with the platform's uid as the open id.
                    String type = share_media.toString().toLowerCase();
                    String openId = map.get("uid");
                    String nickname = map.get("name");
                    String icon = map.get("iconurl");
                    ApiHelper.doLoginOther(type, openId, nickname, icon, mLoginOtherHandler);
                } else {
                    dismissProgressDialog();
                    ToastUtil.showToast("登录错误", false);
                }
            }

            @Override
            public void onError (SHARE_MEDIA share_media, int action, Throwable throwable) {
                dismissProgressDialog();
                ToastUtil.showToast("登录错误", false);
            }

            @Override
            public void onCancel (SHARE_MEDIA share_media, int action) {
                dismissProgressDialog();
                ToastUtil.showToast("登录取消", false);
            }
        });
    }

    /**
     * Ends the third-party path: it closes the dialog opened in loginOther, and on success caches
     * the parsed User before leaving the page.
     */
    private BaseHttpCallBack mLoginOtherHandler = new BaseHttpCallBack() {
        @Override
        public void onSuccess (String results) {
            dismissProgressDialog();
            ToastUtil.showToast("登录成功", true);
            User user = JSON.parseObject(results, User.class);
            CacheManager.getInstance().setUser(user);

            // pop removes this fragment so the user returns to the page that opened login.
            pop();
        }

        @Override
        public void onFailure (String message) {
            dismissProgressDialog();
            ToastUtil.showToast(message, false);
        }
    };

    /**
     * Checks run in order and stop at the first failure: empty account, then empty code, then no
     * code requested yet, each with its own toast.
     */
    private void doLogin(){
        String account = mEditAccount.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast(getString(R.string.account_empty), false);
            return;
        }
        String code = mEditCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(getString(R.string.code_is_empty), false);
            return;
        }
        if (TextUtils.isEmpty(mCodeNum)){
            ToastUtil.showToast(getString(R.string.v_code_error),false);
            return;
        }
        showProgressDialog(getString(R.string.loading_login));
        ApiHelper.doQuickLogin(account,code,mCodeNum,mPhoneLoginHandler);
    }

    //发送验证码
    private void sendVerificationCode(){
        String account = mEditAccount.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast(getString(R.string.account_empty), false);
            return;
        }
        showProgressDialog(getString(R.string.loading));
        // The fixed "1" tells the server which kind of code to send.
        ApiHelper.doSendVerificationCode(account,"1",mCodeHandler);
    }

    /**
     * Ends the phone-code path; the User is cached before the dialog closes and the page pops.
     */
    private BaseHttpCallBack mPhoneLoginHandler = new BaseHttpCallBack() {
        @Override
        public void onSuccess (String results) {
            User user = JSON.parseObject(results, User.class);
            CacheManager.getInstance().setUser(user);
            dismissProgressDialog();
            ToastUtil.showToast(getString(R.string.login_success), true);
            pop();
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
            // The whole reply body is kept as is and later sent back by doLogin alongside the
            // typed code.
            mCodeNum = results;
            dismissProgressDialog();
            ToastUtil.showToast(getString(R.string.v_code_success), true);
            // A new timer of 60000 ms ticking every 1000 ms is built for each successful request;
            // only the latest one is kept in mCodeTimer for onDestroyView to cancel.
            mCodeTimer = new CodeTimer(60000,1000);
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
     * Counts down the wait before another code can be asked for: each tick rewrites and disables
     * the code label, and the finish restores its text and enables it.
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
            // Integer division drops the partial second, so 42500 ms left shows as "42秒后可重发".
            String time = String.format("%d秒后可重发", millisUntilFinished / 1000);
            mTvCode.setText(time);
            mTvCode.setEnabled(false);
        }
    }
}
