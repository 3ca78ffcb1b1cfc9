/*
 * Builds the personal-centre screen. initView looks up the views and makes this fragment their
 * click listener. onSupportVisible redraws the header from the cached user each time the page
 * becomes visible, and onClick sends each tapped entry to another screen through
 * getRootFragment().start. Most entries check CacheManager's user first and send a logged-out user
 * to QuickLoginFragment with a toast; system settings opens without a check. The sign count in
 * mTvSign is written by sign() after a sign-in request, and by mGetSignDayHandler after the fetch
 * that updateViewByUser starts for a logged-in user.
 */
package com.zenratia.can.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenratia.can.R;
import com.zenratia.can.base.BaseSimpleFragment;
import com.zenratia.can.base.widget.AppToolbar;
import com.zenratia.can.bean.User;
import com.zenratia.can.net.ApiHelper;
import com.zenratia.can.net.BaseHttpCallBack;
import com.zenratia.can.utils.CacheManager;
import com.zenratia.can.utils.DisplayUtil;
import com.zenratia.can.utils.ToastUtil;
import com.makeramen.roundedimageview.RoundedImageView;

public class MineFragment extends BaseSimpleFragment implements View.OnClickListener {
    private TextView mTvSign;
    private RoundedImageView mIvPortrait;

    private TextView mTvLogin;
    private TextView mTvMessageBoard;
    private TextView mTvQuestionnaire;//我参与的问卷
    private TextView mTvVip;//开通加入vip
    private LinearLayout mLlTrain;//我参与的课堂
    private LinearLayout mLlOrder;//我的订单
    private View mLlAddress;//收货地址
    private LinearLayout mLlShopCar;//购物车
    private LinearLayout mLlSystemSetup;//系统设置

    /**
     * Glide shows the same default icon while loading, when the URL is null (fallback) and when
     * loading fails. The portrait therefore always has an image, and it matches the icon set for a
     * logged-out user in updateViewByUser.
     */
    private RequestOptions options = new RequestOptions()
            .placeholder(R.drawable.user_red)
            .fallback(R.drawable.user_red)
            .error(R.drawable.user_red);

