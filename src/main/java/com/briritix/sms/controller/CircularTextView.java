/*
 * Draws a filled circle behind the view's normal text, sized to the shorter side.
 */
package com.briritix.sms.controller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

// a text (the contact's initial) on a filled circle
public class CircularTextView extends TextView {
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSolidColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle is drawn first so the text lands on top; radius is half the shorter side,
        // e.g. 80x60 gives radius 30 centered at (40, 30).
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
        super.onDraw(canvas);
    }
}
