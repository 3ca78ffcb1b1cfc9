/*
 * Base for swipe-back screens that wrap their content in a state layout. onCreateView builds a
 * RootLayout whose success view comes from getLayoutId, adds a toolbar set up by initTitle, hands
 * the success view to initView, and starts in the loading or success state. Data is first loaded
 * through initData once the enter animation ends, and again whenever the state layout is clicked,
 * so subclasses fetch data in initData and switch states with setState. The back arrow and the
 * back key both call onFinishEvent before leaving.
 */
package com.zenratia.can.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenratia.can.R;
import com.zenratia.can.base.support.SupportFragment;
import com.zenratia.can.base.swipeback.SwipeBackFragment;
import com.zenratia.can.base.widget.AppToolbar;
import com.zenratia.can.base.widget.RootLayout;

public abstract class BaseFragment extends SwipeBackFragment {
    /**
     * fragment跳转返回
     */
    protected static final int FRAGMENT_REQUEST = 100;

    private RootLayout mStateLayout;

    //自定义toolbar
    private AppToolbar mToolbar;

    protected TextView mTitleView;//标题

    /**
     * fragment参数获取
     *
     * @param bundle
     */
    protected void parseArguments(Bundle bundle) {
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Arguments are parsed first, so getLayoutId, initTitle and initView can already use them.
        if (getArguments() != null) {
            //获取页面传递过来的参数
            parseArguments(getArguments());
        }
        // The context comes from container, so this expects to be created with a parent view.
        mStateLayout = new RootLayout(container.getContext());
        mStateLayout.setBackgroundColor(getResources().getColor(R.color.colorWindowBackground));//界面的背景色
        // initView below receives the success view registered here, so this has to come first.
        mStateLayout.setStateLayout(RootLayout.STATE_SUCCESS, getLayoutId());

        //自定义属性的toolbar
        mToolbar = new AppToolbar(getContext());
        mStateLayout.addTitle(mToolbar, initTitle(mToolbar));

        initView(mStateLayout.getStateView(RootLayout.STATE_SUCCESS));
        mStateLayout.setOnStateLayoutClickListener(mStateLayoutClickListener);
        // With isShowLoading left true, the loading state shows until initData calls setState.
        if (isShowLoading()) {
            mStateLayout.setState(RootLayout.STATE_LOADING);
        } else {
            mStateLayout.setState(RootLayout.STATE_SUCCESS);
        }
        return attachToSwipeBack(mStateLayout);
    }

    public AppToolbar getToolbar() {
        return mToolbar;
    }

    /**
     * 返回页面状态切换布局
     * 默认不需要掉用
     */
    public RootLayout getStateLayout() {
        return mStateLayout;
    }
    /**
     * 是否需要显示加载布局
     *
     * @return
     */
    protected boolean isShowLoading() {
        return true;
    }
    /**
     * 初始化本界面的标题
     *
     * @param toolbar
     * @return 是否显示标题在列表中
     */
    public boolean initTitle(final AppToolbar toolbar) {
        // left title
        ImageView leftView = toolbar.createLeftView(ImageView.class);
        leftView.setImageDrawable(ContextCompat.getDrawable(_mActivity, R.drawable.ic_arrow_white));
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onFinishEvent runs before pop, matching the back-key path in
                // onBackPressedSupport.
                onFinishEvent();//界面销毁事件
                pop();
            }
        });
        // center title
        mTitleView = toolbar.createCenterView(TextView.class);
        mTitleView.setTextSize(20.0F);
        mTitleView.setText(setupTitle());
        mTitleView.setTextColor(getResources().getColor(R.color.white));

        toolbar.build();
        toolbar.getBackgroundView().setBackgroundColor(getResources().getColor(R.color.colorAccent));
        return true;
    }

    /**
     * 当界面销毁的时候调用,在返回键点击后也会调用
     */
    protected void onFinishEvent() {

    }

    @Override
    public boolean onBackPressedSupport() {
        onFinishEvent();
        return super.onBackPressedSupport();
    }
    /**
     * 获取标题
     *
     * @return
     */
    protected TextView getTitleView() {
        return mTitleView;
    }

    /**
     * 获取标题
     *
     * @return
     */
    protected String setupTitle() {
        return null;
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        initData();
    }
    /**
     * setState and getState go through the state layout, so they work only after onCreateView.
     */
    protected void setState(int state) {
        mStateLayout.setState(state);
    }

    protected int getState() {
        return mStateLayout.getState();
    }
    /**
     * 获取当前fragment的根fragment
     *
     * @return
     */
    @Override
    public SupportFragment getRootFragment() {
        // Walks up getParentFragment until it finds a fragment with no parent. Each parent is cast
        // to SupportFragment, so a nested fragment of another type throws ClassCastException.
        SupportFragment parentFragment = this;
        while (true) {
            if (parentFragment.getParentFragment() == null) {
                return parentFragment;
            }
            parentFragment = (SupportFragment) parentFragment.getParentFragment();
        }
    }

    private RootLayout.OnStateLayoutClickListener mStateLayoutClickListener = new RootLayout.OnStateLayoutClickListener() {
        @Override
        public void onClick() {
            // A click on the state layout retries: it shows loading again, or success if
            // isShowLoading is false, and then calls initData.
            setState(isShowLoading() ? RootLayout.STATE_LOADING
                    : RootLayout.STATE_SUCCESS);
            initData();
        }
    };

    /**
     * 加载数据的函数
     */
    protected abstract void initData();

    @LayoutRes
    protected abstract int getLayoutId();


    protected abstract void initView(View view);
}
