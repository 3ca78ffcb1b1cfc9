/*
 * A fixed-capacity stack of views with synchronized get and put; curPointer indexes the top slot,
 * and -1 means empty.
 */
package com.zenratia.can.widget.pool;

import android.view.View;

public class ItemPool {

    private View[] pool;
    private int curPointer = -1;
    private int size;

    public ItemPool(int size) {
        this.size = size;
        pool = new View[size];
    }

    public synchronized View get() {
        View view = null;
        if (curPointer == -1 || curPointer > pool.length) {
            view = null;
        } else {
            // Takes the top view and clears its slot so the array no longer references it.
            view = pool[curPointer];
            pool[curPointer] = null;
            curPointer--;
        }
        return view;
    }

    /**
     * Returns false and keeps nothing once the stack is full: with capacity 5, curPointer reaches
     * 4 and a sixth put is refused.
     */
    public synchronized boolean put(View view) {
        boolean isSuccess = false;
        if (curPointer == -1 || curPointer < pool.length - 1) {
            curPointer++;
            pool[curPointer] = view;
            isSuccess = true;
        } else {
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * description：清除缓存池
     */
    public void clearPool() {
        for (int i = 0; i < pool.length; i++) {
            pool[i] = null;
        }
        curPointer = -1;
    }
}
