/*
 * Binds OptimizeWifi7's four view fields by id from a source view and clears them in unbind. Each
 * field is looked up by id and checked against its declared type. Because unbind nulls target
 * first, a second call throws IllegalStateException.
 */
package vn.rallerel.batterydoctor.batterysaver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OptimizeWifi7_ViewBinding implements Unbinder {
  private OptimizeWifi7 target;

  @UiThread
  public OptimizeWifi7_ViewBinding(OptimizeWifi7 target) {
    // Uses the window's decor view as the source, so it works only after setContentView has set
    // the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OptimizeWifi7_ViewBinding(OptimizeWifi7 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of a different class, so a
    // layout without any of these ids fails right at bind time.
    target.fmSuccess = Utils.findRequiredViewAsType(source, R.id.fmSuccess, "field 'fmSuccess'", FrameLayout.class);
    target.imgFan = Utils.findRequiredViewAsType(source, R.id.imgFan, "field 'imgFan'", ImageView.class);
    target.tvBoosting = Utils.findRequiredViewAsType(source, R.id.tvBoosting, "field 'tvBoosting'", TextView.class);
    target.tvClosingApps = Utils.findRequiredViewAsType(source, R.id.sjdhkf, "field 'tvClosingApps'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OptimizeWifi7 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fmSuccess = null;
    target.imgFan = null;
    target.tvBoosting = null;
    target.tvClosingApps = null;
  }
}
