/*
 * Title bar built in two phases. The create methods build child views by reflection and only
 * record them; build then adds them with RelativeLayout rules. The background view is added first
 * in the constructor, so it sits behind everything. The left view aligns left, right views stack
 * leftward from the right edge, and the center view is either centered or stretched between its
 * neighbours. Each created view gets a generated id so the rules can refer to it.
 */
package com.zenratia.can.base.widget;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenratia.can.R;
import com.zenratia.can.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义标题栏：按类创建左、中、右视图（需有(Context)构造），build()后排好位置
 */
public class AppToolbar extends RelativeLayout {
    private final View mBackgroundView;
    private View mLeftView;
    private View mCenterView;
    private int[] mCenterMargins;
    private final List<View> mRightViews = new ArrayList<>();
    // 为true时内容在标题栏下方，否则标题栏浮在内容上且背景透明
    private final boolean mVertical = true;

    public AppToolbar(Context context) {
        super(context);
        setId(R.id.title_id);
        mBackgroundView = new View(context);
        // Added before any other child, so it is drawn beneath them and fills the whole bar.
        addView(mBackgroundView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public <T extends View> T createLeftView(Class<T> clazz) {
        T view = newView(clazz);
        // Only recorded; a second call replaces the left view, and nothing appears until build.
        mLeftView = view;
        return view;
    }

    public <T extends View> T createCenterView(Class<T> clazz) {
        return createCenterView(clazz, null, null);
    }

    /**
     * @param params  中间视图的布局参数，为null时按margins布局
     * @param margins 左上右下边距(dp)；给出时中间视图占满左右视图之间的宽度，否则居中
     */
    public <T extends View> T createCenterView(Class<T> clazz, LayoutParams params, int[] margins) {
        T view = newView(clazz);
        if (params != null) {
            view.setLayoutParams(params);
        }
        mCenterView = view;
        mCenterMargins = margins;
        return view;
    }

    public <T extends View> T createRightView(Class<T> clazz) {
        T view = newView(clazz);
        mRightViews.add(view);
        return view;
    }

    private <T extends View> T newView(Class<T> clazz) {
        try {
            // getConstructor finds only a public (Context) constructor. Any failure, including one
            // thrown inside that constructor, becomes an IllegalArgumentException.
            T view = clazz.getConstructor(Context.class).newInstance(getContext());
            // The unique id lets build refer to this view in LEFT_OF and RIGHT_OF rules.
            view.setId(View.generateViewId());
            return view;
        } catch (Exception e) {
            throw new IllegalArgumentException(clazz.getName() + " needs a (Context) constructor", e);
        }
    }

    /**
     * 左视图靠左，右视图依次从右向左排列，中间视图居中
     */
    public void build() {
        // build adds every recorded view, so it runs once after all create calls; adding a child
        // that already has a parent throws. Each side view gets 12 dp on both sides.
        int margin = DisplayUtil.dp2Px(getContext(), 12);
        if (mLeftView != null) {
            LayoutParams lp = sideParams(margin);
            lp.addRule(ALIGN_PARENT_LEFT);
            addView(mLeftView, lp);
        }
        View previous = null;
        for (View view : mRightViews) {
            LayoutParams lp = sideParams(margin);
            // The first right view created touches the right edge, and each later one sits left of
            // the one before. Creating A then B gives B A at the right.
            if (previous == null) {
                lp.addRule(ALIGN_PARENT_RIGHT);
            } else {
                lp.addRule(LEFT_OF, previous.getId());
            }
            addView(view, lp);
            previous = view;
        }
        if (mCenterView != null) {
            // Caller params are reused only when they are RelativeLayout params; otherwise a
            // wrap-content set replaces them.
            LayoutParams lp = mCenterView.getLayoutParams() instanceof LayoutParams
                    ? (LayoutParams) mCenterView.getLayoutParams()
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // With margins the center view fills the gap between the left view and the leftmost
            // right view, or reaches the parent edges where those are missing.
            if (mCenterMargins != null) {
                lp.width = LayoutParams.MATCH_PARENT;
                lp.setMargins(DisplayUtil.dp2Px(getContext(), mCenterMargins[0]), DisplayUtil.dp2Px(getContext(), mCenterMargins[1]),
                        DisplayUtil.dp2Px(getContext(), mCenterMargins[2]), DisplayUtil.dp2Px(getContext(), mCenterMargins[3]));
                if (mLeftView != null) {
                    lp.addRule(RIGHT_OF, mLeftView.getId());
                }
                if (previous != null) {
                    lp.addRule(LEFT_OF, previous.getId());
                }
                lp.addRule(CENTER_VERTICAL);
            } else {
                // Without margins, caller params also get CENTER_IN_PARENT, so the side views do
                // not limit the center view and it can overlap them.
                lp.addRule(CENTER_IN_PARENT);
            }
            addView(mCenterView, lp);
        }
    }

    private LayoutParams sideParams(int margin) {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_VERTICAL);
        lp.leftMargin = margin;
        lp.rightMargin = margin;
        return lp;
    }

    public View getBackgroundView() {
        return mBackgroundView;
    }

    public boolean isVertical() {
        return mVertical;
    }
}
