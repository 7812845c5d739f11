package com.drametia.cucumber.pulseofthenation.utils;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * The profile picture; CircleTransform makes the picture itself round.
 */
public class CircularImageView extends AppCompatImageView {

    /**
     * Only the XML constructor exists, so the view is built by layout inflation.
     */
    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