    /**
     * The empty Bundle means getArguments() on the new fragment returns an empty bundle rather
     * than null.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View view) {
        // The sign row is only given a click listener here; just its count label mTvSign is kept,
        // because the sign callbacks rewrite it.
        view.findViewById(R.id.ll_sign).setOnClickListener(this);
        mTvSign = view.findViewById(R.id.tv_sign);
        mIvPortrait = view.findViewById(R.id.iv_portrait);
        mIvPortrait.setOnClickListener(this);
        mTvLogin = view.findViewById(R.id.tv_login);
        mTvLogin.setOnClickListener(this);
        mTvMessageBoard = view.findViewById(R.id.tv_message_board);
        mTvMessageBoard.setOnClickListener(this);
        // mTvQuestionnaire and mTvVip are only stored here; their click listeners are attached at
        // the end of the method by looking up the same ids again.
        mTvQuestionnaire = view.findViewById(R.id.tv_questionnaire);
        mTvVip = view.findViewById(R.id.tv_vip);
        mLlTrain = view.findViewById(R.id.ll_train);
        mLlTrain.setOnClickListener(this);
        mLlOrder = view.findViewById(R.id.ll_order);
        mLlOrder.setOnClickListener(this);
        mLlAddress = view.findViewById(R.id.ll_address);
        mLlAddress.setOnClickListener(this);
        view.findViewById(R.id.ll_good_like).setOnClickListener(this);
        view.findViewById(R.id.ll_my_comment).setOnClickListener(this);
        mLlShopCar = view.findViewById(R.id.ll_shopping_car);
        mLlShopCar.setOnClickListener(this);
        mLlSystemSetup = view.findViewById(R.id.ll_system_setup);
        mLlSystemSetup.setOnClickListener(this);
        view.findViewById(R.id.ll_collect).setOnClickListener(this);
        view.findViewById(R.id.tv_questionnaire).setOnClickListener(this);
        view.findViewById(R.id.tv_vip).setOnClickListener(this);
    }

    /**
     * Runs every time the page is shown again, so a login or logout made on another screen appears
     * when the user comes back.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        updateViewByUser();
    }

    @Override
    public boolean initTitle(AppToolbar toolbar) {
        return false;
    }

    /**
     * Views are told apart by id; an id with no case falls through the switch and nothing happens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_sign://签到
                sign();
                break;
            case R.id.iv_portrait://点击头像
                // This null check on the cached user is the login guard that the other entries
                // repeat: show a toast, then open the quick-login screen instead of the target.
                if (CacheManager.getInstance().getUser() == null) {
                    ToastUtil.showToast("请先登录", true);
                    getRootFragment().start(QuickLoginFragment.newInstance());
                } else {
                    getRootFragment().start(UserInfoFragment.newInstance());
                }
                break;
            case R.id.tv_login://点击登录或者昵称
                // Once a user is cached the label shows their name, and tapping it does nothing.
                if (CacheManager.getInstance().getUser() == null) {
                    getRootFragment().start(QuickLoginFragment.newInstance());
                }
                break;
            case R.id.tv_message_board://留言板
                if (CacheManager.getInstance().getUser() == null) {
                    ToastUtil.showToast("请先登录", true);
                    getRootFragment().start(QuickLoginFragment.newInstance());
                } else {
                    getRootFragment().start(MessageBoardFragment.newInstance());
                }
                break;
            case R.id.tv_questionnaire://我参与的问卷
                if (CacheManager.getInstance().getUser() == null) {
                    ToastUtil.showToast("请先登录", true);
                    getRootFragment().start(QuickLoginFragment.newInstance());
                } else {
                    getRootFragment().start(QuestionnaireFragment.newInstance());
                }
                break;
            case R.id.tv_vip://开通加入vip
                User user = CacheManager.getInstance().getUser();
                if (user == null) {
                    ToastUtil.showToast("请先登录", true);
                    getRootFragment().start(QuickLoginFragment.newInstance());
                } else if(TextUtils.equals("0",user.getVip_enable())){
                    ToastUtil.showToast("vip尚未开通",false);
                } else {
                    getRootFragment().start(VIPFragment.newInstance());
                }
                break;
            case R.id.ll_train://我的课堂
                if (CacheManager.getInstance().getUser() == null) {
                    ToastUtil.showToast("请先登录", true);
                    getRootFragment().start(QuickLoginFragment.newInstance());
                } else {
                    getRootFragment().start(MyTrainFragment.newInstance());
                }
                break;
            case R.id.ll_order://我的订单
                if (CacheManager.getInstance().getUser() == null) {
                    ToastUtil.showToast("请先登录", true);
                    getRootFragment().start(QuickLoginFragment.newInstance());
                } else {
                    getRootFragment().start(MyOrdersFragment.newInstance());
                }
                break;
            case R.id.ll_address://收货地址
                if (CacheManager.getInstance().getUser() == null) {
                    ToastUtil.showToast("请先登录", true);
                    getRootFragment().start(QuickLoginFragment.newInstance());
                } else {
                    getRootFragment().start(AddressManageFragment.newInstance(false));
                }
                break;
            case R.id.ll_good_like://我的点赞
                if (CacheManager.getInstance().getUser() == null) {
                    ToastUtil.showToast("请先登录", true);
                    getRootFragment().start(QuickLoginFragment.newInstance());
                } else {
                    getRootFragment().start(MyGoodLikeFragment.newInstance());
                }
                break;
            case R.id.ll_my_comment://我的评论
                if (CacheManager.getInstance().getUser() == null) {
                    ToastUtil.showToast("请先登录", true);
                    getRootFragment().start(QuickLoginFragment.newInstance());
                } else {
                    getRootFragment().start(MyCommentFragment.newInstance());
                }
                break;
            case R.id.ll_shopping_car://购物车
                if (CacheManager.getInstance().getUser() == null) {
                    ToastUtil.showToast("请先登录", true);
                    getRootFragment().start(QuickLoginFragment.newInstance());
                } else {
                    getRootFragment().start(ShoppingCarFragment.newInstance());
                }
                break;
            case R.id.ll_collect://我的收藏
                if (CacheManager.getInstance().getUser() == null) {
                    ToastUtil.showToast("请先登录", true);
                    getRootFragment().start(QuickLoginFragment.newInstance());
                } else {
                    getRootFragment().start(MyCollectFragment.newInstance());
                }
                break;
            // System settings is the only entry reachable without logging in.
            case R.id.ll_system_setup://系统设置
                getRootFragment().start(SystemSettingFragment.newInstance());
                break;
        }
    }

    /**
     * Sends the sign-in request behind a progress dialog. Each callback dismisses the dialog
     * first, so it closes even if reading the response fails afterwards.
     */
    private void sign() {
        showProgressDialog("签到中...");
        ApiHelper.doSign(new BaseHttpCallBack() {
            @Override
            public void onSuccess(String json) {
                dismissProgressDialog();
                // The label shows the "sign_count" field of the response object exactly as the
                // server sends it.
                mTvSign.setText(JSON.parseObject(json).getString("sign_count"));
                ToastUtil.showToast("签到成功", true);
            }

            @Override
            public void onFailure(String message) {
                dismissProgressDialog();
                ToastUtil.showToast(message, false);
            }
        });
    }

