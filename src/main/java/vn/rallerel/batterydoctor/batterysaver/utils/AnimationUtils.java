package vn.rallerel.batterydoctor.batterysaver.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * View animations shared by the boost and Wi-Fi optimize screens.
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
}
