/*
 * Looks up four views by id for BatterySaverFinish and stores them in its fields, searching the
 * activity's decor view unless a source view is given. unbind clears the fields and refuses a
 * second call.
 */
package vn.rallerel.batterydoctor.batterysaver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

public class BatterySaverFinish_ViewBinding implements Unbinder {
  private BatterySaverFinish target;

  @UiThread
  public BatterySaverFinish_ViewBinding(BatterySaverFinish target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BatterySaverFinish_ViewBinding(BatterySaverFinish target, View source) {
    this.target = target;

    target.img_back = Utils.findRequiredViewAsType(source, R.id.img_Back, "field 'img_back'", ImageView.class);
    // img_share receives the view with the img_more id; the field name differs, but the lookup
    // uses only the id.
    target.img_share = Utils.findRequiredViewAsType(source, R.id.img_more, "field 'img_share'", ImageView.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    target.ivBlink = Utils.findRequiredViewAsType(source, R.id.ivBlink, "field 'ivBlink'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BatterySaverFinish target = this.target;
    // The first unbind nulls target, so calling it again throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_back = null;
    target.img_share = null;
    target.mAdView = null;
    target.ivBlink = null;
  }
}
