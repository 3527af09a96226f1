/* Stand-in for the snow-falling layout (library not served here): while snowing, adds an
   ImageView flake every few ms that falls from top to bottom and is then removed. */
package com.example.stevenyang.snowfalling;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Random;

public class SnowFlakesLayout extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private final Runnable generator = new Runnable() {
        @Override
        public void run() {
            if (!snowing) {
                return;
            }
            if (SystemClock.uptimeMillis() - startTime >= wholeAnimateTiming) {
                snowing = false;
                return;
            }
            addFlake();
            handler.postDelayed(this, generateSnowTiming);
        }
    };

    private int wholeAnimateTiming = 3000;
    private int animateDuration = 2000;
    private int generateSnowTiming = 200;
    private int maxSnowSize = 40;
    private int minSnowSize = 10;
    private int imageResourceId;
    private boolean randomCurving;
    private boolean alphaFade;
    private boolean snowing;
    private long startTime;

    public SnowFlakesLayout(Context context) {
        super(context);
    }

    public SnowFlakesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Stops any snowing and removes the flakes already on screen. */
    public void init() {
        stopSnowing();
        removeAllViews();
    }

    /** How long (ms) after startSnowing new flakes keep being generated. */
    public void setWholeAnimateTiming(int ms) {
        wholeAnimateTiming = ms;
    }

    /** How long (ms) one flake takes to fall from top to bottom. */
    public void setAnimateDuration(int ms) {
        animateDuration = ms;
    }

    /** Interval (ms) between two new flakes. */
    public void setGenerateSnowTiming(int ms) {
        generateSnowTiming = Math.max(1, ms);
    }

    /** Flake size range in px. */
    public void setRandomSnowSizeRange(int max, int min) {
        maxSnowSize = Math.max(max, min);
        minSnowSize = Math.min(max, min);
    }

    public void setImageResourceID(int resourceId) {
        imageResourceId = resourceId;
    }

    public void setEnableRandomCurving(boolean enable) {
        randomCurving = enable;
    }

    public void setEnableAlphaFade(boolean enable) {
        alphaFade = enable;
    }

    public void startSnowing() {
        stopSnowing();
        snowing = true;
        startTime = SystemClock.uptimeMillis();
        handler.post(generator);
    }

    private void stopSnowing() {
        snowing = false;
        handler.removeCallbacks(generator);
    }

    private void addFlake() {
        int size = minSnowSize + random.nextInt(maxSnowSize - minSnowSize + 1);
        int x = getWidth() > size ? random.nextInt(getWidth() - size + 1) : 0;

        final ImageView flake = new ImageView(getContext());
        if (imageResourceId != 0) {
            flake.setImageResource(imageResourceId);
        }
        flake.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams params = new LayoutParams(size, size);
        params.leftMargin = x;
        params.topMargin = 0;
        addView(flake, params);

        float drift = randomCurving ? (random.nextFloat() * 2f - 1f) * getWidth() / 4f : 0f;
        float fall = Math.max(getHeight(), size) + size;
        flake.setTranslationY(-size);
        ViewPropertyAnimator animator = flake.animate()
                .translationY(fall)
                .translationX(drift)
                .setDuration(animateDuration)
                .setInterpolator(new LinearInterpolator());
        if (alphaFade) {
            animator.alpha(0f);
        }
        animator.withEndAction(new Runnable() {
            @Override
            public void run() {
                removeView(flake);
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopSnowing();
        super.onDetachedFromWindow();
    }
}
