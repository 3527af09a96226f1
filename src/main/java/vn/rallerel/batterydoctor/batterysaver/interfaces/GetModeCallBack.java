/*
 * Callback that receives an OpenMode value through getMode.
 */
package vn.rallerel.batterydoctor.batterysaver.interfaces;

import vn.rallerel.batterydoctor.batterysaver.model.OpenMode;

public interface GetModeCallBack {
    void getMode(OpenMode mode);
}
