/*
 * Draws a rounded square in the middle, with two opposite 120° arcs on a circle around it. start()
 * runs a linear, endlessly repeating animator that turns the arcs once every 1200 ms by updating
 * mAngle and redrawing. In this class, only stop() cancels and drops that animator.
 */
package vn.rallerel.batterydoctor.batterysaver.viewcpu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A CPU chip with a cold arc sweeping round it, looping between start() and stop().
 */
public class CpuCoolView extends View {
    private final Paint mChipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private ValueAnimator mAnimator;
    private float mAngle;

    public CpuCoolView(Context context) {
        this(context, null);
    }

    public CpuCoolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mChipPaint.setColor(Color.parseColor("#455A64"));
        mArcPaint.setColor(Color.parseColor("#4FC3F7"));
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void start() {
        // A call while the animator is running does nothing, so repeated start() calls don't stack
        // animators.
        if (mAnimator != null && mAnimator.isStarted()) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 360f);
        mAnimator.setDuration(1200);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    /**
     * Leaves mAngle as it was, so the next draw shows the arcs frozen at their last position.
     */
    public void stop() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // For a 200-pixel square view, the chip is 80 pixels wide with 8-pixel corners, and the
        // arcs lie on an 80-pixel radius with a 10-pixel stroke.
        float chip = size * 0.2f;
        mRect.set(cx - chip, cy - chip, cx + chip, cy + chip);
        canvas.drawRoundRect(mRect, chip * 0.2f, chip * 0.2f, mChipPaint);
        float radius = size * 0.4f;
        mArcPaint.setStrokeWidth(size * 0.05f);
        // mRect is reused for the arc bounds once the chip is drawn, which saves an allocation on
        // every frame.
        mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(mRect, mAngle, 120, false, mArcPaint);
        // Offset by 180°, the second arc stays directly opposite the first.
        canvas.drawArc(mRect, mAngle + 180, 120, false, mArcPaint);
    }
}
