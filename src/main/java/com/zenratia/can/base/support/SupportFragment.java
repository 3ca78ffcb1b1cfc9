/*
 * Base page for the stack kept by SupportActivity; its navigation calls are passed on to the
 * hosting activity. startForResult stores the requester and request code on the new page. When
 * popTo later removes that page, deliverFragmentResult hands its result back. Visibility is
 * recomputed on resume, pause, hidden change and user-visible-hint change, and each change
 * cascades to child pages. The first visible moment of each view triggers onLazyInitView before
 * onSupportVisible. The page also owns one reusable progress dialog, dismissed with the view, and
 * helpers that hide or show the soft keyboard.
 */
package com.zenratia.can.base.support;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 页面fragment：页面栈的跳转、结果回传、可见性回调（懒加载）、进度框和软键盘
 */
public class SupportFragment extends Fragment {
    private static final int STANDARD = 0;
    public static final int SINGLETASK = 2;
    public static final int RESULT_OK = Activity.RESULT_OK;

    protected SupportActivity _mActivity;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ProgressDialog mProgressDialog;

    // startForResult: 请求者、请求码，以及本页面设置的结果
    private SupportFragment mResultTarget;
    private int mRequestCode;
    /**
     * Starts as RESULT_CANCELED with null data, so a page that never calls setFragmentResult
     * reports a cancel when it is popped.
     */
    private int mResultCode = Activity.RESULT_CANCELED;
    private Bundle mResultData;

    private boolean mSupportVisible;
    private boolean mLazyInit;
    private Bundle mSavedInstanceState;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host activity to extend SupportActivity. The navigation, dialog
        // and keyboard helpers all go through this field.
        _mActivity = (SupportActivity) getActivity();
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
        // 没有转场动画：视图建好后即视为入场动画结束
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getView() != null) {
                    onEnterAnimationEnd(savedInstanceState);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSupportVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateSupportVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateSupportVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before resume the hint is only stored; onResume later computes visibility with it.
        if (isResumed()) {
            updateSupportVisible();
        }
    }

    @Override
    public void onDestroyView() {
        dismissProgressDialog();
        // Clearing both flags makes a rebuilt view count as a fresh first visibility, so
        // onLazyInitView runs again.
        mSupportVisible = false;
        mLazyInit = false;
        super.onDestroyView();
    }

    /**
     * 页面对用户可见：已resume、未隐藏、是ViewPager的当前页，且父fragment可见。变化时通知本页和子fragment
     */
    private void updateSupportVisible() {
        Fragment parent = getParentFragment();
        // The parent's flag is already updated when the parent walks its children below. A parent
        // that is not a SupportFragment adds no restriction.
        boolean visible = isResumed() && !isHidden() && getUserVisibleHint() && getView() != null
                && (!(parent instanceof SupportFragment) || ((SupportFragment) parent).mSupportVisible);
        // Only changes are reported; a repeated call with the same state does nothing.
        if (visible == mSupportVisible) {
            return;
        }
        mSupportVisible = visible;
        if (visible) {
            if (!mLazyInit) {
                mLazyInit = true;
                // mSavedInstanceState is the bundle onActivityCreated received.
                onLazyInitView(mSavedInstanceState);
            }
            onSupportVisible();
        }
        // Children recompute in both directions because their visibility depends on this page's
        // flag. The getHost check keeps child manager access to while the page is attached.
        if (getHost() != null) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof SupportFragment) {
                    ((SupportFragment) child).updateSupportVisible();
                }
            }
        }
    }

    /**
     * 第一次对用户可见时调用（视图重建后再次调用）
     */
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    /**
     * 每次对用户可见时调用：首次显示、出栈返回、切换tab
     */
    public void onSupportVisible() {
    }

    public void onEnterAnimationEnd(Bundle savedInstanceState) {
    }

    /**
     * 返回键先交给栈顶页面，返回true表示已处理
     */
    public boolean onBackPressedSupport() {
        return false;
    }

    /**
     * 被startForResult启动的页面出栈后，请求者收到结果
     */
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    public void setFragmentResult(int resultCode, Bundle bundle) {
        mResultCode = resultCode;
        mResultData = bundle;
    }

    void deliverFragmentResult() {
        // Nothing is delivered when the page was not started for a result or the requester is no
        // longer added.
        if (mResultTarget != null && mResultTarget.isAdded()) {
            mResultTarget.onFragmentResult(mRequestCode, mResultCode, mResultData);
        }
    }

    public void start(SupportFragment toFragment) {
        start(toFragment, STANDARD);
    }

    public void start(SupportFragment toFragment, int launchMode) {
        _mActivity.start(toFragment, launchMode);
    }

    public void startForResult(SupportFragment toFragment, int requestCode) {
        // The request fields are set on the new page before start, so they are in place when popTo
        // later removes it.
        toFragment.mResultTarget = this;
        toFragment.mRequestCode = requestCode;
        start(toFragment);
    }

    /**
     * 启动新页面并移除栈顶页面
     */
    public void startWithPop(SupportFragment toFragment) {
        _mActivity.startWithPop(toFragment);
    }

    public void pop() {
        _mActivity.pop();
    }

    /**
     * 沿父fragment向上找到最外层的fragment
     */
    public SupportFragment getRootFragment() {
        SupportFragment fragment = this;
        // Stops at a page with no parent or at the first parent that is not a SupportFragment.
        while (fragment.getParentFragment() instanceof SupportFragment) {
            fragment = (SupportFragment) fragment.getParentFragment();
        }
        return fragment;
    }

    /**
     * 在containerId中加载多个子fragment，只显示showPosition处的一个
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... fragments) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Class-name tags let a parent find these children again after a restore.
            ft.add(containerId, fragments[i], fragments[i].getClass().getName());
            // A showPosition outside 0 to length-1 leaves every child hidden.
            if (i != showPosition) {
                ft.hide(fragments[i]);
            }
        }
        // Not committed immediately, so the children appear only when the transaction runs.
        ft.commitAllowingStateLoss();
    }

    /**
     * 显示show、隐藏hide（两者为同一个时只显示）
     */
    public void showHideFragment(SupportFragment show, SupportFragment hide) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction().show(show);
        // Hiding the fragment that was just shown would leave it hidden.
        if (hide != show) {
            ft.hide(hide);
        }
        ft.commitAllowingStateLoss();
    }

    public void showProgressDialog(String message) {
        // One dialog per page is created lazily and reused; a later call only changes the message
        // of a dialog already showing.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(_mActivity);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(message);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void hideSoftInput() {
        // Any view in the window gives a usable token. The focused view is preferred, with the
        // page root as fallback.
        View view = _mActivity.getCurrentFocus() != null ? _mActivity.getCurrentFocus() : getView();
        if (view != null) {
            getInputMethodManager().hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showSoftInput(final View view) {
        view.requestFocus();
        // The IME request runs 200 ms after requestFocus, on the main thread, instead of at once.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getInputMethodManager().showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);
    }

    private InputMethodManager getInputMethodManager() {
        return (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
