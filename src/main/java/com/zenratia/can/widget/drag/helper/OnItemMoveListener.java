/*
 * Callback that reports an item moving between two positions.
 */
package com.zenratia.can.widget.drag.helper;

public interface OnItemMoveListener {
    /**
     * 交换position
     */
    void onItemMove(int fromPosition, int toPosition);
}
