/*
 * Success callback carrying the path string of a zip.
 */
package vn.rallerel.batterydoctor.batterysaver.interfaces;

public interface OnCompressSuccessCallBack {
    void onSuccess(String zipPath);
}
