/*
 * Extract success callback that receives a name string.
 */
package vn.rallerel.batterydoctor.batterysaver.interfaces;

public interface OnExtractSuccessCallBack {
    void onSuccess(String decryptedName);
}
