/*
 * Stand-in for SimpleRatingBar (com.willy.ratingbar), which no registry serves: the framework
 * RatingBar, whose rating is 0 until the user touches it.
 */
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class BaseRatingBar extends RatingBar {
    public BaseRatingBar(Context context) {
        super(context);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
