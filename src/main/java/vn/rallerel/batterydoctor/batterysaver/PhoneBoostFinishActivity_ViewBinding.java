/*
 * Attaches six view fields of PhoneBoostFinishActivity to views in its layout, then detaches them.
 * The constructor finds each id under a source view and casts the view to the field's type,
 * throwing when a view is missing or has another type. unbind nulls the same six fields and may be
 * called once per instance.
 */
package vn.rallerel.batterydoctor.batterysaver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

public class PhoneBoostFinishActivity_ViewBinding implements Unbinder {
    private PhoneBoostFinishActivity target;

    @UiThread
    public PhoneBoostFinishActivity_ViewBinding(PhoneBoostFinishActivity target) {
        // Searches from the window's decor view, which holds the layout only after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PhoneBoostFinishActivity_ViewBinding(PhoneBoostFinishActivity target, View source) {
        this.target = target;

        target.img_back = Utils.findRequiredViewAsType(source, R.id.img_Back, "field 'img_back'", ImageView.class);
        // Field img_share is bound to the id img_more, and img_back above is bound to img_Back.
        target.img_share = Utils.findRequiredViewAsType(source, R.id.img_more, "field 'img_share'", ImageView.class);
        target.tv_dungluong = Utils.findRequiredViewAsType(source, R.id.tv_dungluong, "field 'tv_dungluong'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
        target.ivBlink = Utils.findRequiredViewAsType(source, R.id.ivBlink, "field 'ivBlink'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhoneBoostFinishActivity target = this.target;
        // A second call throws, since target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img_back = null;
        target.img_share = null;
        target.tv_dungluong = null;
        target.tvTitle = null;
        target.mAdView = null;
        target.ivBlink = null;
    }
}
