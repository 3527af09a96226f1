/*
 * Binds four views of the WifiOptimizeFinish screen to its fields and clears them again in unbind,
 * which throws if called a second time. With no root given, lookup starts from the window's decor
 * view. Every id is required, so a missing one fails the binding.
 */
package vn.rallerel.batterydoctor.batterysaver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

public class WifiOptimizeFinish_ViewBinding implements Unbinder {
  private WifiOptimizeFinish target;

  @UiThread
  public WifiOptimizeFinish_ViewBinding(WifiOptimizeFinish target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WifiOptimizeFinish_ViewBinding(WifiOptimizeFinish target, View source) {
    this.target = target;

    // No click listeners are attached here, so unbind only has to null the target's fields.
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    target.img_back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'img_back'", ImageView.class);
    target.img_share = Utils.findRequiredViewAsType(source, R.id.img_share, "field 'img_share'", ImageView.class);
    target.ivBlink = Utils.findRequiredViewAsType(source, R.id.ivBlink, "field 'ivBlink'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiOptimizeFinish target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdView = null;
    target.img_back = null;
    target.img_share = null;
    target.ivBlink = null;
  }
}
