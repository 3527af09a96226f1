/*
 * Resolves the four views BoostingActivity marks with @BindView by id under a root view and
 * assigns them to its fields. The one-argument constructor uses the window's decor view as that
 * root. The lookups are required, so a missing view or one of another type fails binding. unbind()
 * nulls the fields again and may run only once.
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

public class BoostingActivity_ViewBinding implements Unbinder {
  private BoostingActivity target;

  @UiThread
  public BoostingActivity_ViewBinding(BoostingActivity target) {
    // The decor view holds the whole content view, so every id in activity_boosting is found
    // beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BoostingActivity_ViewBinding(BoostingActivity target, View source) {
    this.target = target;

    target.fmSuccess = Utils.findRequiredViewAsType(source, R.id.fmSuccess, "field 'fmSuccess'", FrameLayout.class);
    target.imgFan = Utils.findRequiredViewAsType(source, R.id.imgFan, "field 'imgFan'", ImageView.class);
    target.tvBoosting = Utils.findRequiredViewAsType(source, R.id.tvBoosting, "field 'tvBoosting'", TextView.class);
    target.tvClosingApps = Utils.findRequiredViewAsType(source, R.id.sjdhkf, "field 'tvClosingApps'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoostingActivity target = this.target;
    // A second unbind() throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fmSuccess = null;
    target.imgFan = null;
    target.tvBoosting = null;
    target.tvClosingApps = null;
  }
}
