/*
 * Single-method callback that passes a Device to an implementer's launchHowTo.
 */
package vn.rallerel.batterydoctor.batterysaver.common;

import vn.rallerel.batterydoctor.batterysaver.model.Device;

public interface ResponseNetwork {
    void launchHowTo(Device model);
}
