/*
 * Configuration made through the Builder or the interface methods goes to one body view, built on
 * first use in a class that depends on the style. show() wraps that view in a new focusable
 * PopupWindow and places it according to the style. dismiss() closes the window made by the latest
 * show().
 */
package com.zenratia.can.widget.popwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zenratia.can.widget.popwindow.view.PopAlertView;
import com.zenratia.can.widget.popwindow.view.PopDownView;
import com.zenratia.can.widget.popwindow.viewinterface.PopWindowInterface;

/**
 * A pop-up window in one of three styles: PopDown drops under its anchor over the full width,
 * PopUp rises from the bottom of the screen and PopAlert sits in its middle. A tap outside closes
 * it.
 */
public class PopWindow implements PopWindowInterface {

    public enum PopWindowStyle {
        PopUp, PopDown, PopAlert
    }

    private final Activity mActivity;
    /**
     * PopAlert unless the Builder sets another style.
     */
    private PopWindowStyle mStyle = PopWindowStyle.PopAlert;
    private PopAlertView mPopView;
    private PopupWindow mPopupWindow;

    private PopWindow(Activity activity) {
        mActivity = activity;
    }

    /**
     * The body class is chosen only once, from the style current at the first call. A later
     * setStyle still changes where show() places the window, but not the body, so the style has to
     * be set before setView or any other call that reaches this method.
     */
    private PopAlertView getPopView() {
        if (mPopView == null) {
            mPopView = mStyle == PopWindowStyle.PopDown ? new PopDownView(mActivity, null)
                    : new PopAlertView(mActivity, null);
        }
        return mPopView;
    }

    @Override
    public void setView(View mainView) {
        getPopView().setView(mainView);
    }

    @Override
    public void addContentView(View contentView) {
        getPopView().addContentView(contentView);
    }

    @Override
    public void addItemAction(PopItemAction itemAction) {
        getPopView().addItemAction(itemAction);
    }

    @Override
    public void setPopWindowMargins(int left, int top, int right, int bottom) {
        getPopView().setPopWindowMargins(left, top, right, bottom);
    }

    @Override
    public void setIsShowCircleBackground(boolean isShowCircleBackground) {
        getPopView().setIsShowCircleBackground(isShowCircleBackground);
    }

    @Override
    public void setIsShowLine(boolean isShowLine) {
        getPopView().setIsShowLine(isShowLine);
    }

    public void show(View anchor) {
        boolean down = mStyle == PopWindowStyle.PopDown;
        // PopDown takes the full width under its anchor; the other two styles wrap their content.
        // The last argument makes the window focusable.
        mPopupWindow = new PopupWindow(getPopView(), down ? ViewGroup.LayoutParams.MATCH_PARENT
                : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Together with outside touch, a non-null background is what lets the PopupWindow receive
        // taps outside itself and close.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        if (down) {
            mPopupWindow.showAsDropDown(anchor);
        } else {
            // PopUp sits at the bottom edge and PopAlert at the centre of the anchor's window,
            // with no offset.
            mPopupWindow.showAtLocation(anchor, mStyle == PopWindowStyle.PopUp ? Gravity.BOTTOM : Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Only the window from the most recent show() is closed, and nothing happens if show() was
     * never called.
     */
    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    public static class Builder {
        private final PopWindow mPopWindow;

        public Builder(Activity activity) {
            mPopWindow = new PopWindow(activity);
        }

        public Builder setStyle(PopWindowStyle style) {
            mPopWindow.mStyle = style;
            return this;
        }

        public Builder setView(View view) {
            mPopWindow.setView(view);
            return this;
        }

        /**
         * Returns the shown window so that the caller can dismiss it later.
         */
        public PopWindow show(View anchor) {
            mPopWindow.show(anchor);
            return mPopWindow;
        }
    }
}
