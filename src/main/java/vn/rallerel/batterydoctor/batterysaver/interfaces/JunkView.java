/*
 * View contract that receives a total size as a long.
 */
package vn.rallerel.batterydoctor.batterysaver.interfaces;

public interface JunkView extends BaseView {
    void getTotalSizeList(long totalSize);
}
