/*
 * Binds the WifiAnalaytic activity's views to its fields and routes clicks on four views to its
 * handler methods. The two-argument constructor looks up each view by id in source and casts it
 * into a target field. It also keeps the clickable views in private fields and attaches a
 * debouncing listener that calls the matching target method. unbind reverses this by nulling the
 * target's fields and detaching each listener, and it may run only once per binding.
 */
package vn.rallerel.batterydoctor.batterysaver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.skyfishjy.library.RippleBackground;

public class WifiAnalaytic_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind is detected.
   */
  private WifiAnalaytic target;

  /**
   * These four view references exist so unbind can detach their listeners. The back and share
   * views are not assigned to any target field.
   */
  private View listDeviceView;

  private View optimizeView;

  private View backView;

  private View shareView;

  @UiThread
  public WifiAnalaytic_ViewBinding(WifiAnalaytic target) {
    // With no explicit root, views are searched from the window's decor view, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WifiAnalaytic_ViewBinding(final WifiAnalaytic target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming the quoted field or method, when the
    // id is missing from source. Every bound id must therefore exist in the layout.
    target.rippleBackground = Utils.findRequiredViewAsType(source, R.id.content, "field 'rippleBackground'", RippleBackground.class);
    view = Utils.findRequiredView(source, R.id.ln_click_ListDevice, "field 'ln_click_ListDevice' and method 'click_showlist'");
    target.ln_click_ListDevice = Utils.castView(view, R.id.ln_click_ListDevice, "field 'ln_click_ListDevice'", LinearLayout.class);
    listDeviceView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread resets it, so a quick
    // double tap calls click_showlist once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click_showlist();
      }
    });
    target.tv_wifi_name = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'tv_wifi_name'", TextView.class);
    target.tv_total_connect_wifi = Utils.findRequiredViewAsType(source, R.id.tv_total_connect_wifi, "field 'tv_total_connect_wifi'", TextView.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    target.img_network_status = Utils.findRequiredViewAsType(source, R.id.img_network_status, "field 'img_network_status'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_optimize, "field 'btn_optimize' and method 'clickOptimizeWifi'");
    target.btn_optimize = Utils.castView(view, R.id.btn_optimize, "field 'btn_optimize'", Button.class);
    optimizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOptimizeWifi();
      }
    });
    target.ln_device = Utils.findRequiredViewAsType(source, R.id.ln_device, "field 'ln_device'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'ClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_share, "method 'ClickShare'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ClickShare();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiAnalaytic target = this.target;
    // Because target is cleared before the views are released, a second unbind throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rippleBackground = null;
    target.ln_click_ListDevice = null;
    target.tv_wifi_name = null;
    target.tv_total_connect_wifi = null;
    target.mAdView = null;
    target.img_network_status = null;
    target.btn_optimize = null;
    target.ln_device = null;

    // Each anonymous listener holds the target activity, so it is removed to keep the activity
    // from staying reachable through its views.
    listDeviceView.setOnClickListener(null);
    listDeviceView = null;
    optimizeView.setOnClickListener(null);
    optimizeView = null;
    backView.setOnClickListener(null);
    backView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
