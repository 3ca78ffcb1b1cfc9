/*
 * A PopAlertView subclass that adds only the XML inflation constructor.
 */
package com.zenratia.can.widget.popwindow.view;

import android.content.Context;
import android.util.AttributeSet;

public class PopDownView extends PopAlertView {
	public PopDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
