package com.zenratia.can.widget.pool;

import android.view.View;

/**
 * A fixed-size stack of views. curPointer is the index of the top entry and is -1 when the stack
 * is empty.
 */
public class ItemPool {

    private View[] CommentPool;
    private int curPointer = -1;
    private int size;

    public ItemPool(int size) {
        this.size = size;
        CommentPool = new View[size];
    }

    /**
     * Returns the view put in most recently, or null when the pool is empty.
     */
    public synchronized View get() {
        View view = null;
        if (curPointer == -1 || curPointer > CommentPool.length) {
            view = null;
        } else {
            view = CommentPool[curPointer];
            CommentPool[curPointer] = null;
            curPointer--;
        }
        return view;
    }

    /**
     * Returns false and keeps nothing once all size slots are filled.
     */
    public synchronized boolean put(View commentTextView) {
        boolean isSuccess = false;
        if (curPointer == -1 || curPointer < CommentPool.length - 1) {
            curPointer++;
            CommentPool[curPointer] = commentTextView;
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
        for (int i = 0; i < CommentPool.length; i++) {
            CommentPool[i] = null;
        }
        curPointer = -1;
    }
}
