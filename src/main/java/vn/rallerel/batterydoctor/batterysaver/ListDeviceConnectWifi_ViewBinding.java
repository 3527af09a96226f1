/*
 * Butter Knife view binding for ListDeviceConnectWifi. The constructor looks up each required view
 * by id under a root view and stores it in the activity's field, throwing if a view is missing or
 * of the wrong type. It also routes clicks on img_back to Clickback. unbind clears those fields
 * and the click listener, and may only be called once.
 */
package vn.rallerel.batterydoctor.batterysaver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

public class ListDeviceConnectWifi_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private ListDeviceConnectWifi target;

  /**
   * Keeps the img_back view so unbind can remove the click listener it installed.
   */
  private View view7f090175;

  @UiThread
  public ListDeviceConnectWifi_ViewBinding(ListDeviceConnectWifi target) {
    // Uses the window's decor view as the root in which every id is looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListDeviceConnectWifi_ViewBinding(final ListDeviceConnectWifi target, View source) {
    this.target = target;

    View view;
    target.mCountTextView = Utils.findRequiredViewAsType(source, R.id.count_textview, "field 'mCountTextView'", TextView.class);
    target.mInfoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'mInfoLayout'", LinearLayout.class);
    target.mNetworkBssid = Utils.findRequiredViewAsType(source, R.id.network_bssid, "field 'mNetworkBssid'", TextView.class);
    target.mNetworkIpAddress = Utils.findRequiredViewAsType(source, R.id.network_ip_address, "field 'mNetworkIpAddress'", TextView.class);
    target.mNetworkNameTextView = Utils.findRequiredViewAsType(source, R.id.network_name, "field 'mNetworkNameTextView'", TextView.class);
    target.mNoWifiImage = Utils.findRequiredViewAsType(source, R.id.no_wifi, "field 'mNoWifiImage'", AppCompatImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.img_info = Utils.findRequiredViewAsType(source, R.id.img_info, "field 'img_info'", ImageView.class);
    target.network_speed = Utils.findRequiredViewAsType(source, R.id.network_speed, "field 'network_speed'", TextView.class);
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    // Looked up as a plain View first because the same view is both stored in img_back and given
    // the click listener.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'Clickback'");
    target.img_back = Utils.castView(view, R.id.img_back, "field 'img_back'", ImageView.class);
    view7f090175 = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive before the current click has
    // been handled, so Clickback is not started twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Clickback();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ListDeviceConnectWifi target = this.target;
    // A second unbind, or one after the target was cleared, fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCountTextView = null;
    target.mInfoLayout = null;
    target.mNetworkBssid = null;
    target.mNetworkIpAddress = null;
    target.mNetworkNameTextView = null;
    target.mNoWifiImage = null;
    target.mProgressBar = null;
    target.mRecyclerView = null;
    target.img_info = null;
    target.network_speed = null;
    target.tv_total = null;
    target.mAdView = null;
    target.img_back = null;

    // Removing the listener drops its reference to the activity held through the captured target.
    view7f090175.setOnClickListener(null);
    view7f090175 = null;
  }
}
