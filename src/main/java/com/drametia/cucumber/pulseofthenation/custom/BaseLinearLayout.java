/*
 * A LinearLayout subclass that adds no behavior and offers only the single Context constructor,
 * passed straight to LinearLayout.
 */
package com.drametia.cucumber.pulseofthenation.custom;

import android.content.Context;
import android.widget.LinearLayout;

public class BaseLinearLayout extends LinearLayout {


    // constructor
    public BaseLinearLayout(Context context) {
        super(context);
    }
}
