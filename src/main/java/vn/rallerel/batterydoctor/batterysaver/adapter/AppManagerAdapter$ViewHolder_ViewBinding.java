/*
 * Attaches the views of one app row to an AppManagerAdapter.ViewHolder and later releases them.
 * The constructor looks up six views by id in the row's root and stores them in the holder's
 * fields, and it fails if any view is missing or has the wrong type. unbind nulls the same fields
 * and may be called only once per binding.
 */
package vn.rallerel.batterydoctor.batterysaver.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.rallerel.batterydoctor.batterysaver.R;

public class AppManagerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AppManagerAdapter.ViewHolder target;

  @UiThread
  public AppManagerAdapter$ViewHolder_ViewBinding(AppManagerAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not the stated class; the
    // quoted text names the field in that error.
    target.appIcon = Utils.findRequiredViewAsType(source, R.id.app_icon, "field 'appIcon'", ImageView.class);
    target.appName = Utils.findRequiredViewAsType(source, R.id.app_name, "field 'appName'", TextView.class);
    target.size = Utils.findRequiredViewAsType(source, R.id.app_size, "field 'size'", TextView.class);
    target.tvUnInstall = Utils.findRequiredViewAsType(source, R.id.tvUnInstall, "field 'tvUnInstall'", TextView.class);
    target.vRoot = Utils.findRequiredView(source, R.id.vRoot, "field 'vRoot'");
    target.raidoChecked = Utils.findRequiredViewAsType(source, R.id.raidoChecked, "field 'raidoChecked'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppManagerAdapter.ViewHolder target = this.target;
    // A second unbind call ends here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appIcon = null;
    target.appName = null;
    target.size = null;
    target.tvUnInstall = null;
    target.vRoot = null;
    target.raidoChecked = null;
  }
}
