package vn.rallerel.batterydoctor.batterysaver;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

import vn.rallerel.batterydoctor.batterysaver.activity.BaseActivityJunk_ViewBinding;

/**
 * Binds RubishCleanActivity's views and its Clean button on top of the base junk screen's bindings.
 */
public class RubishCleanActivity_ViewBinding extends BaseActivityJunk_ViewBinding {
  private RubishCleanActivity target;

  private View buttonCleanView;

  @UiThread
  public RubishCleanActivity_ViewBinding(RubishCleanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RubishCleanActivity_ViewBinding(final RubishCleanActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mIVProgress1 = Utils.findRequiredViewAsType(source, R.id.tvProgress1, "field 'mIVProgress1'", ImageView.class);
    target.mIVProgress2 = Utils.findRequiredViewAsType(source, R.id.tvProgress2, "field 'mIVProgress2'", ImageView.class);
    target.mIVProgress3 = Utils.findRequiredViewAsType(source, R.id.tvProgress3, "field 'mIVProgress3'", ImageView.class);
    target.mIVProgress4 = Utils.findRequiredViewAsType(source, R.id.tvProgress4, "field 'mIVProgress4'", ImageView.class);
    target.mIVProgress5 = Utils.findRequiredViewAsType(source, R.id.tvProgress5, "field 'mIVProgress5'", ImageView.class);
    target.mJunkListView = Utils.findRequiredViewAsType(source, R.id.junk_list, "field 'mJunkListView'", ExpandableListView.class);
    target.tvFileScanning = Utils.findRequiredViewAsType(source, R.id.tvFileScanning, "field 'tvFileScanning'", TextView.class);
    target.layoutStatusScan = Utils.findRequiredViewAsType(source, R.id.layoutStatusScan, "field 'layoutStatusScan'", LinearLayout.class);
    target.tvTotalSize = Utils.findRequiredViewAsType(source, R.id.tvTotalSize, "field 'tvTotalSize'", TextView.class);
    target.progressClean = Utils.findRequiredViewAsType(source, R.id.progressClean, "field 'progressClean'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.buttonClean, "field 'mButtonClean' and method 'cleanClick'");
    target.mButtonClean = Utils.castView(view, R.id.buttonClean, "field 'mButtonClean'", Button.class);
    buttonCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanClick();
      }
    });
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    target.ln_banner = Utils.findRequiredViewAsType(source, R.id.ln_banner, "field 'ln_banner'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RubishCleanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIVProgress1 = null;
    target.mIVProgress2 = null;
    target.mIVProgress3 = null;
    target.mIVProgress4 = null;
    target.mIVProgress5 = null;
    target.mJunkListView = null;
    target.tvFileScanning = null;
    target.layoutStatusScan = null;
    target.tvTotalSize = null;
    target.progressClean = null;
    target.mButtonClean = null;
    target.mAdView = null;
    target.ln_banner = null;

    buttonCleanView.setOnClickListener(null);
    buttonCleanView = null;

    super.unbind();
  }
}
