/*
 * Attaches seven view fields of PhoneCoolerFinishActivity to layout views by id and nulls them in
 * unbind. Each lookup casts to the field's type and throws when a view is missing or has another
 * type. notificationManager and temperatureDrop are not touched, since they are not views.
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

public class PhoneCoolerFinishActivity_ViewBinding implements Unbinder {
    private PhoneCoolerFinishActivity target;

    @UiThread
    public PhoneCoolerFinishActivity_ViewBinding(PhoneCoolerFinishActivity target) {
        // Uses the decor view as the root, which is valid only once the layout is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PhoneCoolerFinishActivity_ViewBinding(PhoneCoolerFinishActivity target, View source) {
        this.target = target;

        // Field order here differs from the activity's declaration order, which does not matter
        // since each field is set by its own id.
        target.tv_nhietdo = Utils.findRequiredViewAsType(source, R.id.tv_nhietdo, "field 'tv_nhietdo'", TextView.class);
        target.img_more = Utils.findRequiredViewAsType(source, R.id.img_more, "field 'img_more'", ImageView.class);
        // Field img_back reads the id img_Back.
        target.img_back = Utils.findRequiredViewAsType(source, R.id.img_Back, "field 'img_back'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
        target.tv_status_temper = Utils.findRequiredViewAsType(source, R.id.tv_status_temper, "field 'tv_status_temper'", TextView.class);
        target.ivBlink = Utils.findRequiredViewAsType(source, R.id.ivBlink, "field 'ivBlink'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhoneCoolerFinishActivity target = this.target;
        // A second unbind throws here, because the first sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_nhietdo = null;
        target.img_more = null;
        target.img_back = null;
        target.tvTitle = null;
        target.mAdView = null;
        target.tv_status_temper = null;
        target.ivBlink = null;
    }
}
