/* Stand-in for the wave loading view (library not served here): a circle filled up to the
   progress level (0..100) with a moving sine-wave top edge, and a centre title. */
package me.itangqi.waveloadingview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class WaveLoadingView extends View {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final Path clipPath = new Path();
    private int progressValue = 50;
    private String centerTitle;
    /** Wave phase in radians, advanced by the animator. */
    private float phase;
    private ValueAnimator animator;

    public WaveLoadingView(Context context) {
        this(context, null);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        // Only the View superclass receives attrs; the library's own layout attributes, such as
        // progress value, title and wave colour, are not read here, so these stay at the defaults
        // set below until the setters are called.
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(3 * density);
        circlePaint.setColor(Color.rgb(102, 187, 106));
        wavePaint.setStyle(Paint.Style.FILL);
        wavePaint.setColor(Color.rgb(102, 187, 106));
        titlePaint.setColor(Color.rgb(33, 33, 33));
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(22 * density);
        titlePaint.setFakeBoldText(true);
    }

    /** Sets the fill level, clamped to 0..100. */
    public void setProgressValue(int progress) {
        progressValue = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setCenterTitle(String title) {
        centerTitle = title;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startWave();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopWave();
        super.onDetachedFromWindow();
    }

    private void startWave() {
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private void stopWave() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int fallback = (int) (120 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(fallback, widthMeasureSpec),
                resolveSize(fallback, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        float cx = width / 2f;
        float cy = height / 2f;
        float radius = Math.min(width, height) / 2f - circlePaint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }
        float top = cy - radius;
        float diameter = 2 * radius;

        // Water surface height; the wave amplitude shrinks to nothing at empty and full.
        float level = top + diameter * (1f - progressValue / 100f);
        float amplitude = progressValue == 0 || progressValue == 100 ? 0f : diameter * 0.04f;

        wavePath.reset();
        float left = cx - radius;
        float right = cx + radius;
        wavePath.moveTo(left, cy + radius);
        for (float x = left; x <= right; x += 4f) {
            double angle = 2 * Math.PI * (x - left) / diameter + phase;
            wavePath.lineTo(x, level + amplitude * (float) Math.sin(angle));
        }
        wavePath.lineTo(right, level + amplitude * (float) Math.sin(2 * Math.PI + phase));
        wavePath.lineTo(right, cy + radius);
        wavePath.close();

        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        canvas.drawPath(wavePath, wavePaint);
        canvas.restore();

        canvas.drawCircle(cx, cy, radius, circlePaint);

        if (centerTitle != null) {
            float baseline = cy - (titlePaint.descent() + titlePaint.ascent()) / 2f;
            canvas.drawText(centerTitle, cx, baseline, titlePaint);
        }
    }
}
