/*
 * Hosts one inflated view per loading, success, error and empty state inside an inner content
 * layout, and shows only the view whose index matches the current state. The constructor fills
 * every slot from the layouts array and starts with no state, so every state view begins hidden.
 * setState then switches visibility across all four slots, and addTitle can put a toolbar above
 * the content or over it. The empty and error views share one click listener, which callers set
 * through setOnStateLayoutClickListener.
 */
package com.zenratia.can.base.widget;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenratia.can.R;
import com.zenratia.can.utils.DisplayUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 基础Fragment布局
 */

public class RootLayout extends RelativeLayout {

    /**
     * Each state value from 0 to 3 is also an index into views and layouts; STATE_NONE matches no
     * slot, so setState(STATE_NONE) hides every state view.
     */
    public static final int STATE_LOADING = 0;              //正在加载
    public static final int STATE_SUCCESS = 1;              //加载成功
    public static final int STATE_ERROR = 2;                //加载失败
    public static final int STATE_EMPTY = 3;                //数据为空
    public static final int STATE_NONE = -1;                //无状态布局


    /**
     * Starts as STATE_NONE so that each view added by the constructor gets GONE in setStateView.
     */
    private int currentState = STATE_NONE;                  //当前状态
    /**
     * Indexed by state value; the constructor fills every slot, and setState relies on all four
     * being non-null.
     */
    private View[] views = new View[4];                     //用户可以根据需求自定义替换任意样式的布局
    private final RelativeLayout mContent;
    private OnStateLayoutClickListener onStateLayoutClickListener;
    private TextView mTvEmpty;
    private ImageView mIvEmpty;
    private ImageView mIvError;
    private TextView mTvError;
    private Button mBtnOperate;

    /**
     * Slot order follows the state values, and the success slot reuses the loading layout. Field
     * initializers run before the constructor body, so the loop there can already read this array.
     */
    int layouts[] = new int[]{R.layout.layout_loading, R.layout.layout_loading
            , R.layout.layout_error, R.layout.layout_empty};

    public RootLayout(Context context) {
        this(context, null);
    }

    public RootLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RootLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //内容布局
        mContent = new RelativeLayout(getContext());
        //设置内容只占满除标题外的屏幕区域
        android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        //添加内容布局
        addView(mContent, params);

        //初始化其它状态布局
        for (int i = 0; i < layouts.length; i++) {
            // Inflates each default layout into its matching slot; replacing one later through
            // setStateLayout swaps only that slot.
            setStateLayout(i, layouts[i]);
        }
        setBackgroundColor(getResources().getColor(R.color.colorWhite));
    }

    /**
     * Does nothing when isShowTitle is false. The toolbar is added after the content, so it draws
     * on top of it, at a fixed height of 50dp.
     */
    public void addTitle(AppToolbar appToolbar, boolean isShowTitle) {
        if (isShowTitle) {
            //添加标题
            android.widget.RelativeLayout.LayoutParams lps = new android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dp2Px(getContext(), 50));
            addView(appToolbar, lps);
            if (appToolbar.isVertical()) {
                //重置内容布局
                android.widget.RelativeLayout.LayoutParams lp2 = (android.widget.RelativeLayout.LayoutParams) mContent.getLayoutParams();
                // A vertical toolbar pushes the content below the view with id title_id, so the
                // two never overlap.
                lp2.addRule(RelativeLayout.BELOW, R.id.title_id);
                mContent.setLayoutParams(lp2);
            } else {
                // Otherwise the toolbar background turns fully transparent and the BELOW rule is
                // dropped, so the content starts at the top behind the toolbar.
                appToolbar.getBackgroundView().setAlpha(0);
                //重置内容布局
                android.widget.RelativeLayout.LayoutParams lp2 = (android.widget.RelativeLayout.LayoutParams) mContent.getLayoutParams();
                lp2.removeRule(RelativeLayout.BELOW);
            }
        }
    }

    /**
     * 通过布局文件的形式设置布局
     *
     * @param state  状态
     * @param layout 对应的布局
     */
    public void setStateLayout(int state, @LayoutRes int layout) {
        // Inflating against this layout without attaching it gives the view matching layout
        // params, while setStateView attaches it to the inner content layout instead.
        View v = LayoutInflater.from(getContext()).inflate(layout, this, false);
        setStateView(state, v);
    }

    /**
     * 设置任意样式的布局
     *
     * @param state 状态
     * @param view  用户自己的view
     */
    private void setStateView(@State int state, @NonNull View view) {
        // Removes the old view of the slot first, so each slot keeps at most one view in the
        // content layout.
        if (views[state] != null) {
            mContent.removeView(views[state]);
        }
        views[state] = view;
        mContent.addView(view);
        // A replaced view stays visible when its slot is the current state, so swapping a layout
        // during display keeps it on screen.
        view.setVisibility(state == currentState ? VISIBLE : GONE);
        // Only the empty and error views cache their child views and take the shared click; the
        // loading and success views get neither.
        if (state == STATE_EMPTY || state == STATE_ERROR) {
            if (state == STATE_EMPTY) {
                mTvEmpty = view.findViewById(R.id.tv_empty);
                mIvEmpty = view.findViewById(R.id.iv_empty);
                mBtnOperate = view.findViewById(R.id.btn_operate);
            } else {
                mTvError = view.findViewById(R.id.tv_error);
                mIvError = view.findViewById(R.id.iv_error);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after the views are built
                    // still receives clicks.
                    if (onStateLayoutClickListener != null)
                        onStateLayoutClickListener.onClick();
                }
            });
        }
    }


    /**
     * Returns the cached child when present, or else searches the current empty view again.
     */
    public TextView getTvEmpty() {
        return mTvEmpty == null ? ((TextView) (views[STATE_EMPTY].findViewById(R.id.tv_empty))) : mTvEmpty;
    }

    public ImageView getIvEmpty() {
        return mIvEmpty == null ? ((ImageView) (views[STATE_EMPTY].findViewById(R.id.iv_empty))) : mIvEmpty;
    }


    public TextView getTvError() {
        return mTvError == null ? ((TextView) (views[STATE_ERROR].findViewById(R.id.tv_error))) : mTvError;
    }

    public Button getBtnEmpty() {
        return mBtnOperate == null ? ((Button) (views[STATE_EMPTY].findViewById(R.id.btn_operate))) : mBtnOperate;
    }

    @NonNull
    public View getStateView(@State int state) {
        return views[state];
    }

    /**
     * Records the state and shows only the slot at that index; for example, setState(STATE_ERROR)
     * shows slot 2 and hides slots 0, 1 and 3.
     */
    public void setState(@State int state) {
        currentState = state;
        for (int i = 0; i < views.length; i++) {
            views[i].setVisibility(i == state ? View.VISIBLE : View.GONE);
        }
    }

    public int getState() {
        return currentState;
    }


    public void setOnStateLayoutClickListener(OnStateLayoutClickListener onStateLayoutClickListener) {
        this.onStateLayoutClickListener = onStateLayoutClickListener;
    }

    public interface OnStateLayoutClickListener {
        void onClick();
    }

    @IntDef({STATE_LOADING, STATE_SUCCESS, STATE_ERROR, STATE_EMPTY, STATE_NONE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {

    }
}
