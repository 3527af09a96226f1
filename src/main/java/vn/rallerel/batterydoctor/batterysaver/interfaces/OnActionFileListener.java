/*
 * Per-item action callbacks for a file list. Each method receives the FileWithDetail the action
 * targets, covering copy, cut, delete, rename, compress, extract, decrypt and encrypt.
 * Implementers must supply all eight.
 */
package vn.rallerel.batterydoctor.batterysaver.interfaces;

import vn.rallerel.batterydoctor.batterysaver.model.FileWithDetail;

public interface OnActionFileListener {
    void setItemCopyListener(FileWithDetail fileWithDetail);
    void setItemCutListener(FileWithDetail fileWithDetail);
    void setOnDeleteListener(FileWithDetail fileWithDetail);
    void setOnRenameListener(FileWithDetail fileWithDetail);
    void setOnCompressListener(FileWithDetail fileWithDetail);
    void setOnExtractListener(FileWithDetail fileWithDetail);
    void setOnDeccryptListener(FileWithDetail fileWithDetail);
    void setOnEncryptListener(FileWithDetail fileWithDetail);

}
