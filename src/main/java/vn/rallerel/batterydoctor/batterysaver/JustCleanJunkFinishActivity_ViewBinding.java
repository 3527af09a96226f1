/*
 * Extends the base junk binding to fill JustCleanJunkFinishActivity's own three view fields, after
 * the base class has bound its fields from the same source view.
 */
package vn.rallerel.batterydoctor.batterysaver;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

import vn.rallerel.batterydoctor.batterysaver.activity.BaseActivityJunk_ViewBinding;

public class JustCleanJunkFinishActivity_ViewBinding extends BaseActivityJunk_ViewBinding {
  private JustCleanJunkFinishActivity target;

  @UiThread
  public JustCleanJunkFinishActivity_ViewBinding(JustCleanJunkFinishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JustCleanJunkFinishActivity_ViewBinding(JustCleanJunkFinishActivity target, View source) {
    // The base binding runs first, so inherited fields are set before this class binds its own.
    super(target, source);

    this.target = target;

    target.mTVSize = Utils.findRequiredViewAsType(source, R.id.tvFinish, "field 'mTVSize'", TextView.class);
    target.ivBlink = Utils.findRequiredViewAsType(source, R.id.ivBlink, "field 'ivBlink'", ImageView.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
  }

  @Override
  public void unbind() {
    JustCleanJunkFinishActivity target = this.target;
    // A second unbind throws because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTVSize = null;
    target.ivBlink = null;
    target.mAdView = null;

    // This class's fields are cleared first, then super.unbind clears the base fields.
    super.unbind();
  }
}
