package com.zenratia.can.widget.popwindow;

import android.view.View;

/**
 * One tappable text row placed at the bottom of a PopWindow; its listener runs on tap.
 */
public class PopItemAction {
    private final CharSequence mText;
    private final View.OnClickListener mOnClickListener;

    public PopItemAction(CharSequence text, View.OnClickListener onClickListener) {
        mText = text;
        mOnClickListener = onClickListener;
    }

    public CharSequence getText() {
        return mText;
    }

    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }
}
