/*
 * Connects the view fields of BatterySaver8 to its layout and can later release them. Each id is
 * looked up in the source view, which is the activity's decor view unless one is passed in, and
 * stored in the matching field. A missing view or one of the wrong type makes the lookup fail.
 * unbind nulls the same fields.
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

public class BatterySaver8_ViewBinding implements Unbinder {
  private BatterySaver8 target;

  @UiThread
  public BatterySaver8_ViewBinding(BatterySaver8 target) {
    // The decor view covers the activity's whole window, so every bound id is searched there.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BatterySaver8_ViewBinding(BatterySaver8 target, View source) {
    this.target = target;

    target.recyclerApp = Utils.findRequiredViewAsType(source, R.id.recyclerApp, "field 'recyclerApp'", RecyclerView.class);
    target.ln_list = Utils.findRequiredViewAsType(source, R.id.ln_list, "field 'ln_list'", LinearLayout.class);
    target.ln_loading = Utils.findRequiredViewAsType(source, R.id.ln_loading, "field 'ln_loading'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_Back, "field 'imgBack'", ImageView.class);
    target.btn_optimize = Utils.findRequiredViewAsType(source, R.id.btn_optimize, "field 'btn_optimize'", TextView.class);
    target.tv_size_all = Utils.findRequiredViewAsType(source, R.id.tv_size_all, "field 'tv_size_all'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BatterySaver8 target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerApp = null;
    target.ln_list = null;
    target.ln_loading = null;
    target.tvTitle = null;
    target.imgBack = null;
    target.btn_optimize = null;
    target.tv_size_all = null;
  }
}
