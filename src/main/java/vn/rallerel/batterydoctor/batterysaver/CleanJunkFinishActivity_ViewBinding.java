/*
 * Binds three views of the finish screen into fields of its activity after the base class binds
 * its own views, and clears them again on unbind. The one-argument constructor binds against the
 * window's decor view, so it must run after the activity's content view has been set.
 */
package vn.rallerel.batterydoctor.batterysaver;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

import vn.rallerel.batterydoctor.batterysaver.activity.BaseActivityJunk_ViewBinding;

public class CleanJunkFinishActivity_ViewBinding extends BaseActivityJunk_ViewBinding {
  private CleanJunkFinishActivity target;

  @UiThread
  public CleanJunkFinishActivity_ViewBinding(CleanJunkFinishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CleanJunkFinishActivity_ViewBinding(CleanJunkFinishActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mTVSize = Utils.findRequiredViewAsType(source, R.id.tvFinish, "field 'mTVSize'", TextView.class);
    target.ivBlink = Utils.findRequiredViewAsType(source, R.id.ivBlink, "field 'ivBlink'", ImageView.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
  }

  @Override
  public void unbind() {
    CleanJunkFinishActivity target = this.target;
    // target is cleared on the first unbind, so a second call fails here; this class nulls its own
    // fields before the base class unbinds its part.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTVSize = null;
    target.ivBlink = null;
    target.mAdView = null;

    super.unbind();
  }
}
