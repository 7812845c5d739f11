/*
 * Text view that paints a filled circle behind its text. The paint starts transparent, so no
 * circle shows until setSolidColor is called.
 */
package com.drametia.cucumber.pulseofthenation.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text on a solid circle of the colour given to setSolidColor.
 */
public class CircularTextView extends AppCompatTextView {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(Color.TRANSPARENT);
    }

    public void setSolidColor(String color) {
        // Color.parseColor accepts forms like #RRGGBB and throws IllegalArgumentException on an
        // unknown string. invalidate then redraws with the new colour.
        circlePaint.setColor(Color.parseColor(color));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle is centred and fits the shorter side; for example, 120 by 80 gives radius 40.
        // Drawing it before super places it under the text.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, circlePaint);
        super.onDraw(canvas);
    }
}
