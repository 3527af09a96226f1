package vn.rallerel.batterydoctor.batterysaver.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * View animations shared by the boost, cooler and finish screens.
 */
public class AnimationUtils {

    /**
     * Scales a view about its centre and keeps the final size.
     */

    public static void scaleView(View v, float from, float to, long ms, Animation.AnimationListener listener) {
        ScaleAnimation animation = new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        animation.setDuration(ms);
        animation.setAnimationListener(listener);
        v.startAnimation(animation);
    }

    /**
     * Starts the view invisible at zero size and grows it to full size and opacity over ms.
     */
    public static void growIn(View v, long ms) {
        v.setAlpha(0f);
        v.setScaleX(0f);
        v.setScaleY(0f);
        v.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(ms).start();
    }
}
