/*
 * Settings page with entries for profile, password, font size, about, disclaimer and logout, each
 * routed through onClick by view id. The profile and password entries require a cached user and
 * otherwise redirect to quick login. Font size is picked from a dialog and stored through
 * CacheManager. Logout asks for confirmation, then clears the user cache and closes the page. The
 * logout button is shown only while a token is cached, and this is rechecked each time the page
 * becomes visible.
 */
package com.zenratia.can.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zenratia.can.R;
import com.zenratia.can.base.BaseSimpleFragment;
import com.zenratia.can.utils.CacheManager;
import com.zenratia.can.utils.ToastUtil;

/**
 * 描述：系统设置
 */
public class SystemSettingFragment extends BaseSimpleFragment implements View.OnClickListener{

    private LinearLayout mLlPersonInfo;
    private LinearLayout mLlVersion;
    private LinearLayout mLlAbout;
    private Button mBtnLogout;
    /**
     * Labels shown in the font dialog; each index maps to the same index in fontSize.
     */
    private String[] mFontLabels = { "小", "中", "大", "特大"};
    /**
     * Values stored when a label is picked; this array must stay the same length as mFontLabels.
     */
    private int[] fontSize = { 90, 100, 110, 120};

    public static SystemSettingFragment newInstance() {
        Bundle args = new Bundle();
        SystemSettingFragment fragment = new SystemSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_system_setting;
    }

    @Override
    protected String setupTitle() {
        return "系统设置";
    }

    @Override
    protected void initView(View view) {
        mLlPersonInfo = view.findViewById(R.id.ll_person_info);
        mLlPersonInfo.setOnClickListener(this);
        view.findViewById(R.id.ll_setup_pwd).setOnClickListener(this);
        mLlVersion = view.findViewById(R.id.ll_version);
        mLlAbout = view.findViewById(R.id.ll_about);
        mBtnLogout = view.findViewById(R.id.btn_logout);
        mLlAbout.setOnClickListener(this);
        view.findViewById(R.id.ll_font).setOnClickListener(this);
        view.findViewById(R.id.ll_disclaimer).setOnClickListener(this);
        mBtnLogout.setOnClickListener(this);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Decided on each return, so a login made from this page shows the button.
        mBtnLogout.setVisibility(TextUtils.isEmpty(CacheManager.getInstance().getToken()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_about:
                // Both pages open in the in-app browser with a fixed title, at a base address
                // joined with a page path.
                start(BrowserUrlFragment.newInstance("关于我们", "https://api.app.example".concat("/html/about.html")));
                break;
            case R.id.ll_disclaimer:
                start(BrowserUrlFragment.newInstance("隐私政策", "https://api.app.example".concat("/html/eula.html")));
                break;
            case R.id.btn_logout:
                doLogout();
                break;
            case R.id.ll_person_info:
                // Same login gate as the password entry below.
                if (CacheManager.getInstance().getUser() == null) {
                    ToastUtil.showToast("请先登录", true);
                    start(QuickLoginFragment.newInstance());
                } else {
                    start(UserInfoFragment.newInstance());
                }
                break;
            case R.id.ll_setup_pwd:
                if (CacheManager.getInstance().getUser() == null) {
                    ToastUtil.showToast("请先登录", true);
                    start(QuickLoginFragment.newInstance());
                } else {
                    start(ChangePWDFragment.newInstance());
                }
                break;
            case R.id.ll_font:
                showFontDialog();
                break;
        }
    }

    private void showFontDialog() {
        new MaterialDialog.Builder(_mActivity)
                .title("修改字体大小")
                .items(mFontLabels)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // Picking a label stores the value at the same index; for example, the
                        // third label stores 110. This callback does not reapply the size to the
                        // current screen.
                        CacheManager.getInstance().setFontSize(fontSize[position]);
                    }
                })
                .negativeText("取消")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void doLogout() {
        new MaterialDialog.Builder(_mActivity)
                .title(R.string.logout_title)
                .content(R.string.logout_content)
                .positiveText(R.string.logout_positive)
                .negativeText(R.string.cancel)
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // onAny fires for both buttons. Only the positive button clears the user
                        // and leaves this page; the dialog is dismissed in either case.
                        if (which == DialogAction.POSITIVE) {
                            CacheManager.getInstance().cleanUserCache();
                            pop();
                        }
                        dialog.dismiss();
                    }
                }).show();
    }
}