    /**
     * Kept in a field and reused by every updateViewByUser call. It shows no progress dialog
     * because it runs silently whenever the page becomes visible; a failure only shows a toast.
     */
    private BaseHttpCallBack mGetSignDayHandler = new BaseHttpCallBack() {
        @Override
        public void onSuccess(String json) {
            mTvSign.setText(JSON.parseObject(json).getString("sign_count"));
        }

        @Override
        public void onFailure(String message) {
            ToastUtil.showToast(message, false);
        }
    };

    /**
     * Sets the header for one of two states. The same views are updated on every visibility
     * change, so each branch sets background, text colour, text size, text and portrait padding
     * again, undoing whatever the other branch set last time.
     */
    public void updateViewByUser() {
        User user = CacheManager.getInstance().getUser();
        if (user != null) {
            // The sign count is fetched only for a logged-in user.
            ApiHelper.doGetSignDay(mGetSignDayHandler);
            Glide.with(_mActivity)
                    .load(user.getHead_image())
                    .apply(options)
                    .into(mIvPortrait);
            // Resource id 0 removes the "please login" shape background that the logged-out branch
            // applies.
            mTvLogin.setBackgroundResource(0);
            mTvLogin.setTextColor(getResources().getColor(R.color.white));
            mTvLogin.setTextSize(18);
            // An empty or null name falls back to the id: with name "" and id 42 the label reads
            // "用户42".
            mTvLogin.setText(TextUtils.isEmpty(user.getName()) ? "用户" + user.getId() : user.getName());
            mIvPortrait.setPadding(0, 0, 0, 0);
        } else {
            // dp2Px turns 12 dp into pixels for the current screen. The padding shrinks the
            // default icon inside the round frame, and the logged-in branch sets it back to 0.
            int padding = DisplayUtil.dp2Px(_mActivity, 12);
            mTvLogin.setBackgroundResource(R.drawable.shape_please_login);
            mTvLogin.setTextColor(getResources().getColor(R.color.colorTextPrimary));
            mTvLogin.setText(getString(R.string.please_login));
            // The count is reset to "0" here because no sign-day request is made without a user.
            mTvSign.setText("0");
            mTvLogin.setTextSize(16);
            mIvPortrait.setImageResource(R.drawable.user_red);
            mIvPortrait.setPadding(padding, padding, padding, padding);
        }
    }
}
