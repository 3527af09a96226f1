/*
 * Scan listener with a start signal, one JunkInfo per progress step, and a final JunkInfo list.
 */
package vn.rallerel.batterydoctor.batterysaver.interfaces;

import java.util.ArrayList;

import vn.rallerel.batterydoctor.batterysaver.model.JunkInfo;

public interface IScanCallback {
    void onBegin();
    void onProgress(JunkInfo info);
    void onFinish(ArrayList<JunkInfo> mDatas);
}
