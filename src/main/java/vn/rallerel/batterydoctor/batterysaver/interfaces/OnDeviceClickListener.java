/*
 * Click callback that passes the tapped Device.
 */
package vn.rallerel.batterydoctor.batterysaver.interfaces;

import vn.rallerel.batterydoctor.batterysaver.model.Device;

public interface OnDeviceClickListener {
    void onItemClicked(Device device);
}
