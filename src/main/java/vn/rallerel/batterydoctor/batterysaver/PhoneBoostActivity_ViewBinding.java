/*
 * Attaches PhoneBoostActivity's nine view fields to views from its layout and detaches them again.
 * The two-argument constructor looks up each id under a source view and casts the view to the
 * field's type, throwing if a view is absent or of another type. unbind sets the same nine fields
 * back to null. An instance serves one target, and its unbind may run once.
 */
package vn.rallerel.batterydoctor.batterysaver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.rallerel.batterydoctor.batterysaver.utils.ShimmerFrameLayout;

public class PhoneBoostActivity_ViewBinding implements Unbinder {
    private PhoneBoostActivity target;

    @UiThread
    public PhoneBoostActivity_ViewBinding(PhoneBoostActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set or every lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PhoneBoostActivity_ViewBinding(PhoneBoostActivity target, View source) {
        this.target = target;

        target.recyclerApp = Utils.findRequiredViewAsType(source, R.id.recyclerApp, "field 'recyclerApp'", RecyclerView.class);
        target.ln_list = Utils.findRequiredViewAsType(source, R.id.ln_list, "field 'ln_list'", LinearLayout.class);
        target.ln_loading = Utils.findRequiredViewAsType(source, R.id.ln_loading, "field 'ln_loading'", LinearLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        // Field imgBack is filled from the id img_Back; the description string names the field,
        // not the id.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_Back, "field 'imgBack'", ImageView.class);
        target.btn_optimize = Utils.findRequiredViewAsType(source, R.id.btn_optimize, "field 'btn_optimize'", TextView.class);
        target.tv_size = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tv_size'", TextView.class);
        target.shimmer_scanning = Utils.findRequiredViewAsType(source, R.id.shimmer_scanning, "field 'shimmer_scanning'", ShimmerFrameLayout.class);
        target.img_cpu = Utils.findRequiredViewAsType(source, R.id.img_cpu, "field 'img_cpu'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhoneBoostActivity target = this.target;
        // Target is cleared just below, so a second unbind call lands here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerApp = null;
        target.ln_list = null;
        target.ln_loading = null;
        target.tvTitle = null;
        target.imgBack = null;
        target.btn_optimize = null;
        target.tv_size = null;
        target.shimmer_scanning = null;
        target.img_cpu = null;
    }
}
