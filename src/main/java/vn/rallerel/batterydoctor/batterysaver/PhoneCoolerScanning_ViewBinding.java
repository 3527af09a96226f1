/*
 * Connects the scan activity's view fields to the views with matching ids and clears them again.
 * The constructor looks up each required view by id in the source view and assigns it, cast to the
 * field's type, to the target. unbind nulls the same fields and may be called only once per
 * binding.
 */
package vn.rallerel.batterydoctor.batterysaver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import vn.rallerel.batterydoctor.batterysaver.viewcpu.CpuCoolView;

public class PhoneCoolerScanning_ViewBinding implements Unbinder {
  private PhoneCoolerScanning target;

  @UiThread
  public PhoneCoolerScanning_ViewBinding(PhoneCoolerScanning target) {
    // With no source given, the views are looked up under the activity window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneCoolerScanning_ViewBinding(PhoneCoolerScanning target, View source) {
    this.target = target;

    // A missing view or one of the wrong type makes ButterKnife throw, and the quoted field text
    // names the field in that error.
    target.ln_list = Utils.findRequiredViewAsType(source, R.id.ln_list, "field 'ln_list'", LinearLayout.class);
    target.ln_loading = Utils.findRequiredViewAsType(source, R.id.ln_loading, "field 'ln_loading'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_Back, "field 'imgBack'", ImageView.class);
    target.btn_optimize = Utils.findRequiredViewAsType(source, R.id.btn_optimize, "field 'btn_optimize'", TextView.class);
    target.tv_temp = Utils.findRequiredViewAsType(source, R.id.tv_temp, "field 'tv_temp'", TextView.class);
    target.cpuCoolLoadingView = Utils.findRequiredViewAsType(source, R.id.cpu_cool_loading_view, "field 'cpuCoolLoadingView'", CpuCoolView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", CircularProgressBar.class);
    target.softlist = Utils.findRequiredViewAsType(source, R.id.softlist, "field 'softlist'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneCoolerScanning target = this.target;
    // A second unbind is rejected, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ln_list = null;
    target.ln_loading = null;
    target.tvTitle = null;
    target.imgBack = null;
    target.btn_optimize = null;
    target.tv_temp = null;
    target.cpuCoolLoadingView = null;
    target.progressBar = null;
    target.softlist = null;
  }
}
