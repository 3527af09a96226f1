/*
 * Callback that receives a HybridFileParcelable through onFileFound.
 */
package vn.rallerel.batterydoctor.batterysaver.interfaces;

import vn.rallerel.batterydoctor.batterysaver.model.HybridFileParcelable;

public interface OnFileFound {
    void onFileFound(HybridFileParcelable file);
}
