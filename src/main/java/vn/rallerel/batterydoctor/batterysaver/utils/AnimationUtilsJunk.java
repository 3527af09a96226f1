package vn.rallerel.batterydoctor.batterysaver.utils;

import android.app.Activity;

import vn.rallerel.batterydoctor.batterysaver.R;

/**
 * Slide transitions played when a junk screen opens another one or finishes.
 */
public class AnimationUtilsJunk {
    public static void animationRightToLeftActivity(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public static void animationLeftToRightActivity(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
