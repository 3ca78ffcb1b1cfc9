/*
 * Contract for a popup window: the main view is set first, then optional content views, then item
 * actions; margins, the circle background and divider lines can also be configured.
 */
package com.zenratia.can.widget.popwindow.viewinterface;

import android.view.View;

import com.zenratia.can.widget.popwindow.PopItemAction;

public interface PopWindowInterface {
    //setView:必填,设置一个View到PopWindow底部
    void setView(View mainView);

    //addContentView:可选,添加任意个View到PopWindow底部(setView后)
    void addContentView(View contentView);

    //addItemAction...:可选,添加任意个PopAction实例到PopWindow底部(addContentView后)
    void addItemAction(PopItemAction itemAction);

    void setPopWindowMargins(int left, int top, int right, int bottom);

    void setIsShowCircleBackground(boolean isShowCircleBackground);

    void setIsShowLine(boolean isShowLine);

    /**
     * Receives the window as it begins to show.
     */
    interface OnStartShowListener {
        void onStartShow(PopWindowInterface popWindow);
    }

    /**
     * Receives the window as it begins to dismiss.
     */
    interface OnStartDismissListener {
        void onStartDismiss(PopWindowInterface popWindow);
    }
}
