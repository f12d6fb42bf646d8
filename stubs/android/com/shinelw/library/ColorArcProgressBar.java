// Stand-in for the ColorArcProgressBar library's view, which SetImageActivity's render dialog uses to
// show progress; it draws a plain arc for the current value (0..100).
package com.shinelw.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ColorArcProgressBar extends View {

    private static final float STROKE_WIDTH = 12f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float currentValues;

    public ColorArcProgressBar(Context context) {
        this(context, null);
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(STROKE_WIDTH);
        paint.setColor(Color.WHITE);
    }

    public void setCurrentValues(float currentValues) {
        this.currentValues = Math.max(0f, Math.min(100f, currentValues));
        // Redraws at once with a plain white arc, whereas the library's view animates to the new
        // value and draws a gradient arc with text.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = STROKE_WIDTH / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, -90, 360 * currentValues / 100, false, paint);
    }
}
