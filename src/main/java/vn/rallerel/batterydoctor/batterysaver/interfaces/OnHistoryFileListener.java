/*
 * Click callback for history entries that receives the chosen FileWithDetail.
 */
package vn.rallerel.batterydoctor.batterysaver.interfaces;

import vn.rallerel.batterydoctor.batterysaver.model.FileWithDetail;

public interface OnHistoryFileListener {
    void setItemClickListener(FileWithDetail fileWithDetail);
}
