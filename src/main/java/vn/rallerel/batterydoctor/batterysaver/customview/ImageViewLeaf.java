package vn.rallerel.batterydoctor.batterysaver.customview;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import vn.rallerel.batterydoctor.batterysaver.R;

/**
 * Makes a leaf image for the boost spiral, placed at a random height on the screen.
 */
public class ImageViewLeaf {

    public static FrameLayout.LayoutParams getImageLeaf(Context context, ImageView img, int w, int h, int leftMargin) {
        img.setImageResource(R.drawable.ic_fake_leaf);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h);
        lp.leftMargin = leftMargin;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        lp.topMargin = (int) (Math.random() * Math.max(screenHeight - h, 0));
        return lp;
    }
}
