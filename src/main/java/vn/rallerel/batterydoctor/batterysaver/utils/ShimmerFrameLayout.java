/*
 * Draws a translucent white gradient band over the children after they are drawn, and moves it
 * with a looping ValueAnimator whose 0 to 1 progress triggers each redraw. Setters that change the
 * band's shape or direction drop the cached LinearGradient, so dispatchDraw rebuilds it at the
 * current size. Tilt and progress change only the shader's local matrix. The band shows only while
 * the animator exists: startShimmerAnimation must be called after construction, and useDefaults or
 * detaching from the window stops it.
 */
package vn.rallerel.batterydoctor.batterysaver.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

/**
 * FrameLayout that sweeps a looping band of light over its children.
 */
public class ShimmerFrameLayout extends FrameLayout {

    /**
     * CW_0 and CW_180 move the band along the width, and CW_90 and CW_270 along the height. CW_0
     * and CW_90 run forward, the other two backward.
     */
    public enum MaskAngle {
        CW_0, CW_90, CW_180, CW_270
    }

    private static final int BAND_COLOR = Color.argb(0x88, 0xFF, 0xFF, 0xFF);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    /**
     * Built lazily in dispatchDraw; null means it must be rebuilt from the current size and
     * settings.
     */
    private LinearGradient gradient;
    private ValueAnimator animator;
    /**
     * Latest animated value from 0 to 1, which dispatchDraw turns into the band's offset.
     */
    private float progress;

    private int duration;
    private float dropoff;
    private float tilt;
    private float intensity;
    private MaskAngle angle;

    public ShimmerFrameLayout(Context context) {
        this(context, null);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShimmerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        useDefaults();
    }

    /**
     * Resets every setting and stops the animation.
     */
    public void useDefaults() {
        stopShimmerAnimation();
        duration = 1000;
        dropoff = 0.5f;
        tilt = 20f;
        intensity = 0f;
        angle = MaskAngle.CW_0;
        gradient = null;
        invalidate();
    }

    /**
     * Read only when startShimmerAnimation creates the animator, so an animator that is already
     * running keeps its old duration.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Share of the view over which each edge of the band fades out.
     */
    public void setDropoff(float dropoff) {
        this.dropoff = dropoff;
        gradient = null;
        invalidate();
    }

    /**
     * Tilt becomes a rotation in the local matrix on every frame, so the gradient itself need not
     * be rebuilt.
     */
    public void setTilt(float tilt) {
        this.tilt = tilt;
        invalidate();
    }

    /**
     * Share of the view the band covers at full brightness.
     */
    public void setIntensity(float intensity) {
        this.intensity = intensity;
        gradient = null;
        invalidate();
    }

    public void setAngle(MaskAngle angle) {
        this.angle = angle;
        gradient = null;
        invalidate();
    }

    public boolean isAnimationStarted() {
        return animator != null;
    }

    /**
     * A second call while the animator is running does nothing. The animator repeats forever with
     * linear timing, so the band moves at a constant speed and starts again from the far side on
     * each cycle.
     */
    public void startShimmerAnimation() {
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private void stopShimmerAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopShimmerAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient spans the view's width or height, so a new size forces a rebuild.
        gradient = null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Without a running animator, or with a zero width or height, nothing is drawn over the
        // children.
        if (animator == null || width == 0 || height == 0) {
            return;
        }
        boolean horizontal = angle == MaskAngle.CW_0 || angle == MaskAngle.CW_180;
        int size = horizontal ? width : height;
        if (gradient == null) {
            // With the defaults, intensity 0 and dropoff 0.5, the stops become 0, 0.5, 0.5 and 1,
            // so the band is brightest at the centre and fades to transparent at both ends.
            // Intensity 0.4 with dropoff 0.1 gives 0.2, 0.3, 0.7 and 0.8. Dropoff is held at 0.01
            // or more, and every stop is kept inside 0 to 1.
            float full = Math.max(0f, Math.min(1f, intensity));
            float edge = Math.max(0.01f, dropoff);
            float[] positions = {
                    clamp((1f - full) / 2f - edge), clamp((1f - full) / 2f),
                    clamp((1f + full) / 2f), clamp((1f + full) / 2f + edge)};
            int[] colors = {Color.TRANSPARENT, BAND_COLOR, BAND_COLOR, Color.TRANSPARENT};
            gradient = horizontal
                    ? new LinearGradient(0, 0, size, 0, colors, positions, Shader.TileMode.CLAMP)
                    : new LinearGradient(0, 0, 0, size, colors, positions, Shader.TileMode.CLAMP);
            paint.setShader(gradient);
        }
        // the band travels from one side fully outside the view to the other
        boolean forward = angle == MaskAngle.CW_0 || angle == MaskAngle.CW_90;
        // A forward band is shifted by -size at progress 0, sits centred at 0.5 and is shifted by
        // +size at 1. The CLAMP tile mode repeats the transparent end colours outside the band.
        float offset = forward ? -size + 2 * size * progress : size - 2 * size * progress;
        matrix.reset();
        // preTranslate applies the shift before the rotation about the view's centre, so the band
        // moves along its tilted direction.
        matrix.setRotate(tilt, width / 2f, height / 2f);
        if (horizontal) {
            matrix.preTranslate(offset, 0);
        } else {
            matrix.preTranslate(0, offset);
        }
        gradient.setLocalMatrix(matrix);
        canvas.drawRect(0, 0, width, height, paint);
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }
}
