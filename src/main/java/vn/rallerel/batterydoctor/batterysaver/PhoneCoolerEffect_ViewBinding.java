/*
 * Attaches PhoneCoolerEffect's four view fields (ripple, fan image, label and snow layout) to
 * views by id, and clears them in unbind. Each lookup throws if its id is absent or the view has
 * another type, so the layout must hold all four. unbind can run once per instance.
 */
package vn.rallerel.batterydoctor.batterysaver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.stevenyang.snowfalling.SnowFlakesLayout;
import com.skyfishjy.library.RippleBackground;

public class PhoneCoolerEffect_ViewBinding implements Unbinder {
    private PhoneCoolerEffect target;

    @UiThread
    public PhoneCoolerEffect_ViewBinding(PhoneCoolerEffect target) {
        // Searches the decor view, so this must be called after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PhoneCoolerEffect_ViewBinding(PhoneCoolerEffect target, View source) {
        this.target = target;

        target.rippleBackground = Utils.findRequiredViewAsType(source, R.id.rippleBackground, "field 'rippleBackground'", RippleBackground.class);
        target.img_quay1 = Utils.findRequiredViewAsType(source, R.id.img_quay1, "field 'img_quay1'", ImageView.class);
        target.tv_cooling = Utils.findRequiredViewAsType(source, R.id.tv_cooling, "field 'tv_cooling'", TextView.class);
        target.snowFlakesLayout = Utils.findRequiredViewAsType(source, R.id.snowflakelayout, "field 'snowFlakesLayout'", SnowFlakesLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhoneCoolerEffect target = this.target;
        // Target is nulled below, so a repeated unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rippleBackground = null;
        target.img_quay1 = null;
        target.tv_cooling = null;
        target.snowFlakesLayout = null;
    }
}
