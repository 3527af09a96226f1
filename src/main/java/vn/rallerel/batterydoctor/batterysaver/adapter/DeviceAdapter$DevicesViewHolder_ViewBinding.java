/*
 * Connects a DeviceAdapter.DevicesViewHolder to its row view. The constructor stores four
 * looked-up views in the holder and routes clicks on the device_item view to the holder's
 * itemClicked. unbind clears those fields, removes the click listener and forgets the clicked
 * view, and it throws if called a second time.
 */
package vn.rallerel.batterydoctor.batterysaver.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vn.rallerel.batterydoctor.batterysaver.R;

public class DeviceAdapter$DevicesViewHolder_ViewBinding implements Unbinder {
  private DeviceAdapter.DevicesViewHolder target;

  /**
   * Kept only so that unbind can detach the click listener installed below.
   */
  private View deviceItemView;

  @UiThread
  public DeviceAdapter$DevicesViewHolder_ViewBinding(final DeviceAdapter.DevicesViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mDeviceDescripton = Utils.findRequiredViewAsType(source, R.id.device_description, "field 'mDeviceDescripton'", TextView.class);
    target.mDeviceIcon = Utils.findRequiredViewAsType(source, R.id.device_icon, "field 'mDeviceIcon'", ImageView.class);
    target.mDeviceIp = Utils.findRequiredViewAsType(source, R.id.device_ip, "field 'mDeviceIp'", TextView.class);
    target.mDeviceMac = Utils.findRequiredViewAsType(source, R.id.device_mac, "field 'mDeviceMac'", TextView.class);
    view = Utils.findRequiredView(source, R.id.device_item, "method 'itemClicked'");
    deviceItemView = view;
    // Clicks go through ButterKnife's debouncing listener, which drops a repeat click that arrives
    // before the main thread has finished with the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceAdapter.DevicesViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeviceDescripton = null;
    target.mDeviceIcon = null;
    target.mDeviceIp = null;
    target.mDeviceMac = null;

    // Removing the listener releases the anonymous class that holds target, so the row view no
    // longer keeps the holder alive.
    deviceItemView.setOnClickListener(null);
    deviceItemView = null;
  }
}
