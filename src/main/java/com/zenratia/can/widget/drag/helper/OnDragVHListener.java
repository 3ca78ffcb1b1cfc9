/*
 * Callbacks for a dragged or swiped item's selection and release.
 */
package com.zenratia.can.widget.drag.helper;

public interface OnDragVHListener {
    /**
     * Item被选中时调用（可以拖动或者滑动时）
     */
    void onItemSelected();

    /**
     * Item完成（拖动完毕或者滑动时取消）
     */
    void onItemFinish();
}
