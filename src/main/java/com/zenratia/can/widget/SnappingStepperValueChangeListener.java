/*
 * Callback reporting a new integer value together with the view it came from.
 */
package com.zenratia.can.widget;

import android.view.View;

public interface SnappingStepperValueChangeListener {

    void onValueChange(View view, int value);
}
