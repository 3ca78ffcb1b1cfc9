/*
 * A LinearLayout that shows one child per data item and recycles children instead of throwing them
 * away. Subclasses supply getCount and getView. notifyDataSetChanged rebinds the existing children
 * and then adds or removes the difference. Removed children reach a five-slot ItemPool through the
 * hierarchy listener, to be reused the next time the data grows.
 */
package com.zenratia.can.widget.pool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * description：复用子View的线性布局，移除的子View放入缓存池
 */
public abstract class ItemCacheView extends LinearLayout implements ViewGroup
        .OnHierarchyChangeListener {
    /**
     * Holds up to five removed children; put refuses any beyond that, so they are dropped.
     */
    private final ItemPool mItemPool = new ItemPool(5);

    public ItemCacheView(Context context) {
        super(context);
        // Registers itself so that every removal, including removeViews during a refresh, reaches
        // onChildViewRemoved and feeds the pool.
        setOnHierarchyChangeListener(this);
    }

    public ItemCacheView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnHierarchyChangeListener(this);
    }

    /**
     * Example: with 3 children and a getCount of 5, positions 0 to 2 are rebound and then two
     * views are added for positions 3 and 4, reused from the pool when it has any. The return
     * value is ignored when rebinding, so getView must update the given view in place.
     */
    protected final void notifyDataSetChanged() {
        int childCount = getChildCount();
        if (childCount < getCount()) {
            int subCount = getCount() - childCount;
            //数据集变大,直接刷新
            for (int i = 0; i < childCount; i++) {
                getView(getChildAt(i), i);
            }
            for (int i = 0; i < subCount; i++) {
                // This is null when the pool is empty, so getView has to inflate a new view in
                // that case.
                View view = mItemPool.get();
                view = getView(view, childCount + i);
                addView(view);
            }
        } else if (childCount > getCount()) {
            //数据集变小,将不需要使用的View从视图中删除
            removeViews(getCount(), childCount - getCount());
            //再且刷新剩余的文案
            for (int i = 0; i < getCount(); i++) {
                getView(getChildAt(i), i);
            }
        } else {
            //数据集相等,直接更新
            for (int i = 0; i < getCount(); i++) {
                getView(getChildAt(i), i);
            }

        }
    }

    public abstract int getCount();

    public abstract View getView(View convertView, int position);

    @Override
    public void onChildViewAdded(View parent, View child) {

    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        //删除回收
        mItemPool.put(child);
    }
}
