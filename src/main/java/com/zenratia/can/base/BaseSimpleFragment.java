/*
 * Base for swipe-back screens with a toolbar and no state layout. onCreateView inflates
 * getLayoutId into a RelativeLayout, lays the toolbar from initTitle over it and passes the
 * content view to initView. The back arrow calls setupPopEvent, which pops the fragment unless a
 * subclass overrides it.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenratia.can.R;
import com.zenratia.can.base.swipeback.SwipeBackFragment;
import com.zenratia.can.base.widget.AppToolbar;
import com.zenratia.can.utils.DisplayUtil;

/**
 * 带有toolbar的fragment
 */

public abstract class BaseSimpleFragment extends SwipeBackFragment {
    //自定义toolbar
    private AppToolbar mToolbar;

    //标题
    protected TextView mTitleView;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        RelativeLayout relativeLayout = new RelativeLayout(_mActivity);

        // Inflating with the RelativeLayout as parent but without attaching gives the view
        // RelativeLayout.LayoutParams, which the casts below rely on.
        View view = inflater.inflate(getLayoutId(), relativeLayout, false);
        relativeLayout.addView(view);

        // toolbar
        mToolbar = new AppToolbar(getContext());
        boolean hasTitle = initTitle(mToolbar);
        // When initTitle returns false the toolbar is never added and the content fills the layout
        // alone.
        if (hasTitle) {
            // The toolbar is added after the content, so it is drawn above it, full width and 50
            // dp tall.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtil.dp2Px(getContext(), 50));
            relativeLayout.addView(mToolbar, lp);

            // In the vertical case the content is placed below the view with id title_id.
            // Otherwise the toolbar background is made fully transparent and the below rule is
            // cleared from the content's params, so the content runs under the toolbar.
            if (mToolbar.isVertical()) {
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) view.getLayoutParams();
                rlp.addRule(RelativeLayout.BELOW, R.id.title_id);
                view.setLayoutParams(rlp);
            } else {
                mToolbar.getBackgroundView().setAlpha(0);
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) view.getLayoutParams();
                rlp.removeRule(RelativeLayout.BELOW);
            }
        }
        // content
        initView(view);
        return attachToSwipeBack(relativeLayout);
    }

    /**
     * 获取标题
     *
     * @return
     */
    protected String setupTitle() {
        return null;
    }

    public AppToolbar getToolbar() {
        return mToolbar;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public boolean initTitle(final AppToolbar toolbar) {
        // left title
        ImageView leftView = toolbar.createLeftView(ImageView.class);
        leftView.setImageDrawable(ContextCompat.getDrawable(_mActivity, R.drawable.ic_arrow_white));

        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //界面销毁的时候调用
                setupPopEvent();
            }
        });

        // center title
        mTitleView = toolbar.createCenterView(TextView.class);
        mTitleView.setTextSize(20.0F);
        mTitleView.setTextColor(getResources().getColor(R.color.white));
        // The title comes from setupTitle, which returns null by default, leaving the text empty.
        mTitleView.setText(setupTitle());
        toolbar.build();
        toolbar.getBackgroundView().setBackgroundColor(getResources().getColor(R.color.colorAccent));
        return true;
    }

    /**
     * 返回事件调用，调用时可以进行数据统计等操作
     */
    protected void setupPopEvent() {
        pop();
    }

    /**
     * 缺省布局
     */
    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * 初始化本界面的视图
     */
    protected abstract void initView(View view);
}
