/*
 * Builds its three cells in code at construction and lays them out left to right. Taps on the two
 * outer cells go to onClick, which works out the next value from mValue, checks it against the
 * bounds, shows it, and only then calls the listener. The listener is optional, and setValue never
 * calls it.
 */
package com.zenratia.can.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A quantity stepper: "-", the value, "+". A tap moves the value by one, within 0..100, and then
 * tells the listener; at a bound the tap does nothing. setValue only shows a value.
 */
public class SnappingStepper extends LinearLayout implements View.OnClickListener {
    private static final int MIN_VALUE = 0;
    private static final int MAX_VALUE = 100;
    private final TextView mMinus;
    private final TextView mValueView;
    private final TextView mPlus;
    private int mValue;
    private SnappingStepperValueChangeListener mListener;

    public SnappingStepper(Context context) {
        this(context, null);
    }

    public SnappingStepper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mMinus = cell("-");
        mValueView = cell("0");
        mPlus = cell("+");
        mMinus.setOnClickListener(this);
        mPlus.setOnClickListener(this);
    }

    /**
     * Each cell is added to the row as it is created, so the order of the calls in the constructor
     * sets the order on screen. Padding is 8dp at the sides and 4dp above and below.
     */
    private TextView cell(String text) {
        TextView view = new TextView(getContext());
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        addView(view);
        return view;
    }

    public void setOnValueChangeListener(SnappingStepperValueChangeListener listener) {
        mListener = listener;
    }

    public void setValue(int value) {
        mValue = value;
        mValueView.setText(String.valueOf(value));
    }

    @Override
    public void onClick(View v) {
        // Only the minus and plus cells have this listener, so any view other than plus is treated
        // as minus.
        int value = mValue + (v == mPlus ? 1 : -1);
        // At 100 a plus tap gives 101, which is out of range, so the value, the text and the
        // listener all stay untouched.
        if (value < MIN_VALUE || value > MAX_VALUE) {
            return;
        }
        // The value is shown before the listener runs, so the listener already sees the new number
        // in the view.
        setValue(value);
        if (mListener != null) {
            mListener.onValueChange(this, value);
        }
    }
}
