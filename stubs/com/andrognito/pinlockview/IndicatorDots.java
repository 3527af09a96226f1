/* Stand-in for the PIN pad indicator dots (library not served here): draws four circles,
   the first N filled. */
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class IndicatorDots extends View {

    static final int DOT_COUNT = 4;

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotDiameter;
    private final float dotSpacing;
    private int filledCount;

    public IndicatorDots(Context context) {
        this(context, null);
    }

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Diameter, spacing and colours are fixed here, and no XML attributes are read. The
        // library's IndicatorDots takes dot diameter, spacing, backgrounds, pin length and
        // indicator type from attributes.
        dotDiameter = 14 * density;
        dotSpacing = 12 * density;
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1.5f * density);
        strokePaint.setColor(Color.WHITE);
    }

    /** Sets how many of the dots are drawn filled (clamped to 0..4). */
    void setFilledCount(int count) {
        int clamped = Math.max(0, Math.min(DOT_COUNT, count));
        if (clamped != filledCount) {
            filledCount = clamped;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedWidth = (int) Math.ceil(DOT_COUNT * dotDiameter + (DOT_COUNT - 1) * dotSpacing
                + strokePaint.getStrokeWidth()) + getPaddingLeft() + getPaddingRight();
        int wantedHeight = (int) Math.ceil(dotDiameter + strokePaint.getStrokeWidth())
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec),
                resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = dotDiameter / 2f;
        float rowWidth = DOT_COUNT * dotDiameter + (DOT_COUNT - 1) * dotSpacing;
        float startX = (getWidth() - rowWidth) / 2f + radius;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < DOT_COUNT; i++) {
            float cx = startX + i * (dotDiameter + dotSpacing);
            canvas.drawCircle(cx, centerY, radius, i < filledCount ? fillPaint : strokePaint);
        }
    }
}
