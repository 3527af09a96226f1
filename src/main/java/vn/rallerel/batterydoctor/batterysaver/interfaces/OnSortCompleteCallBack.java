/*
 * No-argument callback signalling that a sort has completed.
 */
package vn.rallerel.batterydoctor.batterysaver.interfaces;

public interface OnSortCompleteCallBack {
    void onSuccess();
}
